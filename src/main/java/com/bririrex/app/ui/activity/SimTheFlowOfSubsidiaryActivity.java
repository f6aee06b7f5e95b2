/*
 * Shows two tabbed pages, top-up records and the flow detail page, under the screen's own header,
 * whose back button closes the activity. The two fragments are created once in onCreate, and the
 * pager adapter hands them out by position. Tab titles come from the string at the same index, and
 * the tab layout is bound to the pager so tabs and pages stay in step.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bririrex.app.ui.fragment.SimTheFlowOfSubsidiaryFragment;
import com.bririrex.app.ui.fragment.SimTrafficTopUpFragment;
import com.bririrex.vcameraclient.R;
import com.bririrex.vcameraclient.databinding.ActivitySimTheFlowOfSubsidiaryBinding;

/**
 * 流量卡的流量管理（extras devUuid、bssid，两个页签的 Fragment 从本页的 intent 读取）：充值记录和历史流量套餐。
 */
public class SimTheFlowOfSubsidiaryActivity extends AbsActionbarActivity {

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySimTheFlowOfSubsidiaryBinding binding = ActivitySimTheFlowOfSubsidiaryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The layout draws its own header with a back button, so the stock action bar is hidden
        // whenever there is one.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        binding.ivSimTheFlowOfSubsidiaryBack.setOnClickListener(v -> finish());
        // pages and titles are matched by index; getCount uses only pages, so both arrays must
        // keep the same length.
        Fragment[] pages = {new SimTrafficTopUpFragment(), new SimTheFlowOfSubsidiaryFragment()};
        int[] titles = {R.string.title_sim_recharge, R.string.activity_title_simcard_flow_detail};
        // The pages load lazily on setUserVisibleHint, so the pager keeps delivering that hint.
        binding.vpSimTheFlowOfSubsidiary.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        // setupWithViewPager builds the tabs from getCount and getPageTitle, and from then on tab
        // taps and page swipes follow each other.
        binding.tlSimTheFlowOfSubsidiary.setupWithViewPager(binding.vpSimTheFlowOfSubsidiary);
    }
}
