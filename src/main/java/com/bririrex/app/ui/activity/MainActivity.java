/*
 * Hosts the app's main four-tab screen and the background checks that run while it lives.
 * initContentView fills a non-swipeable pager from a fixed fragment list. initListener builds two
 * stacked indicator bars: a visible bar with animated titles, and a badge bar of invisible
 * placeholders whose red dots follow each fragment's warning flag. All tab changes go through
 * setCurrentItem, which moves the pager, updates curItem through pageSelectDone and then syncs the
 * visible bar. initData and msgArrival trigger the repair/location check, map UGC authorization,
 * ware activity and BLE auto-connect. LiveData and event-bus observers show the warranty and
 * subscription-upgrade popups, and onDestroy unregisters what initListener registered.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.github.symevik.BluetoothBleMgr;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.core.BasePopupView;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.MapugcCheckAuthorized;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.repairmgr.model.SnStatus;
import com.bririrex.app.sdk.bz.shopping.model.WareActivityRule;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.model.account.QRCodeCheckCode;
import com.bririrex.app.sdk.contast.SubPlaybackLimitEvent;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.RawStringCallback;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.player.utils.AudioFocusManager;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.BusUtils;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.file.FilePathUtils;
import com.bririrex.app.sdk.utils.statistics.CommonStatisticsMgr;
import com.bririrex.app.sdk.utils.statistics.PlaybackStatisticsMgr;
import com.bririrex.app.ui.activity.subscription.GlobalSubscriptionManager;
import com.bririrex.app.ui.activity.subscription.SubscriptionTrackHelper;
import com.bririrex.app.ui.device.home.fragment.DeviceHomeFragment;
import com.bririrex.app.ui.fragment.AbsTabFragment;
import com.bririrex.app.ui.fragment.FanttikShopFragment;
import com.bririrex.app.ui.fragment.MineFragment;
import com.bririrex.app.ui.hicar.HicarCardMgr;
import com.bririrex.app.ui.networkvideo.VideoOperateMgr;
import com.bririrex.app.ui.onroad.bean.LottieTab;
import com.bririrex.app.ui.onroad.fragment.OnRoadFragment;
import com.bririrex.app.ui.onroad.utils.PhoneLocationUtils;
import com.bririrex.app.ui.pistore.fragment.PiStoreFragment;
import com.bririrex.app.ui.router.mine.MineKtIntents;
import com.bririrex.app.ui.shopping.util.WareUtil;
import com.bririrex.app.ui.util.DeviceConnectUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.NavigationUtils;
import com.bririrex.app.ui.util.PermissionInfo;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.util.popup.XPopupCommonUtils;
import com.bririrex.app.ui.util.popup.XPopupUtils;
import com.bririrex.app.ui.viewmodel.GlobalViewModel;
import com.bririrex.app.ui.widget.MainPagerAdapter;
import com.bririrex.app.ui.widget.MyViewPager;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.dialog.VDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.dialog.WarrantyActivityDialogFragment;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import kotlin.Triple;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main tab activity. It also keeps two static values that other code can read: the last instance
 * assigned in onCreate, and the simple class name of the fragment on the current tab.
 */
@SuppressLint("NewApi")
public class MainActivity extends BaseMainActivity {
    public static final String TAG = "MainActivity";
    public static final String EXTRA_SHOW_MINE_TAB = "extra_show_mine_tab";
    /**
     * Set to true in onCreate, only after the splash-redirect check has passed.
     */
    public static boolean isOnCreate = false;
    /**
     * Assigned as the first step of onCreate, before super.onCreate, so it is set even when the
     * activity is redirected to the splash screen; getMainActivity returns it.
     */
    private static BaseMainActivity mainActivity;
    private MyViewPager mViewPager;
    /**
     * viewPager adapter
     */
    private MainPagerAdapter mMainVPAdapter;
    /**
     * Adapter for the visible tab bar. It builds each tab's animated icon and title and routes
     * clicks to the tab-switch logic.
     */
    private CommonNavigatorAdapter commonNavigatorAdapter;

    /**
     * Adapter for the overlaid badge bar. notifyDataSetChanged rebuilds its views, which re-reads
     * each fragment's isHasWarn to show or hide the red dot.
     */
    private CommonNavigatorAdapter redPointNavigatorAdapter;
    private MagicIndicator indicator;
    private MagicIndicator redPointIndicator;
    /**
     * Drives selection on the visible indicator. Only redPointIndicator is bound to the pager
     * (ViewPagerHelper.bind in initTabListener), so setCurrentItem must call handlePageSelected to
     * keep the visible bar in step.
     */
    private FragmentContainerHelper fragmentContainerHelper;
    /**
     * Index into fragments of the selected tab. pageSelectDone sets it, and updateActionBarMenu
     * then re-reads it from the pager.
     */
    private int curItem;
    /**
     * Incremented on each non-PiStore tab click made while tab 0 is current, and reset to 0 on one
     * made from any other tab; when it reaches 2 the "topping_square" event is posted.
     */
    private int clickOnRoadCount;
    /**
     * Simple class name of fragments.get(curItem), or null when curItem is out of range or the
     * activity is destroyed; volatile because it is static and read outside this class.
     */
    public volatile static String currentTabSimpleName;
    private GlobalViewModel globalViewModel;
    /**
     * Last upgrade popup shown. It is checked with isShow() so a second limit event does not stack
     * another popup on top.
     */
    private BasePopupView subPlaybackUpgradePopup;
    /**
     * Kept so onDestroy can unregister it, because registerObserveEventForever does not tie the
     * observer to this activity's lifecycle.
     */
    private Observer<SubPlaybackLimitEvent> subPlaybackUpgradeObserver;
    /**
     * Main-looper handler for the delayed upgrade popup; onDestroy removes all its pending
     * callbacks.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Starts BLE connections off the main thread. It returns early when the filtered device list
     * is empty or there is no first PiRide device. Called from onResume and for messages 263426
     * and 264707.
     */
    private void autoConnectBle() {
        AsyncUtils.runOnBg("autoConnectBle", () -> {
            if (CollectionUtils.isNullOrEmpty(AppLib.getInstance().devMgr.getFilterPostDeviceList())) {
                return;
            }
            Device piRideDevice = AppLib.getInstance().devMgr.getFirstPiRideDevice();
            if (piRideDevice == null) {
                return;
            }

            // A networking device connects every known device whose bleMac equals its
            // hNetworkingBleMac or is contained in its sNetworkingBleMac. A non-networking one
            // connects only itself.
            if (piRideDevice.isNetworking()) {
                List<Device> devList = AppLib.getInstance().devMgr.getDevs();
                for (Device device : devList) {
                    if (piRideDevice.hNetworkingBleMac.equals(device.bleMac)
                            || piRideDevice.sNetworkingBleMac.contains(device.bleMac)) {
                        // Skips devices already connected over BLE so a resume or message does not
                        // restart a live connection; the second startConnect argument is passed as
                        // false on both paths.
                        if (!device.isConnectedBle) {
                            BluetoothBleMgr.getInstance().startConnect(device, false);
                        }
                    }
                }
            } else {
                if (!piRideDevice.isConnectedBle) {
                    BluetoothBleMgr.getInstance().startConnect(piRideDevice, false);
                }
            }
        });
    }

    /**
     * Sends one {"uuid": ...} entry per device, e.g. two devices A and B give
     * [{"uuid":"A"},{"uuid":"B"}]. A device whose JSON put throws is logged and left out, and the
     * others are still sent. On success the cached authorization list is replaced, and the map UGC
     * dialog is shown if devMgr asks for it.
     */
    private void checkMapugcAuthorized() {
        DeviceService devMgr = AppLib.getInstance().devMgr;
        JSONArray dataList = new JSONArray();
        for (Device device : devMgr.getDevs()) {
            try {
                JSONObject value = new JSONObject();
                value.put("uuid", device.devUuid);
                dataList.put(value);
            } catch (JSONException e) {
                VLog.e(TAG, "checkMapugcAuthorized  " + e.toString());
            }
        }
        HttpHelper.getInstance().post(TAG, ServerApiV1.MAP_UGC_CHECK_AUTHORIZED,
                NetRequestUtils.getPostParams(true).setParams("data", dataList),
                new RawStringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // When parsing yields a null list, the cached authorization list and the
                        // dialog are left untouched.
                        List<MapugcCheckAuthorized> mapugcCheckAuthorizedList = ServerRst.makeListObjHasData(200, result,
                                MapugcCheckAuthorized.class).result;
                        if (mapugcCheckAuthorizedList != null) {
                            // Clear before addAll so the cache holds only the latest server
                            // response, with no entries left over from an earlier check.
                            devMgr.mMapugcCheckAuthorizedList.clear();
                            devMgr.mMapugcCheckAuthorizedList.addAll(mapugcCheckAuthorizedList);

                            if (devMgr.isShowMapugcDialog()) {
                                showMapugcDialog();
                            }
                        }
                    }
                });
    }

    /**
     * Shows the map UGC popup with two choices. The first callback posts status 2 and the second
     * status 3 for every device, each with the remind value from getMapugcSettingDay. On success
     * each cached entry is set to the same status locally, without fetching again.
     */
    private void showMapugcDialog() {
        XPopupUtils.showMapUgc(this, () -> {
            DeviceService devMgr = AppLib.getInstance().devMgr;
            JSONArray dataList = new JSONArray();
            for (Device device : devMgr.getDevs()) {
                try {
                    JSONObject value = new JSONObject();
                    value.put("uuid", device.devUuid);
                    value.put("status", 2);
                    value.put("remind", AppLib.getInstance().devMgr.getMapugcSettingDay());
                    dataList.put(value);
                } catch (JSONException e) {
                    VLog.e(TAG, "checkMapugcAuthorized  " + e.toString());
                }
            }

            HttpHelper.getInstance().post(TAG, ServerApiV1.MAP_UGC_SET_AUTHORIZED,
                    NetRequestUtils.getPostParams(true).setParams("data", dataList),
                    new RawStringCallback() {
                        @Override
                        public void onSuccess(String result) {
                            // Mirrors the status just sent into every cached entry. This runs only
                            // in onSuccess, so a failed post leaves the cache as it was.
                            for (MapugcCheckAuthorized mapugcCheckAuthorized : AppLib.getInstance().devMgr.mMapugcCheckAuthorizedList) {
                                mapugcCheckAuthorized.status = 2;
                            }
                        }
                    });
        }, () -> {
            DeviceService devMgr = AppLib.getInstance().devMgr;
            JSONArray dataList = new JSONArray();
            for (Device device : devMgr.getDevs()) {
                try {
                    JSONObject value = new JSONObject();
                    value.put("uuid", device.devUuid);
                    value.put("status", 3);
                    value.put("remind", AppLib.getInstance().devMgr.getMapugcSettingDay());
                    dataList.put(value);
                } catch (JSONException e) {
                    VLog.e(TAG, "checkMapugcAuthorized  " + e.toString());
                }
            }

            HttpHelper.getInstance().post(TAG, ServerApiV1.MAP_UGC_SET_AUTHORIZED,
                    NetRequestUtils.getPostParams(true).setParams("data", dataList),
                    new RawStringCallback() {
                        @Override
                        public void onSuccess(String result) {
                            for (MapugcCheckAuthorized mapugcCheckAuthorized : AppLib.getInstance().devMgr.mMapugcCheckAuthorizedList) {
                                mapugcCheckAuthorized.status = 3;
                            }
                        }
                    });
        });
    }

    /**
     * Switches to the last tab only when EXTRA_SHOW_MINE_TAB is true. The extra is then removed,
     * so a later read of this same Intent does not switch tabs again.
     */
    private void selectTabFromIntent(Intent intent) {
        if (intent == null || !intent.getBooleanExtra(EXTRA_SHOW_MINE_TAB, false)) {
            return;
        }
        selectMineTab();
        intent.removeExtra(EXTRA_SHOW_MINE_TAB);
    }

    /**
     * mineFragment is always added last in initTabs, so size() - 1 is its index (3 with the four
     * tabs). Does nothing before the pager exists or while the list is empty.
     */
    private void selectMineTab() {
        if (mViewPager == null || fragments.isEmpty()) {
            return;
        }
        setCurrentItem(fragments.size() - 1);
    }

    /**
     * The LiveData value may still be null before billing has reported; Boolean.TRUE.equals counts
     * that as unavailable instead of unboxing null.
     */
    private boolean isGooglePlayBillingAvailable() {
        Boolean billingAvailable = GlobalSubscriptionManager.INSTANCE.getBillingAvailable().getValue();
        return Boolean.TRUE.equals(billingAvailable);
    }

    /**
     * Order matters. The pager moves first because pageSelectDone ends in updateActionBarMenu,
     * which re-reads curItem from the pager; the visible indicator is synced last by hand because
     * it is not bound to the pager.
     */
    private void setCurrentItem(int index) {
        mViewPager.setCurrentItem(index);
        pageSelectDone(index);
        if (fragmentContainerHelper != null) {
            fragmentContainerHelper.handlePageSelected(index);
        }
    }

    /**
     * Shows the subscription upgrade popup for a playback-limit event. It is skipped while a
     * previous popup is still showing. The popup goes on the app's current foreground activity
     * when that one is usable, otherwise on this one, and is dropped when neither can host it.
     */
    private void showSubPlaybackUpgradePopup(SubPlaybackLimitEvent event) {
        if (subPlaybackUpgradePopup != null && subPlaybackUpgradePopup.isShow()) {
            return;
        }

        Activity targetActivity = VApplication.getApplication().curActivity;
        if (targetActivity == null || targetActivity.isFinishing() || targetActivity.isDestroyed()) {
            targetActivity = this;
        }
        if (targetActivity.isFinishing() || targetActivity.isDestroyed()) {
            VLog.w(TAG, "showSubPlaybackUpgradePopup: 没有可用的 Activity，放弃本次弹窗");
            return;
        }

        String uuid = event.getUuid();
        String limitStage = event.getLimitStage();
        Triple<String, String, String> recommendedPlanInfo = GlobalSubscriptionManager.INSTANCE.getRecommendedPlanInfo();
        // Any missing recommended-plan data becomes empty price strings, so the popup still opens
        // without prices.
        String monthlyPrice = recommendedPlanInfo != null ? recommendedPlanInfo.getFirst() : "";
        String monthlyOriginalPrice = recommendedPlanInfo != null ? recommendedPlanInfo.getSecond() : "";
        String monthlySavePrice = recommendedPlanInfo != null ? recommendedPlanInfo.getThird() : "";
        String subscriptionStatus = SubscriptionTrackHelper.formatSubscriptionStatus(this);
        String deviceSubscriptionStatus = SubscriptionTrackHelper.formatDeviceSubscriptionStatus(targetActivity, uuid);
        // The credit-limit report is sent before the popup appears, so it is recorded even if the
        // user dismisses the popup without choosing.
        PlaybackStatisticsMgr.getInstance().reportCreditLimit(uuid, limitStage, subscriptionStatus, deviceSubscriptionStatus);
        // Effectively-final copy of the chosen activity, needed because targetActivity is
        // reassigned above and the lambdas below capture it.
        Activity finalTargetActivity = targetActivity;
        subPlaybackUpgradePopup = XPopupUtils.showSubPlaybackUpgrade(
                targetActivity,
                monthlyPrice,
                monthlyOriginalPrice,
                monthlySavePrice,
                () -> {
                    // First action: reports the click, then opens subscription with source
                    // "4g_playback_sub" and true. When billing is unavailable it shows a toast and
                    // opens nothing.
                    PlaybackStatisticsMgr.getInstance().reportUpgradeClick(uuid, limitStage, subscriptionStatus, deviceSubscriptionStatus);
                    if (!isGooglePlayBillingAvailable()) {
                        VToast.makeLong(R.string.sub_billing_unavailable);
                        // The callbacks are Kotlin function types, so each path returns
                        // Unit.INSTANCE.
                        return kotlin.Unit.INSTANCE;
                    }
                    MineKtIntents.routeToSubscription(finalTargetActivity, "4g_playback_sub", true, uuid);
                    return kotlin.Unit.INSTANCE;
                },
                () -> {
                    // Second action: same report and billing check as the first, but routes with
                    // source "replay_popup" and false.
                    PlaybackStatisticsMgr.getInstance().reportUpgradeClick(uuid, limitStage, subscriptionStatus, deviceSubscriptionStatus);
                    if (!isGooglePlayBillingAvailable()) {
                        VToast.makeLong(R.string.sub_billing_unavailable);
                        return kotlin.Unit.INSTANCE;
                    }
                    MineKtIntents.routeToSubscription(finalTargetActivity, "replay_popup", false, uuid);
                    return kotlin.Unit.INSTANCE;
                }
        );
    }

    /**
     * Runs the repair check over the filtered device list with a null callback, so only the popups
     * in doPost show the result.
     */
    private void checkRepair() {
        onRepairCheckCallback(null, AppLib.getInstance().devMgr.getFilterPostDeviceList());
    }

    /**
     * globalViewModel is assigned in initListener; until then, or if the lookup returned null,
     * this does nothing.
     */
    private void checkWareActivity() {
        if (globalViewModel != null) {
            globalViewModel.checkWareActivity();
        }
    }

    /**
     * Checks repair/SN status for the given devices once location permission has been handled; a
     * null or empty list returns at once. Results go to callback, which may be null, and to popups
     * listing the affected devices.
     */
    @Override
    protected void onRepairCheckCallback(final CheckRepairCallback callback,
                                         final List<Device> list) {
        if (CollectionUtils.isNullOrEmpty(list)) {
            return;
        }

        PermissionUtils.requestLocationPermission(this, () -> {
            new VTask<Void, List<SnStatus>>() {
                // Written in doBackground and read in doPost. Empty or null means no device names
                // were matched.
                private String deviceNameContent;
                private VLocationInfo myLocation;
                // Applies the statuses to all known devices and then broadcasts message 17825829;
                // an empty list changes nothing and sends no message.
                private void updateCameraSnStatus(List<SnStatus> statusLists) {
                    if (!statusLists.isEmpty()) {
                        DeviceService devMgr = AppLib.getInstance().devMgr;
                        devMgr.updateDeviceSnStatus(devMgr.getDevs(),statusLists);
                        AppLib.getInstance().devMgr.notifyMessage(17825829, null);
                    }
                }

                @Override
                protected List<SnStatus> doBackground(Void param) {
                    if (!netMgr.isInternetConnected()) {
                        return AppLib.getInstance().repairMgr.queryAllRepair();
                    }
                    updateCameraSnStatus(AppLib.getInstance().repairMgr.queryAllRepair());
                    myLocation = AppLib.getInstance().gpsMgr.bdLocMgr.getLocation(5);
                    if (myLocation == null) {
                        VLog.v("VTask", "delay get current location");
                        myLocation = AppLib.getInstance().gpsMgr.bdLocMgr.getLocation(10);
                    }

                    VLog.v("VTask", "my location = " + myLocation);

                    List<SnStatus> snStatusList = new ArrayList<>();
                    // handleSnMatch fills snStatusList with the fresh statuses and returns the
                    // names string that decides which branch doPost takes.
                    deviceNameContent = AppLib.getInstance().repairMgr.
                        handleSnMatch(list, myLocation, snStatusList);
                    VLog.v("VTask", "deviceNameContent:" + deviceNameContent);
                    checkWareActivity();

                    // New comm messages are queried in every case except an empty names string
                    // together with a found location.
                    if (StringUtils.isEmpty(deviceNameContent) && null != myLocation) {
                    } else {
                        AppLib.getInstance().userMgr.storageMgr.queryNewComMsgs();
                    }

                    List<SnStatus> nStatusList = AppLib.getInstance().repairMgr.queryAllRepair();
                    // Looks for the first stored entry with check status 4 and notice 0. Only that
                    // one triggers the forced update refresh and message 265480; break stops after
                    // it, so at most one device is notified per run.
                    for (SnStatus snStatus : nStatusList){
                        if (snStatus.getCheckStatus() == 4 && snStatus.getNotice() == 0){
                            AppLib.getInstance().updateMgr.forceRefreshUpdateInfo();
                            Device device = AppLib.getInstance().devMgr.getDevByUuid(snStatus.getUuid());
                            if (device != null){
                                AppLib.getInstance().devMgr.notifyMessage(265480,device);
                            }
                            break;
                        }
                    }

                    return snStatusList;
                }

                @Override
                protected void doPost(List<SnStatus> list) {
                    // Applies the statuses on the post side: the fresh list when online, the
                    // stored one when offline.
                    updateCameraSnStatus(list);
                    if (!StringUtils.isEmpty(deviceNameContent)) {
                        if (null != callback) {
                            // All VDialogs are dismissed before the illegal callback runs, and
                            // only when a callback was supplied.
                            VDialog.dismissAll();
                            callback.onCheckRepairIllegalCallback();
                        }
                        // Popups are skipped while finishing. One popup is shown for names from
                        // getDeviceNames(list, 1) with illegal_tips_2 and one for
                        // getDeviceNames(list, 0) with illegal_tips; each appears only if its
                        // names string is non-empty, so zero, one or two can appear.
                        if (!isFinishing()) {
                            String deviceNames=AppLib.getInstance().repairMgr.getDeviceNames(list,0);
                            String deviceNames1=AppLib.getInstance().repairMgr.getDeviceNames(list,1);
                            if(!StringUtils.isEmpty(deviceNames1))
                                XPopupCommonUtils.showSingleConfirm(MainActivity.this, "", MainActivity.this.getString(R.string.device)+deviceNames1 + MainActivity.this.getString(R.string.illegal_tips_2), MainActivity.this.getString(com.bririrex.beltetix.app.sdk.R.string.common_define));
                            if(!StringUtils.isEmpty(deviceNames))
                                XPopupCommonUtils.showSingleConfirm(MainActivity.this, "", MainActivity.this.getString(R.string.device)+deviceNames + MainActivity.this.getString(R.string.illegal_tips), MainActivity.this.getString(com.bririrex.beltetix.app.sdk.R.string.common_define));
                        }
                    } else {
                        if (null != callback) {
                            callback.onCheckRepairSuccessCallback();
                        }
                    }
                }
            };
            return null;
        });
    }

    /**
     * setOffscreenPageLimit(3) keeps the current page plus three neighbours, which is all four
     * tabs, alive. Swiping is disabled so tabs change only through setCurrentItem.
     */
    @Override
    protected void initContentView(ViewGroup rootView) {
        mViewPager = rootView.findViewById(R.id.pager);
        NavigationUtils.fixNavBarMargin(rootView);
        mMainVPAdapter = new MainPagerAdapter(getSupportFragmentManager(), this);
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mMainVPAdapter);
        mViewPager.setScrollEenable(false);
        initTabs();
    }

    /**
     * Tab order used everywhere by index: curItem, setCurrentItem(2) for the store and size() - 1
     * for the mine tab. initTabs rebuilds it.
     */
    private final List<AbsTabFragment> fragments = new LinkedList<>();
    private final List<String> titles = new LinkedList<>();

    /**
     * The fragment instances are created once with the activity and reused each time initTabs
     * rebuilds the list.
     */
    private final PiStoreFragment piStoreFragment = new PiStoreFragment();
    private final OnRoadFragment onRoadFragment = new OnRoadFragment();
    private final FanttikShopFragment fanttikShopFragment = new FanttikShopFragment();
    private final DeviceHomeFragment deviceFragment = new DeviceHomeFragment();
    private final MineFragment mineFragment = new MineFragment();

    /**
     * Builds the tab order. Example: normal build with the device list second gives [onRoad,
     * device, piStore, mine]; with the device list first, device is inserted at 0, giving [device,
     * onRoad, piStore, mine]. A Fanttik build puts the shop fragment where onRoad would be.
     * PiStore stays at index 2 in every case.
     */
    private void initTabs() {
        fragments.clear();
        if (GlobalConfig.isFanttikVersion()) {
            fragments.add(fanttikShopFragment);
        } else {
            fragments.add(onRoadFragment);
        }
        fragments.add(GlobalConfig.isDeviceListFirst() ? 0 : 1, deviceFragment);
        fragments.add(piStoreFragment);
        fragments.add(mineFragment);
        // Clears any previous page-change listener before handing the new list to the adapter.
        mViewPager.setOnPageChangeListener(null);
        mMainVPAdapter.update(fragments, titles);

        syncCurrentTabSimpleName();
    }

    /**
     * Builds the visible tab bar and the badge bar over it. Both use adjust mode and the same tab
     * count, so badges sit over their tabs. Titles follow the same flags as initTabs: the first
     * title is the store for Fanttik builds, otherwise cameras or on-road by isDeviceListFirst;
     * the first two animations depend only on isDeviceListFirst.
     */
    private void initTabListener() {
        indicator = findViewById(R.id.mi_main_tabs);
        redPointIndicator = findViewById(R.id.mi_main_tabs_red_point);
        fragmentContainerHelper = new FragmentContainerHelper(indicator);

        List<LottieTab> tabs = new ArrayList<>();
        String title1 = GlobalConfig.isFanttikVersion()
                ? getString(R.string.sliderbar_lab_store)
                : getString(GlobalConfig.isDeviceListFirst() ? R.string.main_fragment_cameras : R.string.main_fragment_onroad);
        int rawId1 = GlobalConfig.isDeviceListFirst() ? R.raw.lottie_tab_device : R.raw.lottie_tab_on_road;
        String title2 = getString(GlobalConfig.isDeviceListFirst() ? R.string.main_fragment_onroad : R.string.main_fragment_cameras);
        int rawId2 = GlobalConfig.isDeviceListFirst() ? R.raw.lottie_tab_on_road : R.raw.lottie_tab_device;
        tabs.add(new LottieTab(title1, rawId1, null));
        tabs.add(new LottieTab(title2, rawId2, null));
        tabs.add(new LottieTab(R.string.pi_store, R.raw.lottie_tab_pi_store, null));
        tabs.add(new LottieTab(R.string.main_fragment_setting, R.raw.lottie_tab_mine, null));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        CommonNavigator redPointCommonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        redPointCommonNavigator.setAdjustMode(true);
        /**
         * Tab导航栏
         */
        commonNavigatorAdapter = new CommonNavigatorAdapter() {
            // The PiStore tab switches only from inside the logon callback of
            // checkLogonAndDoSomething; every other tab switches at once after the counter update.
            private void commonPagerTitleViewClick(final int index) {
                if (fragments.get(index) instanceof PiStoreFragment) {
                    ServerUiUtils.checkLogonAndDoSomething(MainActivity.this, new ServerUiUtils.OnLogonCallback() {
                        @Override
                        public void onLogon(boolean isSuccess) {
                            setCurrentItem(index);
                        }
                    });
                } else {
                    if (curItem == 0) {
                        clickOnRoadCount++;
                    } else {
                        clickOnRoadCount = 0;
                    }
                    if (clickOnRoadCount >= 2) {
                        LiveEventBusUtils.post("topping_square");
                    }
                    setCurrentItem(index);
                }
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                LottieTab tab = tabs.get(index);
                CommonPagerTitleView commonTitle = new CommonPagerTitleView(context);
                @SuppressLint("InflateParams")
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_main_tab, null);
                LottieAnimationView lavMainTabIcon = itemView.findViewById(R.id.lav_main_tab_icon);
                TextView tvMainTabTitle = itemView.findViewById(R.id.tv_main_tab_title);
                if (tab.getTitleId() != 0) {
                    tvMainTabTitle.setText(tab.getTitleId());
                } else {
                    tvMainTabTitle.setText(tab.getTitleStr());
                }
                LottieCompositionFactory.fromRawRes(getContext(), tab.getRawId()).addFailureListener(throwable ->
                        VLog.e(TAG, throwable)).addListener(composition ->
                        lavMainTabIcon.setComposition(composition));
                commonTitle.setContentView(itemView);
                commonTitle.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Selected: play the animation and use the black_full color. Deselected:
                        // reset progress to 0, pause, and use black_30. The icon therefore replays
                        // from the start on each selection.
                        lavMainTabIcon.playAnimation();
                        tvMainTabTitle.setTextColor(getResources().getColor(R.color.black_full));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        lavMainTabIcon.setProgress(0);
                        lavMainTabIcon.pauseAnimation();
                        tvMainTabTitle.setTextColor(getResources().getColor(R.color.black_30));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }

                });
                commonTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VLog.v(TAG, "onClick position = " + index);
                        // A click on the tab already selected does nothing, so the video pause,
                        // disconnect dialog and reselection never run for it.
                        if (curItem == index) {
                            VLog.v(TAG, "curItem == index");
                            return;
                        }
                        // 切换tab也暂停正在播放的视频
                        VideoOperateMgr.getInstance().onPause(MainActivity.this);

                        // Leaving the device tab for any other tab goes through the
                        // disconnect-and-use-4G dialog. The tab changes only from its callback,
                        // after the foreground internet connect task has been started.
                        if (fragments.get(curItem) instanceof DeviceHomeFragment
                                && !(fragments.get(index) instanceof DeviceHomeFragment)) {
                            DeviceConnectUtils.showDisconnectAndUse4GDialog(() -> {
                                // 切换前台网络
                                AppLib.getInstance().phoneMgr.netMgr.doInternetConnectTask(null);
                                commonPagerTitleViewClick(index);
                            });
                        } else {
                            commonPagerTitleViewClick(index);
                        }
                    }
                });
                return commonTitle;
            }

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        };


        // Badge bar. Each tab is the same item layout with its icon and title hidden, so positions
        // match the visible bar and only the red dot shows. The dot is attached only when the
        // fragment at that index reports isHasWarn.
        redPointNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgeTitleView = new BadgePagerTitleView(context);
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                @SuppressLint("InflateParams")
                View containerView = LayoutInflater.from(context).inflate(R.layout.item_main_tab, null);
                LottieAnimationView placeLottieAnimationView = containerView.findViewById(R.id.lav_main_tab_icon);
                TextView placeTextView = containerView.findViewById(R.id.tv_main_tab_title);
                ViewUtils.fillVisibleOrInvisible(false, placeTextView, placeLottieAnimationView);
                titleView.setContentView(containerView);
                // Auto-cancel is off, so selecting a tab does not clear its dot; only a rebuild
                // through notifyDataSetChanged does.
                badgeTitleView.setAutoCancelBadge(false);
                badgeTitleView.setInnerPagerTitleView(titleView);
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(R.drawable.shape_common_red_point);
                AbsTabFragment fragment = fragments.get(index);
                if (fragment.isHasWarn()) {
                    badgeTitleView.setBadgeView(imageView);
                }
                // Moves the dot from the content's right edge back by half a tab width plus 8dp.
                // Example: width 1080 px, 4 tabs, density 3 gives offset 1080/4/2 = 135, x = -135
                // + 24 = -111 px, y = 30 px from the content top.
                int screenWidth = DisplayUtils.getScreenWidth(context);
                int offset = (screenWidth / tabs.size() / 2);
                int xBadgeRuleOffset = -offset + DisplayUtils.dip2px(context, 8);
                int yBadgeRuleOffset = DisplayUtils.dip2px(context, 10);
                badgeTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, xBadgeRuleOffset));
                badgeTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, yBadgeRuleOffset));
                return badgeTitleView;
            }

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        };

        commonNavigator.setAdapter(commonNavigatorAdapter);
        redPointCommonNavigator.setAdapter(redPointNavigatorAdapter);
        indicator.setNavigator(commonNavigator);
        redPointIndicator.setNavigator(redPointCommonNavigator);
        // Only the badge bar is bound to the pager; the visible bar is moved by
        // fragmentContainerHelper in setCurrentItem.
        ViewPagerHelper.bind(redPointIndicator, mViewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_content_beltetix;
    }

    /**
     * Clears the temp folder, starts the product, ware, watermark, APN, region-policy and policy
     * refreshes (the last on its own VRunnable), then runs the repair, map UGC and ware activity
     * checks.
     */
    @Override
    protected void initData() {
        super.initData();
        FileUtils.DeleteFolder(FilePathUtils.getTempDir(), null);

        AppLib appLib = AppLib.getInstance();
        appLib.productService.updateProductInfo();
        appLib.wareService.checkAndUpdate();
        appLib.sportsTrackMgr.queryWatermark();
        AppLib.getInstance().devnetMgr.queryApns();
        AppLib.getInstance().devnetMgr.getRegionPolicy();

        new VRunnable("queryPolicy") {
            @Override
            public void vrun() {
                AppLib.getInstance().userMgr.queryPolicy();
            }
        }.start();
        checkRepair();
        checkMapugcAuthorized();
        checkWareActivity();

        // Fanttik builds call pageSelectDone(1) without moving the pager. updateActionBarMenu
        // inside it then sets curItem from the pager's current index, and fragments are notified
        // for that index.
        if (GlobalConfig.isFanttikVersion()) {
            pageSelectDone(1);
        }
    }

    /**
     * Registers the observers and message ids that drive the screen after startup; onDestroy
     * undoes the bus observer and the service registrations.
     */
    @Override
    protected void initListener() {
        super.initListener();
        initTabListener();

        globalViewModel = ViewModelUtils.getGlobalViewModel();
        if (globalViewModel != null) {
            // A refreshBottomTabStrip value only rebuilds the badge bar so that red dots follow
            // the fragments' current warn flags.
            globalViewModel.refreshBottomTabStrip.observe(this, refresh -> {
                redPointNavigatorAdapter.notifyDataSetChanged();
            });

            globalViewModel.wareActivityLiveData.observe(this, wareActivityLiveData -> {
                if (CollectionUtils.isNullOrEmpty(wareActivityLiveData)) {
                    return;
                }

                List localCacheShowBean = WareUtil.getLocalCacheShowBean();

                // Keeps only devices whose ware activity rule type is -2 or 2 and which WareUtil
                // says to show, given the local cache and scope 1; devices without a rule are
                // dropped.
                List<Device> devices = CollectionUtils.filter(wareActivityLiveData, device -> {
                    WareActivityRule wareActivityRule = device.getWareActivityRule();
                    if (wareActivityRule == null) {
                        return false;
                    }

                    int ruleType = wareActivityRule.getActivityRuleType();
                    if (ruleType != -2
                            && ruleType != 2) {
                        return false;
                    }
                    return WareUtil.isShowWareActivity(device,
                            localCacheShowBean,
                            1);
                });

                // The local show cache is updated before the dialog opens, and nothing happens
                // when no device passes the filter.
                if (!devices.isEmpty()) {
                    WareUtil.updateLocalCacheShowBean(devices, localCacheShowBean, 1);

                    // 开始展示
                    WarrantyActivityDialogFragment.showDialogFragment(this,
                            devices);
                }
            });

            globalViewModel.piStoreModuleLiveData.observe(this, piStoreModule -> {
                piStoreFragment.refreshPiStoreDeviceChange();
            });
        }

        // Index 2 is the PiStore tab in every order initTabs builds.
        LiveEventBusUtils.observe(this, "to_pi_store", s -> {
            setCurrentItem(2);
            VLog.d(TAG, "跳转到 piStore 商城，mMainVPAdapter.getCount() = " + mMainVPAdapter.getCount());
        });
        // Ignores null events and events that arrive while a popup is showing. Otherwise it asks
        // the remote live and playback activities to close and shows the popup 500 ms later on
        // mainHandler.
        Observer<SubPlaybackLimitEvent> observer = event -> {
            if (event == null) {
                return;
            }
            if (subPlaybackUpgradePopup != null && subPlaybackUpgradePopup.isShow()) {
                return;
            }
            BusUtils.closeActivities(
                    RemoteLiveTutkActivity.class.getName(),
                    RemotePlaybackTutkActivity.class.getName()
            );
            mainHandler.postDelayed(() -> showSubPlaybackUpgradePopup(event), 500);
        };
        this.subPlaybackUpgradeObserver = observer;
        LiveEventBusUtils.registerObserveEventForever(
                "show_sub_playback_upgrade",
                SubPlaybackLimitEvent.class,
                observer
        );
        // Subscribes this activity to the message ids handled in msgArrival; each service's
        // unRegister in onDestroy removes them.
        AppLib.getInstance().shoppingService.register(655621, this);
        AppLib.getInstance().devMgr.register(264706, this);
        AppLib.getInstance().devMgr.register(265489, this);
        AppLib.getInstance().devMgr.register(263426, this);
        AppLib.getInstance().devMgr.register(264707, this);
        AppLib.getInstance().devMgr.register(262149, this);
        AppLib.getInstance().userMsgMgr.register(143400, this);
        AppLib.getInstance().userMgr.register(655362, this);
    }

    /**
     * Dispatches service messages to the matching re-check. Every id, handled or not, is then
     * passed to super.msgArrival, whose result is returned.
     */
    @Override
    public boolean msgArrival(int what, Object arg) {
        switch (what) {
            case 264706:
                checkMapugcAuthorized();
                break;
            case 263426:
                autoConnectBle();
                break;
            case 265489:
                checkRepair();
                break;
            case 262149:
                checkWareActivity();
                // postValue delivers on the main thread, where the piStoreModuleLiveData observer
                // makes the store fragment refresh its device-dependent content.
                if (globalViewModel != null) {
                    globalViewModel.piStoreModuleLiveData.postValue(true);
                }
                break;
            case 264707:
                checkWareActivity();
                if (globalViewModel != null) {
                    globalViewModel.piStoreModuleLiveData.postValue(true);
                }
                autoConnectBle();
                break;
            case 143400:
                // View.post queues the badge rebuild on the indicator's UI thread, where view
                // changes must happen.
                indicator.post(new Runnable() {
                    @Override
                    public void run() {
                        redPointNavigatorAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case 655362:
                // An account switch resets the subscription state held by
                // GlobalSubscriptionManager.
                GlobalSubscriptionManager.onAccountSwitched();
                break;
            case 655621:
                checkWareActivity();
                break;
            default:
                break;
        }
        return super.msgArrival(what, arg);
    }

    /**
     * Read and cleared in onResume; while online, it or wifiSettingRequested makes the repair
     * check run again.
     */
    private boolean isJumpToOpenGps;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only scan results with this request code and non-null data are parsed.
        if (requestCode == 49374
                && null != data) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                String qCode = result.getContents();
                VLog.v("MainActivity", "qr_code_move_the_car:" + qCode);
                try {
                    // Takes the text after the last '?', splits on '&' and uses the value after
                    // '=' of the first two pairs; key names are not checked. Example:
                    // "x?a=K1&b=K2" gives K1 and K2. Null content, a missing '=' or fewer than two
                    // pairs throws, and the catch shows the not-a-valid-QR toast.
                    qCode = qCode.substring(qCode.lastIndexOf("?") + 1);
                    String[] arr = qCode.split("&");
                    String appkey = arr[0].split("=")[1];
                    String activeKey = arr[1].split("=")[1];
                    qrCodeCheck(appkey, activeKey);
                } catch (Exception e) {
                    VLog.e(TAG, e.toString());
                    VToast.makeShort(getString(R.string.qr_code_scan_not_ddp_qr_code));
                }
            }
        }
    }

    private WaitingDialog waitingDialog;

    /**
     * 扫码验证
     */
    @SuppressLint("StaticFieldLeak")
    private void qrCodeCheck(final String appkey, final String activeKey) {
        if (waitingDialog == null) {
            waitingDialog = WaitingDialog.createGeneralDialog(this, getString(R.string.comm_loading));
        }
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, QRCodeCheckCode>() {
            @Override
            protected QRCodeCheckCode doInBackground(Object... params) {
                return AppLib.getInstance().userMgr.qrCodeNao.qrCodeCheck(appkey, activeKey);
            }

            @Override
            protected void onPostExecute(QRCodeCheckCode qrCodeCheckCode) {
                waitingDialog.dismiss();
                if (qrCodeCheckCode.getErrorCode() == -2) {
                    VLog.v(TAG, "扫描的二维码不正确");
                    VToast.makeShort(getString(R.string.qr_code_scan_not_ddp_qr_code));
                } else if (qrCodeCheckCode.getErrorCode() == -1) {
                    VToast.makeShort(getString(R.string.svr_network_err));
                } else if (qrCodeCheckCode.isIsBinded()) { // 是否绑定
                    if (qrCodeCheckCode.isIsBindMe()) { // 由自己绑定
                        startActivity(new Intent(MainActivity.this, QRCodeListActivity.class));
                    } else { // 不是由自己绑定
                        VToast.makeLong(getString(R.string.qr_code_bind_already_tip));
                    }
                } else {
                    Intent intent = new Intent(MainActivity.this, QRCodeBindActivity.class);
                    intent.putExtra("extra_qrcode_check_code", qrCodeCheckCode);
                    startActivity(intent);
                }
            }

            @Override
            protected void onPreExecute() {
                waitingDialog.show();
            }
        });
    }

    /**
     * Only delegates to the superclass; the activity does no extra handling of its own on
     * configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * When super redirects to the splash screen, the rest is skipped and only mainActivity has
     * been set. Otherwise it sets up video handling, applies a mine-tab request from the launch
     * intent, starts location and permission work, and reports the launch with the filtered device
     * count.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        VLog.d(TAG, "-----onCreate-------");
        mainActivity = this;
        super.onCreate(savedInstanceState);
        if (isRedirectedToSplash) {
            return;
        }
        isOnCreate = true;
        VideoOperateMgr.getInstance().onActivityCreate(this);
        selectTabFromIntent(getIntent());
        PhoneLocationUtils.getLocation(this);
        PermissionUtils.requestNotificationPermission(this);
        checkPermission();
        int deviceCount = AppLib.getInstance().devMgr.getFilterPostDeviceList().size();
        CommonStatisticsMgr.getInstance().reportAppLaunch(deviceCount);
        // Cleared at each successful creation, before any playback on this screen.
        AudioFocusManager.AUDIOFOCUS_BY_OFSELF=false;
    }

    /**
     * Only logs the grant state of six permission groups in a fixed order; nothing is requested
     * here.
     */
    private void checkPermission() {
        StringBuilder builder = new StringBuilder();
        builder.append("检查应用是否授予各种权限").append("\n");
        checkPermission(builder, PermissionInfo.Camera.INSTANCE);
        checkPermission(builder, PermissionInfo.Notifications.INSTANCE);
        checkPermission(builder, PermissionInfo.Storage.INSTANCE);
        checkPermission(builder, PermissionInfo.Location.INSTANCE);
        checkPermission(builder, PermissionInfo.Bluetooth.INSTANCE);
        checkPermission(builder, PermissionInfo.Install.INSTANCE);

        VLog.d(TAG, builder.toString());
    }

    /**
     * Appends one line per group: a not-granted or granted marker followed by the group's display
     * name.
     */
    private void checkPermission(StringBuilder builder, PermissionInfo permissionInfo) {
        boolean isGranted = XXPermissions.isGranted(this, permissionInfo.permissions);
        if (!isGranted) {
            builder.append("未授予权限").append(" x：");
        } else {
            builder.append("已授予权限").append(" √：");
        }
        builder.append(getString(permissionInfo.getNameSrcId())).append("\n");
    }

    /**
     * Tab name and repair dialog are cleared before super.onDestroy. The early return matches the
     * one in onCreate, so a splash-redirected instance skips the cleanup below.
     */
    @Override
    protected void onDestroy() {
        currentTabSimpleName = null;
        dismissRepairDialog();
        super.onDestroy();
        if (isRedirectedToSplash) {
            return;
        }
        // Drops a pending delayed popup so it cannot run after destruction.
        mainHandler.removeCallbacksAndMessages(null);
        VideoOperateMgr.getInstance().onActivityDestroy(this);
        if (subPlaybackUpgradePopup != null) {
            if (subPlaybackUpgradePopup.isShow()) {
                subPlaybackUpgradePopup.dismiss();
            }
            subPlaybackUpgradePopup = null;
        }
        if (subPlaybackUpgradeObserver != null) {
            // Must use the same event key, class and observer instance that were registered,
            // otherwise the forever observer stays attached.
            LiveEventBusUtils.unregisterObserveEventForever(
                    "show_sub_playback_upgrade",
                    SubPlaybackLimitEvent.class,
                    subPlaybackUpgradeObserver
            );
            subPlaybackUpgradeObserver = null;
        }
        AppLib.getInstance().devMgr.unRegister(this);
        AppLib.getInstance().userMgr.storageMgr.unRegister(this);
        AppLib.getInstance().shoppingService.unRegister(this);
        AppLib.getInstance().userMsgMgr.unRegister(this);
        AppLib.getInstance().userMgr.unRegister(this);

        // hicar
        HicarCardMgr.getInstance().unregisterHicarBroadcastReceiver(VApplication.getContext());
    }

    /**
     * For message 16908802 a Boolean result hides the visible tab bar when true and shows it when
     * false; null leaves it as it is. The action bar menu is refreshed either way.
     */
    @Override
    public void onMsg(int msgId, Object result) {
        super.onMsg(msgId, result);
        switch (msgId) {
            case 16908802:
                if (result != null) {
                    indicator.setVisibility((boolean) result ? View.GONE : View.VISIBLE);
                }
                updateActionBarMenu();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent() calls return the new intent before the tab extra is
        // read from it.
        super.onNewIntent(intent);
        setIntent(intent);
        selectTabFromIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both bars are made visible again on every resume, undoing a hide from onMsg.
        if (indicator.getVisibility() != View.VISIBLE) {
            indicator.setVisibility(View.VISIBLE);
        }
        if (redPointIndicator.getVisibility() != View.VISIBLE) {
            redPointIndicator.setVisibility(View.VISIBLE);
        }
        // Only when online and returning from the GPS or WiFi settings are both flags cleared and
        // the repair check run again, so an offline resume keeps the flags for the next one.
        if (netMgr.isInternetConnected()) {
            if (isJumpToOpenGps || wifiSettingRequested) {
                isJumpToOpenGps = false;
                wifiSettingRequested = false;
                checkRepair();
            }
        }

        // Each resume retries BLE auto-connect, rebuilds the badges, checks for a failed WiFi
        // connect and refreshes billing and subscription state.
        autoConnectBle();
        redPointNavigatorAdapter.notifyDataSetChanged();
        netMgr.wifiHandler.wifiConnectFailCheck();
        GlobalSubscriptionManager.startConnection();
        VLog.v(TAG, "MainActivity.onResume: querySubscribedFromServer");
        GlobalSubscriptionManager.querySubscribedFromServer();
    }

    /**
     * Leaving tab 1 while a device is connected starts the internet connect task; e.g. going from
     * 1 to 3 starts it, while 0 to 3 does not. After curItem is updated and the action bar
     * refreshed, every initialized fragment is told whether it is the visible one.
     */
    public void pageSelectDone(int index) {
        if (curItem == 1 && index != 1
                && AppLib.getInstance().devMgr.isConnectDevice()) {
            netMgr.startInternetConnectTask(null);
        }
        curItem = index;
        syncCurrentTabSimpleName();
        updateActionBarMenu();
        for (int i = 0; i < fragments.size(); i++) {
            AbsTabFragment fragment = fragments.get(i);
            if(fragment!=null&&fragment.isInitOk()){
                fragment.tabFragmentAppear((curItem == i));
            }
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void updateActionBarMenu() {
        super.updateActionBarMenu();
        supportInvalidateOptionsMenu();
        // Re-reads curItem from the pager so it matches the page actually shown, then updates the
        // static tab name to match.
        curItem = mViewPager.getCurrentItem();
        syncCurrentTabSimpleName();
    }

    private void syncCurrentTabSimpleName() {
        // Example: curItem 4 with four fragments, or any negative index, sets the name to null.
        if (curItem < 0 || curItem >= fragments.size()) {
            currentTabSimpleName = null;
            return;
        }
        AbsTabFragment fragment = fragments.get(curItem);
        currentTabSimpleName = fragment != null ? fragment.getClass().getSimpleName() : null;
    }

    private void dismissRepairDialog() {
        // Dismisses and clears the dialog only if it exists and is showing.
        if (null != repairDialog && repairDialog.isShowing()) {
            repairDialog.dismiss();
            repairDialog = null;
        }
    }

    /**
     * Returns the instance last assigned in onCreate, or null if none has been created.
     */
    public static BaseMainActivity getMainActivity() {
        return mainActivity;
    }

    private SimpleDialog repairDialog;

    /**
     * Result of a repair check. doPost calls the illegal method when device names were matched and
     * the success method otherwise; checkRepair passes null, so neither is called for it.
     */
    public interface CheckRepairCallback {
        void onCheckRepairSuccessCallback();

        void onCheckRepairIllegalCallback();
    }
}
