/*
 * Shows the user's coupons in three tabs: usable, used and expired. Each tab is a
 * MineCouponFragment given status 1, 2 or 3. A title navigator is bound to a ViewPager. The menu
 * button opens ExchangeCouponActivity for a result, and a successful exchange reloads the usable
 * tab. updateTab rewrites the usable tab title with a count and refreshes the navigator.
 */
package com.bririrex.app.ui.pistore.coupon.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.ui.activity.BaseAbsActivity;
import com.bririrex.app.ui.onroad.bean.CommonTab;
import com.bririrex.app.ui.pistore.adapter.TitleDotsNavigatorAdapter;
import com.bririrex.app.ui.pistore.coupon.fragment.MineCouponFragment;
import com.bririrex.app.ui.widget.adapter.BaseViewStatePagerAdapter;
import com.bririrex.app.ui.widget.github.magicindicator.ViewPagerHelper;
import com.bririrex.vcameraclient.R;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class MineCouponActivity extends BaseAbsActivity {
    /**
     * Kept so updateTab can refresh the tab titles after the count changes.
     */
    private CommonNavigator commonNavigator;
    /**
     * Holds the usable tab so its title and fragment can be reached later.
     */
    private CommonTab usableTab;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_coupon;
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return true;
    }

    @Override
    protected String genTitle() {
        return getString(R.string.mine_coupon);
    }

    @Override
    public void initView() {
        super.initView();
        // Opened for a result so onActivityResult can refresh the usable list after a successful
        // exchange.
        setMenuText(getString(R.string.label_exchange_code), v -> ExchangeCouponActivity.start(this));
        ViewPager viewPager = findViewById(R.id.viewpager);
        initTabAndViewPager(findViewById(R.id.indicator), viewPager);
    }

    private void initTabAndViewPager(MagicIndicator indicator, ViewPager viewPager) {
        // The usable title starts with a count of 0 until updateTab supplies the real number;
        // statuses 1, 2 and 3 pick the adapter layout for each tab.
        List<CommonTab> tabs = Arrays.asList(
                usableTab = new CommonTab(getString(R.string.label_usable, 0), MineCouponFragment.newInstance(1)),
                new CommonTab(R.string.label_used, MineCouponFragment.newInstance(2)),
                new CommonTab(R.string.label_expired, MineCouponFragment.newInstance(3))
        );

        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new TitleDotsNavigatorAdapter(tabs, viewPager::setCurrentItem));
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);

        BaseViewStatePagerAdapter adapter = new BaseViewStatePagerAdapter(getSupportFragmentManager());
        adapter.setDestroyItem(false);
        viewPager.setAdapter(adapter);
        // With three tabs the limit is 2, so every page stays loaded next to the one shown.
        viewPager.setOffscreenPageLimit(tabs.size() - 1);
        adapter.update(CollectionUtils.map(tabs, CommonTab::getFragment));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ExchangeCouponActivity.REQUEST_CODE_EXCHANGE && resultCode == RESULT_OK) {
            // 兑换成功，拉取一次券
            Fragment fragment = usableTab.getFragment();
            if (fragment instanceof MineCouponFragment) {
                ((MineCouponFragment) fragment).lazyLoadData();
            }
        }
    }

    public void updateTab(int usableCount) {
        // The null check covers calls made before initTabAndViewPager has created the tab;
        // commonNavigator is set in that same method.
        if (usableTab != null) {
            usableTab.setTitleStr(getString(R.string.label_usable, usableCount));
            commonNavigator.getAdapter().notifyDataSetInvalidated();
            commonNavigator.notifyDataSetChanged();
        }
    }
}
