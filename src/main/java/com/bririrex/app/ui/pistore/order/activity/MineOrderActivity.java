/*
 * Shows an order list screen with four tabs: three MineOrderFragment pages built with different
 * arguments and one MineOrderServiceFragment page, under a MagicIndicator bound to a ViewPager.
 * initView looks up the views and builds the tabs and pager. initListener reads both newTabs and
 * ivPiStoreHome, so it depends on initView having run first. An "pi_store_apply_service" event
 * flags the lazy tab fragments dirty, and the home icon posts "to_pi_store" and closes the screen.
 */
package com.bririrex.app.ui.pistore.order.activity;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.ui.activity.BaseAbsActivity;
import com.bririrex.app.ui.fragment.lazy.BaseLazyFragment;
import com.bririrex.app.ui.onroad.bean.CommonTab;
import com.bririrex.app.ui.pistore.adapter.TitleDotsNavigatorAdapter;
import com.bririrex.app.ui.pistore.order.fragment.MineOrderFragment;
import com.bririrex.app.ui.pistore.order.fragment.MineOrderServiceFragment;
import com.bririrex.app.ui.widget.adapter.BaseViewStatePagerAdapter;
import com.bririrex.app.ui.widget.github.magicindicator.ViewPagerHelper;
import com.bririrex.vcameraclient.R;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 我的订单
 *
 */
public class MineOrderActivity extends BaseAbsActivity {
  /**
   * Tabs in page order: entry i supplies both indicator title i and pager page i. Filled in
   * initTabAndViewPager and read later by the event observer.
   */
  private List<CommonTab> newTabs;
  private ImageView ivPiStoreHome;

  private void initTabAndViewPager(MagicIndicator magicIndicator, ViewPager viewPager) {
    newTabs =
        Arrays.asList(
            new CommonTab(R.string.common_all, MineOrderFragment.newInstance(1)),
            new CommonTab(R.string.label_wait_delivery, MineOrderFragment.newInstance(2)),
            new CommonTab(R.string.label_has_delivery, MineOrderFragment.newInstance(3)),
            new CommonTab(R.string.label_after_sale, MineOrderServiceFragment.newInstance()));
    CommonNavigator commonNavigator = new CommonNavigator(this);
    // Tapping title i moves the pager to page i, so this list's order must match the pager's
    // fragment order set below.
    commonNavigator.setAdapter(
            new TitleDotsNavigatorAdapter(newTabs, viewPager::setCurrentItem));
    magicIndicator.setNavigator(commonNavigator);
    ViewPagerHelper.bind(magicIndicator, viewPager);
    // 初始化FragmentPager
    BaseViewStatePagerAdapter navigationPagerAdapter =
        new BaseViewStatePagerAdapter(getSupportFragmentManager());
    navigationPagerAdapter.setDestroyItem(false);
    viewPager.setAdapter(navigationPagerAdapter);
    // Keeps up to two pages on each side of the current one attached, so nearby tabs are not
    // rebuilt when switching.
    viewPager.setOffscreenPageLimit(2);
    // Pager pages come from the same newTabs list, so the after-sale tab is the last page, index
    // 3.
    navigationPagerAdapter.update(CollectionUtils.map(newTabs, CommonTab::getFragment));
  }

  @Override
  protected boolean isTranslucentStatusBar() {
    return true;
  }

  @Override
  protected String genTitle() {
    return getString(R.string.mine_order);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_mine_order;
  }

  @Override
  public void initListener() {
    super.initListener();
    LiveEventBusUtils.observeInt(
            this,
            "pi_store_apply_service",
            integer -> {
              // The event's integer is ignored. Each tab whose fragment is a BaseLazyFragment is
              // flagged dirty, and fragments of other types are skipped.
              for (CommonTab tab : newTabs) {
                if (tab.getFragment() instanceof BaseLazyFragment) {
                  ((BaseLazyFragment) tab.getFragment()).setDirtyData(true);
                }
              }
            });

    ivPiStoreHome.setOnClickListener(
        v -> {
          LiveEventBusUtils.post("to_pi_store");
          finish();
        });
  }

  @Override
  public void initView() {
    super.initView();
    ivPiStoreHome = findViewById(R.id.iv_pi_store_home);
    ViewPager viewPager = findViewById(R.id.viewpager);
    MagicIndicator magicIndicator = findViewById(R.id.indicator);
    initTabAndViewPager(magicIndicator, viewPager);
  }
}
