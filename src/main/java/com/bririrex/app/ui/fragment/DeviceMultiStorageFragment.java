/*
 * Shows a device's storage as two swipeable tabs and keeps their shared statistics up to date.
 * setParameters supplies the Device. onViewCreated then binds the activity-scoped
 * DeviceStorageViewModel, checks the connection, starts the statistics load, builds the tab strip
 * and pager, and registers for two device messages. loadStorageData queries the device behind a
 * waiting dialog and posts the resulting RemoteResStatis to the ViewModel, where any observer in
 * the same activity scope receives it. The message other than 263171 triggers another load, and
 * onDestroy removes both registrations.
 */
package com.bririrex.app.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.DevVerConst;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.RemoteResStatis;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.contast.DeviceStorageType;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.onroad.bean.CommonTab;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.viewmodel.device.DeviceStorageViewModel;
import com.bririrex.app.ui.widget.dialog.FileOperateProgressDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.github.magicindicator.ViewPagerHelper;
import com.bririrex.vcameraclient.R;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 设备多存储界面
 */
public class DeviceMultiStorageFragment extends AbsTabFragment implements IMsgObserver {
    private static final String TAG = "DeviceMultiStorageFragment";

    /**
     * Set only by setParameters, together with mDevMgr; initData finishes the screen when it is
     * null or not connected.
     */
    private Device              mDevice;
    private DeviceService       mDevMgr;
    /**
     * Starts as the device's cached resStatis and is replaced by each loadStorageData run before
     * being posted to the ViewModel.
     */
    private RemoteResStatis     mRemoteResStatic;

    private MagicIndicator      miDeviceStorageHead;
    private ViewPager           vpDeviceStorageHead;

    private FileOperateProgressDialog mStorageFormatDialog;

    /**
     * Holds the dialog of the latest load; each call replaces it, while the result callback
     * dismisses its own local copy rather than this field.
     */
    private WaitingDialog waitingDialog;
    /**
     * Obtained with the host activity as owner in onViewCreated, so it outlives this fragment's
     * view and is the same instance any fragment of that activity gets.
     */
    private DeviceStorageViewModel viewModel;

    /**
     * Dismisses the format dialog only when it is showing, and nulls the reference in that case,
     * so a repeated call such as on the next pause does nothing.
     */
    private void dismissStorageDialog() {
        if (mStorageFormatDialog != null && mStorageFormatDialog.isShowing()) {
            mStorageFormatDialog.dismiss();
            mStorageFormatDialog = null;
        }
    }

    /**
     * Stops here without loading when the device is missing or disconnected; the load needs both
     * mDevice and mDevMgr, which setParameters fills together.
     */
    private void initData() {
        if (mDevice == null || !mDevice.isConnected) {
            VLog.v(TAG, "device is null or disconnected");
            finish();
            return;
        }
        loadStorageData();
    }

    /**
     * Without a context no tabs or adapters are created, and the pager stays empty.
     */
    private void initHead() {
        Context context = getContext();
        if(context == null){
            return ;
        }
        //多存储页面
        CommonTab[] tabArray = new CommonTab[2];
        // Both fragments get the same device but a different storage type: the one named
        // builtInCardFragment is set to TF and the one named tfCardFragment to EMMC.
        DeviceStorageHeadFragment builtInCardFragment = new DeviceStorageHeadFragment();
        DeviceStorageHeadFragment tfCardFragment = new DeviceStorageHeadFragment();

        builtInCardFragment.setParameters(mDevice);
        builtInCardFragment.setStorageType(DeviceStorageType.TF);

        tfCardFragment.setParameters(mDevice);
        tfCardFragment.setStorageType(DeviceStorageType.EMMC);

        // Tab 0 carries the built-in memory title with the EMMC fragment, and tab 1 the TF title
        // with the TF fragment; this order fixes both the title strip and the pager pages.
        tabArray[0] = new CommonTab(R.string.title_built_in_memory_card, tfCardFragment);
        tabArray[1] = new CommonTab(R.string.title_tf_card, builtInCardFragment);

        // Both adapters read this one fixed-size list, so the indicator and the pager always
        // report the same count.
        List<CommonTab> tabList = Arrays.asList(tabArray);

        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // MODE_EXACTLY draws the line at the set 12dp width, with 2dp rounded ends.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(context.getResources().getColor(R.color.black_full));
                indicator.setRoundRadius(DisplayUtils.dip2px(context, 2));
                indicator.setLineWidth(DisplayUtils.dip2px(context, 12));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);

                LayoutInflater inflater = LayoutInflater.from(context);
                // Inflated without a parent and handed to the title view; titleText is captured by
                // the listener below so it can be restyled on selection.
                View contentView = inflater.inflate(R.layout.item_common_tab, null);
                TextView titleText = contentView.findViewById(R.id.tv_common_tab_title);
                titleText.setText(tabList.get(index).getTitleId());
                titleView.setContentView(contentView);


                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView
                        .OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        // The selected title turns black, 14sp and bold, and a deselected one
                        // grey, 13sp and normal, so the active tab stands out by size and weight.
                        titleText.setTextColor(
                                ContextCompat.getColor(context, R.color.black_full));
                        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        titleText.setTypeface(Typeface.DEFAULT_BOLD);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#6D6D6D"));
                        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent,
                                        boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean
                            leftToRight) {

                    }
                });
                // Tapping a title moves the pager to that page; index is the title's own position
                // in tabList.
                titleView.setOnClickListener(v ->
                        vpDeviceStorageHead.setCurrentItem(index)
                );
                return titleView;
            }
        });
        miDeviceStorageHead.setNavigator(commonNavigator);

        // getItem is called only when the child fragment manager holds no fragment for a position,
        // so the two fragments created above are the ones reused.
        FragmentPagerAdapter headFragmentPagerAdapter = new FragmentPagerAdapter
                (getChildFragmentManager()) {

            @Override
            public int getCount() {
                return tabList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return tabList.get(position).getFragment();
            }
        };
        vpDeviceStorageHead.setPageMargin(DisplayUtils.dip2px(context, 14));
        vpDeviceStorageHead.setAdapter(headFragmentPagerAdapter);
        ViewPagerHelper.bind(miDeviceStorageHead, vpDeviceStorageHead);
        // A limit of 2 covers both pages, so neither tab's fragment view is destroyed when
        // switching tabs.
        vpDeviceStorageHead.setOffscreenPageLimit(2);
    }

    /**
     * Skipped when setParameters never received a Device; the two IDs registered here are the same
     * two removed in onDestroy.
     */
    private void initListener() {
        if (mDevMgr == null) {
            return;
        }
        mDevMgr.register(263171, this);
        mDevMgr.register(263170, this);
    }

    /**
     * The first block queries the device and returns null; the second receives that result, closes
     * the dialog, and posts only while the fragment is visible.
     */
    private void loadStorageData() {
        WaitingDialog dialog = WaitingDialog.createGeneralDialog(getActivity(),
                getString(R.string.comm_waiting));
        waitingDialog = dialog;
        dialog.show();
        AsyncUtils.execute(() -> {
            // The result replaces the cached statistics taken from the device in setParameters.
            mRemoteResStatic = mDevMgr.getRemoteStorageStatis(mDevice);
            if(!DevVerConst.isUpdateFormatSDCard(mDevice)){
                //获取紧急锁定，偷拍，和图片的数量
                mDevMgr.getDeviceEventNum(mDevice);
                // 获得设置存储信息
                mDevMgr.getDevieStorageFileSize(mDevice);
                //标记使用新的统计数据
                mRemoteResStatic.isUseNewStatis = true;
            }
            return null;
        }, result -> {
            // The dialog is closed before the visibility check, so it never stays open after the
            // fragment is hidden.
            dialog.dismiss();
            if (!isVisible()) {
                return;
            }
            // postValue hands the value to the main thread, so observers get it whichever thread
            // runs this callback.
            viewModel.resStatisLiveData.postValue(mRemoteResStatic);
        });
    }

    @Override
    public String getTitle() {
        return getStrings(R.string.device_setting_storage_manage);
    }

    @Override
    public boolean msgArrival(int globalMsgID, Object obj) {
        VLog.v(TAG, "msgArrival;globalMsgID" + globalMsgID);
        if (globalMsgID != 263171) {
            post(this::loadStorageData);
        }
        return false;
    }

    @Override
    public void tabFragmentAppear(boolean appear) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.fragment_multi_device_storage, container, false);

        miDeviceStorageHead = contentView.findViewById(R.id.mi_device_storage);
        vpDeviceStorageHead = contentView.findViewById(R.id.vp_multi_device_storage);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDevMgr != null) {
            mDevMgr.unRegister(263171, this);
            mDevMgr.unRegister(263170, this);
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        dismissStorageDialog();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        // Without an activity there is no ViewModel owner, so nothing is initialised.
        if(getActivity() == null){
            return;
        }
        //ViewModel绑定到Activity作用域
        viewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.NewInstanceFactory()).get(DeviceStorageViewModel.class);
        // initData runs first, so a missing or disconnected device finishes the screen. initHead
        // and initListener still run afterwards; initListener skips registration without mDevMgr.
        initData();
        initHead();
        initListener();
    }

    @Override
    public void setParameters(Object params) {
        if (params instanceof Device) {
            mDevice = (Device) params;
            mDevMgr = AppLib.getInstance().devMgr;
            mRemoteResStatic = mDevice.resStatis;
        }
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi(){
        return false;
    }

}
