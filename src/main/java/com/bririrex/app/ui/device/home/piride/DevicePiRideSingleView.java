/*
 * A home-page card that shows one device: its name and image, connection and status icons, album
 * cover and counts, monthly ride statistics, prompt cards, personalized settings, remote 4G
 * functions and service entries. updateView chooses the device to display, resolving a networked
 * pair to its current operating device, swaps the playback thumbnail listener and starts pi-store
 * loading; refreshUI then runs each section updater in turn. After that, manager messages in
 * msgArrival, LiveEventBus events and view-model LiveData each rerun one or more updaters on the
 * UI thread. Almost every updater returns at once while device is null, so nothing device-specific
 * is drawn until updateView has received a non-null device, and onDestroy drops the manager
 * registrations and the thumbnail listener.
 */
package com.bririrex.app.ui.device.home.piride;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.github.symevik.BluetoothBleMgr;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.service.LocalResService;
import com.bririrex.app.sdk.bz.collection.model.CollectionEvent;
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DevicePromptAreaBean;
import com.bririrex.app.sdk.bz.devmgr.model.DevicePromptAreaItemBean;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceServiceBean;
import com.bririrex.app.sdk.bz.devmgr.model.StateReport;
import com.bririrex.app.sdk.bz.devmgr.router.DDPDeviceRouterImpl;
import com.bririrex.app.sdk.bz.devmgr.router.DeviceRouterService;
import com.bririrex.app.sdk.bz.devmgr.router.IBaseDeviceRouter;
import com.bririrex.app.sdk.bz.devnet.model.DevnetStatus;
import com.bririrex.app.sdk.bz.devnet.model.SimBaseinfo;
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackCurrentMonthBean;
import com.bririrex.app.sdk.bz.gpsmgr.constant.TrackConstant;
import com.bririrex.app.sdk.bz.livemgr.service.PlaybackMgr;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.bz.repairmgr.model.SnStatus;
import com.bririrex.app.sdk.bz.shopping.model.RecommendProductEntity;
import com.bririrex.app.sdk.bz.shopping.model.WareActivityRule;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WareInfoBean;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.extentions._DebounceKt;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.BaseMainActivity;
import com.bririrex.app.ui.activity.Camera4GActivity;
import com.bririrex.app.ui.activity.CarHotspotActivity;
import com.bririrex.app.ui.activity.CloudAlbumActivity;
import com.bririrex.app.ui.activity.DeviceSettingNewActivity;
import com.bririrex.app.ui.activity.FenceMainActivity;
import com.bririrex.app.ui.activity.OrderDetailActivity;
import com.bririrex.app.ui.activity.PiRideControlActivity;
import com.bririrex.app.ui.activity.RemoteLiveActivity;
import com.bririrex.app.ui.activity.SearchCarActivity;
import com.bririrex.app.ui.activity.SimManage4UcpaasActivity;
import com.bririrex.app.ui.activity.subscription.GlobalSubscriptionManager;
import com.bririrex.app.ui.activity.subscription.SubscriptionEntryHelper;
import com.bririrex.app.ui.adapter.SingleDeviceCommandExpandAdapter;
import com.bririrex.app.ui.adapter.SingleDeviceHelpAdapter;
import com.bririrex.app.ui.adapter.SingleDeviceServiceAdapter;
import com.bririrex.app.ui.adapter.SingleDeviceSettingAdapter;
import com.bririrex.app.ui.aiworkshop.AiWorkshopActivity;
import com.bririrex.app.ui.aiworkshop.flow.PanoramaTemplateFlow;
import com.bririrex.app.ui.bean.SingleDeviceSettingBean;
import com.bririrex.app.ui.device.bean.DevicePosition;
import com.bririrex.app.ui.device.utils.DeviceViewRefreshUtils;
import com.bririrex.app.ui.device.utils.StateReportViewRefreshUtils;
import com.bririrex.app.ui.handlerview.AbsHandlerView;
import com.bririrex.app.ui.handlerview.MasterSlaveView;
import com.bririrex.app.ui.pistore.viewmodel.PiStoreChildViewModel;
import com.bririrex.app.ui.router.device.DeviceIntents;
import com.bririrex.app.ui.router.device.DeviceKtIntents;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.shopping.util.WareUtil;
import com.bririrex.app.ui.util.DeviceConnectUtils;
import com.bririrex.app.ui.util.DeviceKtUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.FisheyeThumb;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.PiLinkUtils;
import com.bririrex.app.ui.util.RideUnitUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.util.popup.LoadingMgr;
import com.bririrex.app.ui.util.popup.XPopupCommonUtils;
import com.bririrex.app.ui.util.popup.XPopupUtils;
import com.bririrex.app.ui.util.transform.FisheyeUnwrapTransformation;
import com.bririrex.app.ui.util.widget.WeakVTask;
import com.bririrex.app.ui.viewmodel.GlobalViewModel;
import com.bririrex.app.ui.viewmodel.device.DeviceViewModel;
import com.bririrex.app.ui.widget.ChangePasswordPromptAreaLayout;
import com.bririrex.app.ui.widget.FormatPromptAreaLayout;
import com.bririrex.app.ui.widget.NewVersionPromptAreaLayout;
import com.bririrex.app.ui.widget.SingleDeviceTrackView;
import com.bririrex.app.ui.widget.Test4GPromptAreaLayout;
import com.bririrex.app.ui.widget.WarrantyPaymentPromptAreaLayout;
import com.bririrex.app.ui.widget.listview.recyclerview.SpacesGridItemDecoration;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

/**
 * As an AbsHandlerView it is driven by its host through onResume, onDestroy and refreshUI; as an
 * IMsgObserver it receives manager message codes in msgArrival; and as an UpdateThumbListener it
 * reloads the album cover whenever its playback manager reports new thumbnails.
 */
public class DevicePiRideSingleView extends AbsHandlerView implements IMsgObserver, PlaybackMgr.UpdateThumbListener {

    public static final String TAG = "DevicePiRideSingleView";
    private TextView tvDeviceName, tvRemoteConnected, tvConnectedStatus, tvCarConnected, tvNotConnected, tvDeviceException, tvIllegalDevice, tvConnectCheckAlbum;
    private ImageView ivDevicePos, ivRecordStatus, ivConnectedTipBle, ivConnectedTipWifi, ivConnectedTipGps, ivConnectedTipTF, ivConnectedTipBattery, ivConnectedTipRadar, ivDeviceImage, ivDeviceAlbum, ivDeviceAlbumDashCam, ivArrow;
    private TextView tvConnectedTipTF, tvConnectedTipBattery, tvDeviceSetting, tvRecommendLabel, tvWareTitle, tvWareDesc, tvBottomBtn, tvUpgrade;
    private View llConnected, llDisconnect;
    private Guideline guidelineVertical;
    /**
     * The device being displayed. For a networked device this is the network's current operating
     * device, set in updateView or by the master/slave switch callback, so it can differ from the
     * device last passed in. It stays null until updateView gets a non-null device.
     */
    private Device device;
    private TextView tvRideCount, tvUseDeviceMileage, tvUseDeviceDuration, tvUseDeviceMileageUnit, tvVideoCount, tvVideoTip, tvImageCount, tvImageTip;
    private TextView tvMileageNum, tvMileageDes, tvDurationNum, tvDurationDes, tvOtherNum, tvOtherDes;
    private ViewGroup clRecordContain, flDeviceSetting, flTemplateEdit;
    private ImageView ivWareCover, ivRideType;
    private ViewGroup includeGoodThingRecommend, includeRideRecord;
    private RecyclerView rvHelp;
    private LocalResService resMgr;
    /**
     * Playback manager of the device most recently passed to updateView. It is kept so that its
     * thumbnail listener can be removed before a new manager is taken and again in onDestroy;
     * updateLastNativeThumb reads the latest thumbnail through it.
     */
    private PlaybackMgr playbackMgr;
    private SingleDeviceHelpAdapter deviceHelpAdapter;
    private PiStoreChildViewModel piStoreChildViewModel;
    private DeviceViewModel viewModel;
    private RecyclerView rvSingleDeviceFunction, rv4GExpand;
    private SingleDeviceSettingAdapter deviceSettingAdapter;
    private SingleDeviceTrackView trackView;
    /**
     * Built on the first call to updateAlbumListCount and reused afterwards. Its background body
     * reads the device field when it runs, not when it was built, so each run counts files for
     * whichever device is displayed at that moment.
     */
    private WeakVTask<Object, Object, Void> weakVTask;
    private SingleDeviceServiceAdapter singleDeviceServiceAdapter;
    private NewVersionPromptAreaLayout newVersionPromptAreaLayout;
    private FormatPromptAreaLayout formatPromptAreaLayout;
    private Test4GPromptAreaLayout test4GPromptAreaLayout;
    private ChangePasswordPromptAreaLayout changePasswordPromptAreaLayout;
    private WarrantyPaymentPromptAreaLayout warrantyPaymentPromptAreaLayout;
    private SingleDeviceCommandExpandAdapter mSingleDeviceCommandExpandAdapter;
    /**
     * Set by the arrow button. While false, the boot-tone and watermark cells show empty
     * subtitles; while true they show the name of the active entry.
     */
    private boolean isShowMore;
    private MasterSlaveView masterSlaveView;
    private long lastSubBind4gAskCheckTime = 0;
    private static final long SUB_BIND_4G_ASK_CHECK_INTERVAL_MS = 500;
    /**
     * Shared between the album-count task's background work and its result callback. Both are
     * reset to zero at the start of every run and then built up album by album.
     */
    int videoCount = 0, imgCount = 0;

    public DevicePiRideSingleView(Context context) {
        this(context, null);
    }

    public DevicePiRideSingleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here. init inflates the layout, binds the child views and
     * wires all listeners, so any code in this class can assume the view fields are set once
     * construction returns.
     */
    public DevicePiRideSingleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds the personalized-setting cells for the boot-tone and watermark stores. A cell is
     * added only when the device's list for it has at least one entry. Its subtitle is the name of
     * the entry whose current status equals 1, and only while isShowMore is true. For example, a
     * watermark list with entries but none at status 1 gives a watermark cell with an empty
     * subtitle. Tapping a cell passes through ServerUiUtils.checkLogonAndDoSomething, and the
     * logon callback then opens the pi-store list or detail page for this device's uuid.
     */
    private List<SingleDeviceSettingBean> assemblePiStoreSettingData(Activity activity, Device device) {
        // findOrNull yields the matching entry or null; a null result and a collapsed state both
        // produce the empty subtitle below.
        WareDetailInfoBean bootTone = CollectionUtils.findOrNull(device.bootToneList, bean -> bean.getCurrentStatus()==1);
        WareDetailInfoBean watermark = CollectionUtils.findOrNull(device.watermarkList, bean -> bean.getCurrentStatus()==1);
        String bootToneName = bootTone==null || !isShowMore ? "" : bootTone.getName();
        String watermarkText = watermark==null || !isShowMore ? "" : watermark.getName();
        List<SingleDeviceSettingBean> list = new ArrayList<>();
        if (CollectionUtils.size(device.bootToneList)>0){
            list.add(new SingleDeviceSettingBean(getResources().getString(R.string.boot_tone), bootToneName, R.drawable.ic_quick_setting_boot_tone,
                    () -> {
                        ServerUiUtils.checkLogonAndDoSomething(activity, new ServerUiUtils.OnLogonCallback() {
                            @Override
                            public void onLogon(boolean isTurnLogin) {
                                PiStoreIntents.routeToPiStoreList(activity,"bootTone",device.devUuid);
                            }
                        });
                    }));
        }
        if (CollectionUtils.size(device.watermarkList)>0){
            list.add(new SingleDeviceSettingBean(getResources().getString(R.string.watermark_setting), watermarkText, R.drawable.ic_quick_setting_watermark,
                    () -> {
                        ServerUiUtils.checkLogonAndDoSomething(activity, new ServerUiUtils.OnLogonCallback() {
                            @Override
                            public void onLogon(boolean isTurnLogin) {
                                PiStoreIntents.routeToPiStoreDetail(activity,"watermark","",device.devUuid);
                            }
                        });
                    }));
        }
        return list;
    }

    /**
     * Shows the personalized-setting title and its container only when the device supports the pi
     * store and at least one cell was built; in every other case both are hidden. A non-empty list
     * is assembled twice, once for the size check and once for the adapter, so the two calls read
     * the device's lists at almost the same moment.
     */
    private void updatePiStoreSettingData(Activity activity) {
        if (device == null) return;
        if (VerConstant.isSupportPiStore(device)) {
            if (assemblePiStoreSettingData(activity, device).size() == 0) {
                findViewById(R.id.tv_individuality_setting_title).setVisibility(GONE);
                findViewById(R.id.ml_container).setVisibility(GONE);
            } else {
                deviceSettingAdapter.setData(assemblePiStoreSettingData(activity, device));
                findViewById(R.id.tv_individuality_setting_title).setVisibility(VISIBLE);
                findViewById(R.id.ml_container).setVisibility(VISIBLE);
            }
        } else {
            findViewById(R.id.tv_individuality_setting_title).setVisibility(GONE);
            findViewById(R.id.ml_container).setVisibility(GONE);
        }
    }

    private void init() {
        // The layout has to be inflated into this view before initView looks up any child by id.
        inflate(context, R.layout.view_pi_ride_single_device, this);
        // The local resource manager is kept for the album-count task, which queries its image and
        // video tables.
        resMgr = AppLib.getInstance().localResMgr;
        // initView must run before initListener, because the listeners are attached to fields that
        // initView binds; in the opposite order those fields would still be null.
        initView();
        initListener();
    }

    /**
     * Registers for manager messages, sets click handlers and subscribes to LiveEventBus events
     * and view-model LiveData. The host context is cast to AbsActionbarActivity, FragmentActivity
     * and Activity here, so this view only works inside an activity that is all three; the
     * LiveData observers use that activity as their lifecycle owner.
     */
    private void initListener() {
        // Each message code registered here is handled in msgArrival; a code handled there but not
        // registered would never be delivered. The registrations on the device, track and shopping
        // managers are released together in onDestroy.
        AppLib.getInstance().devMgr.register(143414, this);
        AppLib.getInstance().devMgr.register(143424, this);
        AppLib.getInstance().devMgr.register(143397, this);
        AppLib.getInstance().devMgr.register(263425, this);
        AppLib.getInstance().devMgr.register(143426, this);
        AppLib.getInstance().devMgr.register(264193, this);
        AppLib.getInstance().devMgr.register(263426, this);
        AppLib.getInstance().trackMgr.register(720897, this);
        AppLib.getInstance().trackMgr.register(143429, this);
        AppLib.getInstance().shoppingService.register(143416, this);
        // Click handlers read the device field at the moment of the click, so they act on the
        // device most recently chosen by updateView or by the master/slave switch.
        ivDeviceAlbum.setOnClickListener(v -> {
            DeviceIntents.routeDeviceAlbumList(context, device);
        });
        findViewById(R.id.iv_device_album_dash_cam_bg).setOnClickListener(v -> {
            DeviceIntents.routeDeviceAlbumList(context, device);
        });
        flTemplateEdit.setOnClickListener(v -> {
            AiWorkshopActivity.start(context, false, PanoramaTemplateFlow.INSTANCE);
        });
        // Picks the settings page in a fixed priority order: API type 2 first, then a networked
        // group, which opens group settings for its main device, then devices flagged for direct
        // setting selection, then 4G devices. Any other device is connected first, and the camera
        // settings page opens from the connect callback. For example, a networked device whose API
        // type is 2 still takes the first branch.
        flDeviceSetting.setOnClickListener(v -> {
            if (this.device.devApiType == 2) {
                DeviceKtIntents.routeToDevSettingUI6S3(getContext(), this.device);
            } else if (this.device.isNetworking()) {
                DeviceKtIntents.routeToDevGroupSetting(getContext(), this.device.networkingMainDevice());
            } else if (this.device.isDeviceSettingSelect()) {
                DeviceIntents.routeToCameraSetting(context, device);
            } else if (this.device.isSupport4G()) {
                DeviceIntents.routeToCamera4GSetting(context, this.device.devUuid, this.device.bssid);
            } else {
                DeviceConnectUtils.connAndCallback(device, o -> {
                    DeviceIntents.routeToCameraSetting(context, device);
                    return null;
                });
            }
        });
        clRecordContain.setOnClickListener(v -> {
            DeviceIntents.routeTrackList((Activity) context, device);
        });
        // Logs a 4G self-check click event, tagged with the device category and the area name,
        // before routing to the 4G test page.
        findViewById(R.id.tv_4g_test).setOnClickListener(v -> {
            AppLib.getInstance().reportService.addEvent(CollectionFactory.createCollectionEvent(device.devUuid, new CollectionEvent.Click4GSelfCheck(device.getCategory(), "4g_area")));
            DeviceKtIntents.routeTo4GTestSetting(context, device);
        });
        // For a networked device the confirm dialog unbinds the pi-link pair and then posts
        // message code 265490 with the device; otherwise confirming posts 265480 with the device.
        // Cancel does nothing in either case. The confirm callbacks return null because they are
        // Kotlin function types.
        tvBottomBtn.setOnClickListener(v -> {
            if (device == null) return;
            if (device.isNetworking()) {
                XPopupCommonUtils.showConfirm(context, "", context.getString(R.string.device_un_internet_confirm), context.getString(R.string.label_un_internet), context.getString(com.bririrex.beltetix.app.sdk.R.string.common_cancel), () -> {
                    AppLib.getInstance().devMgr.unbindPiLinkS(device);
                    AppLib.getInstance().devMgr.notifyMessage(265490, device);
                    return null;
                });
            } else {
                XPopupCommonUtils.showConfirm(context, "", context.getString(R.string.setting_con_confirm_delete_device), context.getString(R.string.comm_confirm), context.getString(com.bririrex.beltetix.app.sdk.R.string.common_cancel), () -> {
                    AppLib.getInstance().devMgr.notifyMessage(265480, device);
                    return null;
                });
            }
        });
        // The car-connection button enters the device's live or control page, and the remote
        // button simulates a tap on the first remote 4G function.
        tvCarConnected.setOnClickListener(v -> {
            intoDevice();
        });
        tvRemoteConnected.setOnClickListener(v -> {
            triggerFirstItemInRecyclerView();
        });
        // Status icons are redrawn only when the event carries a report, but the device name,
        // image and position are redrawn in both cases.
        LiveEventBusUtils.observeEvent(((AbsActionbarActivity) context), "device_state_report", StateReport.class, report -> {
            if (null != report)
                refreshStateReport();
            updateDeviceInfo();
        });
        LiveEventBusUtils.observe(((AbsActionbarActivity) context), "failed_to_turn_on_wifi_at_high_temperature", o -> {
            XPopupCommonUtils.showSingleConfirm(context, getString(R.string.high_temperature_protection), getString(R.string.high_temperature_wifi_closed), getString(R.string.comm_btn_confirm1));
        });
        findViewById(R.id.iv_connected_tip_tf).setOnClickListener(v -> {
            StateReportViewRefreshUtils.sdcardErrorTip(device, context);
        });
        findViewById(R.id.tv_connected_tip_tf).setOnClickListener(v -> {
            StateReportViewRefreshUtils.sdcardErrorTip(device, context);
        });
        // Flips between collapsed and expanded, swaps the arrow icon to match, and rebuilds the
        // setting cells so that the active names appear or disappear.
        ivArrow.setOnClickListener(view -> {
            isShowMore = !isShowMore;
            ivArrow.setImageResource(isShowMore?R.drawable.setting_contain_pick_up:R.drawable.setting_contain_unfold);
            updatePiStoreSettingData((Activity)context);
        });
        // Does nothing when the device has no ware activity rule. Rule type -1 opens the
        // place-order page with the rule's order detail; any other type opens the order detail
        // activity with the rule's activity data.
        warrantyPaymentPromptAreaLayout.setOnClickListener(v -> {
            if (device.getWareActivityRule() == null) return;
            if (device.getWareActivityRule().getActivityRuleType() == -1) {
                PiStoreIntents.routeToPiStorePlaceOrder(getContext(),device.getWareActivityRule().orderDetailBean);
            }else {
                OrderDetailActivity.startOrderDetailActivity((Activity) getContext(), device.getWareActivityRule().activityDataBean);
            }
        });
        // The lambda parameter shadows the field; visibility is worked out from this.device, the
        // device on display, and not from the device carried by the event.
        LiveEventBusUtils.observeEvent((AbsActionbarActivity) context, "device_state_disconnect", Device.class, device -> {
            setStateReportVisible(this.device.isConnected);
            updateDeviceInfo();
        });
        // deviceExceptionClick receives refreshUI wrapped as a callback, so the whole card is
        // redrawn once the exception has been handled.
        tvDeviceException.setOnClickListener(view -> {
            DeviceViewRefreshUtils.deviceExceptionClick(o -> {
                refreshUI();
                return o;
            }, ((AbsActionbarActivity) context), device);
        });
        tvIllegalDevice.setOnClickListener(v -> {
            XPopupCommonUtils.showSingleConfirm(context, "", getString(R.string.device) + "(" + device.getName() + ")" + getString(R.string.illegal_tips_2), getString(com.bririrex.beltetix.app.sdk.R.string.common_define));
        });
        findViewById(R.id.tv_device_sd_error).setOnClickListener(view -> {
            DeviceViewRefreshUtils.deviceTFException(((AbsActionbarActivity) context), device);
        });
        // Without a global view model none of these four observers is attached. Changes to ware
        // activity redraw the whole card. Subscription state changes update the subscription UI
        // only once a device is set, and quota and bound-uuid changes only call
        // checkAndShowSubBind4gAsk.
        if (ViewModelUtils.getGlobalViewModel() != null) {
            ViewModelUtils.getGlobalViewModel().wareActivityLiveData.observe((AbsActionbarActivity) context, list -> {
                this.refreshUI();
            });
            ViewModelUtils.getGlobalViewModel().effectiveSubscriptionState.observe((AbsActionbarActivity) context, state -> {
                if (device == null) return;
                updateSubscriptionUI();
                checkAndShowSubBind4gAsk();
            });
            ViewModelUtils.getGlobalViewModel().idleQuota.observe((AbsActionbarActivity) context, quota -> {
                checkAndShowSubBind4gAsk();
            });
            ViewModelUtils.getGlobalViewModel().boundUuids.observe((AbsActionbarActivity) context, uuids -> {
                checkAndShowSubBind4gAsk();
            });
        }
        // This view model is keyed by this view's toString, which by default includes an identity
        // hash, so each card instance gets its own instance in the activity's store.
        // DeviceViewModel is taken without a key and is therefore shared across the activity.
        piStoreChildViewModel = ViewModelUtils.getViewModel((FragmentActivity) context, toString(), PiStoreChildViewModel.class);
        viewModel = ViewModelUtils.getViewModel((FragmentActivity) context, DeviceViewModel.class);
        // Chain: when the pi-store child model finishes loading, local pi-store resources are
        // queried for this device. The resulting piStoreResLiveData change then rebuilds the
        // personalized-setting cells.
        piStoreChildViewModel.observeLoadFinish((FragmentActivity) context, b -> {
            viewModel.queryLocalPiStoreRes(Collections.singletonList(device));
        });
        viewModel.piStoreResLiveData.observe((FragmentActivity) context, b -> {
            updatePiStoreSettingData((Activity)context);
        });
    }

    private void intoDevice() {
        intoLivePage();
    }

    /**
     * Devices that neither support pi-ride nor match the model string are connected and taken to
     * the player. Ride devices go on only if the networking-child connection check passes. Then an
     * existing Wi-Fi or BLE link opens the control page directly; without one, the connect
     * permission is requested, BLE is connected, and the page opens from the connect callback. If
     * the check fails, nothing happens.
     */
    private void intoLivePage() {
        if (device == null) return;
        if (!device.isSupportPiRide() && !VerConstant.modeMatchMethod(device).equals("BELTETIX DRC01")) {
            DeviceConnectUtils.connAndIntoPlayer(this.device, getContext());
        } else if (DeviceConnectUtils.isNetworkingChildConnected(device)) {
            if (device.isConnectedWifiOrBle()) {
                intentPiRideControlActivity();
            } else {
                PermissionUtils.requestConnectDevicePermission(context, () -> {
                    DeviceConnectUtils.connectBle((FragmentActivity) context, device, o -> intentPiRideControlActivity());
                    return null;
                });
            }
        }
    }

    private void intentPiRideControlActivity() {
        // The device's bssid and uuid are passed as extras named bssid and devUuid; the context
        // here is the host activity.
        Intent intent = new Intent(getContext(), PiRideControlActivity.class);
        intent.putExtra("bssid", device.bssid);
        intent.putExtra("devUuid", device.devUuid);
        getContext().startActivity(intent);
    }

    private void initView() {
        ivDeviceImage = findViewById(R.id.iv_device_image);
        masterSlaveView = findViewById(R.id.master_slave_view);
        tvDeviceName = findViewById(R.id.tv_device_name);
        ivDevicePos = findViewById(R.id.iv_device_pos);
        llConnected = findViewById(R.id.ll_connected);
        llDisconnect = findViewById(R.id.ll_disconnect);
        tvConnectedStatus = findViewById(R.id.connect_status);
        tvCarConnected = findViewById(R.id.tv_car_connection);
        tvRemoteConnected = findViewById(R.id.tv_remote_connection);
        guidelineVertical = findViewById(R.id.guideline_vertical);
        tvNotConnected = findViewById(R.id.tv_not_connected);
        tvDeviceException = findViewById(R.id.tv_device_exception);
        ivRecordStatus = findViewById(R.id.iv_record_status);
        ivConnectedTipBle = findViewById(R.id.iv_connected_tip_ble);
        ivConnectedTipWifi = findViewById(R.id.iv_connected_tip_wifi);
        ivConnectedTipGps = findViewById(R.id.iv_connected_tip_gps);
        ivConnectedTipRadar = findViewById(R.id.iv_connected_tip_radar);
        ivConnectedTipBattery = findViewById(R.id.iv_connected_tip_battery);
        tvConnectedTipBattery = findViewById(R.id.tv_connected_tip_battery);
        ivConnectedTipTF = findViewById(R.id.iv_connected_tip_tf);
        tvConnectedTipTF = findViewById(R.id.tv_connected_tip_tf);
        tvConnectCheckAlbum = findViewById(R.id.tv_connect_check_album);
        ivDeviceAlbum = findViewById(R.id.iv_device_album);
        ivDeviceAlbumDashCam = findViewById(R.id.iv_device_album_dash_cam);
        trackView = findViewById(R.id.track_view);
        flDeviceSetting = findViewById(R.id.fl_device_setting);
        flTemplateEdit = findViewById(R.id.fl_template_edit);
        tvDeviceSetting = findViewById(R.id.tv_device_setting);
        includeRideRecord = findViewById(R.id.include_ride_record);
        clRecordContain = findViewById(R.id.cl_record_contain);
        ivRideType = findViewById(R.id.iv_ride_type);
        tvRideCount = findViewById(R.id.tv_ride_count);
        tvMileageNum = findViewById(R.id.tv_mileage_num);
        tvMileageDes = findViewById(R.id.tv_mileage_des);
        tvDurationNum = findViewById(R.id.tv_duration_num);
        tvDurationDes = findViewById(R.id.tv_duration_des);
        tvOtherNum = findViewById(R.id.tv_other_num);
        tvOtherDes = findViewById(R.id.tv_other_des);
        tvUseDeviceDuration = findViewById(R.id.tv_use_device_duration_day_left);
        tvUseDeviceMileage = findViewById(R.id.tv_use_device_mileage_left);
        tvUseDeviceMileageUnit = findViewById(R.id.tv_use_device_mileage_right);
        includeGoodThingRecommend = findViewById(R.id.include_good_thing_recommend);
        ivWareCover = findViewById(R.id.iv_ware_cover);
        tvWareTitle = findViewById(R.id.tv_ware_title);
        tvWareDesc = findViewById(R.id.tv_ware_desc);
        tvRecommendLabel = findViewById(R.id.tv_recommend_label);
        tvVideoCount = findViewById(R.id.tv_video_count);
        tvVideoTip = findViewById(R.id.tv_video_tip);
        tvImageCount = findViewById(R.id.tv_image_count);
        tvImageTip = findViewById(R.id.tv_image_tip);
        // 提示区
        rvHelp = findViewById(R.id.rv_help);
        // The help row is made of four prompt layouts added as headers, the database-driven prompt
        // items, and the warranty payment layout added as a footer. updatePromptArea refreshes all
        // of them together.
        deviceHelpAdapter = new SingleDeviceHelpAdapter(R.layout.item_single_device_help);
        test4GPromptAreaLayout = new Test4GPromptAreaLayout(getContext());
        deviceHelpAdapter.addHeaderView(test4GPromptAreaLayout, 0, LinearLayout.HORIZONTAL);
        changePasswordPromptAreaLayout = new ChangePasswordPromptAreaLayout(getContext());
        deviceHelpAdapter.addHeaderView(changePasswordPromptAreaLayout, 0, LinearLayout.HORIZONTAL);
        formatPromptAreaLayout = new FormatPromptAreaLayout(getContext());
        deviceHelpAdapter.addHeaderView(formatPromptAreaLayout, 0, LinearLayout.HORIZONTAL);
        newVersionPromptAreaLayout = new NewVersionPromptAreaLayout(getContext());
        deviceHelpAdapter.addHeaderView(newVersionPromptAreaLayout, 0, LinearLayout.HORIZONTAL);
        warrantyPaymentPromptAreaLayout = new WarrantyPaymentPromptAreaLayout(getContext());
        deviceHelpAdapter.addFooterView(warrantyPaymentPromptAreaLayout, 0, LinearLayout.HORIZONTAL);
        // The prompt cards scroll sideways in a single row.
        rvHelp.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rvHelp.setAdapter(deviceHelpAdapter);
        tvBottomBtn = findViewById(R.id.tv_bottom_btn);
        tvIllegalDevice = findViewById(R.id.tv_illegal_device);
        //功能设置
        rvSingleDeviceFunction = findViewById(R.id.rv_single_device_setting);
        ivArrow = findViewById(R.id.iv_single_device_arrow);
        deviceSettingAdapter = new SingleDeviceSettingAdapter(context);
        // Personalized-setting cells are laid out four per row.
        rvSingleDeviceFunction.setLayoutManager(new GridLayoutManager(context, 4));
        rvSingleDeviceFunction.setAdapter(deviceSettingAdapter);

        RecyclerView rvSingleDeviceService = findViewById(R.id.rv_ride_device_service);
        singleDeviceServiceAdapter = new SingleDeviceServiceAdapter();
        // For East Asian languages, service entries sit in a two-column grid with 10dp spacing and
        // no background. For other languages they form a single-column list inside a white rounded
        // card, with a 12dp top margin and 14dp by 6dp padding.
        if (LanguageUtils.isEastAsianLanguages()) {
            rvSingleDeviceService.setBackgroundResource(0);
            rvSingleDeviceService.setLayoutManager(new GridLayoutManager(context, 2));
            rvSingleDeviceService.addItemDecoration(new SpacesGridItemDecoration(2, DisplayUtils.dip2px(context, 10)));
        } else {
            ConstraintLayout.LayoutParams rvLp = (ConstraintLayout.LayoutParams) rvSingleDeviceService.getLayoutParams();
            rvLp.topMargin = DisplayUtils.dip2px(context, 12);
            rvSingleDeviceService.setPadding(DisplayUtils.dip2px(context, 14), DisplayUtils.dip2px(context, 6), DisplayUtils.dip2px(context, 14), DisplayUtils.dip2px(context, 6));
            rvSingleDeviceService.setLayoutParams(rvLp);
            rvSingleDeviceService.setBackgroundResource(R.drawable.bg_ffffff_round_8);
            rvSingleDeviceService.setLayoutManager(new LinearLayoutManager(context));
        }
        rvSingleDeviceService.setAdapter(singleDeviceServiceAdapter);

        tvUpgrade = findViewById(R.id.tv_upgrade);
        rv4GExpand = findViewById(R.id.rv_4g_expand);
        mSingleDeviceCommandExpandAdapter = new SingleDeviceCommandExpandAdapter();
        // Remote 4G functions are laid out in a two-column grid with 10.5dp spacing between cells.
        rv4GExpand.setLayoutManager(new GridLayoutManager(context, 2));
        rv4GExpand.setAdapter(mSingleDeviceCommandExpandAdapter);
        rv4GExpand.addItemDecoration(new SpacesGridItemDecoration(2, DisplayUtils.dip2px(context, 10.5f)));
        // The device is still null at this point, so this call returns at once and the status rows
        // keep their layout-defined visibility until a device is set.
        setStateReportVisible(false);
    }

    /**
     * Skips loading when GlideUtils reports the context as unusable, or when the target view is
     * null. If FisheyeThumb supplies a transformation for this device and URL, the image is
     * requested at a 1280 by 1280 override and passed through that unwrap transformation;
     * otherwise it loads unchanged. The same resource serves as both placeholder and error image.
     */
    private void loadAlbumCover(String url, Device device, int resId, ImageView ivDeviceAlbum) {
        if (GlideUtils.judgeContextUnavailable(context))
            return;
        if (ivDeviceAlbum == null) return;
        RequestBuilder<Drawable> builder = Glide.with(context).load(url).placeholder(resId).error(resId);
        final FisheyeUnwrapTransformation trans = FisheyeThumb.withSource(FisheyeThumb.transformationFor(device), url);
        final RequestBuilder<Drawable> request = trans == null ? builder
                : builder.override(1280, 1280).transform(trans);
        request.into(ivDeviceAlbum);
    }

    /**
     * Every case that touches views posts its work through AsyncUtils.runOnUiThread. The SSID case
     * does its device lookup on the calling thread. Every code returns false, and codes that are
     * not listed are ignored.
     */
    @Override
    public boolean msgArrival(int what, Object obj) {
        switch (what) {
            case 143397:
                AsyncUtils.runOnUiThread(() -> {
                    refreshStateReport();
                    updateDeviceInfo();
                });
                break;
            case 143414:
            case 143429:
                AsyncUtils.runOnUiThread(() -> {
                    trackView.updateView(device);
                });
                break;
            case 143416:
                AsyncUtils.runOnUiThread(this::updateCommonFunction);
                break;
            case 143424:
                AsyncUtils.runOnUiThread(this::updatePromptArea);
                break;
            case 143426:
                // The payload string is passed through removeDoubleQue and used as an SSID to look
                // up a device. A connection is attempted only when a device is found and the
                // current activity is the main activity or the 4G camera activity; the card is
                // redrawn from the connect callback.
                if (obj instanceof String) {
                    Device dev = AppLib.getInstance().devMgr.getDevBySSID(WifiHandler.removeDoubleQue((String) obj));
                    if (dev != null && (VApplication.getApplication().curActivity instanceof BaseMainActivity || VApplication.getApplication().curActivity instanceof Camera4GActivity)) {
                        DeviceConnectUtils.connAndCallback(dev, o -> {
                            AsyncUtils.runOnUiThread(this::refreshUI);
                            return null;
                        });
                    }
                }
                break;
            case 263425:
                // Reacts only when the message concerns the displayed device. A BLE link still
                // flagged as connected is marked off and dropped by its MAC address before the
                // Wi-Fi setting dialog is dismissed and the card redrawn.
                if (this.device.equals((Device) obj)) {
                    if (((Device) obj).isConnectedBle) {
                        ((Device) obj).isConnectedBle = false;
                        BluetoothBleMgr.getInstance().disConnectBle(((Device) obj).bleMac);
                    }
                    AsyncUtils.runOnUiThread(() -> {
                        DeviceConnectUtils.dismissSettingWiFiDialog();
                        refreshUI();
                    });
                }
                break;
            case 263426:
            case 264193:
            case 720897:
                AsyncUtils.runOnUiThread(this::refreshUI);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Removes this observer from the device, track and shopping managers registered in
        // initListener, then removes the thumbnail listener taken in updateView. If no device was
        // ever set, there is no playback manager to release.
        AppLib.getInstance().devMgr.unRegister(this);
        AppLib.getInstance().trackMgr.unRegister(this);
        AppLib.getInstance().shoppingService.unRegister(this);
        if (playbackMgr != null) {
            playbackMgr.unRegisterUpdateThumbListener(this);
        }
    }

    @Override
    public void onResume() {
        // Redraws every section and the subscription state first. Then, if a connection was
        // started through the system Wi-Fi screen and the activity is not finishing, that pending
        // connection is resumed. Finally the view model is asked to check the SIM base info.
        refreshUI();
        updateSubscriptionUI();
        VLog.v(TAG, "onResume DeviceConnectUtils.isTryOpenSystemWifiView:" + DeviceConnectUtils.isTryOpenSystemWifiView);
        if (!((Activity) getContext()).isFinishing()) {
            if (DeviceConnectUtils.isTryOpenSystemWifiView) {
                DeviceConnectUtils.onResumeSystemConnect();
            }
        }

        viewModel.checkSimBaseInfo(device);
    }

    @Override
    public void refreshUI() {
        // Each updater checks for a null device on its own. updatePromptArea finishes later, after
        // a database read on a background thread, so its views may change after this method has
        // returned.
        updateDeviceInfo();
        updatePiStoreSettingData((Activity)context);
        updateCommonFunction();
        updateTrackRecord();
        updatePromptArea();
        updateService();
        refreshStateReport();
    }

    /**
     * Clicks the first laid-out child of the remote 4G grid, exactly as a user tap would. Nothing
     * happens when the adapter is empty or when no child has been laid out yet.
     */
    public void triggerFirstItemInRecyclerView() {
        if (rv4GExpand != null && mSingleDeviceCommandExpandAdapter != null && mSingleDeviceCommandExpandAdapter.getItemCount() > 0) {
            View firstChild = rv4GExpand.getChildAt(0);
            if (firstChild != null) {
                firstChild.performClick();
            }
        }
    }

    /**
     * Reads the stored prompt list for the device on a background thread, then on the UI thread
     * drops the items closed locally, feeds the adapter and refreshes each fixed prompt layout.
     * The device used is the field read at the time each lambda runs.
     */
    public void updatePromptArea() {
        if (device == null) return;
        AsyncUtils.runOnBg(() -> {
            DevicePromptAreaBean devicePromptAreaBean = AppLib.getInstance().devMgr.devicePromptAreaBeanDao.queryByUuid(device.devUuid);
            AsyncUtils.runOnUiThread(() -> {
                List<DevicePromptAreaItemBean> showList = new ArrayList<>();
                if (devicePromptAreaBean != null) {
                    List<DevicePromptAreaItemBean> list = devicePromptAreaBean.getDevicePromptAreaList();
                    VLog.d(TAG, "当前从数据库查到的设备【" + device.devUuid + "】的提示区列表为" + CollectionUtils.map(list, DevicePromptAreaItemBean::toSimpleString));
                    // 组装提示区数据
                    showList.addAll(CollectionUtils.filter(list, bean -> !bean.getLocalClosed()));
                }
                deviceHelpAdapter.setList(showList);
                deviceHelpAdapter.setDevice(device);
                newVersionPromptAreaLayout.updateView(device);
                warrantyPaymentPromptAreaLayout.updateView(device, WareUtil.getLocalCacheShowBean());
                changePasswordPromptAreaLayout.updateView(device);
                formatPromptAreaLayout.updateView(device);
                test4GPromptAreaLayout.updateView(device);
                // The check reads four of the fixed layouts: new version, change password,
                // warranty payment and 4G test. For example, if every stored item is closed and
                // only the new-version card is visible, the row is still shown.
                boolean showHead = newVersionPromptAreaLayout.getVisibility() == VISIBLE || changePasswordPromptAreaLayout.getVisibility() == VISIBLE ||
                        warrantyPaymentPromptAreaLayout.getVisibility() == VISIBLE || test4GPromptAreaLayout.getVisibility() == VISIBLE;
                ViewUtils.fillVisibleOrGone(showHead || CollectionUtils.size(showList) != 0, rvHelp);
                // Text line limits are adjusted after the visibility of the prompt layouts has
                // been settled above.
                newVersionPromptAreaLayout.updateTextViewMaxLine();
                warrantyPaymentPromptAreaLayout.updateTextViewMaxLine();
                changePasswordPromptAreaLayout.updateTextViewMaxLine();
                test4GPromptAreaLayout.updateTextViewMaxLine();
            });
        });
    }

    /**
     * Only the first ware is shown; a null or empty list hides the whole recommendation block. The
     * click handler goes through the disconnect-and-use-4G dialog helper, then opens the ware
     * detail page for types 2 and 3, and shows an upgrade-app toast for any other type.
     */
    public void updateRecommendWare(List<WareInfoBean> list) {
        boolean notShow = CollectionUtils.isNullOrEmpty(list);
        ViewUtils.fillVisibleOrGone(!notShow, includeGoodThingRecommend);
        if (notShow) return;
        WareInfoBean bean = list.get(0);
        if (bean == null) return;
        // 刷新UI
        GlideUtils.loadImage(context, bean.getBackgroundPath(), R.drawable.ic_media_cover_default, ivWareCover);
        tvWareTitle.setText(bean.getName());
        tvWareDesc.setText(bean.getDes());
        if (!TextUtils.isEmpty(bean.getRecommendLabel())) {
            tvRecommendLabel.setVisibility(VISIBLE);
            tvRecommendLabel.setText(bean.getRecommendLabel());
        } else {
            tvRecommendLabel.setVisibility(GONE);
        }
        includeGoodThingRecommend.setOnClickListener(v -> {
            DeviceConnectUtils.showDisconnectAndUse4GDialogAndDisconnect(() -> {
                if (bean.getType() == 2 || bean.getType() == 3) {
                    PiStoreIntents.routeToPiStoreWareDetail(context, bean);
                } else {
                    VToast.makeLong(R.string.tips_please_upgrade_app_version);
                }
            });
        });

    }

    public void updateService() {
        if (device == null) return;
        List<DeviceServiceBean.DeviceServiceAreaListBean> serviceAreaListBeans = new ArrayList<>();
        // Keeps the service list of the matching DeviceServiceBean, and a later match replaces an
        // earlier one. The list is copied so that the insertions below leave the manager's list
        // untouched.
        for (DeviceServiceBean serviceBean : AppLib.getInstance().devMgr.deviceServiceBeans) {
            if (serviceBean.getUuid().equals(device.devUuid)) {
                serviceAreaListBeans = new ArrayList<>(serviceBean.getDeviceServiceAreaList());
            }
        }
        // contains relies on the bean's equals, and the probe has only its name set at that
        // moment. The warranty entry is prepended with type -1 when no equal entry exists and the
        // device's activity rule exists with a repair check status other than 1. For example, a
        // rule whose check status is 0 adds it, and a missing rule does not.
        DeviceServiceBean.DeviceServiceAreaListBean warrantyAreaBean = new DeviceServiceBean.DeviceServiceAreaListBean();
        warrantyAreaBean.setName(getString(R.string.label_electronic_warranty));
        if (!serviceAreaListBeans.contains(warrantyAreaBean)) {
            warrantyAreaBean.setType(-1);
            WareActivityRule activityRule = device.getWareActivityRule();
            VLog.v(TAG, "activityRule : " + activityRule);
            if (activityRule != null && activityRule.repair.checkStatus != 1) {
                serviceAreaListBeans.add(0, warrantyAreaBean);
            }
        }

        // The service section title is hidden whenever the GlobalConfig version flag is set.
        ViewUtils.fillVisibleOrGone(!GlobalConfig.isFanttikVersion(),findViewById(R.id.tv_service_title));

        DeviceServiceBean.DeviceServiceAreaListBean serviceAreaBean = new DeviceServiceBean.DeviceServiceAreaListBean();
        serviceAreaBean.setName(getString(R.string.service_and_feedback));
        // The service-and-feedback entry gets type -2 and is also inserted at index 0, so when
        // both are added it sits above the warranty entry. It is left out under the same
        // GlobalConfig version flag that hides the title.
        if (!serviceAreaListBeans.contains(serviceAreaBean) && !GlobalConfig.isFanttikVersion()) {
            serviceAreaBean.setType(-2);
            serviceAreaListBeans.add(0, serviceAreaBean);
        }
        singleDeviceServiceAdapter.setDevice(device);
        singleDeviceServiceAdapter.setList(serviceAreaListBeans);
    }

    /**
     * Fetches the last local thumbnail path off the UI thread, then loads it into both album
     * images, each with its own placeholder. updateCommonFunction decides which of the two album
     * groups is visible. The fetch goes through playbackMgr, which is set only in updateView.
     */
    private void updateLastNativeThumb(Device device) {
        AsyncUtils.execute(() -> {
            return playbackMgr.getLastNativeThumb(device);
        }, result -> {
            loadAlbumCover(result, device, R.drawable.ic_ride_dev_album_bg_square, ivDeviceAlbum);
            loadAlbumCover(result, device, R.drawable.ic_ride_dev_album_bg, ivDeviceAlbumDashCam);
        });
    }


    @Override
    public void updateThumb(List<PlaybackMgr.ThumbInfo> thumbs) {
        // The thumbnail list passed in is not read; any update simply reloads the latest native
        // thumbnail for the device on display.
        updateLastNativeThumb(device);
    }

    public boolean isShowMaster() {
        return device.isMainNetworking();
    }

    /**
     * A null device closes the host when it is the 4G camera activity, and otherwise just returns.
     * For a networked device that has a main device, the displayed device becomes the network's
     * current operating device and the master/slave switch is brought in line with it. Every other
     * device is displayed exactly as passed in.
     */
    public void updateView(Device paramDevice) {
        if (paramDevice == null) {
            if (getContext() instanceof Camera4GActivity) {
                ((AbsActionbarActivity) getContext()).finish();
            }
            return;
        }
        if (paramDevice.isNetworking() && paramDevice.networkingMainDevice() != null) {
            // 组网的情况下 切换的 主从设备来更新ui
            if (device == null) {
                // On the first call the field is seeded with the parameter, so the equals check
                // below has a non-null receiver.
                device = paramDevice;
            }
            VLog.v(TAG, "this.device:" + device);
            VLog.v(TAG, "device.networkingMainDevice().getNetworkingCurOprDev():" + paramDevice.networkingMainDevice().getNetworkingCurOprDev());
            // When the operating device differs from the one on display, the card switches to it.
            // For example, if the slave is shown and the operating device is now the master, the
            // field becomes the master and the switch moves to master.
            if (!device.equals(paramDevice.networkingMainDevice().getNetworkingCurOprDev())) {
                device = paramDevice.networkingMainDevice().getNetworkingCurOprDev();
                if (device.isMainNetworking()) {
                    masterSlaveView.switchMaster(false);
                } else {
                    masterSlaveView.switchSlave(false);
                }
            } else {
                //当前显示的设备和上次设备是同一台
                if (paramDevice.networkingMainDevice().getNetworkingCurOprDev().equals(paramDevice.networkingMainDevice())
                        && !masterSlaveView.isMaster()) {
                    // 如果当前要显示的是主设备，但是UI不是主设备
                    masterSlaveView.switchMaster(false);
                }
                if (!paramDevice.networkingMainDevice().getNetworkingCurOprDev().equals(paramDevice.networkingMainDevice())
                        && masterSlaveView.isMaster()) {
                    // 如果当前要显示的是从设备，但是UI是主设备
                    masterSlaveView.switchSlave(false);
                }
            }
        } else {
            // Non-networked devices, and networked ones without a main device, replace the
            // displayed device directly.
            device = paramDevice;
        }
        updateSubscriptionUI();
        // The uuid is copied into a local variable, so the upgrade button keeps using the uuid
        // from this call even if the field changes later through the master/slave switch.
        String devUuid = device.devUuid;
        // On a debounced tap, the subscription entry opens only when billing availability holds
        // Boolean.TRUE. A null or false value shows the billing-unavailable toast instead.
        _DebounceKt.setOnDebounceClickListener(tvUpgrade, () -> {
            GlobalViewModel globalViewModel = ViewModelUtils.getGlobalViewModel();
            if (globalViewModel != null && Boolean.TRUE.equals(globalViewModel.billingAvailable.getValue())) {
                SubscriptionEntryHelper.onClick((Activity) context, devUuid, "device_page");
                return null;
            }
            VToast.makeLong(R.string.sub_billing_unavailable);
            return null;
        });
        // The playback manager is taken from the parameter, not the resolved operating device.
        // Any earlier manager is unregistered first; onDestroy unregisters the current one, if
        // any.
        if (playbackMgr != null) {
            playbackMgr.unRegisterUpdateThumbListener(this);
        }
        playbackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(paramDevice);
        playbackMgr.registerUpdateThumbListener(this, true);
        // Starts pi-store loading for the device passed in. When it finishes, the observer set in
        // initListener queries local resources, and that result rebuilds the setting cells.
        piStoreChildViewModel.initData(paramDevice.devUuid);
        piStoreChildViewModel.queryRemoteData();
        new VTask<Object, Boolean>() {
            @Override
            protected Boolean doBackground(Object param) {
                if (paramDevice != null && AppLib.getInstance().phoneMgr.netMgr.isInternetConnected()) {
                    return AppLib.getInstance().devnetMgr.devnetDao.checkStatus(paramDevice) != null;
                }
                return false;
            }

            @Override
            protected void doPost(Boolean result) {
                if (result) {
                    refreshUI();
                }
            }
        };
        updateSubscriptionUI();
        refreshUI();
    }

    /**
     * 隐藏升级按钮（tvUpgrade），并输出订阅相关状态日志。
     */
    private void updateSubscriptionUI() {
        // Without a device the method returns early, and tvUpgrade keeps whatever visibility it
        // had.
        if (device == null) return;
        boolean isSubscribed = GlobalSubscriptionManager.isSubscribed();
        int subMode = device.subMode;
        // The guardian title's visibility is only read for the log line; nothing here changes it.
        View guardianView = findViewById(R.id.tv_4g_remote_guardian);
        VLog.d(TAG, "updateSubscriptionUI overseas=false subMode=" + subMode + " guardianVisible="
                + (guardianView != null && guardianView.getVisibility() == VISIBLE)
                + " visible=false isSubscribed=" + isSubscribed);

        tvUpgrade.setVisibility(GONE);
    }

    public void checkAndShowSubBind4gAsk() {
    }

    private void showSubBind4gAskPopup() {
        XPopupUtils.showSubBind4gAsk(context, () -> {
            LoadingMgr loadingMgr = LoadingMgr.getInstance(context, context.getString(R.string.comm_con_waiting));
            loadingMgr.show();
            GlobalSubscriptionManager.bindDevices(Collections.singletonList(device.devUuid), (success, errorCode, errorMsg, response) -> {
                loadingMgr.dismiss();
                if (success) {
                    VToast.makeShort(R.string.sub_bind_success_title);
                } else {
                    if (errorMsg != null && !errorMsg.isEmpty()) {
                        VToast.makeLong(errorMsg);
                    } else {
                        VToast.makeLong(R.string.user_third_bind_failed);
                    }
                }
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    /**
     * Redraws the album area, the device-setting entry and the track view, then builds the remote
     * 4G function list. The list starts with the server-recommended extends for this model and
     * device. For devices with their own 4G, built-in entries are appended after them, each given
     * a priority one below the entry before it.
     */
    private void updateCommonFunction() {
        if (device == null) return;
        // Ride devices are those that support pi-ride or match the model string; for them the
        // square album group is shown, and for all others the dash-cam album group.
        boolean supportDrc = device.isSupportPiRide() || VerConstant.modeMatchMethod(device).equals("BELTETIX DRC01");
        boolean curConnected = device.isConnected();
        ViewUtils.fillVisibleOrGone(!supportDrc,findViewById(R.id.group_device_album_dash_cam));
        ViewUtils.fillVisibleOrGone(supportDrc, findViewById(R.id.group_device_album));
        updateLastNativeThumb(device);
        // For example, a disconnected ride device shows the connect-to-view-album hint; a
        // disconnected device of the other kind shows the dash-cam connect status; a connected
        // device of the other kind with a bad SD card shows the SD error.
        ViewUtils.fillVisibleOrGone(!curConnected && supportDrc, tvConnectCheckAlbum);
        ViewUtils.fillVisibleOrGone(!curConnected && !supportDrc,findViewById(R.id.tv_device_connect_status_dash_cam));
        ViewUtils.fillVisibleOrGone(!device.isSdcardStatsOK() && !supportDrc && curConnected,findViewById(R.id.tv_device_sd_error));
        // The template-edit entry appears only when a fisheye device can be found for this device.
        Device device3 = DeviceKtUtils.findFishEyeDevice(device);
        ViewUtils.fillVisibleOrGone(device3 != null,flTemplateEdit);
        updateAlbumListCount();
        // 设备设置
        tvDeviceSetting.setTextColor(ContextCompat.getColor(context, curConnected ? R.color.black_full : R.color.black_full));
        DrawableUtils.updateLeftDrawable(context, tvDeviceSetting, curConnected ? R.drawable.ic_device_setting_black : R.drawable.ic_device_setting_black_disconnect);
        tvDeviceSetting.setText(getString(device.isNetworking() ? R.string.device_group_setting : R.string.device_setting));
        // 轨迹回放
        trackView.updateView(device);
        mSingleDeviceCommandExpandAdapter.setDevice(device);
        RecommendProductEntity commend = AppLib.getInstance().shoppingService.hasRecommendProduct(device.model, device.devUuid);
        List<RecommendProductEntity.Extend> expandList = new ArrayList<>();
        if (commend != null) {
            expandList.addAll(commend.getDeviceExpandList());
        }
        // The built-in priorities count down from the first recommended entry's priority, or from
        // 0 when there are none. For example, with a first priority of 10, remote live gets 9 and
        // the next built-in entry 8; with no recommendations, remote live gets -1.
        int priority = 0;
        if (expandList.size() > 0) {
            priority = expandList.get(0).getPriority();
        }
        // All built-in entries require the device's own 4G. The 4G test button additionally
        // requires params.support4GNetTest.
        boolean curSupport4G = device.isSelfSupport4G();
        ViewUtils.fillVisibleOrGone(curSupport4G && device.params.support4GNetTest, findViewById(R.id.tv_4g_test));
        if (curSupport4G) {
            RecommendProductEntity.Extend extend = new RecommendProductEntity.Extend();
            expandList.add(extend);
            extend.setActivityCls(RemoteLiveActivity.class);
            extend.setDrawable(R.drawable.dev_options_search_car);
            extend.setName(getString(R.string.camera_remote_live_title));
            extend.setDes(getContext().getString(R.string.search_car_des));
            extend.setNeedAccountLogin(true);
            extend.setNeedBindAndActivate(true);
            priority--;
            extend.setPriority(priority);

            if (device.isSupportGps) {
                //寻车
                RecommendProductEntity.Extend extend1 = new RecommendProductEntity.Extend();
                expandList.add(extend1);
                extend1.setActivityCls(SearchCarActivity.class);
                extend1.setDrawable(R.drawable.dev_options_search_car_location);
                extend1.setName(getContext().getString(R.string.car_location));
                extend1.setDes(getContext().getString(R.string.car_location_des));
                extend1.setNeedAccountLogin(true);
                extend1.setNeedBindAndActivate(true);
                priority--;
                extend1.setPriority(priority);
            }
            // Cloud album is offered when the device reports cloud album support equal to 1, or
            // supports the 4G net test.
            if (device.supportCloudAlbum == 1 || device.params.support4GNetTest) {
                //云相册
                RecommendProductEntity.Extend extend2 = new RecommendProductEntity.Extend();
                expandList.add(extend2);
                extend2.setActivityCls(CloudAlbumActivity.class);
                extend2.setDrawable(R.drawable.ic_cloud_album);
                extend2.setName(getString(R.string.cloudalbum_exp_hint));
                extend2.setDes(getString(R.string.title_cloud_album_explain));
                extend2.setNeedAccountLogin(true);
                extend2.setNeedBindAndActivate(true);
                priority--;
                extend2.setPriority(priority);
            }
            if (device.isSupportGps) {
                //围栏
                RecommendProductEntity.Extend extend3 = new RecommendProductEntity.Extend();
                expandList.add(extend3);
                extend3.setActivityCls(FenceMainActivity.class);
                extend3.setDrawable(R.drawable.dev_options_fence);
                extend3.setName(getString(R.string.fence_title_main));
                extend3.setDes(getString(R.string.fence_des));
                extend3.setNeedAccountLogin(true);
                extend3.setNeedBindAndActivate(true);
                priority--;
                extend3.setPriority(priority);
            }
            //4G流量管理
            RecommendProductEntity.Extend extend4 = new RecommendProductEntity.Extend();
            // The SIM management entry is always added for 4G devices. Its description and colour
            // depend on the last stored SIM base info; with none stored, neither is set here.
            SimBaseinfo simBase = AppLib.getInstance().devnetMgr.simflowDao.getLastSimBaseinfo(device);
            extend4.setActivityCls(SimManage4UcpaasActivity.class);
            if (null != simBase) {
                String desc = getString(R.string.sim_manage_des);
                // For custom H5 cards, a missing network status counts as bound. Bound cards are
                // checked in order: halted, destroyed, low on data, exhausted; the first match
                // gives a red warning text, and no match gives grey text with the default
                // description. When the status says nothing is bound, the default description is
                // kept and no colour is set.
                if (simBase.isCustomH5()) {
                    DevnetStatus lastStatus = AppLib.getInstance().devnetMgr.devnetDao.getLastStatus(device.devUuid);
                    if (null == lastStatus || !lastStatus.isBindedNone()) {
                        extend4.setColorDes(ContextCompat.getColor(context, R.color.color_e60a14));
                        if (simBase.isSimHalt()) {
                            desc = context.getString(R.string.link_card_halt_des);
                        } else if (simBase.isDestroy()) {
                            desc = context.getString(R.string.link_card_destroy_des);
                        } else if (simBase.isLinkFlowLess()) {
                            desc = context.getString(R.string.link_card_less_than_des);
                        } else if (simBase.isLinkFlowExhausted()) {
                            desc = context.getString(R.string.link_card_exhausted_des);
                        } else {
                            extend4.setColorDes(ContextCompat.getColor(context, R.color.black_40));
                        }
                    }
                    extend4.setDes(desc);
                } else {
                    // For custom non-H5 cards, not-activated, expired and finished replace the
                    // default text in that order. The text is red only when the flow is expired or
                    // finished, so a not-activated card gets its own text in grey. Non-custom
                    // cards always keep the default grey description.
                    if (simBase.isCustom()) {
                        if (simBase.isNeedActivate()) {
                            desc = getContext().getString(R.string.onekey_report_4g_simcard_not_activate);
                        } else if (simBase.isFlowExpired()) {
                            desc = getContext().getString(R.string.flow_expired);
                        } else if (simBase.isFlowFinish()) {
                            desc = getContext().getString(R.string.flow_finish);
                        }
                    }
                    extend4.setDes(desc);
                    if (simBase.isCustom()) {
                        extend4.setColorDes(ContextCompat.getColor(context, simBase.isFlowExpired() || simBase.isFlowFinish() ? R.color.color_e60a14 : R.color.black_40));
                    } else {
                        extend4.setColorDes(ContextCompat.getColor(context, R.color.black_40));
                    }
                }
            }
            extend4.setDrawable(R.drawable.dev_options_flow_mgr);
            extend4.setName(getString(R.string.sim_manage));
            extend4.setNeedAccountLogin(true);
            extend4.setNeedBindAndActivate(true);
            priority--;
            extend4.setPriority(priority);
            expandList.add(extend4);
            //热点
            if (device.isSupportHotspot()) {
                RecommendProductEntity.Extend extend5 = new RecommendProductEntity.Extend();
                expandList.add(extend5);
                extend5.setActivityCls(CarHotspotActivity.class);
                extend5.setDrawable(R.drawable.dev_options_hotspot);
                extend5.setName(getString(R.string.label_car_hotspot));
                extend5.setDes(getString(R.string.car_hotspot_des));
                extend5.setNeedAccountLogin(true);
                extend5.setNeedBindAndActivate(true);
                priority--;
                extend5.setPriority(priority);
            }
            //远程设置
            if (device.settingSupport == 1) {
                RecommendProductEntity.Extend extend6 = new RecommendProductEntity.Extend();
                expandList.add(extend6);
                extend6.setActivityCls(DeviceSettingNewActivity.class);
                extend6.setDrawable(R.drawable.dev_remote_setting);
                extend6.setName(getString(R.string.remote_setting_exp_hint));
                extend6.setDes(getString(R.string.title_remote_setting_explain));
                extend6.setNeedAccountLogin(true);
                extend6.setNeedBindAndActivate(true);
                priority--;
                extend6.setPriority(priority);
            }
        }
        // The remote 4G grid and its guardian title are shown only when at least one entry,
        // recommended or built in, exists.
        ViewUtils.fillVisibleOrGone(!expandList.isEmpty(), rv4GExpand,findViewById(R.id.tv_4g_remote_guardian));
        updateSubscriptionUI();
        if (mSingleDeviceCommandExpandAdapter != null) {
            mSingleDeviceCommandExpandAdapter.setList(expandList);
        }
    }

    /**
     * Sets the label, colours and position of the car-connection button and the visibility of the
     * status rows. The label reads enter-camera for pi-ride devices. Otherwise it reads
     * inner-car-connect when the device has its own 4G but no Wi-Fi or BLE link, and
     * enter-recorder in every other case. The button is drawn blue when linked and grey when not.
     */
    private void refreshStateReport() {
        if (device == null) return;
        StateReport report = device.params.stateReport;
        boolean support4G = device.isSelfSupport4G();
        tvCarConnected.setText((!device.isConnectedWifiOrBle() && support4G) ? (device.isSupportPiRide() ? getString(R.string.enter_the_camera) : getString(R.string.inner_car_connect)) : (device.isSupportPiRide() ? getString(R.string.enter_the_camera) : getString(R.string.enter_the_recorder)));
        tvCarConnected.setTextColor(ContextCompat.getColor(context, device.isConnectedWifiOrBle() ? R.color.color_app_blue_tip : R.color.black_70));
        tvCarConnected.setBackgroundResource(device.isConnectedWifiOrBle() ? R.drawable.bg_blue_stroke_1_9999 : R.drawable.bg_black_storke_1_round_9999);
        // The remote button and its guideline appear only when there is no local link but the
        // device has its own 4G, so the two buttons then share the row.
        ViewUtils.fillVisibleOrGone(!device.isConnectedWifiOrBle() && support4G, tvRemoteConnected, guidelineVertical);
        setStateReportVisible(device.isConnectedWifiOrBle());
        StateReportViewRefreshUtils.refreshStateReport(report, device, ivConnectedTipBle, ivRecordStatus, ivConnectedTipWifi,
                ivConnectedTipGps, ivConnectedTipTF, tvConnectedTipTF, ivConnectedTipBattery, tvConnectedTipBattery, ivConnectedTipRadar);
        // With both buttons visible, the car button is anchored to the left of the vertical
        // guideline with a 7dp right margin; otherwise it is centred in the parent. The unused
        // constraints are cleared so that the old anchors don't hold.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) tvCarConnected.getLayoutParams();
        lp.horizontalBias = 0.5f;
        lp.leftMargin = 0;
        if (!device.isConnectedWifiOrBle() && support4G) {
            lp.startToStart = ConstraintLayout.LayoutParams.UNSET;
            lp.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            lp.endToStart = guidelineVertical.getId();
            lp.rightMargin = DisplayUtils.dip2px(context, 7);
        } else {
            lp.endToStart = ConstraintLayout.LayoutParams.UNSET;
            lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        }
        tvCarConnected.setLayoutParams(lp);
        // Once both buttons have been measured, each is set to the larger width and the larger
        // height. For example, 120 by 40 and 90 by 44 both become 120 by 44, so the pair always
        // matches in size.
        ViewUtils.measureViewSize(tvCarConnected, () -> {
            ViewUtils.measureViewSize(tvRemoteConnected, () -> {
                int maxHeight = Math.max(tvCarConnected.getMeasuredHeight(), tvRemoteConnected.getMeasuredHeight());
                int maxWidth = Math.max(tvCarConnected.getMeasuredWidth(), tvRemoteConnected.getMeasuredWidth());
                ViewGroup.LayoutParams carLp = tvCarConnected.getLayoutParams();
                carLp.width = maxWidth;
                carLp.height = maxHeight;
                tvCarConnected.setLayoutParams(carLp);
                ViewGroup.LayoutParams remoteLp = tvRemoteConnected.getLayoutParams();
                remoteLp.width = maxWidth;
                remoteLp.height = maxHeight;
                tvRemoteConnected.setLayoutParams(remoteLp);
            });
        });
    }


    private boolean isSupportShowStatusIcon() {
        // Status icons need pi-ride flag 1 or a BLE value above 1, and a state report present in
        // the params.
        return (device.piRide == 1 || device.ble > 1) && device.params != null && device.params.stateReport != null;
    }

    /**
     * The connected and disconnected rows are exact opposites: the connected row is shown only
     * when the device is linked locally and icons are supported. For example, a linked device with
     * no state report shows the disconnected row. The connection text and the error text are
     * refreshed in both cases.
     */
    private void setStateReportVisible(boolean isLocateConnected) {
        if (device == null) {
            return;
        }
        ViewUtils.fillVisibleOrGone(isLocateConnected && isSupportShowStatusIcon(), llConnected);
        ViewUtils.fillVisibleOrGone(!isSupportShowStatusIcon() || !isLocateConnected, llDisconnect);
        DeviceViewRefreshUtils.refreshDeviceConnectView(llDisconnect, tvNotConnected, device, true);
        DeviceViewRefreshUtils.refreshDeviceErrorView(tvDeviceException, device, false, "");
    }

    private void updateDeviceInfo() {
        if (device == null) return;
        tvDeviceName.setText(device.getName().trim());
        DisplayUtils.setDeviceImage(device, ivDeviceImage, device.model, false);
        // Non-networked devices hide the position icon and clear its image. The main device shows
        // the unselected front icon. A child device shows the icon for its position label, and
        // label 0 hides it even though a resource is still set.
        if (!device.isNetworking()) {
            ivDevicePos.setVisibility(GONE);
            ivDevicePos.setImageDrawable(null);
        } else if (device.isMainNetworking()) {
            ivDevicePos.setVisibility(VISIBLE);
            ivDevicePos.setImageResource(DevicePosition.Front.getUnselectedIcon());
        } else {
            int positionLabel = device.params.positionLabel;
            ViewUtils.fillVisibleOrGone(positionLabel != 0, ivDevicePos);
            ivDevicePos.setImageResource(DeviceKtUtils.getDevicePositionIcon(positionLabel));
        }
        Device piLinkMasterDev = PiLinkUtils.getPiLinkMasterDev(device);
        Device piLinkSlaveDev = PiLinkUtils.getPiLinkSlaveDev(device);
        // The master/slave view replaces the device image only when both a pi-link master and
        // slave are found.
        boolean isPiLink = piLinkMasterDev != null && piLinkSlaveDev != null;
        ViewUtils.fillVisibleOrGone(isPiLink, masterSlaveView);
        ViewUtils.fillVisibleOrGone(!isPiLink, ivDeviceImage);
        tvBottomBtn.setText(device.isNetworking() ? R.string.device_un_internet : R.string.device_delete);
        if (isPiLink) {
            // Switching in the master/slave view moves the displayed device to the network's next
            // device and redraws the whole card. Each call to updateDeviceInfo passes fresh
            // callbacks.
            masterSlaveView.initView(piLinkMasterDev, piLinkSlaveDev, () -> {
                device = device.networkingMainDevice().networkingSwitchDev();
                VLog.v(TAG, "masterSlaveView : " + device);
                refreshUI();
                return null;
            }, () -> null);
        }
        SnStatus snStatus = device.getSnStatus();
        // The activation-abnormality label is shown only when the SN status has check status 4 and
        // notice 1; any other combination, or no status at all, hides it.
        if (snStatus != null && snStatus.getCheckStatus() == 4 && snStatus.getNotice() == 1) {
            tvIllegalDevice.setVisibility(VISIBLE);
            tvIllegalDevice.setText(R.string.activation_abnormality);
        } else {
            tvIllegalDevice.setVisibility(GONE);
        }
    }

    /**
     * @description 更新录制行车相关数据
     */
    private void updateTrackRecord() {
        // The ride-record block is visible only for a logged-in user on a ride device. For a
        // logged-in user, the numbers are filled in whether or not the block is shown.
        if (device == null) return;
        boolean isLogon = AppLib.getInstance().userMgr.isLogon();
        boolean isSupportPiRide = device.isSupportPiRide() || VerConstant.modeMatchMethod(device).equals("BELTETIX DRC01");
        ViewUtils.fillVisibleOrGone(isLogon && isSupportPiRide, includeRideRecord);
        if (!isLogon) {
            return;
        }
        TrackCurrentMonthBean monthBean = device.trackCurrentMonth;
        // The tap-to-fill handlers are cleared first, so a handler left from an earlier redraw
        // doesn't survive once the weight and height have been entered or the ride type has
        // changed.
        tvOtherNum.setOnClickListener(null);
        tvOtherDes.setOnClickListener(null);
        if (monthBean != null) {
            boolean isInputWeighAndHeight = monthBean.isInputWeightAndHeight();
            boolean isMotorcycle = monthBean.type == TrackConstant.PiRideType.TYPE_MOTORCYCLE;
            // 骑行次数
            tvRideCount.setText(String.format(Locale.getDefault(), getString(R.string.label_format_count), monthBean.monthNumber));
            // 骑行里程
            tvMileageNum.setText(RideUnitUtils.getRideMillageNum(monthBean.monthTotalMileage));
            tvMileageDes.setText(context.getString(R.string.label_mileage_unit_format, RideUnitUtils.getRideMillageUnit(monthBean.monthTotalMileage)));
            // 骑行时长
            tvDurationNum.setText(RideUnitUtils.getRideDurationNum(monthBean.monthTotalTime));
            tvDurationDes.setText(context.getString(R.string.label_duration_hor_unit_format, RideUnitUtils.getRideDurationUnit(monthBean.monthTotalTime)));
            // 摩托显示最高速度，其他显示卡路里
            String maxSpeed = isMotorcycle ? NumUtil.roundDecimalStr(monthBean.monthSpeakSpeed / 1000.0, 1) : isInputWeighAndHeight ? NumUtil.roundDecimalStr(monthBean.consumptionSum / 1000.0, 1) : getString(R.string.edit_user_input_owner_info_comfig);
            tvOtherNum.setText(maxSpeed);
            tvOtherDes.setText(isMotorcycle ? context.getString(R.string.track_detail_speed_max_description) : context.getString(R.string.label_calories_unit_format, "kcal"));
            // 累计使用
            int days = (int) (monthBean.totalTime / 1000 / 60 / 60 / 24);
            tvUseDeviceDuration.setText(String.valueOf(days));
            tvUseDeviceMileage.setText(RideUnitUtils.getRideMillageNum(monthBean.totalMileage));
            tvUseDeviceMileageUnit.setText(RideUnitUtils.getRideMillageUnit(context, monthBean.totalMileage));
            ivRideType.setImageResource(isMotorcycle ? R.drawable.bg_ride_motorcycle_type : R.drawable.bg_ride_bicycle_type);
            // 非摩托，未填体重身高，点击填写
            if (!isMotorcycle && !isInputWeighAndHeight) {
                // Tapping the prompt posts the weight-and-height event; tapping the description is
                // forwarded to the number's handler.
                tvOtherNum.setOnClickListener(v -> LiveEventBusUtils.post("pi_ride_save_weight_height"));
                tvOtherDes.setOnClickListener(v -> tvOtherNum.performClick());
            }
        } else {
            // With no month data, the card shows dashes and zero totals with the bicycle image,
            // and the units are computed for zero.
            tvRideCount.setText("");
            tvMileageNum.setText("--");
            tvMileageDes.setText(context.getString(R.string.label_mileage_unit_format, RideUnitUtils.getRideMillageUnit(0.0)));
            tvDurationNum.setText("--");
            tvDurationDes.setText(context.getString(R.string.label_duration_hor_unit_format, RideUnitUtils.getRideDurationUnit(0)));
            tvOtherNum.setText("--");
            tvOtherDes.setText(R.string.track_detail_speed_max_description);
            tvUseDeviceDuration.setText("0");
            tvUseDeviceMileage.setText("0");
            ivRideType.setImageResource(R.drawable.bg_ride_bicycle_type);
        }
    }

    /**
     * In the background, counts the video files that the live manager holds for the main device,
     * its first associated device and every network child. It then adds images and videos of types
     * 1 and 0 from the local albums of the main device, of its slave when the association parent
     * is itself, and of each child. The result callback shows the counts under a set of
     * conditions.
     */
    private void updateAlbumListCount() {
        if (weakVTask == null) {
            weakVTask = new WeakVTask<Object, Object, Void>(context) {
                // Each album is queried once for type 1 and once for type 0 in each table, and the
                // list sizes are added to the shared counters.
                private void videoAndImageCount(int albumId) {
                    int[] types1 = new int[1];
                    types1[0] = 1;
                    int[] types2 = new int[1];
                    types2[0] = 0;
                    imgCount = imgCount + resMgr.imageDao.queryImageByAlbumIdAndType(albumId, types1).size();
                    imgCount = imgCount + resMgr.imageDao.queryImageByAlbumIdAndType(albumId, types2).size();
                    videoCount = videoCount + resMgr.videoDao.queryVideoByAlbumIdAndType(albumId, types1).size();
                    videoCount = videoCount + resMgr.videoDao.queryVideoByAlbumIdAndType(albumId, types2).size();
                }

                @Override
                protected Void computeInBackground(Object param) {
                    videoCount = 0;
                    imgCount = 0;
                    List mainDevFileList = new ArrayList<>();
                    mainDevFileList.addAll(AppLib.getInstance().liveMgr.getDevVideoFiles(device.networkingMainDevice()));
                    mainDevFileList.addAll(AppLib.getInstance().liveMgr.getDevVideoFiles(device.networkingMainDevice().getFirstAssociationDev()));
                    if (device.isNetworking()) {
                        for (Device childDev : device.networkingChildDevice()) {
                            mainDevFileList.addAll(AppLib.getInstance().liveMgr.getDevVideoFiles(childDev));
                        }
                    }
                    if (!CollectionUtils.isNullOrEmpty(mainDevFileList)) {
                        videoCount += mainDevFileList.size();
                    }
                    // The main device's album is always counted; the slave and the children are
                    // counted only under the conditions below.
                    videoAndImageCount(VAlbum.getIdByDevice(device.networkingMainDevice()));
                    if (device.networkingMainDevice() != null && device.networkingMainDevice().isAssociated() && device.networkingMainDevice().isAssociaParentSelf()) {
                        Device slaveDevice = device.networkingMainDevice().getSlaveDev();
                        if (slaveDevice != null) {
                            videoAndImageCount(VAlbum.getIdByDevice(slaveDevice));
                        }
                    }
                    if (device.isNetworking()) {
                        for (Device childDev : device.networkingChildDevice()) {
                            videoAndImageCount(VAlbum.getIdByDevice(childDev));
                        }
                    }
                    return null;
                }

                @Override
                protected void onResult(Void aVoid) {
                    boolean isSupportPiRide = device.isSupportPiRide() || VerConstant.modeMatchMethod(device).equals("BELTETIX DRC01");
                    final IBaseDeviceRouter router = DeviceRouterService.getInstance().deviceRouter;
                    VLog.v(TAG, "Visibility条件: "
                            + (router instanceof DDPDeviceRouterImpl) + "|"
                            + device.isConnected + "|"
                            + device.isSdcardStatsOK() + "|"
                            + !isSupportPiRide);
                    // The four count views show only with a DDP router, a connected device, a
                    // healthy SD card and a device that is not a ride device. The text is set in
                    // every case, so hidden views still hold the latest counts.
                    ViewUtils.fillVisibleOrGone(
                            router != null
                                    && router instanceof DDPDeviceRouterImpl
                                    && device.isConnected
                                    && device.isSdcardStatsOK()
                                    && !isSupportPiRide,
                            tvVideoCount, tvVideoTip, tvImageCount, tvImageTip);
                    tvVideoCount.setText(videoCount + "");
                    tvImageCount.setText(imgCount + "");
                }
            };
        }
        // Every call starts the same cached task object again, and each run resets the counters
        // before counting.
        weakVTask.startVTask();
    }
}
