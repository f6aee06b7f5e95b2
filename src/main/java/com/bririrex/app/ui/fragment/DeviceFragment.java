/*
 * Shows the device tab, where the bound devices appear either as a scrolling list or as one
 * single-device panel, depending on how many there are. refreshDeviceData copies the filtered
 * devices from deviceService into the inherited deviceList, which the inner adapter also uses as
 * its backing list, and then starts several view-model queries. Each query's LiveData observer
 * re-renders the list or updates the single-device panel. Service messages, LiveEventBus events,
 * network callbacks and tab re-appearance start popups, reloads or retries of the
 * recommended-product query. The adapter binds each row and sends its clicks to menus, PiLink
 * pairing, deletion or navigation.
 */
package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.symevik.BleManager;
import com.github.symevik.BluetoothBleMgr;
import com.lxj.xpopup.core.BasePopupView;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.bz.repairmgr.model.SnStatus;
import com.bririrex.app.sdk.bz.shopping.model.WareActivityHaveReadBean;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.LogcatUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.activity.Camera4GActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.activity.OrderDetailActivity;
import com.bririrex.app.ui.adapter.SingleDeviceSettingAdapter;
import com.bririrex.app.ui.bean.SingleDeviceSettingBean;
import com.bririrex.app.ui.device.home.adapter.DeviceHomeFragmentListener;
import com.bririrex.app.ui.device.home.fragment.DeviceHomeFragment;
import com.bririrex.app.ui.device.home.piride.DeviceSingleContainView;
import com.bririrex.app.ui.device.utils.DeviceViewRefreshUtils;
import com.bririrex.app.ui.device.utils.StateReportViewRefreshUtils;
import com.bririrex.app.ui.router.CommonIntents;
import com.bririrex.app.ui.router.device.DeviceIntents;
import com.bririrex.app.ui.router.device.DeviceKtIntents;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.shopping.util.WareUtil;
import com.bririrex.app.ui.util.DeviceConnectUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.PiLinkUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.TouchUtils;
import com.bririrex.app.ui.util.VPNUtils;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.util.popup.XPopupCommonUtils;
import com.bririrex.app.ui.util.popup.XPopupUtils;
import com.bririrex.app.ui.util.widget.popup.DeviceMorePopup;
import com.bririrex.app.ui.viewmodel.device.DeviceViewModel;
import com.bririrex.app.ui.widget.WarrantyPaymentCountDownLayout;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.SaveWeightHeightSuccessDialog;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives deviceService messages through the base class and pull-to-refresh through
 * SwipeRefreshLayout.OnRefreshListener. deviceList is the same list object the adapter renders, so
 * it must be refilled in place and never replaced.
 */
public class DeviceFragment extends BaseDeviceFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String              TAG      = "DeviceFragment";
    private RecyclerView                     listView;
    /**
     * Cleared and refilled from WareUtil's local cache on each refreshDeviceData, so it mirrors
     * that cache as of the last reload.
     */
    private final List<WareActivityHaveReadBean> showBeanList = new ArrayList<>();
    private DeviceListAdapter                listAdapter;
    private LinearLayout llContainer;
    private View                             emptyView;
    private DeviceSingleContainView          deviceSingleView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private int                              viewHolderPosition;
    private DeviceViewModel                  viewModel;

    private DeviceHomeFragmentListener       homeFragmentListener;
    /** 查询推荐商品，判断网络 */
    private boolean                          needQueryRecommendProduct;
    /**
     * Holds the popup returned by the single-device and chooser branches of pilinkBtnClick. The
     * "pilink_unbind" handler checks isShow() on it so that it does not stack a rebind prompt on
     * top.
     */
    private BasePopupView                    basePopupView;
    /**
     * Set when the VPN warning is first shown and not reset anywhere in this class, so each
     * fragment instance shows that warning at most once.
     */
    private boolean isVpnPopupShow = false;
    /**
     * The height/weight entry dialog. It is dismissed before a new one opens and again when the
     * save result arrives.
     */
    private BasePopupView                    saveInfoDialog;

    @Override
    protected void initData() {
        super.initData();
        // Registers for service message 263425, so that msgArrival also receives that code in
        // addition to whatever the base class registers.
        deviceService.register(263425, this);
    }

    @Override
    public boolean msgArrival(int what, Object arg) {
        // The base class handles the message first. Its return value is passed back unchanged
        // whatever the switch does.
        boolean ret = super.msgArrival(what, arg);
        switch (what) {
            // This message carries a Device. It marks the recommendation query as pending, runs it
            // (it stays pending if offline), and asks the view model whether this device should
            // get the novice-guide prompt.
            case 262149:
                needQueryRecommendProduct = true;
                Device device = (Device) arg;
                queryRecommendProduct();
                viewModel.queryAppPromptAreaList(device, needShowDialog -> {
                    VLog.d("DeviceFragment", "查询单个设备是否是骑行设备，是否需要展示弹窗 needShowDialog = " + needShowDialog);
                    // The callback value is a boxed Boolean and may be null. Only an explicit true
                    // leads to the prompt, and only while the fragment still has a context.
                    if (needShowDialog != null && needShowDialog) {
                        // 需要展示弹窗
                        Context context = getContext();
                        if (context != null) {
                            // 延迟等待其他弹窗的展示之后再展示
                            AsyncUtils.runOnUiThread(() -> {
                                // Confirming routes to the device guide for the devUuid of the
                                // device from the message. The callback returns null because it
                                // has to return a value.
                                XPopupCommonUtils.showConfirm(context, "", getString(R.string.about_to_enter_the_novice_guide), getString(R.string.start_booting), getString(R.string.not_yet), () -> {
                                    DeviceKtIntents.routeToDeviceGuide(context, device.devUuid, false);
                                    return null;
                                });
                            }, 1000L);
                        }
                    }
                });
                break;
            case 263425:
                // Args that are not a Device are ignored. The check runs 1000 ms later, and
                // showLocalNetStopRecIfNeeded tests the tab and resumed state again at that
                // moment, so a fragment that has been left in the meantime shows nothing.
                if(arg instanceof Device){
                    AsyncUtils.runOnUiThread(() -> showLocalNetStopRecIfNeeded((Device) arg), 1000L);
                }
                break;
            default:
                break;
        }
        return ret;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // deviceSingleView is assigned in createContentView, so these lifecycle forwards assume
        // the content view was created.
        deviceSingleView.onDestroy();
    }

    @Override
    public void onInternetConnected(WifiHandler handler) {
        super.onInternetConnected(handler);
        // Retries only when an earlier attempt was deferred and the handler reports that Wi-Fi
        // actually reaches the internet.
        if (needQueryRecommendProduct && handler.isConnectedWifi2Intenet()) {
            queryRecommendProduct();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        deviceSingleView.onPause();
    }

    @Override
    public void onRefresh() {
        // The swipe re-renders from the current deviceList without reloading it from
        // deviceService. refreshDeviceList also stops the refresh spinner.
        listAdapter.refreshDeviceList();
    }

    @Override
    public void onResume() {
        // Runs the same local-network check as message 263425 against the currently connected
        // device. It then resumes the single-device panel and queries recommendations again, which
        // are deferred if there is no internet.
        super.onResume();
        //手动调用一次
        showLocalNetStopRecIfNeeded(deviceService.getCurConnectDev());
        deviceSingleView.onResume();
        queryRecommendProduct();
    }

    /**
     * The listener is given deviceList on every refreshDeviceList call.
     */
    public void setHomeFragmentListener(DeviceHomeFragmentListener listener){
        this.homeFragmentListener =listener;
    }

    @Override
    public void tabFragmentAppear(boolean restart) {
        super.tabFragmentAppear(restart);
        // Runs only when the tab comes back (restart is true) and the fragment is visible. A first
        // appearance does none of this work.
        if (restart && isVisible()) {
            showLocalNetStopRecIfNeeded(deviceService.getCurConnectDev());
            // Device network status is refreshed only when the phone reports internet access.
            if(AppLib.getInstance().phoneMgr.netMgr.isInternetConnected()) {
                AppLib.getInstance().devnetMgr.refreshDevnetStatus(true);
            }
            // An empty adapter triggers a full reload from deviceService. Otherwise the current
            // list is just drawn again, which is cheaper.
            if (listAdapter.isEmpty()) {
                refreshDeviceData();
            }else {
                listAdapter.refreshDeviceList();
            }
            //判断切换tab时是否开启vpn
            if(VPNUtils.isVpnConnected(getActivity()) && !isVpnPopupShow)
            {
                // The flag is set before the popup shows, so tab switches that follow do not show
                // it again. The confirm callback opens the system VPN settings screen.
                isVpnPopupShow = true;
                XPopupCommonUtils.showConfirm(getActivity(), getString(R.string.vpn_tips_title), getString(R.string.vpn_tips_content), getString(R.string.vpn_close),getStrings(R.string.comm_btn_confirm1), () -> {
                    startActivity(new Intent(android.provider.Settings.ACTION_VPN_SETTINGS));
                    return null;
                });
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        // statusImageView and headerView are fields of the base class and are assigned here.
        // headerView becomes the add-device button below.
        View view = inflater.inflate(R.layout.fragment_device, parent, false);
        llContainer = view.findViewById(R.id.ll_container);
        emptyView = view.findViewById(R.id.list_empty_view);
        statusImageView = view.findViewById(R.id.iv_device_image);
        headerView = view.findViewById(R.id.tv_add_btn);
        deviceSingleView = view.findViewById(R.id.single_dev_view);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        listView = view.findViewById(R.id.lv_devices);
        // Row changes do not resize the RecyclerView itself, so RecyclerView can skip re-measuring
        // it when items change.
        listView.setHasFixedSize(true);
        //创建默认的线性LayoutManager
        listView.setLayoutManager(new LinearLayoutManager(hostActivity, RecyclerView.VERTICAL, false));
        // Sets the color of the pull-to-refresh spinner.
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(hostActivity, R.color.black_full));

        // Hands the inflated view to the base class before the observers are registered.
        setRootView(view);

        // 初始化 ViewModel，监听相关数据
        viewModel = ViewModelUtils.getViewModel(this, DeviceViewModel.class);
        // 本地 PiStore
        viewModel.piStoreResLiveData.observe(getViewLifecycleOwner(), state -> {
            // The emitted state is ignored. A re-render lets updatePiStoreView read the device
            // fields again. listAdapter is only created in refreshDeviceData, so that must have
            // run before this fires.
            listAdapter.refreshDeviceList();
        });
        // 当月轨迹
        viewModel.currentTrackLiveData.observe(getViewLifecycleOwner(), state -> {
            // The monthly track result also just re-renders the whole list.
            listAdapter.refreshDeviceList();
        });
        // 推荐商品
        viewModel.recommendWareLiveData.observe(getViewLifecycleOwner(), wareBean -> {
            // Recommended wares go only to the single-device panel, not to list rows.
            deviceSingleView.updateRecommendWare(wareBean);
        });
        viewModel.devicePromptAreaLiveData.observe(getViewLifecycleOwner(), wareBean -> {
            // The prompt-area result only tells the panel to refresh. The emitted value is not
            // passed on.
            deviceSingleView.updatePromptArea();
        });
        // 设备服务
        viewModel.deviceServiceLiveData.observe(getViewLifecycleOwner(), promptServiceBean -> {
            // The service-list result likewise only tells the panel to refresh itself.
            deviceSingleView.updateService();
        });
        // The entry dialog is closed for any result. Only an explicit true refreshes the monthly
        // track for deviceList and shows the success dialog.
        viewModel.saveInfoLiveData.observe(getViewLifecycleOwner(), success -> {
            dismissSaveInfoDialog();
            if (success != null && success) {
                // 保存成功
                viewModel.queryCurrentMonthTrack(deviceList);
                // 展示提示弹窗
                new SaveWeightHeightSuccessDialog(activity).show(3);
            }
        });

        // When the Bluetooth adapter turns off, every device from deviceService drops its BLE link
        // and notifies, and the list is re-rendered inside the loop.
        LiveEventBusUtils.observe(this, "bluetooth_adapter_state_off", data -> {
            for(Device device : deviceService.getDevs()) {
                device.disConnectedBleAndNotify();
                listAdapter.refreshDeviceList();
            }
        });

        //收到自动解绑通知后提示是否重新绑定
        LiveEventBusUtils.observe(this, "pilink_unbind", data -> {
            // The prompt is skipped while a PiLink popup is showing or while BluetoothBleMgr's
            // isPilinkBtnClick flag is set. Otherwise it shows the rebind prompt after 2000 ms,
            // and confirming passes the event data, cast to Device, to pilinkBtnClick.
            if((basePopupView!=null && basePopupView.isShow())|| BluetoothBleMgr.getInstance().isPilinkBtnClick){
                return;
            }else {
                VLog.v("DeviceFragment","收到自动解绑广播 显示是否重新绑定");
                postDelayed(() ->{
                    XPopupCommonUtils.showConfirm(activity, "", getString(R.string.auto_unbind_pilink_tip_content), getString(R.string.auto_unbind_pilink_tip_confirm), getString(com.bririrex.beltetix.app.sdk.R.string.common_cancel), () -> {
                        pilinkBtnClick((Device) data);
                        return null;
                    });
                },2000L);
            }
        });
        // This subscription is bound to the view lifecycle owner, while the two above are bound to
        // the fragment itself.
        LiveEventBusUtils.observe(getViewLifecycleOwner(), "pi_ride_save_weight_height", data -> {
            // 如果有正在显示的，先取消掉再重新展示
            dismissSaveInfoDialog();
            // Only a screen with exactly one device can save height and weight, because the result
            // is stored under deviceList.get(0).
            if (CollectionUtils.size(deviceList) != 1) {
                return;
            }
            // 点击设备的保存提示按钮，展示填写身高体重信息的弹窗
            saveInfoDialog = DialogUitls.createEditWeightHeightInfoDialog(activity, Pair.create(0d, 0d), weightAndHeight -> {
                // A null pair means the dialog produced no values, so nothing is saved.
                if (weightAndHeight == null) {
                    return;
                }
                // The result comes back through saveInfoLiveData, whose observer closes this
                // dialog.
                viewModel.saveWeightAndHeight(weightAndHeight.first, weightAndHeight.second, deviceList.get(0).devUuid);
            });
            saveInfoDialog.show();
        });

        headerView.setOnClickListener(v -> addDevice());
        swipeRefreshLayout.setOnRefreshListener(this);
        return view;
    }

    /**
     * The reference is cleared only when the dialog was still showing. A dialog that was already
     * dismissed keeps its reference until the next call.
     */
    private void dismissSaveInfoDialog() {
        if (saveInfoDialog != null && saveInfoDialog.isShow()) {
            saveInfoDialog.dismiss();
            saveInfoDialog = null;
        }
    }

    @Override
    protected void refreshDeviceData() {
        // May be called from background callbacks. It posts itself to the main thread and returns,
        // because it touches views and the adapter.
        if(!SystemUtils.isInMainThread()) {
            post(() -> refreshDeviceData());
            return;
        }
        // The adapter is created lazily here, so listAdapter stays null until the first reload.
        if (listAdapter == null) {
            listAdapter = new DeviceListAdapter(hostActivity);
            listView.setAdapter(listAdapter);
        }
        // The list is refilled in place because the adapter was built on this same list object.
        // Assigning a new list would leave the adapter showing the old one.
        deviceList.clear();
        deviceList.addAll(deviceService.getFilterPostDeviceList());
        showBeanList.clear();
        showBeanList.addAll(WareUtil.getLocalCacheShowBean());
        // This build flavor attaches the adapter to the RecyclerView again on every reload.
        if(GlobalConfig.isFanttikVersion()) {
            listView.setAdapter(listAdapter);
        }
        // The list is re-rendered with local data at once. The five queries below each report
        // through their LiveData observers, which render again when results arrive.
        listAdapter.refreshDeviceList();
        viewModel.queryLocalPiStoreRes(deviceList);
        viewModel.queryCurrentMonthTrack(deviceList);
        viewModel.queryRecommendWare(deviceList);
        viewModel.queryAppPromptAreaList(deviceList);
        viewModel.queryAppServiceList(deviceList);

        // The GPS state query targets the current connected device from devMgr, which may differ
        // from the devices in the list.
        AppLib.getInstance().trackMgr.queryGpsStateBle(AppLib.getInstance().devMgr.getCurConnectDev());
    }

    /**
     * Required by the base class. Clicks are handled by the adapter's onClick and lambdas instead.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Required by the base class. Rendering happens in refreshDeviceList.
     */
    @Override
    protected void refreshView() {
    }

    /**
     * Drops an existing connection first, so the BLE connect always starts fresh. The popup is
     * chosen by how many non-networked PiLink devices there are, counting this one: 1 shows the
     * not-supported popup, 2 goes straight to networking with that pair, and 3 or more opens a
     * chooser whose picks follow this device.
     */
    private void pilinkBtnClick(Device device) {
        if(device.isConnected) {
            deviceService.deviceDisconnected(device);
        }
        DeviceConnectUtils.connectBle(getActivity(), device, ret -> {
            Context context = getContext();

            //查询子母机状态
            List<Device> bleDevs = PiLinkUtils.getPiLinkDevsNotNetworking(device);
            // The list returned by getPiLinkDevsNotNetworking is changed in place. Adding the
            // tapped device at index 0 makes it count toward size, so a lone device gives size 1.
            bleDevs.add(0, device);
            int size = bleDevs.size();
            if (size == 1) {
                basePopupView = PiLinkUtils.showPiLinkNetworkNotSupportPopup(getContext());
            } else if (size == 2) {
                PiLinkUtils.showPiLinkNetworkPopup(context, bleDevs);
            } else {
                basePopupView = PiLinkUtils.showPiLinkDevChoosePopup(context, device, slaveDevs -> {
                    List<Device> devs = new ArrayList<>();
                    devs.add(device);
                    devs.addAll(slaveDevs);
                    PiLinkUtils.showPiLinkNetworkPopup(context, devs);
                    return null;
                });
            }
        });
    }

    /**
     * 查询推荐商品
     * */
    private void queryRecommendProduct() {
        // Offline calls only mark the query as pending. onInternetConnected, onResume or the next
        // device message will try again.
        if (!AppLib.getInstance().phoneMgr.netMgr.isInternetConnected()) {
            needQueryRecommendProduct = true;
            return;
        }
        needQueryRecommendProduct = false;
        // The request is fire-and-forget. Nothing is returned to this method.
        AppLib.getInstance().shoppingService.asyncQueryRecommendProduct();
    }

    /** 取消联网 */
    private void showDevUnNetworking(final DeviceListAdapter.DeviceViewHolder holder) {
        Context context = getContext();
        final Device b = holder.device;
        // Both a live context and a device bound to the row are needed. A row tapped before
        // binding has no device and is ignored.
        if(context == null || b == null){
            return;
        }
        // HELP opens the Wi-Fi help page. UNBIND_NETWORK asks for confirmation, then unbinds the
        // PiLink link for this device and re-renders the list. Any other action is ignored.
        XPopupCommonUtils.showDeviceMoreMenu(context, holder.getView(R.id.iv_more), false, true, action -> {
            if (action == DeviceMorePopup.Action.HELP) {
                CommonIntents.intentWifiHelp(context);
            } else if (action == DeviceMorePopup.Action.UNBIND_NETWORK) {
                XPopupCommonUtils.showConfirm(context, "", context.getString(R.string.device_un_internet_confirm), context.getString(R.string.label_un_internet), context.getString(com.bririrex.beltetix.app.sdk.R.string.common_cancel), () -> {
                    deviceService.unbindPiLinkS(b);
                    listAdapter.refreshDeviceList();
                    return null;
                });
            }
            return null;
        });
    }

    /**
     * Builds the more menu for devices that are not a networking master, anchored to the row's
     * more icon.
     */
    private void showDeviceMorePop(final DeviceListAdapter.DeviceViewHolder holder) {
        View anchorView = holder.getView(R.id.iv_more);
        Device b = holder.device;
        if (b == null) {
            return;
        }

        final String macAddr = b.macAddr;
        final int devType = b.devType;
        // The disconnect-Bluetooth entry is offered only for devType 3 whose MAC has a live
        // BleManager connection.
        boolean isDisBle = devType == 3 && BleManager.getInstance().isConnected(macAddr);
        //蓝牙设备已连接,更多功能增加断开蓝牙
        XPopupCommonUtils.showDeviceMoreMenu(activity, anchorView, isDisBle, action -> {
            switch (action) {
                case HELP:
                    CommonIntents.intentWifiHelp(activity);
                    break;
                case DISCONNECT_BLUETOOTH:
                    // The list is reloaded 600 ms after the disconnect so that it shows the new
                    // BLE state.
                    BluetoothBleMgr.getInstance().disConnectBle(macAddr);
                    //延迟刷新列表
                    postDelayed(DeviceFragment.this::refreshDeviceData, 600L);
                    break;
                case DELETE:
                    // Exceptions thrown while starting the delete flow are caught and printed, so
                    // the menu callback still returns normally.
                    try {
                        deleteDevice(new OnDeleteDeviceListener() {
                            @Override
                            public void onDelete() {
                                //重新设置下刷新位置
                                if(listAdapter.lastConnectFailurePosition != -1) {
                                    // The reset happens before the reload, so the failure marker
                                    // never points at a row that has moved.
                                    listAdapter.lastConnectFailurePosition = -1;
                                }
                                // For this device type the BLE link is also dropped once the deletion is confirmed.
                                if (devType == 3) {
                                    BluetoothBleMgr.getInstance().disConnectBle(macAddr);
                                }

                                // Unlike the delete entry in the settings grid, this reloads the
                                // full list from deviceService.
                                refreshDeviceData();
                            }

                            @Override
                            public void onCancel() {
                                //do nothing
                            }
                        }, b);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            return null;
        });
    }

    /**
     * Shows the popup only when MainActivity's current tab name equals DeviceHomeFragment's simple
     * name, the fragment is resumed and it has a context. XPopupUtils decides from the device,
     * which may be null, whether anything appears.
     */
    private void showLocalNetStopRecIfNeeded(Device device) {
        Context context = getContext();
        final boolean isDeviceHomePage = DeviceHomeFragment.class.getSimpleName().equals(MainActivity.currentTabSimpleName);
        VLog.d("DeviceFragment", "showLocalNetStopRecIfNeeded isDeviceHomePage=" + isDeviceHomePage + ", isResumed=" + isResumed() + ", localNetStopRec=" + (device == null ? "null" : device.localNetStopRec));
        if(isDeviceHomePage && isResumed() && context != null){
            XPopupUtils.showLocalNetStopRecIfNeeded(context, device);
        }
    }

    /**
     * The view fields belong to whichever row is being bound. updateView assigns them before
     * calling updateConnectStatus and updatePiStoreView, so those helpers must be called only from
     * inside updateView.
     */
    private class DeviceListAdapter extends BaseRecyclerAdapter<Device> implements View.OnClickListener {
        ViewGroup                layout;
        ImageView                deviceImage;
        ImageView                slaveDeviceImage;
        TextView                 nameText;
        TextView                 associateText;
        TextView                 connectStatusText;
        TextView                 connectStatusLabel;
        View                        connectedLayout;
        ImageView recordStatusIcon;
        ImageView bleTipIcon;
        ImageView wifiTipIcon;
        ImageView gpsTipIcon;
        TextView                 illegalText;
        TextView                 childConnectStatusText;
        TextView                 exceptionText;
        ImageView                moreIcon;
        ImageView piLinkBtn;
        ImageView piLinkBtnBg;
        ImageView piLinkLabel;
        WarrantyPaymentCountDownLayout sloganLayout;
        RecyclerView settingList;
        //当前连接蓝牙后wifi错误的位置
        private int lastConnectFailurePosition = -1;

        DeviceListAdapter(Context context) {
            // Each device in the fragment's deviceList becomes one row.
            super(context, R.layout.device_list_item, DeviceFragment.this.deviceList);
        }

        /**
         * Stores the position and device on the holder, then looks up every row view into the
         * shared fields.
         */
        private void updateView(DeviceViewHolder viewHolder, int pos, Device b) {
            viewHolder.position = pos;
            viewHolder.device = b;
            layout = viewHolder.getView(R.id.device_layout);
            deviceImage = viewHolder.getImageView(R.id.iv_device_image);
            slaveDeviceImage = viewHolder.getImageView(R.id.iv_slave_device_image);
            nameText = viewHolder.getView(R.id.tv_device_name);
            associateText = viewHolder.getView(R.id.tv_associate_device);
            connectStatusText = viewHolder.getView(R.id.tv_device_connect_status);
            connectedLayout = viewHolder.getView(R.id.ll_connected);
            connectStatusLabel = viewHolder.getView(R.id.iv_connect_status);
            bleTipIcon =  viewHolder.getView(R.id.iv_connected_tip_ble);
            recordStatusIcon = viewHolder.getView(R.id.iv_record_status);
            wifiTipIcon =  viewHolder.getView(R.id.iv_connected_tip_wifi);
            gpsTipIcon =  viewHolder.getView(R.id.iv_connected_tip_gps);
            illegalText = viewHolder.getView(R.id.tv_illegal_device);
            childConnectStatusText = viewHolder.getView(R.id.tv_networking_child_connect_status);
            exceptionText = viewHolder.getView(R.id.tv_device_exception);
            moreIcon = viewHolder.getView(R.id.iv_more);
            piLinkBtn = viewHolder.getView(R.id.iv_pi_link_btn);
            piLinkBtnBg = viewHolder.getView(R.id.iv_pi_link_btn_bg);
            piLinkLabel = viewHolder.getView(R.id.iv_pi_link_inclined_label);
            sloganLayout = viewHolder.getView(R.id.device_slogan);
            settingList = viewHolder.getView(R.id.rv_single_device_setting);
            // A new settings adapter with a 4-column grid is created on every bind. It stays
            // hidden unless updatePiStoreView shows it.
            SingleDeviceSettingAdapter settingAdapter = new SingleDeviceSettingAdapter(DeviceFragment.this.getContext());
            settingList.setLayoutManager(new GridLayoutManager(DeviceFragment.this.getContext(), 4));
            settingList.setAdapter(settingAdapter);

            // Each clickable view carries the holder as its tag, so the single onClick can recover
            // the row's device.
            layout.setTag(viewHolder);
            exceptionText.setTag(viewHolder);
            illegalText.setTag(viewHolder);
            moreIcon.setTag(viewHolder);
            piLinkBtn.setTag(viewHolder);
            piLinkBtnBg.setTag(viewHolder);
            sloganLayout.setTag(viewHolder);

            layout.setOnClickListener(this);
            illegalText.setOnClickListener(this);
            moreIcon.setOnClickListener(this);
            piLinkBtn.setOnClickListener(this);
            piLinkBtnBg.setOnClickListener(this);
            sloganLayout.setOnClickListener(this);
            final boolean isMainLinkedMode = b.isNetworking();
            //PiLink 设备多于一个、支持联网且未联网时展示 PiLink 按钮
            ViewUtils.fillVisibleOrGone(PiLinkUtils.getPiLinkDevsSize() > 1 && b.isSupportNetworking() && !b.isNetworking(), piLinkBtn, piLinkBtnBg);
            // The slanted PiLink label appears only when the device is networked.
            ViewUtils.fillVisibleOrGone(isMainLinkedMode, piLinkLabel);
            // BLE devices get a fixed name and image, and show connected text only when BleManager
            // reports their MAC as connected. Other devices go through updateConnectStatus with
            // their native connection flag.
            if (b.isBleDevice()) {
                nameText.setText(getString(R.string.title_bledevice));
                deviceImage.setImageResource(R.drawable.ic_ble_device_img);
                if(BleManager.getInstance().isConnected(b.macAddr)) {
                    connectStatusText.setVisibility(View.VISIBLE);
                    connectStatusText.setText(R.string.device_connected);
                    connectStatusText.setTextColor(ContextCompat.getColor(mContext, R.color.color_1BC550));
                }else{
                    connectStatusText.setVisibility(View.GONE);
                    connectStatusText.setTextColor(ContextCompat.getColor(mContext, R.color.color_afafaf));
                }
            } else {
                updateConnectStatus(b, b.isNativeConnected());
            }
            // Runs for every row, after the connection views are set.
            updatePiStoreView(settingAdapter, b);
        }

        private void updateConnectStatus(Device b, boolean isConnected) {
            //根据机型修改设备UI
            DisplayUtils.setDeviceImage(b, deviceImage, b.model, false);
            // The slave image is loaded only when a slave exists. Its visibility depends on
            // whether the device is networked, not on the slave lookup.
            Device slaveDev = PiLinkUtils.getPiLinkSlaveDev(b);
            if (slaveDev != null) {
                DisplayUtils.setDeviceImage(slaveDev, slaveDeviceImage, slaveDev.model, false);
            }
            ViewUtils.fillVisibleOrGone(b.isNetworking(), slaveDeviceImage);
            nameText.setText(b.getName());
            associateText.setVisibility(View.GONE);
            if (b.isAssociated()) {
                // A slave's name is shown only for associated devices whose association type is
                // neither NULL nor HARD and whose slave has a non-empty name.
                if (b.associationType != Device.ASSOCIATION_TYPE_NULL && b.associationType != Device.ASSOCIATION_TYPE_HARD) {
                    //显示子机名称
                    Device slaveDev2 = b.getSlaveDev();
                    if(slaveDev2 !=null && !StringUtils.isEmpty(slaveDev2.deviceName)) {
                        associateText.setVisibility(View.VISIBLE);
                        associateText.setText(Device.getName(slaveDev2));
                    }
                }
            }

            //全部右边的连接状态
            DeviceViewRefreshUtils.refreshDeviceConnectView(null, connectStatusText, b, true);

            // The state-report icons appear only when piRide is 1 or ble is above 1, and only when
            // params and stateReport are present. Otherwise the row is hidden.
            if(b.piRide == 1 || b.ble>1) {
                //b.params 可能为空
                if (b.params != null && b.params.stateReport != null) {
                    ViewUtils.fillVisibleOrGone(b.isConnectedWifiOrBle(), connectedLayout);
                    StateReportViewRefreshUtils.refreshStateReport(b.params.stateReport, b, bleTipIcon, recordStatusIcon, wifiTipIcon, gpsTipIcon, null, null, null, null, null);
                } else {
                    connectedLayout.setVisibility(View.GONE);
                }
            } else {
                connectedLayout.setVisibility(View.GONE);
            }
            //第一种情况 自身的异常
            exceptionText.setText("");
            // The text is cleared and this device's own error is rendered first, then read back,
            // so the child loop can build on it.
            DeviceViewRefreshUtils.refreshDeviceErrorView(exceptionText, b, true, "");
            String deviceErrorText = exceptionText.getText().toString();

            //子母机的异常 自身有异常时 需要显示 ---拼接显示
            List<Device> slaveDevList = b.networkingChildDevice();
            // The errors so far are passed as the prefix, followed by " / ". For example, with its
            // own error "X", a child's error is rendered after "X / ". With no earlier error, the
            // prefix is empty.
            for (Device slaveDevice : slaveDevList) {
                if (!StringUtils.isEmpty(deviceErrorText)) {
                    DeviceViewRefreshUtils.refreshDeviceErrorView(exceptionText, slaveDevice, true, deviceErrorText + " / ");
                } else {
                    DeviceViewRefreshUtils.refreshDeviceErrorView(exceptionText, slaveDevice, true, "");
                }
                deviceErrorText = exceptionText.getText().toString();
            }
            //检测是否非法拼接
            SnStatus snStatus = b.getSnStatus();
            // checkStatus 4 together with notice 1 adds the activation-abnormality text to any
            // existing errors. "X" becomes "X / " plus that text, and empty text becomes that text
            // alone.
            if (snStatus != null && snStatus.getCheckStatus() == 4 && snStatus.getNotice() == 1) {
                exceptionText.setText((StringUtils.isEmpty(deviceErrorText) ? "" : deviceErrorText + " / ") + DeviceFragment.this.getStrings(R.string.activation_abnormality));
                illegalText.setVisibility(View.GONE);
                illegalText.setText(R.string.activation_abnormality);
            } else {
                illegalText.setVisibility(View.GONE);
            }

            // Visible when the device is networked and its main device is connected by Wi-Fi or
            // BLE. Only the first child's name and state are written, in black when connected and
            // orange when not.
            ViewUtils.fillVisibleOrGone(b.isNetworking()&&b.networkingMainDevice().isConnectedWifiOrBle(), childConnectStatusText);
            if (b.isNetworking() && b.networkingChildDevice().size() > 0) {
                childConnectStatusText.setText(b.networkingChildDevice().get(0).getName() + DeviceFragment.this.getString(b.networkingChildDevice().get(0).isConnectedWifiOrBle() ? R.string.device_connected : R.string.device_disconnected));
                childConnectStatusText.setTextColor(DeviceFragment.this.getResources().getColor(b.networkingChildDevice().get(0).isConnectedWifiOrBle() ? R.color.black_70 : R.color.color_ff6900));
            }
        }

        /**
         * The more icon is always shown and the grid starts hidden. Devices without PiStore
         * support, or with PiRide support, return before any entries are built.
         */
        private void updatePiStoreView(SingleDeviceSettingAdapter settingAdapter, Device b) {
            ViewUtils.fillVisibleOrGone(true, moreIcon);
            ViewUtils.fillVisibleOrGone(false, settingList);
            if(!VerConstant.isSupportPiStore(b) || b.isSupportPiRide()) {
                return;
            }
            List<SingleDeviceSettingBean> settingBeanList = assemblePiStoreSettingData(activity, b);
            settingAdapter.setData(settingBeanList);
        }

        /**
         * Entries are added in a fixed order. Boot tone appears if bootToneList is non-empty,
         * watermark if watermarkList is non-empty, and settings and delete always appear. A device
         * with only watermarks gets 3 entries.
         */
        private List<SingleDeviceSettingBean> assemblePiStoreSettingData(Activity activity, Device b) {
            List<SingleDeviceSettingBean> ret = new ArrayList<>();

            // 根据能力项是否存在决定是否展示对应入口
            if (CollectionUtils.size(b.bootToneList) > 0) {
                ret.add(new SingleDeviceSettingBean(R.drawable.ic_quick_setting_boot_tone, () -> {
                    // The route to the boot-tone list runs from the login-check callback.
                    ServerUiUtils.checkLogonAndDoSomething(activity, new ServerUiUtils.OnLogonCallback() {
                        @Override
                        public void onLogon(boolean success) {
                            PiStoreIntents.routeToPiStoreList(activity, "bootTone", b.devUuid);
                        }
                    });
                }));
            }
            if (CollectionUtils.size(b.watermarkList) > 0) {
                ret.add(new SingleDeviceSettingBean(R.drawable.ic_quick_setting_watermark, () -> {
                    ServerUiUtils.checkLogonAndDoSomething(activity, new ServerUiUtils.OnLogonCallback() {
                        @Override
                        public void onLogon(boolean success) {
                            PiStoreIntents.routeToPiStoreDetail(activity, "watermark", "", b.devUuid);
                        }
                    });
                }));
            }

            ret.add(new SingleDeviceSettingBean(R.drawable.ic_quick_setting_setting, () -> {
                // 4G devices open the 4G settings screen with devUuid and bssid. Other devices
                // pass the whole Device.
                if (b.isSupport4G()) {
                    DeviceIntents.routeToCamera4GSetting(activity, b.devUuid, b.bssid);
                } else {
                    DeviceIntents.routeToCameraSetting(activity, b);
                }
            }));

            ret.add(new SingleDeviceSettingBean(R.drawable.ic_quick_setting_delete, () -> {
                deleteDevice(new OnDeleteDeviceListener() {
                    @Override
                    public void onDelete() {
                        //重新设置下刷新位置
                        if(listAdapter.lastConnectFailurePosition!=-1){
                            listAdapter.lastConnectFailurePosition = -1;
                        }
                        // After a delete from the grid, the current list is only re-rendered, not
                        // reloaded from deviceService.
                        listAdapter.refreshDeviceList();
                    }

                    @Override
                    public void onCancel() {
                        //do nothing
                    }
                }, b);
            }));

            return ret;
        }

        /**
         * The layout depends on the item count. With 0 items the empty view and a clear background
         * show. With 1 item only the single panel shows. With 2 items the list shows, plus the
         * panel if both are networked. With 3 or more only the list shows.
         */
        void refreshDeviceList() {
            boolean isEmpty = getItemCount() == 0;
            ViewUtils.fillVisibleOrGone(isEmpty, emptyView);
            llContainer.setBackgroundColor(ContextCompat.getColor(mContext, isEmpty ? R.color.transparent : R.color.color_f9f9f9));
            // Logs the current call stack under TAG, which shows what triggered each re-render.
            LogcatUtils.printStack(TAG, "devicelist");

            VLog.v(TAG,"DeviceFragment notifyDataChanged，count = "+getItemCount());
            ViewUtils.fillVisibleOrGone(getItemCount() > 1, listView, swipeRefreshLayout);
            swipeRefreshLayout.setRefreshing(false);

            if (getItemCount() == 1) {
                Device b = getItem(0);
                deviceSingleView.updateDevice(b);
                ViewUtils.fillVisibleOrGone(true, deviceSingleView);
            } else if (getItemCount() == 2){
                //母机和子机,主机和从机
                Device b = getItem(0);
                Device b2 = getItem(1);
                if(b.isNetworking() && b2.isNetworking()){
                    ViewUtils.fillVisibleOrGone(true, deviceSingleView);
                    // For a networked pair, the panel shows whichever device the main device marks
                    // as currently operated, not simply the first row.
                    deviceSingleView.updateDevice(b.networkingMainDevice().getNetworkingCurOprDev());
                }else{
                    ViewUtils.fillVisibleOrGone(false, deviceSingleView);
                }

            } else {
                ViewUtils.fillVisibleOrGone(false, deviceSingleView);
            }
            // The home listener gets the same deviceList instance on every render.
            if(homeFragmentListener!=null){
                homeFragmentListener.deviceListChanger(deviceList);
            }

            // Rows are notified after the single panel is updated. Then the empty state is
            // broadcast as "show_device_empty_video".
            super.notifyDataSetChanged();
            LiveEventBusUtils.postBoolean("show_device_empty_video",isEmpty);

        }

        /**
         * Used by tabFragmentAppear to choose between a full reload and a re-render.
         */
        boolean isEmpty() {
            return getItemCount() == 0;
        }

        @Override
        public void onClick(View v) {
            // Views are tagged with their holder during binding. A missing tag is logged and the
            // click is dropped.
            DeviceViewHolder holder = (DeviceViewHolder) v.getTag();
            if(holder == null) {
                VLog.v(TAG, "onClick get holder  null");
                return;
            }
            Device b = holder.device;
            int id = v.getId();
            if (id == R.id.device_layout) {
                //拦截防抖,防止多次点入
                if (TouchUtils.debounce(1000L)) {
                    return;
                }
                // Resets the main device's currently operated device to itself before the camera
                // screen opens.
                b.networkingMainDevice().setCurOprDev(b.networkingMainDevice());


                Intent intent =new Intent(hostActivity, Camera4GActivity.class);
                // Networked devices open with their main device's devUuid and bssid. Others use
                // the current connected device. SINGLE_TOP reuses an existing top instance.
                intent.putExtra("devUuid",(b.isNetworking() ? b.networkingMainDevice(): b.getCurConnectDev()).devUuid);
                intent.putExtra("bssid",(b.isNetworking() ? b.networkingMainDevice(): b.getCurConnectDev()).bssid);
                intent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else if (id == R.id.iv_more) {
                //如果是母机需要显示取消联网
                if (b.isMainNetworking()) {
                    // Masters get the unbind-network menu. All other devices get the general more
                    // menu.
                    showDevUnNetworking(holder);
                } else {
                    showDeviceMorePop(holder);
                }
            } else if (id == R.id.iv_pi_link_btn || id == R.id.iv_pi_link_btn_bg) {
                // Both the PiLink button and its background start the same pairing flow.
                pilinkBtnClick(b);
            } else if (id == R.id.tv_illegal_device) {
                // A one-button dialog shows the device's name inside the illegal-device warning.
                XPopupCommonUtils.showSingleConfirm(getActivity(), "", getString(R.string.device) + "("+b.getName()+")"+getString(R.string.illegal_tips_2), getString(com.bririrex.beltetix.app.sdk.R.string.common_define));
            } else if (id == R.id.device_slogan) {
                // Without a ware activity rule the slogan tap does nothing.
                if (b.getWareActivityRule() == null) {
                    return;
                }
                if (b.getWareActivityRule().getActivityRuleType() == -1) {//-1代表下单
                    // Any other rule type opens the order detail with the activity data instead.
                    PiStoreIntents.routeToPiStorePlaceOrder(getActivity(), b.getWareActivityRule().orderDetailBean);
                } else {
                    OrderDetailActivity.startOrderDetailActivity(getActivity(), b.getWareActivityRule().activityDataBean);
                }
            }
        }

        @Override
        public void convert(BaseRecyclerViewHolder vh, int pos, Device item) {
            // Only DeviceViewHolder rows are bound. Slave rows keep what their layout inflates.
            if (vh instanceof DeviceViewHolder) {
                updateView((DeviceViewHolder)vh, pos, item);
            }
        }

        @Override
        @NonNull
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only slave rows use the slave layout. Master and normal rows share device_list_item.
            if (viewType == TYPE_SLAVE) {
                return new DeviceSlaveHolder(mInflater.inflate(R.layout.device_list_item_slave, parent, false));
            } else {
                return new DeviceViewHolder(mInflater.inflate(R.layout.device_list_item, parent, false));
            }
        }

        /**
         * Three view types are returned by getItemViewType. Only TYPE_SLAVE changes the layout.
         */
        private final int TYPE_NORMAL = 0;
        private final int TYPE_MASTER = 1;
        private final int TYPE_SLAVE = 2;
        @Override
        public int getItemViewType(int position) {
            Device dev = getItem(position);
            // isMainNetworking is checked first, so it wins over isNetworking when both are true.
            if(dev.isMainNetworking()) {
                return TYPE_MASTER;
            }else if(dev.isNetworking()){
                return TYPE_SLAVE;
            }else{
                return TYPE_NORMAL;
            }
        }

        /**
         * Holds the row's position and device, set on every bind, for onClick and the menus.
         */
        private class DeviceViewHolder extends BaseRecyclerViewHolder {
            int position;
            Device device;
            DeviceViewHolder(View v) {
                super(v);
            }
        }
        /**
         * Holder for slave rows. It carries no device, so the convert method leaves it unbound.
         */
        private class DeviceSlaveHolder extends BaseRecyclerViewHolder {
            DeviceSlaveHolder(View v) {
                super(v);
            }
        }
    }
}
