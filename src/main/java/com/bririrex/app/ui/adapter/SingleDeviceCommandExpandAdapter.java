/*
 * Binds recommended device feature entries into list rows and turns a tap on a row into the
 * matching feature flow for the single device given through setDevice. convert sizes and fills
 * each row from its entry, then installs a click handler. That handler either opens the entry's ad
 * link in a web page or, when there is no link, checks the SIM card id, login, SIM info and bind
 * state before remoteIntent picks a route from the entry's target activity class. Live view,
 * playback and remote settings first pass an H5 check and an internet connect task. Remote
 * settings then wakes or reaches the device on a background thread and, on success, reuses
 * devnetConnectListener to open the settings screen. Every row shares the device field and the one
 * waitDlg, and taps on entries without an ad link do nothing until a device is set.
 */
package com.bririrex.app.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.collection.model.CollectionEvent;
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.OnDevnetConnectListener;
import com.bririrex.app.sdk.bz.devnet.model.DevnetStatus;
import com.bririrex.app.sdk.bz.devnet.model.SimBaseinfo;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.shopping.model.RecommendProductEntity;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.statistics.PlaybackStatisticsMgr;
import com.bririrex.app.ui.activity.CloudAlbumActivity;
import com.bririrex.app.ui.activity.DeviceSettingNewActivity;
import com.bririrex.app.ui.activity.RemoteLiveActivity;
import com.bririrex.app.ui.activity.RemotePlaybackTutkActivity;
import com.bririrex.app.ui.activity.SearchCarActivity;
import com.bririrex.app.ui.activity.SimHintActivateActivity;
import com.bririrex.app.ui.activity.SimManage4UcpaasActivity;
import com.bririrex.app.ui.activity.subscription.SubscriptionTrackHelper;
import com.bririrex.app.ui.device.utils.DeviceViewRefreshUtils;
import com.bririrex.app.ui.router.CommonIntents;
import com.bririrex.app.ui.router.CommonKtIntents;
import com.bririrex.app.ui.router.device.DeviceKtIntents;
import com.bririrex.app.ui.util.DeviceConnectUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.RemoteHelper;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.popup.XPopupCommonUtils;
import com.bririrex.app.ui.util.popup.XPopupUtils;
import com.bririrex.app.ui.util.span.SpanOptions;
import com.bririrex.app.ui.util.span.SpanUtils;
import com.bririrex.app.ui.widget.dialog.DeviceWakeUpDialog;
import com.bririrex.app.ui.widget.dialog.VDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

/**
 * Each item is a RecommendProductEntity.Extend describing one feature entry; its activity class
 * decides where a tap leads.
 */
public class SingleDeviceCommandExpandAdapter extends BaseQuickAdapter<RecommendProductEntity.Extend, BaseViewHolder> {
    public static final String TAG = "SingleDeviceCommandExpandAdapter";
    /**
     * Null until setDevice is called; click handlers read it at tap time, while convert reads it
     * when a row is bound.
     */
    private Device device;
    /**
     * The one progress dialog of onRemoteSetting; an earlier one still showing is dismissed before
     * a new dialog replaces it, and the background step dismisses whichever dialog the field holds
     * when it finishes.
     */
    private VDialog waitDlg;
    private boolean isRemoteConnecting;

    /**
     * Passed to the complex operator's wake methods and also invoked directly by onRemoteSetting;
     * only onResult acts, and onStep always returns false.
     */
    OnDevnetConnectListener devnetConnectListener = new OnDevnetConnectListener() {
        @Override
        public boolean onStep(int totalNum) {
            return false;
        }

        @Override
        public void onResult(String devIp) {
            // Posting through the application's current activity lets onResult run its UI work
            // from any thread; the devIp argument is not used.
            VApplication.getApplication().curActivity.runOnUiThread(() -> {
                Intent intent = new Intent(getContext(), DeviceSettingNewActivity.class);
                intent.putExtra("devUuid", device.devUuid);
                intent.putExtra("is_remote", true);
                // SINGLE_TOP reuses the settings screen if it is already on top instead of
                // stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                getContext().startActivity(intent);
            });
        }

        @Override
        public void onException(int totalNum, int failStep) {
        }

        @Override
        public void onCancel(int totalNum) {
        }
    };

    public SingleDeviceCommandExpandAdapter() {
        super(R.layout.item_single_device_command_expand);
    }

    // 定义私有方法，处理远程逻辑
    private void handleRemote(boolean isLive) {
        // Same network gating as startRemoteSetting: onPreConn starts the remote screen at once
        // when the network is up, otherwise it clears dialogs and shows an internet-switch wait
        // dialog; onConnectResult later clears dialogs and either starts remote or toasts a
        // network error.
        SimBaseinfo simBaseInfo = AppLib.getInstance().devnetMgr.simflowDao.getLastSimBaseinfo(device);
        XPopupUtils.judgeCustomH5(getContext(), simBaseInfo, false, () -> {
            AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(new NetworkConnectListener() {
                @Override
                public boolean onPreConn(boolean netOk, boolean hintHasShow) {
                    if (netOk) {
                        // isLive is true for the live view entry and false for the playback entry,
                        // as chosen in remoteIntent.
                        RemoteHelper.startRemote((AppCompatActivity) getContext(), device, isLive);
                    } else {
                        VDialog.dismissAll();
                        WaitingDialog.createGeneralDialog(getContext(), getContext().getString(R.string.comm_con_wait_internet_switch)).show(50);
                    }
                    return netOk;
                }

                @Override
                public boolean onConnecting() {
                    return false;
                }

                @Override
                public void onConnectResult(boolean isOk, boolean hintHasShow) {
                    VDialog.dismissAll();
                    if (!isOk) {
                        VToast.makeShort(R.string.svr_network_err);
                    } else {
                        RemoteHelper.startRemote((AppCompatActivity) getContext(), device, isLive);
                    }
                }

                @Override
                public void onException(int netType) {
                }
            });
            return null;
        });
    }

    /**
     * Shows a wait dialog matched to the device's wake type, decides on a background thread
     * whether the device can be reached, then on the UI thread dismisses the dialog and opens
     * remote settings only if that decision succeeded.
     */
    private void onRemoteSetting(DevnetStatus status) {
        if (status == null) {
            VToast.makeLong(R.string.comm_loading);
            return;
        }
        // 关闭可能已打开的 dialog
        if (waitDlg != null && waitDlg.isShowing()) {
            waitDlg.dismiss();
        }
        // Box-wakeable devices get the dedicated wake-up dialog; all others get a generic loading
        // dialog.
        if (status.isSupportWakenByBox()) {
            waitDlg = new DeviceWakeUpDialog(getContext());
        } else {
            waitDlg = WaitingDialog.createGeneralDialog(getContext(), getContext().getString(R.string.comm_loading));
        }
        waitDlg.show();

        AsyncUtils.runOnBg(() -> {
            // Doubles as the success flag: it becomes true only when the device is already online
            // or a wake call returns true.
            boolean isNeedWithSsidChg = false;
            SimBaseinfo simBaseInfo = AppLib.getInstance().devnetMgr.simflowDao.getLastSimBaseinfo(device);
            if (status.isOnline()) {
                isNeedWithSsidChg = true;
            } else {
                // For an offline device with a custom SIM, the first match among needs-activation,
                // halted and flow-not-ok produces a toast or a purchase prompt, and the flag stays
                // false so settings never open.
                if (simBaseInfo.isCustom() && simBaseInfo.isNeedActivate()) {
                    VToast.makeLong(R.string.sim_need_user_enable_tip);
                } else if (simBaseInfo.isCustom() && simBaseInfo.isSimHalt()) {
                    VToast.makeLong(R.string.vod_connect_SIMcard_disable);
                } else if (simBaseInfo.isCustom() && !simBaseInfo.isFlowOk()) {
                    AsyncUtils.runOnUiThread(() -> {
                        // The confirm callback opens SIM management for this device so more data
                        // flow can be bought.
                        XPopupCommonUtils.showConfirm(getContext(), getContext().getString(R.string.flow_finish), "", getContext().getString(R.string.sim_flow_pruchase_btn_txt), getContext().getString(R.string.comm_btn_confirm1), () -> {
                            Intent intent = new Intent(getContext(), SimManage4UcpaasActivity.class);
                            intent.putExtra("devUuid", device.devUuid);
                            intent.putExtra("bssid", device.bssid);
                            getContext().startActivity(intent);
                            return null;
                        });
                    });
                } else {
                    // Plain waken support is tested before box waken, so a device reporting both
                    // takes the first path; the wake call's return value becomes the flag.
                    if (status.isSuportWaken()) {
                        isNeedWithSsidChg = AppLib.getInstance().devnetMgr.complexOptor.isNeedNextStepSuportWaken(device, devnetConnectListener, status, simBaseInfo, false);
                    } else if (status.isSupportWakenByBox()) {
                        isNeedWithSsidChg = AppLib.getInstance().devnetMgr.complexOptor.isNeedNextStepSuportWakenByBox(device, devnetConnectListener, false);
                    } else {
                        // No wake method is available, so the failure hint is shown on the UI
                        // thread and the flag stays false.
                        AsyncUtils.runOnUiThread(() -> {
                            // 支持 4G 网络测试的设备弹出连接失败引导，否则提示设备不在线
                            if (device.params.support4GNetTest) {
                                remoteConnectFail((AppCompatActivity) getContext(), status);
                            } else {
                                VToast.makeLong(R.string.vod_device_not_online_text);
                            }
                        });
                    }
                }
            }

            // A copy is needed because isNeedWithSsidChg is reassigned above, and a lambda may
            // only capture effectively final locals.
            boolean remoteConnectSuccess = isNeedWithSsidChg;
            AsyncUtils.runOnUiThread(() -> {
                if (waitDlg != null && waitDlg.isShowing()) {
                    waitDlg.dismiss();
                }

                if(remoteConnectSuccess) {
                    // An empty IP is enough because onResult ignores it.
                    devnetConnectListener.onResult("");
                }
            });
        });
    }

    @SuppressLint("StringFormatInvalid")
    private void remoteConnectFail(AppCompatActivity activity, DevnetStatus status){
        String failHintTip = activity.getString(R.string.remote_connect_fail_content, activity.getString(R.string.test_4g_title));
        // The link reports a 4G self-check click tagged "4g_connect_guide" and then routes to the
        // 4G test settings for this device.
        SpanOptions spanOptions = new SpanOptions.Builder()
                .setForegroundSpanColor(Color.parseColor("#188AE2"))
                .setHasUnderline(true)
                .setClickListener( v -> {
                    AppLib.getInstance().reportService.addEvent(CollectionFactory.createCollectionEvent(device.devUuid, new CollectionEvent.Click4GSelfCheck(
                            device.getCategory(),
                            "4g_connect_guide")));
                    DeviceKtIntents.routeTo4GTestSetting(activity, device);
                }).build();
        // The title string serves both as the format argument above and as the span target, so the
        // styling lands on the inserted text.
        SpannableString spanStr = SpanUtils.getSpanStr(failHintTip, spanOptions, activity.getString(R.string.test_4g_title));

        XPopupCommonUtils.showConfirm(activity, activity.getString(R.string.remote_connect_fail),
                spanStr, activity.getString(R.string.vod_retry_text), activity.getString(R.string.comm_btn_cancel), ()->{
                    startRemoteSetting(status);
                    return null;
                });
    }


    /**
     * Checks run top to bottom on the entry's activity class; any class not matched falls through
     * to routeToCloudActivity, which opens that class directly.
     */
    private void remoteIntent(DevnetStatus devnetStatus, SimBaseinfo simBaseInfo, Class activityCls, RecommendProductEntity.Extend extend) {
        Context context = getContext();
        if (device != null && RemoteLiveActivity.class.equals(activityCls)) {
            handleRemote(true);
        } else if (device != null && RemotePlaybackTutkActivity.class.equals(activityCls)) {
            handleRemote(false);
        } else if (CloudAlbumActivity.class.equals(activityCls)) {
            // The cloud album opens only from the storage-permission callback.
            PermissionUtils.requestStoragePermission(getContext(), () -> {
                routeToCloudActivity(extend);
                return null;
            });
        } else if (SimManage4UcpaasActivity.class.equals(activityCls)) {
            CommonKtIntents.routeToSimManage(getContext(), device);
        } else if (DeviceSettingNewActivity.class.equals(activityCls)) {
            // The click event is recorded before the network gate, so it is counted even if the
            // connection later fails.
            AppLib.getInstance().reportService.addEvent(CollectionFactory.createCollectionEvent(device.devUuid, new CollectionEvent.Click4GRemoteSettingsEntry()));
            startRemoteSetting(devnetStatus);
        } else if (SearchCarActivity.class.equals(activityCls)) {
            // Search car needs the H5 check and then location permission, and uses the currently
            // connected device's uuid and bssid.
            XPopupUtils.judgeCustomH5(context, simBaseInfo, false, () -> {
                PermissionUtils.requestLocationPermission(context, () -> {
                    Device currentDev = device.getCurConnectDev();
                    DeviceKtIntents.routeToSearchCar(getContext(), currentDev.devUuid, currentDev.bssid);
                    return null;
                });
                return null;
            });
        } else {
            routeToCloudActivity(extend);
        }
    }

    private void routeToCloudActivity(RecommendProductEntity.Extend extend) {
        // Opens whatever activity class the entry carries, passing the current connected device's
        // uuid and bssid.
        Intent intent = new Intent(getContext(), extend.getActivityCls());
        intent.putExtra("devUuid", device.getCurConnectDev().devUuid);
        intent.putExtra("bssid", device.getCurConnectDev().bssid);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getContext().startActivity(intent);
    }

    /**
     * Same network gating as handleRemote, but leads into onRemoteSetting; status may be null, and
     * onRemoteSetting then shows a loading hint and stops.
     */
    private void startRemoteSetting(@Nullable DevnetStatus status) {
        // 先确认网络可用，再进入远程设置流程
        SimBaseinfo simBaseInfo = AppLib.getInstance().devnetMgr.simflowDao.getLastSimBaseinfo(device);
        XPopupUtils.judgeCustomH5(getContext(), simBaseInfo, false, () -> {
            AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(new NetworkConnectListener() {
                @Override
                public boolean onPreConn(boolean netOk, boolean hintHasShow) {
                    if (netOk) {
                        onRemoteSetting(status);
                    } else {
                        VDialog.dismissAll();
                        WaitingDialog.createGeneralDialog(getContext(), getContext().getString(R.string.comm_con_wait_internet_switch)).show(50);
                    }
                    return netOk;
                }

                @Override
                public boolean onConnecting() {
                    return false;
                }

                @Override
                public void onConnectResult(boolean isOk, boolean hintHasShow) {
                    VDialog.dismissAll();
                    if (!isOk) {
                        VToast.makeShort(R.string.svr_network_err);
                    } else {
                        onRemoteSetting(status);
                    }
                }

                @Override
                public void onException(int netType) {
                }
            });
            return null;
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, RecommendProductEntity.Extend item) {
        // Row height is set in code: 64 dp for East Asian languages and 72 dp otherwise, alongside
        // 2/1 versus 3/2 maximum title/content lines, so other languages get room for longer text.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        boolean isEasternLanguage = LanguageUtils.isEastAsianLanguages();
        layoutParams.height = DisplayUtils.dip2px(getContext(), isEasternLanguage ? 64.0F : 72.0F);
        holder.itemView.setLayoutParams(layoutParams);

        TextView mFreeForALimitedTv = holder.findView(R.id.tv_free_for_a_limited);
        TextView mCmdTitleTv = holder.findView(R.id.tv_command_expand_title);
        TextView mCmdExpandTv = holder.findView(R.id.tv_command_expand_content);

        mCmdTitleTv.setMaxLines(isEasternLanguage ? 2 : 3);
        mCmdExpandTv.setMaxLines(isEasternLanguage ? 1 : 2);

        holder.setText(R.id.tv_command_expand_title, item.getName());
        ViewUtils.fillVisibleOrGone(item.isFreeForALimited(), mFreeForALimitedTv);

        // 显示或隐藏 iv_subscription_diamond 图标
        ImageView diamondIcon = (ImageView) holder.findView(R.id.iv_subscription_diamond);
        ViewUtils.fillVisibleOrGone(item.isSubscriptionRequired(), diamondIcon);

        // A colour value of 0 means unset and falls back to the black_full resource, so an entry
        // cannot request colour int 0 itself.
        if (item.getColorTitle() != 0) {
            holder.setTextColor(R.id.tv_command_expand_title, item.getColorTitle());
        } else {
            holder.setTextColor(R.id.tv_command_expand_title, getContext().getResources().getColor(R.color.black_full));
        }

        if (item.getColorDes() != 0) {
            holder.setTextColor(R.id.tv_command_expand_content, item.getColorDes());
        } else {
            holder.setTextColor(R.id.tv_command_expand_content, getContext().getResources().getColor(R.color.black_40));
        }

        String description = item.getDes();
        // An empty description hides the content line; the text is still set, so a recycled row
        // never shows old content.
        holder.setGone(R.id.tv_command_expand_content, TextUtils.isEmpty(description));
        holder.setText(R.id.tv_command_expand_content, description);
        // Without a cover path the entry's local drawable resource id is loaded; otherwise the
        // cover path is loaded.
        if (StringUtils.isEmpty(item.getCoverPath())) {
            GlideUtils.loadImage(Integer.valueOf(item.getDrawable()), (ImageView) holder.getView(R.id.iv_command_expand_content));
        } else {
            GlideUtils.loadImage(item.getCoverPath(), (ImageView) holder.getView(R.id.iv_command_expand_content));
        }

        ViewUtils.fillVisibleOrGone(item.isLocked(), holder.getView(R.id.iv_lock_command_expand));
        // Captured by the click lambda so the tap routes by the class the row was bound with.
        Class finalActivityCls = item.getActivityCls();
        // Playback exposure is reported on every bind of that row, including rebinds from
        // notifyDataSetChanged, and only once a device is set.
        if (RemotePlaybackTutkActivity.class.equals(finalActivityCls) && device != null) {
            String subscriptionStatus = SubscriptionTrackHelper.getEntryExposureSubscriptionStatus();
            PlaybackStatisticsMgr.getInstance().reportEntryExposure(device.devUuid, subscriptionStatus);
        }
        holder.itemView.setOnClickListener(v -> {
            // An empty ad link selects the device feature flow; a non-empty one opens a web page
            // even when no device is set.
            if (StringUtils.isEmpty(item.getAdLink())) {
                if (null == device) {
                    return;
                }
                // A device with no SIM ccid is sent to the 4G self-check with source "4g_area"
                // instead of the requested feature.
                if (StringUtils.isEmpty(device.simCardParamInfo.simCcid)) {
                    AppLib.getInstance().reportService.addEvent(CollectionFactory.createCollectionEvent(device.devUuid, new CollectionEvent.Click4GSelfCheck(
                            device.getCategory(),
                            "4g_area")));
                    DeviceKtIntents.routeTo4GTestSetting(getContext(), device);
                    return;
                }

                boolean logon = AppLib.getInstance().userMgr.isLogon();
                // Unlogged playback clicks are reported before the login check runs.
                if (RemotePlaybackTutkActivity.class.equals(finalActivityCls) && !logon) {
                    PlaybackStatisticsMgr.getInstance().reportEntryClick(device.devUuid, "device_page", "unlogin", "unlogin", "unlogin");
                }
                ServerUiUtils.checkLogonAndDoSomething((Activity) getContext(), new ServerUiUtils.OnLogonCallback() {
                    @Override
                    public void onLogon(boolean logon) {
                        // devnetStatus may be null and is checked in each branch below;
                        // simBaseInfo must be present with a status or the tap ends in a toast.
                        DevnetStatus devnetStatus = AppLib.getInstance().devnetMgr.devnetDao.getLastStatus(device.devUuid);
                        SimBaseinfo simBaseInfo = AppLib.getInstance().devnetMgr.simflowDao.getLastSimBaseinfo(device);
                        if (simBaseInfo == null) {
                            VLog.d(TAG, "取不到 simBaseInfo，弹出 Toast 说明");
                            VToast.makeLong(R.string.get_sim_base_info_fail);
                            return;
                        } else if (simBaseInfo.status == null) {
                            VLog.d(TAG, "simBaseInfo 的 status 字段为空，可能还没完全加载，弹出 toast");
                            VToast.makeLong(R.string.comm_loading);
                            return;
                        }
                        VLog.v(TAG, "devnetStatus info = " + devnetStatus + "，simBaseInfo = " + simBaseInfo);

                        // Branch order matters. For example, a null devnetStatus skips both bind
                        // checks, so a SIM that needs no activation goes straight to remoteIntent
                        // with a null status, and the remote-settings entry then only shows the
                        // loading toast.
                        if (devnetStatus != null && devnetStatus.isBindedNone() && simBaseInfo.isNeedActivate()) { // 无绑定且需要激活 sim 卡时，开始激活 sim 卡
                            DeviceConnectUtils.connAndCallback(device, o -> {
                                Intent intent = new Intent(getContext(), SimHintActivateActivity.class);
                                intent.putExtra("devUuid", device.getCurConnectDev().devUuid);
                                intent.putExtra("bssid", device.getCurConnectDev().bssid);
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                getContext().startActivity(intent);
                                return null;
                            });
                        } else if (simBaseInfo.isNeedActivate()) { // 需要激活时
                            DeviceViewRefreshUtils.showDeviceNetConfirmDlg(t -> {
                                // Only rows are refreshed here; this path never routes to the
                                // feature.
                                notifyDataSetChanged();
                                return null;
                            }, device, getContext());
                        } else if (devnetStatus != null && !devnetStatus.isBindedMyself()) { // 未绑定到自己时，先弹确认框
                            // After the user confirms in the dialog, rows are refreshed and the
                            // requested feature is then opened.
                            DeviceViewRefreshUtils.showDeviceNetConfirmDlg(t -> {
                                notifyDataSetChanged();
                                remoteIntent(devnetStatus, simBaseInfo, finalActivityCls, item);
                                return null;
                            }, device, getContext());
                        } else { // 其他情况直接进入
                            remoteIntent(devnetStatus, simBaseInfo, finalActivityCls, item);
                        }
                    }
                });
            } else {
                // 有广告链接时打开网页
                Context context = getContext();
                // The SIM management entry's web page gets the sim_manage title; other links open
                // without one.
                if (SimManage4UcpaasActivity.class.equals(finalActivityCls)) {
                    CommonIntents.toWeb(context, item.getAdLink(), context.getString(R.string.sim_manage));
                } else {
                    CommonIntents.toWeb(context, item.getAdLink());
                }
            }
        });
    }

    /**
     * Only stores the device and does not rebind rows; click handlers see it at the next tap,
     * while exposure reporting sees it at the next bind.
     */
    public void setDevice(Device device) {
        this.device = device;
    }
}
