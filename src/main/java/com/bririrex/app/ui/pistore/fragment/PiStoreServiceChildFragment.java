/*
 * Shows a two-column grid of store wares for one launch type and one selected device, and reacts
 * to the results its view model publishes. initView hands the view model to the adapter and
 * initListener observes it, so initVariants must set it first; initListener also needs the
 * adapter, refresh layout and float view that initView creates. List loads start in lazyLoadData,
 * and further pages come from the footer's load-more. Tapping a flow or warranty item routes
 * through the selected device, and a successful SIM lookup opens the SIM business screen. A device
 * switch from outside is stored in the arguments and reloads the list when the tab next becomes
 * visible.
 */
package com.bririrex.app.ui.pistore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.model.SimBaseinfo;
import com.bririrex.app.sdk.bz.shopping.model.WareActivityRule;
import com.bririrex.app.sdk.bz.ware.bean.WareInfoBean;
import com.bririrex.app.sdk.common.bean.IItem;
import com.bririrex.app.sdk.common.bean.DDPBusinessThrowable;
import com.bririrex.app.sdk.common.bean.UIResource;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.OrderDetailActivity;
import com.bririrex.app.ui.activity.SimFlowBusinessUcpaasActivity;
import com.bririrex.app.ui.fragment.lazy.BaseLazyFragment;
import com.bririrex.app.ui.pistore.adapter.PiStoreServiceAdapter;
import com.bririrex.app.ui.pistore.utils.PiStoreFlowCarAndFlowHelper;
import com.bririrex.app.ui.pistore.viewmodel.PiStoreServiceChildViewModel;
import com.bririrex.app.ui.shopping.util.WareUtil;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.widget.PiStoreCouponFloatView;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.PiStoreCouponReceiveDialog;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.SmartRefreshLayout;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.footer.DDPFooter;
import com.bririrex.app.ui.widget.listview.recyclerview.GridSpacingItemDecoration;
import com.bririrex.vcameraclient.R;

import java.util.List;
import java.util.Objects;

public class PiStoreServiceChildFragment extends BaseLazyFragment {
    private static final String TAG = "PiStoreServiceChildFragment";
    /**
     * Set when reInitSelectDevice re-initializes the view model for a new device, so
     * setUserVisibleHint reloads once the tab is visible; lazyLoadData clears it, which limits
     * this to one reload per switch.
     */
    private boolean isDeviceChangeLoadData = false;
    /**
     * Kept so the next coupon emission can dismiss this dialog if it is still showing.
     */
    private PiStoreCouponReceiveDialog couponReceiveDialog;

    public static final int LAUNCH_TYPE_SERVICE = 1; // 服务栏目
    public static final int LAUNCH_TYPE_PARTS = 2;   // 配件栏目
    public static final int LAUNCH_TYPE_ZERO = 3;
    private PiStoreServiceChildViewModel viewModel;
    private SmartRefreshLayout smartRefreshLayout;
    private PiStoreServiceAdapter serviceAdapter;
    private PiStoreCouponFloatView floatView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pi_store_service;
    }

    @Override
    public void initListener() {
        // Refresh is disabled in initView, so the footer's load-more is the only gesture here; it
        // asks the view model for the next page.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            viewModel.loadWareDataMore();
        });
        serviceAdapter.setCallback(new PiStoreServiceAdapter.ServiceCallback() {
            @Override
            public void selectFlow(WareInfoBean bean) {
                navigationFlowAndCar(bean);
            }

            @Override
            public void selectFlowCard(WareInfoBean bean) {
                navigationFlowAndCar(bean);
            }

            @Override
            public void selectWarranty(WareInfoBean bean) {
                navigationWarranty();
            }
        });
        // State 1 shows the spinner, state 2 opens the SIM business screen only when data is
        // present, and state 5 hides the spinner and may show an error.
        viewModel.simBaseInfoLiveData.observe(getViewLifecycleOwner(), resource -> {
            if (resource == null) {
                return;
            }
            int uiState = resource.getUiState();
            if (uiState == 1) {
                showLoading();
            } else if (uiState == 2) {
                dismissLoading();
                if (resource.getData() != null) {
                    Device first = resource.getData().first;
                    SimBaseinfo second = resource.getData().second;
                    Intent intent = new Intent(activity, SimFlowBusinessUcpaasActivity.class);
                    intent.putExtra("devUuid", first.devUuid);
                    intent.putExtra("bssid", first.bssid);
                    // is_buy_new_sim is true only when btnDesc equals 3; for example btnDesc 1
                    // sends false.
                    intent.putExtra("is_buy_new_sim", second.btnDesc == 3);
                    intent.putExtra("flow_alarm_tips", second.desc);
                    startActivity(intent);
                }
            } else if (uiState == 5) {
                dismissLoading();
                // Other throwable types only dismiss the spinner, with no message shown.
                if (resource.getThrowable() instanceof DDPBusinessThrowable) {
                    InfoSimpleDlg dlg = DialogUitls.createConfirmDlg(activity, resource.getThrowable().getMessage());
                    dlg.setCancelVisible(false);
                    dlg.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dlg.dismiss();
                        }
                    });
                    dlg.show();
                }
            }
        });
        // The completion event is posted on every handled state, failure included, so listeners
        // hear about the end of each load.
        viewModel.wareListLiveData.observe(getViewLifecycleOwner(), resource -> {
            if (resource == null) {
                return;
            }
            int uiState = resource.getUiState();
            List<IItem> list = resource.getData();
            // State 3 shows the list and locks the footer at no more data; state 4 shows it and
            // re-enables load-more, which matters when a reload follows an exhausted list; state 5
            // keeps the current items and only stops the footer.
            if (uiState == 3) {
                serviceAdapter.setData(list);
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                LiveEventBusUtils.post("pi_store_load_refresh_complete");
            } else if (uiState == 4) {
                serviceAdapter.setData(list);
                smartRefreshLayout.resetNoMoreData();
                smartRefreshLayout.finishLoadMore();
                LiveEventBusUtils.post("pi_store_load_refresh_complete");
            } else if (uiState == 5) {
                smartRefreshLayout.finishLoadMore();
                LiveEventBusUtils.post("pi_store_load_refresh_complete");
            }
        });
        viewModel.showCouponDialogLiveData.observe(getViewLifecycleOwner(), couponEntity -> {
            // Closing a still-visible dialog first keeps a single coupon dialog on screen when
            // emissions arrive back to back.
            if (couponReceiveDialog != null && couponReceiveDialog.isVisible()) {
                couponReceiveDialog.dismiss();
            }
            couponReceiveDialog = new PiStoreCouponReceiveDialog(couponEntity);
            couponReceiveDialog.show(getChildFragmentManager(), "PiStoreCouponReceiveDialog");
        });
        viewModel.showFloatCouponLiveData.observe(getViewLifecycleOwner(), couponShowEntity -> {
            floatView.updateInfo(couponShowEntity);
        });
        // Redraws every row when a warranty purchase event arrives; the int payload is not used.
        LiveEventBusUtils.observeInt(this, "pi_store_purchase_warranty", type -> {
            serviceAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void initVariants(@Nullable Bundle savedInstanceState) {
        // Fetched from the activity with this instance's toString as the key, so each tab instance
        // asks for its own view model.
        viewModel = ViewModelUtils.getViewModel(requireActivity(), this.toString(), PiStoreServiceChildViewModel.class);
        // initData runs here only when restoring from a saved state bundle, reading the same key
        // names that newInstance writes into the arguments.
        if (savedInstanceState != null) {
            int launchType = savedInstanceState.getInt("launch_type");
            String devUuid = savedInstanceState.getString("devUuid");
            viewModel.initData(launchType, devUuid);
        }
    }

    @Override
    public void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        smartRefreshLayout = view.findViewById(R.id.refresh_layout);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setRefreshFooter(new DDPFooter(getContext()));

        // The adapter receives the view model, so initVariants must already have set it.
        serviceAdapter = new PiStoreServiceAdapter(getContext(), viewModel);
        // Two spans per row: with the lookup below, an item of view type 2 takes span 1, so two
        // such items share a row, while types 0 and 1 take both spans.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = serviceAdapter.getItemViewType(position);
                // view types 0 and 1 span the full row
                if (itemViewType == 1 || itemViewType == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // Span count 2 matches the grid manager; the 12dp gap is converted to pixels for the
        // current screen density.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DisplayUtils.dip2px(getContext(), 12.0F)));
        recyclerView.setAdapter(serviceAdapter);

        floatView = view.findViewById(R.id.coupon_float_view);
        floatView.setTotal(true);
    }

    @Override
    public void lazyLoadData() {
        // Clearing the flag first means a later setUserVisibleHint(true) does not reload again
        // until another device switch.
        isDeviceChangeLoadData = false;
        viewModel.loadWareData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The float view's pause, resume and destroy calls follow the fragment's lifecycle
        // callbacks.
        floatView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        floatView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        floatView.resume();
        // Each resume re-queries the coupon float view's info through refreshCouponShow.
        refreshCouponShow();
    }

    /**
     * 切换设备id后，重新获取数据
     */
    public void reInitSelectDevice(String devUuid) {
        // The new id goes into the arguments even when the view model is still null, so it is in
        // place when the tab first initializes.
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.putString("devUuid", devUuid);
        }
        if (viewModel == null) { // 栏目还没加载时，viewModel还未初始化，等待栏目页初始化操作
            return;
        }
        isDeviceChangeLoadData = true;
        // The launch type stays as the view model already has it; only the device changes.
        viewModel.initData(viewModel.getLaunchType(), devUuid);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A reload happens only when a device switch is pending and the tab becomes visible; the
        // null check covers a hint delivered before initVariants.
        if (isDeviceChangeLoadData && isVisibleToUser) {
            if (viewModel == null) {
                return;
            }
            lazyLoadData();
        }
    }

    public void tabFragmentAppear(boolean isShow, boolean isRefresh) {
        if (viewModel == null) {
            return;
        }
        VLog.d(TAG, "uuid = " + viewModel.getSelectDevice().devUuid + " launchType = " + viewModel.getLaunchType() + " isShow = " + isShow + " isRefresh = " + isRefresh);
        // Both flags must be true to reload, while the log line above runs on every call that has
        // a view model.
        if (!isShow || !isRefresh) {
            return;
        }
        lazyLoadData();
    }

    /**
     * 导航 流量和车卡
     */
    private void navigationFlowAndCar(WareInfoBean wareInfoBean) {
        Device device = viewModel.getSelectDevice();
        // The dev_all selection offers a picker of only the 4G-capable devices; an empty filtered
        // list shows a toast and opens nothing, and a null pick is ignored.
        if (Objects.equals(device.devUuid, "dev_all")) {
            List<Device> deviceList = CollectionUtils.filter(AppLib.getInstance().devMgr.getFilterPostDeviceList(),
                    Device::isSupport4G);
            if (deviceList.isEmpty()) {
                VToast.makeLong("暂无支持购买的设备");
                return;
            }
            DialogUitls.showDeviceListBottomDialog(activity, deviceList, device1 -> {
                if (device1 == null) {
                    return;
                }
                PiStoreFlowCarAndFlowHelper helper = new PiStoreFlowCarAndFlowHelper(activity, device1);
                // The SIM info check runs only after the helper reports success, for the device
                // chosen in the picker.
                helper.setSuccessAction(() -> viewModel.checkSimBaseInfo(wareInfoBean, device1)).startHandle();
            });
        } else if (device.isSupport4G()) {
            PiStoreFlowCarAndFlowHelper helper = new PiStoreFlowCarAndFlowHelper(activity, device);
            helper.setSuccessAction(() -> viewModel.checkSimBaseInfo(wareInfoBean, device)).startHandle();
        } else {
            VToast.makeLong("非4G设备暂不支持购买");
        }
    }

    /**
     * 导航 延保购买
     */
    private void navigationWarranty() {
        Device device = viewModel.getSelectDevice();
        // With dev_all, only a false result from activateExtendedWarranty shows a toast.
        if (Objects.equals(device.devUuid, "dev_all")) {
            if (!WareUtil.activateExtendedWarranty()) {
                VToast.makeLong("暂无支持购买延保的设备");
            }
        } else {
            WareActivityRule wareActivityRule = device.getWareActivityRule();
            if (wareActivityRule == null) {
                VLog.e(TAG, "没有延保信息");
                return;
            }
            // Rule type 0 opens nothing; any other type opens the order detail with the rule's
            // activity data.
            if (wareActivityRule.getActivityRuleType() != 0) {
                OrderDetailActivity.startOrderDetailActivity(activity, wareActivityRule.activityDataBean);
            }
        }
    }

    private void refreshCouponShow() {
        // The coupon query runs only while the float view is visible.
        if (floatView.getVisibility() == View.VISIBLE) {
            viewModel.queryCouponShow();
        }
    }

    /**
     * 创建商品列表fragment
     */
    public static PiStoreServiceChildFragment newInstance(int launchType, String devUuid) {
        // The launch type and device id travel in the arguments, and reInitSelectDevice later
        // overwrites the device id there.
        PiStoreServiceChildFragment fragment = new PiStoreServiceChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("launch_type", launchType);
        bundle.putString("devUuid", devUuid);
        fragment.setArguments(bundle);
        return fragment;
    }
}
