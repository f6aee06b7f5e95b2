/*
 * Shows a device's trips split into one tab per month. initVariants rebuilds the device from the
 * devUuid and bssid in the bundle and creates the view model. initListener depends on that view
 * model, so it has to run after initVariants. loadData requests the month list, and each emission
 * of monthLiveData builds a fresh tab, fragment, navigator and pager adapter set, selects the last
 * tab, and then queries the year-month records. Those records come back through yearMonthRecord
 * into the navigator adapter created by that same emission.
 */
package com.bririrex.app.ui.device.track.list;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.common.bean.UIResource;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.activity.BaseAbsActivity;
import com.bririrex.app.ui.device.home.adapter.TrackListIndicatorNavigatorAdapter;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.util.popup.XPopupUtils;
import com.bririrex.app.ui.widget.github.magicindicator.ViewPagerHelper;
import com.bririrex.vcameraclient.R;

import java.util.List;
import java.util.Set;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 行程列表页面
 */
public class TrackListNewActivity extends BaseAbsActivity {

    private MagicIndicator indicator;
    private ViewPager2 viewPager;
    private TextView tvEmpty;

    // 参数
    private Device device;
    private TrackListIndicatorNavigatorAdapter navigatorAdapter;

    private TrackListViewModel viewModel;

    @Override
    protected String genTitle() {
        return getString(R.string.activity_title_drive_trace);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_track_list;
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return true;
    }

    @Override
    public void initListener() {
        viewModel.progress().observe(this, aBoolean -> {
            // A null progress value counts as false, so the loading indicator is dismissed.
            if (aBoolean == null || !aBoolean) {
                dismissLoading();
            } else {
                showLoading();
            }
        });

        viewModel.yearMonthRecord.observe(this, listResource -> {
            // navigatorAdapter stays null until the first monthLiveData emission, so records
            // arriving earlier are dropped instead of throwing.
            if (navigatorAdapter != null) {
                navigatorAdapter.updateYearMonthList(listResource.getData());
            }
        });

        // Each emission throws away the previous navigator and pager adapter and builds new ones
        // from the emitted month set.
        viewModel.monthLiveData.observe(this, set -> {
            List<TrackListIndicatorNavigatorAdapter.TrackListTab> tabs = CollectionUtils.map(set,
                    month -> new TrackListIndicatorNavigatorAdapter.TrackListTab(month,
                            TrackListNewFragment.newInstance(device.devUuid, month))
            );
            // A null mapping result leaves the current tabs and pager untouched.
            if (tabs == null) {
                return;
            }

            CommonNavigator navigator = new CommonNavigator(getContext());
            navigatorAdapter = new TrackListIndicatorNavigatorAdapter(tabs, viewPager);
            navigatorAdapter.setColorResId(R.color.color_e60a14);
            navigator.setAdapter(navigatorAdapter);
            indicator.setNavigator(navigator);

            // Fragments are created up front inside the tabs, and createFragment just returns the
            // instance stored at that position.
            viewPager.setAdapter(new FragmentStateAdapter(this) {

                @NonNull
                @Override
                public Fragment createFragment(int position) {
                    return tabs.get(position).getFragment();
                }

                @Override
                public int getItemCount() {
                    return tabs.size();
                }
            });
            // Opens on the last tab; with three months, for example, index 2 is selected.
            viewPager.setCurrentItem(tabs.size() - 1);

            // The query runs only after navigatorAdapter is assigned, so the yearMonthRecord
            // observer has a target for the result.
            viewModel.queryYearMonthRecord(device.devUuid);
        });
    }

    @Override
    public boolean initVariants(@Nullable Bundle saveInstanceState) {
        // With no bundle the method returns false before device or viewModel are assigned.
        if (saveInstanceState == null) {
            return false;
        }
        String devUuid = saveInstanceState.getString("devUuid");
        String bssid = saveInstanceState.getString("bssid");
        device = AppLib.getInstance().devMgr.getDevByUuidAndBssid(devUuid, bssid);

        viewModel = ViewModelUtils.getViewModel(this, TrackListViewModel.class);
        // Returns true only when the lookup found a device and that device has a non-null
        // trackCurrentMonth.
        return device != null && device.trackCurrentMonth != null;
    }

    @Override
    public void initView() {
        super.initView();
        viewPager = findViewById(R.id.viewpager);
        indicator = findViewById(R.id.indicator);
        tvEmpty = findViewById(R.id.tv_empty);

        // Binding the indicator here keeps tab highlighting in step with pager swipes, even before
        // any adapter is set.
        ViewPagerHelper.bind2(indicator, viewPager);

        // Connectivity is checked once at setup: when offline, the pager and indicator are hidden
        // and tvEmpty is shown instead; nothing here re-checks if the connection comes back.
        boolean isNetworkConnected = netMgr.isInternetConnected();
        ViewUtils.fillVisibleOrGone(isNetworkConnected, viewPager, indicator);
        ViewUtils.fillVisibleOrGone(!isNetworkConnected, tvEmpty);

        // The prompt is only shown; the page continues to set up and load whatever the user
        // chooses.
        if (!AppLib.getInstance().configMgr.isAllowCollectDriveData()) {
            XPopupUtils.showAllowCollectDriveData(this);
        }
    }

    @Override
    public void loadData() {
        // Passes the whole Device looked up in initVariants, so this relies on initVariants having
        // returned true.
        viewModel.fetchTrackMonthList(device);
    }

}
