/*
 * Shows the app's popups and gates a few actions behind confirmation prompts. Most methods build a
 * popup view (a custom XPopup view, a confirm built by XPopupCommonUtils, or a BubbleDialog) and
 * show it at once, often destroying it on dismiss so each call gets a fresh view. Gate methods
 * such as judgeCustomH5, showDownStopRec and showPlaybackStopRec either show a prompt or call the
 * caller's action directly. Shared state limits repeats: a set of device uuids already prompted, a
 * set of popup keys currently shown, weak references to the latest popups of two kinds, and
 * show-once flags in AppLifecycleUtils. Methods without a Context ask AppGlobalPopupHelper for an
 * Activity.
 */
package com.bririrex.app.ui.util.popup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.api.AbsApi
import com.bririrex.app.sdk.api.RemoteOptor
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.bz.devnet.model.ApnConfig
import com.bririrex.app.sdk.bz.devnet.model.SimBaseinfo
import com.bririrex.app.sdk.extentions.showToast
import com.bririrex.app.sdk.sharedata.VParams
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.activity.subscription.GlobalSubscriptionManager
import com.bririrex.app.ui.util.AppLifecycleUtils
import com.bririrex.app.ui.util.CustomH5Utils
import com.bririrex.app.ui.util.PermissionInfo
import com.bririrex.app.ui.util.popup.XPopupCommonUtils.showConfirm
import com.bririrex.app.ui.util.popup.XPopupCommonUtils.showSingleConfirm
import com.bririrex.app.ui.util.popup.XPopupCommonUtils.showTips
import com.bririrex.app.ui.util.span.SpanOptions
import com.bririrex.app.ui.util.span.SpanUtils
import com.bririrex.app.ui.util.widget.popup.AdasInstallValidatePopup
import com.bririrex.app.ui.util.widget.popup.ApnDetailPopupView
import com.bririrex.app.ui.util.widget.popup.EmotionRatingPopup
import com.bririrex.app.ui.util.widget.popup.FlowRemindPopup
import com.bririrex.app.ui.util.widget.popup.JudgeEditPopup
import com.bririrex.app.ui.util.widget.popup.MapUgcPopup
import com.bririrex.app.ui.util.widget.popup.MultiPermissionExplainPopup
import com.bririrex.app.ui.util.widget.popup.PermissionRequestingPopup
import com.bririrex.app.ui.util.widget.popup.subscription.SubBindCommonPopup
import com.bririrex.app.ui.util.widget.popup.subscription.SubBindSelectPopup
import com.bririrex.app.ui.util.widget.popup.subscription.SubPlaybackUpgradePopup
import com.bririrex.app.ui.widget.dialog.BubbleDialog
import com.bririrex.vcameraclient.R
import com.bririrex.beltetix.app.sdk.R as SdkR
import java.lang.ref.WeakReference
import java.util.Collections
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 弹窗工具类
 */
object XPopupUtils {

    /**
     * Log tag used by the VLog calls in the subscription methods below.
     */
    const val TAG = "XPopupUtils"

    /** 格式化失败提示的唯一标识，防止重复弹出 */
    private const val FORMAT_FAILURE_TIP_KEY = "format_failure_tip"

    /** 记录设备 uuid，确保每台设备仅提示一次 */
    private val handledLocalNetStopRecDevices = Collections.synchronizedSet(mutableSetOf<String>())

    /** 当前正在展示的弹窗标识集合，用于防止同名弹窗重复显示 */
    private val showingPopups = mutableSetOf<String>()

    /**
     * Forgets that this device's uuid was prompted, so the next showLocalNetStopRecIfNeeded for it
     * can show the tip again; removing a uuid that is not in the set changes nothing.
     */
    @JvmStatic
    fun clearLocalNetStopRecHandled(device: Device) {
        handledLocalNetStopRecDevices.remove(device.devUuid)
    }

    /** 当前展示的订阅绑定4G询问弹窗 */
    private var showingSubBind4gAskRef: WeakReference<BasePopupView>? = null

    /** 本地局域网录像提示弹窗，避免重复叠加 */
    private var showingLocalNetStopRecRef: WeakReference<BasePopupView>? = null

    /** 判断本地局域网关闭录像提示是否正在显示 */
    @JvmStatic
    fun isLocalNetStopRecPopupShowing(): Boolean {
        // False when no popup was recorded, when the referenced popup has been garbage collected,
        // or when it is no longer showing.
        return showingLocalNetStopRecRef?.get()?.isShow == true
    }

    /**
     * 自定义H5充值
     * @param simBaseInfo SIM卡信息
     * @param alwaysShowFlowLess 流量不足100M时是否总是显示
     * @param originAction (原始行为)处理逻辑
     */
    @JvmStatic
    fun judgeCustomH5(
        context: Context,
        simBaseInfo: SimBaseinfo?,
        alwaysShowFlowLess: Boolean,
        originAction: () -> Unit,
    ) {
        // Without SIM info there is nothing to check, so the caller's normal flow runs unchanged.
        if (simBaseInfo == null) {
            originAction.invoke()
            return
        }
        // Cards that do not use the custom H5 top-up page always take the normal flow.
        if (!simBaseInfo.isCustomH5) {
            originAction.invoke()
            return
        }
        // 自定义H5充值链接
        val linkUrl = simBaseInfo.linkH5
        // States are checked in this order, and only the first match applies. A card both halted
        // and low on data gets the halted prompt. In the destroyed, halted and exhausted branches
        // only a popup is shown and originAction is not called.
        if (simBaseInfo.isDestroy) {
            // A destroyed card gets only an acknowledge button, with no top-up link.
            showSingleConfirm(
                context,
                "",
                context.getString(R.string.link_card_destroy_tips),
                context.getString(SdkR.string.common_i_know),
            )
        } else if (simBaseInfo.isSimHalt) {
            // Confirming opens the custom H5 top-up page with this card's link and category.
            // Cancelling does nothing more.
            showConfirm(
                context, "",
                context.getString(R.string.link_card_halt_tips),
                context.getString(R.string.link_top_up_now),
                context.getString(R.string.comm_btn_cancel),
                { CustomH5Utils.routeToCustomH5(context, linkUrl, simBaseInfo.category) }
            )
        } else if (simBaseInfo.isLinkFlowLess) {
            // 流量不足100M
            if (AppLifecycleUtils.showFlowLessThan100 || alwaysShowFlowLess) {
                // Here, unlike the other prompts, cancel runs originAction, so the user can skip
                // the top-up and carry on.
                showConfirm(
                    context, "",
                    context.getString(R.string.link_card_less_than_100_tips),
                    context.getString(R.string.link_top_up_now),
                    context.getString(R.string.comm_btn_cancel),
                    { CustomH5Utils.routeToCustomH5(context, linkUrl, simBaseInfo.category) },
                    { originAction.invoke() }
                )
                // The global flag is cleared as soon as the prompt is shown. For example, with the
                // flag true and alwaysShowFlowLess false, the first call shows the prompt and the
                // next call with the same card goes straight to originAction. Passing
                // alwaysShowFlowLess true shows it every time.
                AppLifecycleUtils.showFlowLessThan100 = false
            } else {
                // The low-data prompt was already shown and this call does not force it, so the
                // normal flow runs.
                originAction.invoke()
            }
        } else if (simBaseInfo.isLinkFlowExhausted) {
            // Exhausted data: confirming opens the top-up page; originAction is not called from
            // either button.
            showConfirm(
                context, "",
                context.getString(R.string.link_card_exhausted_tips),
                context.getString(R.string.link_top_up_now),
                context.getString(R.string.comm_btn_cancel),
                { CustomH5Utils.routeToCustomH5(context, linkUrl, simBaseInfo.category) }
            )
        } else {
            // Card is active and has enough data, so the normal flow runs.
            originAction.invoke()
        }
    }

    /**
     * Builds the ADAS install check popup for the given bssid and uuid and slides it in from the
     * right. Because it is destroyed on dismiss, each call creates a new view.
     */
    @JvmStatic
    fun showAdasInstallValidate(context: Context, bssid: String, uuid: String) {
        val popup = AdasInstallValidatePopup(context).init(bssid, uuid)
        XPopup.Builder(context)
            .isViewMode(true)
            .isDestroyOnDismiss(true)
            .popupAnimation(PopupAnimation.TranslateFromRight)
            .asCustom(popup)
            .show()
    }

    /**
     * 显示允许收集行车数据提示
     */
    @JvmStatic
    fun showAllowCollectDriveData(context: Context) {
        // Nothing to ask when collection is already allowed in the config.
        if (AppLib.getInstance().configMgr.isAllowCollectDriveData) {
            return
        }
        // The prompt has already been shown while this AppLifecycleUtils flag stays set, so it is
        // not repeated.
        if (AppLifecycleUtils.showAllowCollectDriveData) {
            return
        }
        // Only confirming sets the config value to true. Cancelling leaves it false, so the prompt
        // can come back once the flag is reset.
        showConfirm(
            context, "",
            context.getString(R.string.track_data_allow_collect_tip),
            context.getString(R.string.title_open),
            context.getString(SdkR.string.common_cancel),
            { AppLib.getInstance().configMgr.isAllowCollectDriveData = true }
        )
        // The flag is set right after showing, whatever the user later chooses, so at most one
        // prompt appears per flag cycle.
        AppLifecycleUtils.showAllowCollectDriveData = true
    }

    /**
     * 显示设备提示
     * @param context 上下文环境
     * @param device 设备
     * @param key 提示key
     * @param content 提示内容
     * @param confirmBtnText 确定按钮文本
     * @param cancelBtnText 取消按钮文本
     * @param onConfirmListener 确定回调
     * @param onCancelListener 取消回调
     * @param isDismissOnTouchOutside 触摸其他区域是否消失，默认可消失
     * @param isViewMode 是否视图模式，默认是
     */
    @JvmStatic
    @JvmOverloads
    fun showDeviceTips(
        context: Context,
        device: Device,
        key: String,
        content: String = "",
        confirmBtnText: String = "",
        cancelBtnText: String = "",
        onConfirmListener: () -> Unit = {},
        onCancelListener: () -> Unit = {},
        isDismissOnTouchOutside: Boolean = true,
        isViewMode: Boolean = true
    ): BasePopupView? {
        // Reads the boolean stored for this device uuid under key and passes it to showTips
        // together with the texts and callbacks. The result is whatever showTips returns, which
        // may be null.
        return showTips(
            context, VParams.getDeviceBooleanParams(device.devUuid, key), content, confirmBtnText, cancelBtnText,
            onConfirmListener, onCancelListener, isDismissOnTouchOutside, isViewMode
        )
    }

    /**
     * 断开连接关闭录像提示
     * @param context 上下文环境
     * @param device 设备
     * @param confirmListener 确定回调（关闭录像）
     */
    @JvmStatic
    fun showDownStopRec(context: Context, device: Device, confirmListener: () -> Unit) {
        // Only devices with downStopRec equal to 1 are checked; any other value runs
        // confirmListener directly at the end.
        if (device.downStopRec == 1) { //断开连接是否关闭录像
            val deviceParam = device.params
            val recState = deviceParam?.stateReport?.rec
            // Prompts when params are missing or the rec state is anything other than 0. A missing
            // stateReport gives a null rec, which also prompts. Example: params present and rec 0
            // means no prompt; rec 1 or null means prompt.
            if (deviceParam == null || recState != 0) { // 获取设备参数失败时，默认提示
                val res = context.resources
                // Confirming sets downStopRec to -1 only while the device is connected, then calls
                // confirmListener. Cancelling never calls it.
                showDeviceTips(
                    context, device,
                    "device_down_stop_rec",
                    res.getString(R.string.into_album_pause_record_tips),
                    context.getString(SdkR.string.common_into),
                    context.getString(R.string.comm_btn_cancel),
                    onConfirmListener = {
                    // 已连接时将 downStopRec 置为 -1
                    if (device.isConnected) device.downStopRec = -1
                    confirmListener()
                })
                // Returning here keeps confirmListener from running before the user has answered
                // the prompt.
                return
            }
        }
        // No prompt is needed, so the guarded action runs at once.
        confirmListener()
    }

    /**
     * 显示情感评分弹窗
     * @param context 上下文环境
     */
    @JvmStatic
    fun showEmotionRatingPopup(
        context: Context,
        onPosListener: () -> Unit = {},
        onNeuListener: () -> Unit = {},
        onNegListener: () -> Unit = {},
        onCloseListener: () -> Unit = {},
    ): BasePopupView? {
        // The four callbacks are handed to the popup for its positive, neutral, negative and close
        // actions.
        val popup = EmotionRatingPopup(context)
            .init(onPosListener, onNeuListener, onNegListener, onCloseListener)
        // Touching outside does not dismiss it, so the popup only closes through its own controls;
        // it is centred horizontally and not in view mode.
        return XPopup.Builder(context)
            .isViewMode(false)
            .isCenterHorizontal(true)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .asCustom(popup)
            .show()
    }

    /**
     * 显示格式化失败提示弹窗
     *
     * @param context 上下文环境
     * @param isOverseas 是否海外区域
     */
    @JvmStatic
    fun showFormatFailureTip(context: Context, isOverseas: Boolean) {
        // The key stays in showingPopups from here until the dismiss lambda below removes it, so
        // calls made while the tip is up return early.
        if (showingPopups.contains(FORMAT_FAILURE_TIP_KEY)) return
        // Added before the popup is built, so a second call made during construction is already
        // blocked.
        showingPopups.add(FORMAT_FAILURE_TIP_KEY)
        val title = context.getString(R.string.storage_msg_dev_sdcard_format_fail)
        val msgStr = context.getString(R.string.format_fail_message)
        // Overseas builds show a feedback email address and others a feedback number; this same
        // string is later used as the mailto or tel target.
        val concatStr = if (isOverseas) {
            context.getString(R.string.app_feedback_email)
        } else {
            context.getString(R.string.app_feedback)
        }
        // The contact string is appended to the message and passed again as the text to style, so
        // only that part turns blue, is underlined and can be clicked.
        val spannableStr = SpanUtils.getSpanStr(
            "$msgStr$concatStr", SpanOptions.Builder()
                .setForegroundSpanColor(Color.parseColor("#188AE2"))
                .setHasUnderline(true)
                .setClickListener {
                    if (isOverseas) {
                        // Opens a mail app with the address and a subject of the app name plus the
                        // format-failure title. The resolveActivity check skips startActivity when
                        // no app can handle it, which would otherwise throw
                        // ActivityNotFoundException.
                        val intent = Intent(Intent.ACTION_SENDTO)
                        intent.data = Uri.parse("mailto:$concatStr")
                        intent.putExtra(
                            Intent.EXTRA_SUBJECT,
                            context.getString(R.string.app_name) + " - " +
                                    context.getString(R.string.storage_msg_dev_sdcard_format_fail)
                        )
                        if (intent.resolveActivity(context.packageManager) != null) {
                            context.startActivity(intent)
                        }
                    } else {
                        // ACTION_DIAL only fills the dialer with the number and needs no call
                        // permission; it uses the same resolve check.
                        val intent1 = Intent(Intent.ACTION_DIAL)
                        intent1.data = Uri.parse("tel:$concatStr")
                        if (intent1.resolveActivity(context.packageManager) != null) {
                            context.startActivity(intent1)
                        }
                    }
                }
                .build(),
            concatStr
        )
        val confirmText = context.getString(SdkR.string.common_i_know)
        // The key is removed only by the last lambda passed here; until that runs, repeat calls to
        // this method show nothing.
        showSingleConfirm(
            context, title, spannableStr, confirmText, {},
            false, { showingPopups.remove(FORMAT_FAILURE_TIP_KEY) }, false
        )
    }

    /**
     * 显示邀请码
     * @param context 上下文环境
     * @param inputListener 输入回调
     */
    @JvmStatic
    fun showInviteCodeInput(context: Context, inputListener: (String) -> Unit) {
        // Input is limited to 6 characters, and the entered text is passed unchanged to
        // inputListener on confirm.
        val popup = JudgeEditPopup(context)
            .setTitle(context.getString(R.string.plz_input_invite_code))
            .setMaxLength(6)
            .setConfirmAction { s -> inputListener(s) }
        // The keyboard opens and focuses the edit field on show. Back and outside touches are
        // disabled, so the user must use the popup's own buttons.
        XPopup.Builder(context)
            .isViewMode(true)
            .autoOpenSoftInput(true)
            .autoFocusEditText(true)
            .isDestroyOnDismiss(true)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(popup)
            .show()
    }

    /**
     * 本地连接时当已连接的车联设备开启了「关闭录像」能力会提示用户
     */
    @JvmStatic
    @JvmOverloads
    fun showLocalNetStopRecIfNeeded(
        context: Context,
        device: Device?,
        isViewMode: Boolean = true
    ): Boolean {
        // Returns false without any change unless a device is given, is connected and has
        // localNetStopRec equal to 1.
        if (device == null || !device.isConnected || device.localNetStopRec != 1) return false
        val deviceUuid = device.devUuid
        // Set.add returns false when the uuid is already present, so each device is prompted at
        // most once until clearLocalNetStopRecHandled. The uuid stays marked even if no popup is
        // returned below.
        if (!handledLocalNetStopRecDevices.add(deviceUuid)) return false
        val tip = context.getString(R.string.local_net_stop_rec_tips)
        val confirm = context.getString(SdkR.string.common_i_know)
        // Only a confirm text is given. Cancel text and callbacks use their defaults, and outside
        // touches do not dismiss.
        val popup = showDeviceTips(
            context,
            device,
            "device_local_net_stop_rec_never_remind",
            tip,
            confirm,
            isDismissOnTouchOutside = false,
            isViewMode = isViewMode
        )
        // The reference is replaced only when a popup was returned, so
        // isLocalNetStopRecPopupShowing follows the newest one.
        if (popup != null) {
            showingLocalNetStopRecRef = WeakReference(popup)
        }
        // True tells the caller a tip popup was returned for this call.
        return popup != null
    }

    /**
     * 显示地图上报
     * @param context 上下文环境
     * @param confirmListener 确认回调
     * @param cancelListener 取消回调
     */
    @JvmStatic
    @JvmOverloads
    fun showMapUgc(
        context: Context,
        confirmListener: OnConfirmListener = OnConfirmListener {},
        cancelListener: OnCancelListener = OnCancelListener {},
    ) {
        // Both listeners default to no-ops. Back and outside touches are disabled, so the popup
        // closes only through its buttons.
        val popup = MapUgcPopup(context).init(confirmListener, cancelListener)
        XPopup.Builder(context)
            .isViewMode(true)
            .isDestroyOnDismiss(true)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(popup)
            .show()
    }


    /**
     * 显示无回放文件提示
     */
    @JvmStatic
    fun showNoPlaybackFiles() {
        // No Context is passed in, so AppGlobalPopupHelper supplies the Activity the notice is
        // shown on.
        AppGlobalPopupHelper.show { activity ->
            val message = activity.getString(R.string.tips_no_playback_file)
            val buttonText = activity.getString(SdkR.string.common_i_know)
            showSingleConfirm(
                activity, "", message, buttonText
            )
        }
    }

    /**
     * Shows a standard XPopup confirm with the download title and content, an empty cancel text,
     * the auto-download confirm text and the SDK's common confirm layout.
     */
    @JvmStatic
    @JvmOverloads
    fun showOfflineMapDownload(
        context: Context,
        confirmListener: OnConfirmListener,
        cancelListener: OnCancelListener = OnCancelListener { },
    ) {
        XPopup.Builder(context)
            .isViewMode(true)
            .isDestroyOnDismiss(true)
            .asConfirm(
                context.getString(R.string.download_offline_map),
                context.getString(R.string.download_offline_map_dialog_content),
                "",
                context.getString(R.string.auto_download_offline_map_dialog_confirm),
                confirmListener,
                cancelListener,
                false,
                SdkR.layout.popup_common_confirm_sdk
            ).show()
    }

    /**
     * 显示回放关闭录像提示
     * @param context 上下文环境
     * @param device 设备
     * @param confirmListener 确定回调（关闭录像）
     */
    @JvmStatic
    fun showPlaybackStopRec(context: Context, device: Device, confirmListener: () -> Unit) {
        // Same gate as showDownStopRec, but keyed on playbackStopRec and without changing any
        // device field on confirm.
        if (device.playbackStopRec == 1) { //进入回放是否关闭录像
            val deviceParam = device.params
            val recState = deviceParam?.stateReport?.rec
            // Missing params, or a rec state other than 0 (null included), shows the prompt.
            if (deviceParam == null || recState != 0) { // 获取设备参数失败时，默认提示
                val res = context.resources
                val tip = res.getString(R.string.into_playback_pause_record_tips)
                val confirm = context.getString(R.string.common_continue)
                val cancel = context.getString(R.string.comm_btn_cancel)
                // confirmListener is used directly as the confirm callback; the cancel callback
                // keeps its default, so cancelling never runs the action.
                showDeviceTips(
                    context, device,
                    "device_playback_stop_rec",
                    tip,
                    confirm,
                    cancel,
                    confirmListener
                )
                // Stops here so the action waits for the user's choice.
                return
            }
        }
        // Gate is off or recording is already stopped, so the action runs without a prompt.
        confirmListener()
    }

    /**
     * 显示4g复位
     * @param context 上下文环境
     * @param device 设备
     * @param finishAction 结束动作
     */
    @JvmStatic
    fun showReset4GPopup(context: Context, device: Device?, finishAction: () -> Unit) {
        // The device can be null; it is passed as given to the reset command and to
        // deviceDisconnected.
        showConfirm(context, "",
            context.getString(R.string.common_restart_confirm_tips),
            context.getString(R.string.common_restart),
            context.getString(SdkR.string.common_cancel),
            {
                // A new MainScope runs the whole sequence on the main thread, so it carries on
                // after the confirm popup has closed.
                MainScope().launch {
                    val loadingMgr = LoadingMgr.getInstance(context)
                    // 显示加载框
                    loadingMgr.show()
                    // The reset command is sent without waiting for a reply; the fixed delays
                    // below set the pacing instead.
                    RemoteOptor.asynSendCtrlCmd(device, AbsApi.API_Ctrl4GReset, JSONObject())
                    // 延时关闭加载框
                    delay(1500)
                    // The loading dialog closes 1500 ms after the command was sent.
                    loadingMgr.dismiss()

                    // 提醒用户会重启
                    AppGlobalPopupHelper.show { activity ->
                        val message = activity.getString(R.string.common_restarting_tips)
                        val buttonText = activity.getString(SdkR.string.common_i_know)
                        // finishAction is passed in both callback slots of the restart notice.
                        showSingleConfirm(
                            activity, "", message, buttonText, finishAction, false, finishAction, false
                        )
                    }
                    // The device is reported as disconnected 1000 ms after the notice is
                    // requested, about 2.5 s after confirm, whatever the user does with the
                    // notice.
                    delay(1000)
                    //认为设备断开
                    AppLib.getInstance().devMgr.deviceDisconnected(device)
                }
            })
    }

    /**
     * 显示存储错误回放提示
     */
    @JvmStatic
    fun showStorageErrorPlayback() {
        // Like showNoPlaybackFiles, the Activity comes from AppGlobalPopupHelper and only an
        // acknowledge button is shown.
        AppGlobalPopupHelper.show { activity ->
            val message = activity.getString(R.string.storage_error_can_not_playback)
            val buttonText = activity.getString(SdkR.string.common_i_know)
            showSingleConfirm(
                activity, "", message, buttonText
            )
        }
    }

    /**
     * 展示订阅绑定4G询问弹窗，已在显示时复用
     */
    @JvmStatic
    @JvmOverloads
    fun showSubBind4gAsk(
        context: Context,
        onConfirm: () -> Unit = {},
    ): BasePopupView {
        //对同样内容的弹窗做展示过滤，不重复展示
        showingSubBind4gAskRef?.get()?.let { popup ->
            if (popup.isShow) {
                // When the earlier popup is still showing it is returned as is, and the onConfirm
                // given in this call is not attached to it.
                VLog.v(TAG, "showSubBind4gAsk: already showing, reuse existing popup")
                return popup
            }
        }
        // No live popup exists, so a new ASK_4G popup is built whose action calls onConfirm.
        val popup = SubBindCommonPopup(context).init(
            SubBindCommonPopup.Mode.ASK_4G,
            actionListener = onConfirm,
        )
        val base = XPopup.Builder(context)
            .isViewMode(true)
            .isDestroyOnDismiss(true)
            .enableDrag(false)
            .asCustom(popup)
        val showing = base.show()
        // A weak reference lets the dismissed popup and its Context be collected while still
        // allowing the reuse check above.
        showingSubBind4gAskRef = WeakReference(showing)
        return showing
    }

    /**
     * 展示选择绑定子设备的弹窗
     */
    @JvmStatic
    fun showSubBindSelect(
        context: Context,
        linkedUuids: List<String>,
        remainingSlots: Int,
        onSelect: (List<String>) -> Unit,
    ): BasePopupView? {
        // A missing device manager counts the same as having no eligible devices.
        val eligibleDevices = AppLib.getInstance().devMgr?.getEligibleDevices() ?: emptyList()
        if (eligibleDevices.isNotEmpty()) {
            // Already linked uuids and the remaining slot count are passed to the popup, and the
            // chosen uuid list comes back through onSelect.
            val popup = SubBindSelectPopup(context).init(
                linkedUuids,
                remainingSlots,
                onSelect,
            )
            return XPopup.Builder(context)
                .isViewMode(true)
                .enableDrag(false)
                .isDestroyOnDismiss(true)
                .asCustom(popup)
                .show()
        } else {
            // With no eligible device, a toast replaces the popup and null tells the caller
            // nothing was shown.
            showToast(R.string.sub_devices_no_4g)
            return null
        }
    }

    /**
     * 展示订阅透传绑车成功弹窗
     */
    @JvmStatic
    @JvmOverloads
    fun showSubBindSuccess(
        context: Context,
        maxDevices: Int = 1,
        linkedDevices: Int = 1,
        onDismiss: () -> Unit = {},
    ): BasePopupView {
        // The SUCCESS mode shows maxDevices and linkedDevices, both 1 by default; onDismiss is
        // passed as the popup's action.
        val popup = SubBindCommonPopup(context).init(
            SubBindCommonPopup.Mode.SUCCESS,
            maxDevices,
            linkedDevices,
            onDismiss,
        )
        return XPopup.Builder(context)
            .isViewMode(true)
            .enableDrag(false)
            .isDestroyOnDismiss(true)
            .asCustom(popup)
            .show()
    }

    /**
     * 展示订阅回放升级弹窗
     */
    @JvmStatic
    fun showSubPlaybackUpgrade(
        context: Context,
        planName: String = "",
        price: String = "",
        originalPrice: String = "",
        onUnlockClick: () -> Unit = {},
        onViewAllClick: () -> Unit = {},
    ): BasePopupView {
        // Plan name and prices are passed as given, defaulting to empty strings, together with the
        // unlock and view-all callbacks.
        val popup = SubPlaybackUpgradePopup(context).init(
            planName,
            price,
            originalPrice,
            onUnlockClick,
            onViewAllClick,
        )
        // Outside touches do not dismiss, so the user has to choose one of the popup's actions.
        return XPopup.Builder(context)
            .isViewMode(true)
            .enableDrag(false)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .asCustom(popup)
            .show()
    }

    @JvmStatic
    fun showSubUnlinkConfirmIfNeeded(context: Context, device: Device) {
        // The context must be an Activity that is neither finishing nor destroyed; otherwise the
        // call only logs and returns.
        val activity = context as? Activity
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            VLog.w(TAG, "showSubUnlinkConfirmIfNeeded: invalid activity context, skip")
            return
        }
        // Reads the current bound set once; a null, empty or non-matching set means there is
        // nothing to unlink, and the call returns.
        val bound = GlobalSubscriptionManager.boundUuids.value
        VLog.v(TAG, "showSubUnlinkConfirmIfNeeded: deviceUuid=${device.devUuid}, boundUuids=${bound?.size}")
        if (bound.isNullOrEmpty() || !bound.contains(device.devUuid)) {
            VLog.v(TAG, "showSubUnlinkConfirmIfNeeded: skip, device not bound")
            return
        }
        // The message is formatted with the device name. Only confirm unbinds the uuid; cancel
        // does nothing.
        showConfirm(
            context, "",
            context.getString(R.string.sub_devices_unlink_confirm, device.name),
            context.getString(R.string.sub_devices_unlink),
            context.getString(R.string.sub_devices_cancel),
            {
                VLog.v(TAG, "showSubUnlinkConfirmIfNeeded: user confirm unlink, uuid=${device.devUuid}")
                GlobalSubscriptionManager.unbindDevice(device.devUuid)
            }
        )
    }

    /**
     * 显示APN详情弹窗
     */
    fun showApnDetail(
        context: Context,
        /** APN 配置信息 */
        apnConfig: ApnConfig? = null,
        /** 当前 APN 配置 */
        currentApnConfig: ApnConfig? = null,
        /** 是否编辑模式 */
        isEditMode: Boolean = true,
        /** APN 配置列表 */
        apnList: List<ApnConfig>,
        /** 保存回调 */
        saveAction: (apnConfig: ApnConfig) -> Unit = {},
        /** 删除回调 */
        deleteAction: (apnConfig: ApnConfig) -> Unit = {},
    ) {
        // All APN arguments go to the detail view, which calls saveAction or deleteAction with the
        // affected config.
        val view = ApnDetailPopupView(context)
            .init(apnConfig, currentApnConfig, isEditMode, apnList, saveAction, deleteAction)
        XPopup.Builder(context)
            .isViewMode(true)
            .isDestroyOnDismiss(true)
            .popupAnimation(PopupAnimation.TranslateFromRight)
            .asCustom(view)
            .show()
    }

    /**
     * 显示流量提醒弹窗
     */
    fun showFlowPopup(
        context: Context,
        /** 下一流量档位 */
        nextFlowLevel: Double,
        /** 自动关闭时间 */
        dismissSec: Int = 15,
        onNegListener: () -> Unit = {},
    ): BasePopupView {
        // The auto-close seconds, 15 by default, and the next flow level are passed to the popup
        // together with the negative callback.
        val popup = FlowRemindPopup(context).init(dismissSec, nextFlowLevel, onNegListener)
        return XPopup.Builder(context)
            .isViewMode(true)
            .isDestroyOnDismiss(true)
            .asCustom(popup)
            .show()
    }

    /**
     * 显示低画质提示弹窗
     */
    fun showLowQualityTips(
        context: Context,
        /** 锚点视图 */
        anchorView: View
    ) {
        // Builds a new bubble from the remote-live layout, anchored to anchorView, each time the
        // method is called.
        val dialog: BubbleDialog = BubbleDialog.Builder<Any>(context)
            .setAnchorView(anchorView)
            .setContentLayoutId(R.layout.view_remote_live_pop_layout)
            .build()
        // Touchable and focusable are set before showing, so the bubble can receive taps.
        dialog.isTouchable = true
        dialog.isFocusable = true
        if (!dialog.isShowing) {
            // Shown below the anchor and aligned to its start edge.
            dialog.showBubble(BubbleDialog.Direction.BOTTOM, BubbleDialog.BubbleGravity.START)
        }
    }

    /**
     * 显示多权限说明弹窗
     */
    fun showMultiPermissionExplain(
        context: Context,
        /** 权限信息列表 */
        permissionInfoList: List<PermissionInfo>,
        confirmListener: () -> Unit,
        cancelListener: () -> Unit
    ) {
        // The permission list and both callbacks go to the popup; drag is off and it is not in
        // view mode.
        val popup = MultiPermissionExplainPopup(context)
            .init(permissionInfoList, confirmListener, cancelListener)
        XPopup.Builder(context)
            .enableDrag(false)
            .isViewMode(false)
            .isDestroyOnDismiss(true)
            .asCustom(popup)
            .show()
    }

    /**
     * 显示权限请求中弹窗
     */
    fun showRequestingPopup(
        context: Context,
        /** 权限信息列表 */
        permissionInfoList: List<PermissionInfo>
    ): BasePopupView? {
        // An empty list shows nothing and returns null, so callers must handle the null case.
        if (permissionInfoList.isEmpty()) {
            return null
        }
        // Built from the same permission list and shown centred horizontally; the returned view
        // lets the caller dismiss it later.
        val popup = PermissionRequestingPopup(context).init(permissionInfoList)
        return XPopup.Builder(context)
            .isViewMode(false)
            .isCenterHorizontal(true)
            .isDestroyOnDismiss(true)
            .asCustom(popup)
            .show()
    }
}
