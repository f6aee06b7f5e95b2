/*
 * Live camera controller view that turns user actions (talk, hold-to-talk, record, capture,
 * reconnect) into calls on a CameraLiveViewModel, wrapping most of them in judgeMonitorReady and a
 * runtime-permission request. It owns two CameraLiveOsdView components: the portrait one is built
 * by bindView and the landscape one is built lazily on the first configuration change. The
 * 360-mode switch state is cached in fields, so an OSD view created later gets the same visibility
 * and icon as one that already exists. bindView must run before any handler or configuration
 * change, because they all read the lateinit viewModel.
 */
package com.bririrex.app.ui.widget.tutk

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.fragment.app.FragmentActivity
import com.tutk.IOTC.KYCamera
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.contast.Mode360
import com.bririrex.app.sdk.extentions.isLandscape
import com.bririrex.app.sdk.utils.PreviewStatisticsMgr
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.util.PermissionUtils
import com.bririrex.app.ui.util.VToast
import com.bririrex.app.ui.viewmodel.device.CameraLiveViewModel
import com.bririrex.vcameraclient.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CameraLiveControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : BaseQuickVideoWindowController(context, attrs, defStyle) {

    /**
     * The portrait OSD is created once in bindView. The landscape OSD is created once in
     * onConfigurationChanged, and both are added as components of this controller.
     */
    private var liveOsdView: CameraLiveOsdView? = null
    private var liveHorOsdView: CameraLiveOsdView? = null

    /**
     * These cached values are replayed into each OSD view when it is created, because
     * set360ModeSwitchState may be called before either view exists.
     */
    private var show360ModeSwitch = false
    private var mode360IconResId = R.drawable.fisheye_selected
    private var current360Mode: Mode360 = Mode360.FISHEYE_VIEW
    private var on360ModeSwitchClick: (() -> Unit)? = null
    /**
     * Returns true when it has handled the capture itself. On false, or when no action is set,
     * handleClickRemoteCapture falls back to viewModel.remoteCapture.
     */
    private var rendered360CaptureAction: (() -> Boolean)? = null
    private var passThroughTouchForVr360 = false

    /**
     * Stores the state first, then pushes it to whichever OSD views already exist. A view built
     * afterwards reads the stored fields instead.
     */
    fun set360ModeSwitchState(visible: Boolean, iconResId: Int, mode: Mode360) {
        show360ModeSwitch = visible
        mode360IconResId = iconResId
        current360Mode = mode
        liveOsdView?.set360ModeSwitchState(visible, iconResId)
        liveHorOsdView?.set360ModeSwitchState(visible, iconResId)
    }

    fun setRendered360CaptureAction(action: () -> Boolean) {
        rendered360CaptureAction = action
    }

    fun setOn360ModeSwitchClickListener(listener: () -> Unit) {
        on360ModeSwitchClick = listener
    }

    fun handle360ModeSwitchClick() {
        on360ModeSwitchClick?.invoke()
    }

    fun switch360Mode(mode: Mode360) {
        current360Mode = mode
    }

    fun set360VrTouchPassThrough(enabled: Boolean) {
        // Returning early on an unchanged value means the log line records only real transitions.
        if (passThroughTouchForVr360 == enabled) return
        passThroughTouchForVr360 = enabled
        VLog.d("tutkDebug", "TUTK 360 VR touch pass through=$enabled")
    }

    /**
     * Returning false declines the gesture from ACTION_DOWN onward, so Android delivers the touch
     * sequence to the views beneath instead of this controller.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (passThroughTouchForVr360) {
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                VLog.d("tutkDebug", "TUTK 360 VR pass controller touch to spherical view")
            }
            return false
        }
        return super.onTouchEvent(event)
    }

    /**
     * A live stream has no playback position, so the progress is always 0.
     */
    override fun getCurrentDuration(): Int = 0

    /**
     * Reading this before bindView throws UninitializedPropertyAccessException, and that includes
     * onConfigurationChanged.
     */
    lateinit var viewModel: CameraLiveViewModel

    fun bindView(cameraLiveViewModel: CameraLiveViewModel) {
        viewModel = cameraLiveViewModel
        // The null check keeps repeated bindView calls from adding a second portrait OSD
        // component.
        if (liveOsdView == null) {
            liveOsdView = CameraLiveOsdView(context, videoMonitor, kYCamera, isHorizontal = false, this, cameraLiveViewModel)
            addComponent(liveOsdView)
        }
        liveOsdView?.set360ModeSwitchState(show360ModeSwitch, mode360IconResId)
    }

    fun handleClickSpeakSwitch() {
        judgeMonitorReady {
            // The cast throws ClassCastException if the view's context is not a FragmentActivity.
            // On denial only a toast is shown and nothing is toggled.
            PermissionUtils.requestAudioPermission(context as FragmentActivity, false, {
                // The call end is recorded before toggling, while talk is still on, using a
                // duration of 0 when speakDuration is null.
                if (viewModel.speakEnable.value == true) {
                    PreviewStatisticsMgr.instance.callEnd(viewModel.device?.devUuid, viewModel.speakDuration.value ?: 0)
                }
                viewModel.switchSpeakEnable()
            }, {
                VToast.makeLong(R.string.tips_microphone_fail_grant_permission)
            })
        }
    }

    fun handlePressSpeakDown() {
        judgeMonitorReady {
            PermissionUtils.requestAudioPermission(context as FragmentActivity, false, {
                viewModel.switchSpeakPressEnable(true)
            }, {
                VToast.makeLong(R.string.tips_microphone_fail_grant_permission)
            })
        }
    }

    /**
     * 长按说话旁边麦 icon 的按下
     */
    fun handlePressSpeakIconDown() {
        viewModel.switchSpeakPressIconEnable(true)
    }

    /**
     * Releasing clears both press flags, whichever down handler set them.
     */
    fun handlePressSpeakUp() {
        viewModel.switchSpeakPressEnable(false)
        viewModel.switchSpeakPressIconEnable(false)
    }

    fun handleClickRecordSwitch() {
        judgeMonitorReady {
            PermissionUtils.requestExternalPermission(context as FragmentActivity, false, {
                // The view model chooses start or stop and the save path, then calls back into
                // recordVideo.
                viewModel.switchRecordVideoEnable { start, savePath -> recordVideo(start, savePath) }
            }, {
                VToast.makeLong(R.string.tips_record_fail_grant_permission)
            })
        }
    }

    fun handleClickRemoteCapture() {
        judgeMonitorReady {
            PermissionUtils.requestStoragePermission(context as FragmentActivity, {
                // A null action gives null != true, so remote capture runs whenever no rendered
                // action is set.
                if (rendered360CaptureAction?.invoke() != true) {
                    viewModel.remoteCapture()
                }
            })
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        // Only landscape forces the controls visible; in portrait the visibility is left as it is.
        if (context.isLandscape()) {
            setViewVisibility(true)
        }
        // The landscape OSD is built on the first configuration change whatever the orientation,
        // and it uses viewModel, so bindView must already have run.
        if (liveHorOsdView == null) {
            liveHorOsdView = CameraLiveOsdView(context, videoMonitor, kYCamera, isHorizontal = true, this, viewModel)
            addComponent(liveHorOsdView)
            liveHorOsdView?.set360ModeSwitchState(show360ModeSwitch, mode360IconResId)
        }
        super.onConfigurationChanged(newConfig)
    }

    fun reconnectLive(renderType: KYCamera.KYRenderType = KYCamera.KYRenderType.OUTPUT_NULL) {
        if (viewModel.isHighTempPiLinkPreview()) {
            return
        }
        // The disconnect and the toast happen before the device and credential checks. If any of
        // them is null the method returns with the camera disconnected and no reconnect scheduled.
        kYCameraMgr.kYDisconnect(0, true)
        VToast.makeLong(R.string.device_reconnecting)
        val device = viewModel.device ?: return
        val devP2pS = AppLib.getInstance().devnetMgr.devnetDao.getLastStatus(device.devUuid) ?: return
        val p2pUid = devP2pS.p2pUid ?: return
        val p2pSk = devP2pS.p2pSk ?: return
        // The 500 ms delay gives the disconnect time to settle before connecting again.
        MainScope().launch(Dispatchers.Main) {
            delay(500)
            // The renderType defaults to OUTPUT_NULL unless the caller passes another one.
            kYCameraMgr.kYConnect(p2pUid, p2pSk, 0, true, renderType)
        }
    }
}
