/*
 * Opens the device-related screens of the app. Each route builds an explicit Intent that carries
 * the device identifiers under "devUuid" and "bssid", plus extras for that screen, and starts it
 * from the given Context. Several settings routes open the same DeviceSettingNewActivity and
 * differ only in which boolean key they set, which picks the section to show. A few routes first
 * wait on another step: a login check, a device connection, TUTK SDK setup on a background
 * coroutine, or an internet connection task. They start the screen only from that step's callback.
 */
package com.bririrex.app.ui.router.device

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.sdk.utils.KYCameraMgr
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.activity.ApnManagerActivity
import com.bririrex.app.ui.activity.ApnSettingActivity
import com.bririrex.app.ui.activity.ChooseDeviceSeriesActivity
import com.bririrex.app.ui.activity.DeviceGroupSettingActivity
import com.bririrex.app.ui.activity.DeviceSettingNewActivity
import com.bririrex.app.ui.activity.DeviceSettingUI6S3Activity
import com.bririrex.app.ui.activity.DeviceUpdateDetailActivity
import com.bririrex.app.ui.activity.ExposureCompensationActivity
import com.bririrex.app.ui.activity.LightSettingActivity
import com.bririrex.app.ui.activity.RemoteImageActivity
import com.bririrex.app.ui.activity.RemoteLiveActivity
import com.bririrex.app.ui.activity.RemoteLiveTutkActivity
import com.bririrex.app.ui.activity.RemoteRecordPreviewActivity
import com.bririrex.app.ui.activity.SearchCarActivity
import com.bririrex.app.ui.activity.SearchCarKtActivity
import com.bririrex.app.ui.activity.SimTheFlowOfSubsidiaryActivity
import com.bririrex.app.ui.activity.Test4GActivity
import com.bririrex.app.ui.activity.UpdateActivity
import com.bririrex.app.ui.device.guide.DeviceGuideActivity
import com.bririrex.app.ui.feedback.ServiceAndFeedbackActivity
import com.bririrex.app.ui.util.DeviceConnectUtils
import com.bririrex.app.ui.util.RemoteHelper
import com.bririrex.app.ui.util.ServerUiUtils
import com.bririrex.app.ui.util.VToast
import com.bririrex.app.ui.util.popup.LoadingMgr
import com.bririrex.app.ui.util.popup.XPopupUtils
import com.bririrex.vcameraclient.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 车机相关页面路由
 */
object DeviceKtIntents {

    /**
     * Opens Test4GActivity directly, unlike routeToDeviceTest4G, which reaches the 4G test through
     * DeviceSettingNewActivity using the "key_test_4g" flag.
     */
    @JvmStatic
    fun routeTo4GTestSetting(context: Context, device: Device) {
        context.startActivity(Intent(context, Test4GActivity::class.java).apply {
            putExtra("devUuid", device.devUuid)
            putExtra("bssid", device.bssid)
        })
    }

    @JvmStatic
    fun routeToApnSetting(context: Context, device: Device) {
        context.startActivity(Intent(context, ApnSettingActivity::class.java).apply {
            putExtra("devUuid", device.devUuid)
            putExtra("bssid", device.bssid)
        })
    }

    @JvmStatic
    fun routeToChooseDeviceSeries(context: Context) {
        val intent = Intent(context, ChooseDeviceSeriesActivity::class.java)
        context.startActivity(intent)
    }

    @JvmStatic
    fun routeToDevGroupSetting(context: Context, device: Device) {
        context.startActivity(Intent(context, DeviceGroupSettingActivity::class.java).apply {
            putExtra("devUuid", device.devUuid)
            putExtra("bssid", device.bssid)
        })
    }

    @JvmStatic
    fun routeToDevSettingUI6S3(context: Context, device: Device) {
        // The screen starts only inside the block given to connAndCallback. If that helper never
        // calls the block, for example when the connection fails, nothing opens.
        DeviceConnectUtils.connAndCallback(device) {
            context.startActivity(Intent(context, DeviceSettingUI6S3Activity::class.java).apply {
                putExtra("devUuid", device.devUuid)
                putExtra("bssid", device.bssid)
            })
            // The block ends with null as its result value, because the callback expects a return
            // value.
            null
        }
    }

    /**
     * 跳转到 AI 雷达灵敏度设置页面
     */
    @JvmStatic
    fun routeToDeviceAiRadarSensitivity(context: Context, uuid: String, bssid: String) {
        // Uses the same extras as the other DeviceSettingNewActivity routes; only the boolean key
        // differs, and the receiver uses it to pick the section.
        val intent = Intent(context, DeviceSettingNewActivity::class.java).apply {
            putExtra("devUuid", uuid)
            putExtra("bssid", bssid)
            putExtra("key_jump_ai_radar", true)
        }
        context.startActivity(intent)
    }

    /**
     * 跳转到车机 G-Sensor 设置页面
     */
    @JvmStatic
    fun routeToDeviceGSensor(context: Context, uuid: String, bssid: String) {
        val intent = Intent(context, DeviceSettingNewActivity::class.java).apply {
            putExtra("devUuid", uuid)
            putExtra("bssid", bssid)
            putExtra("key_g_sensor", true)
        }
        context.startActivity(intent)
    }

    /**
     * 跳转到设备引导页，先检查登录
     */
    @JvmStatic
    fun routeToDeviceGuide(context: Context, uuid: String, isFinishNoviceGuide: Boolean) {
        // The cast requires context to be an Activity and throws ClassCastException otherwise. The
        // guide opens only from onLogon, after checkLogonAndDoSomething reports a logged-in user.
        ServerUiUtils.checkLogonAndDoSomething(context as Activity, object : ServerUiUtils.OnLogonCallback {
            override fun onLogon(isUserJustLogon: Boolean) {
                routeToDeviceGuidePrivate(context, uuid, isFinishNoviceGuide)
            }
        })
    }

    /**
     * Private, so the guide can only be reached through routeToDeviceGuide and its login check.
     */
    @JvmStatic
    private fun routeToDeviceGuidePrivate(context: Context, uuid: String, isFinishNoviceGuide: Boolean) {
        val intent = Intent(context, DeviceGuideActivity::class.java).apply {
            // Uses the key "uuid" rather than "devUuid", which the other routes use.
            putExtra("uuid", uuid)
            putExtra("is_finish_novice_guide", isFinishNoviceGuide)
        }
        context.startActivity(intent)
    }

    /**
     * 跳转到修改车机名称页面
     */
    @JvmStatic
    fun routeToDeviceModifyName(context: Context, uuid: String, bssid: String) {
        val intent = Intent(context, DeviceSettingNewActivity::class.java).apply {
            putExtra("devUuid", uuid)
            putExtra("bssid", bssid)
            putExtra("key_modify_name", true)
        }
        context.startActivity(intent)
    }

    /**
     * 跳转到修改车机密码页面
     */
    @JvmStatic
    fun routeToDeviceModifyPassword(context: Context, uuid: String, bssid: String) {
        val intent = Intent(context, DeviceSettingNewActivity::class.java).apply {
            putExtra("devUuid", uuid)
            putExtra("bssid", bssid)
            putExtra("key_modify_password", true)
        }
        context.startActivity(intent)
    }

    /**
     * 跳转到车机 4G 测试页面
     */
    @JvmStatic
    fun routeToDeviceTest4G(context: Context, uuid: String, bssid: String) {
        val intent = Intent(context, DeviceSettingNewActivity::class.java).apply {
            putExtra("devUuid", uuid)
            putExtra("bssid", bssid)
            putExtra("key_test_4g", true)
        }
        context.startActivity(intent)
    }

    /**
     * 跳转到固件升级页面
     */
    @JvmStatic
    @JvmOverloads
    fun routeToDeviceUpdate(context: Context, updateMode: Int? = null, uuid: String? = null, bssid: String? = null) {
        val intent = Intent(context, UpdateActivity::class.java).apply {
            // Each extra is added only when the argument is non-null, so the receiver sees the key
            // as absent rather than holding null. With @JvmOverloads, Java callers also get
            // shorter forms that leave out trailing arguments.
            if (updateMode != null) putExtra("update_mode", updateMode)
            if (uuid != null) putExtra("devUuid", uuid)
            if (bssid != null) putExtra("bssid", bssid)
        }
        context.startActivity(intent)
    }

    /**
     * 跳转到车机固件升级详情页面
     */
    @JvmStatic
    fun routeToDeviceUpdateDetail(context: Context, uuid: String, bssid: String? = null) {
        val intent = Intent(context, DeviceUpdateDetailActivity::class.java).apply {
            putExtra("devUuid", uuid)
            // A null bssid is still stored under the key as a null String extra.
            putExtra("bssid", bssid)
        }
        context.startActivity(intent)
    }

    /**
     * 曝光补偿
     */
    @JvmStatic
    fun routeToExposureCompensation(context: Context, device: Device?) {
        val intent = Intent(context, ExposureCompensationActivity::class.java)
        // When device is null, both extras are put as null values instead of being left out.
        intent.putExtra("devUuid", device?.devUuid)
        intent.putExtra("bssid", device?.bssid)
        context.startActivity(intent)
    }

    /**
     * 灯光设置页面
     */
    @JvmStatic
    fun routeToLightSetting(context: Context, device: Device) {
        val lightSetIntent = Intent(context, LightSettingActivity::class.java)
        lightSetIntent.putExtra("devUuid", device.devUuid)
        lightSetIntent.putExtra("bssid", device.bssid)
        // Setting flags replaces any flags already on the Intent. SINGLE_TOP reuses the activity
        // when it is already on top of the stack instead of stacking a second copy.
        lightSetIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        context.startActivity(lightSetIntent)
    }

    /**
     * 旧版 APN 设置页面
     */
    @JvmStatic
    fun routeToOldApnSetting(context: Context, device: Device) {
        val apnManagerIntent = Intent(context, ApnManagerActivity::class.java)
        apnManagerIntent.putExtra("devUuid", device.devUuid)
        apnManagerIntent.putExtra("bssid", device.bssid)
        context.startActivity(apnManagerIntent)
    }

    /**
     * 远程图片预览页面
     */
    @JvmStatic
    fun routeToRemoteImg(context: Context, thumbUrl: String, fhdUrl: String) {
        // Passes both image URLs so the viewer can show the thumbnail and the full-size image.
        val intent = Intent(context, RemoteImageActivity::class.java)
        intent.putExtra("url_thumb", thumbUrl)
        intent.putExtra("url_fhd", fhdUrl)
        context.startActivity(intent)
    }

    /**
     * 远程直播页面（判断 TUTK 初始化后再跳转，非 TUTK 设备直接跳转普通远程直播页面）
     */
    @JvmStatic
    @JvmOverloads
    fun routeToRemoteLive(context: Context, device: Device, playUrl: String, cameraType: String = "front") {
        val uuid = device.devUuid
        val devnetMgr = AppLib.getInstance().devnetMgr
        // isSupportTutk picks the branch: TUTK devices need SDK setup before their screen opens;
        // other devices open at once.
        val isP2p = devnetMgr.isSupportTutk(uuid)
        // The Intent is created without a target. setClass fills it in later, once the branch is
        // known, so the shared extras are written only once.
        val remoteLiveIntent = Intent()
        remoteLiveIntent.putExtra("devUuid", uuid)
        remoteLiveIntent.putExtra("bssid", device.bssid)
        remoteLiveIntent.putExtra("camera_type", cameraType)
        remoteLiveIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        if (isP2p) {
            // SDK setup runs on Dispatchers.IO. The result is handled back on Main, where the
            // activity start and the toast happen.
            MainScope().launch(Dispatchers.IO) {
                // init receives the region reported for this uuid by devnetMgr and returns whether
                // setup succeeded.
                val isInitSuccess = KYCameraMgr.getInstance().init(context, devnetMgr.getP2PRegion(uuid))
                withContext(Dispatchers.Main) {
                    if (isInitSuccess) {
                        VLog.v("tutkDebug", "DeviceKtIntents.routeToRemoteLive，TUTK SDK 初始化成功，跳转 TUTK 远程预览页面")
                        remoteLiveIntent.setClass(context, RemoteLiveTutkActivity::class.java)
                        context.startActivity(remoteLiveIntent)
                    } else {
                        VLog.v("tutkDebug", "DeviceKtIntents.routeToRemoteLive，TUTK SDK 初始化失败，Toast 提示并且不进行跳转")
                        // On failure the user only sees a toast and no screen opens.
                        VToast.makeLong(R.string.remote_live_init_failure)
                    }
                }
            }
        } else {
            VLog.v("tutkDebug", "DeviceKtIntents.routeToRemoteLive，非 TUTK 设备，跳转普通远程预览页面")
            // "live_url" is added only on this branch; the TUTK screen gets no play URL, and
            // playUrl goes unused there.
            remoteLiveIntent.putExtra("live_url", playUrl)
            remoteLiveIntent.setClass(context, RemoteLiveActivity::class.java)
            context.startActivity(remoteLiveIntent)
        }
    }

    /**
     * 远程回放
     */
    @JvmStatic
    @JvmOverloads
    fun routeToRemotePlayback(context: Context, device: Device, sourcePage: String = "device_page") {
        XPopupUtils.showPlaybackStopRec(context, device) {
            // Quota checking and entry into playback run only from the block handed to
            // showPlaybackStopRec.
            RemoteHelper.checkQuotaAndEnterPlayback(context, device, sourcePage)
        }
    }

    /**
     * 远程录像预览页面
     */
    @JvmStatic
    fun routeToRemoteRecordPreview(context: Context, device: Device, videoPath: String) {
        val previewIntent = Intent(context, RemoteRecordPreviewActivity::class.java)
        previewIntent.putExtra("devUuid", device.devUuid)
        previewIntent.putExtra("bssid", device.bssid)
        previewIntent.putExtra("video_path", videoPath)
        context.startActivity(previewIntent)
    }

    /**
     * 寻车页面（先联网再跳转）
     */
    @JvmStatic
    fun routeToSearchCar(context: Context, uuid: String, bssid: String) {
        // A device counts as P2P when its last stored status has a non-empty p2pBrand. A missing
        // status gives null, which isNullOrEmpty treats as empty, so the device counts as not P2P.
        val isP2pDev = !AppLib.getInstance().devnetMgr.devnetDao.getLastStatus(uuid)?.p2pBrand.isNullOrEmpty()
        // Chooses between SearchCarKtActivity and SearchCarActivity according to isP2pDev.
        val activityClass = matchTrue(isP2pDev, SearchCarKtActivity::class.java, SearchCarActivity::class.java)
        val carIntent = Intent(context, activityClass)
        carIntent.putExtra("devUuid", uuid)
        carIntent.putExtra("bssid", bssid)
        carIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        val message = context.getString(R.string.comm_con_wait_internet_switch)
        // The loading popup is created here but shown only from onPreConn, when the target network
        // is not yet ready.
        val loading = LoadingMgr.getInstance(context, message)
        // The Intent is built up front and started from the callbacks below: once in onPreConn if
        // the network is already usable, or later from onConnectResult after a successful
        // connection.
        AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(object : NetworkConnectListener() {
            //连接结果回调
            override fun onConnectResult(isConnResultOk: Boolean, isWifi: Boolean) {
                // The popup is dismissed before the result is checked, so it closes on failure as
                // well; a failed result opens nothing.
                loading.dismiss()
                VLog.d("routeToSearchCar", "联网结果，onConnectResult，isConnResultOk = $isConnResultOk，isWifi = $isWifi")
                if (isConnResultOk) {
                    context.startActivity(carIntent)
                }
            }

            override fun onPreConn(isAimNetworkOk: Boolean, isWifi: Boolean): Boolean {
                VLog.d("routeToSearchCar", "联网前检查，onPreConn，isAimNetworkOk = $isAimNetworkOk，isWifi = $isWifi")
                // If the target network is already usable, the screen opens at once without
                // showing the loading popup.
                if (isAimNetworkOk) {
                    loading.dismiss()
                    context.startActivity(carIntent)
                } else {
                    // The popup is shown only while a connection still has to be made.
                    loading.show(30000)
                }
                // The check result is handed back to the connection task.
                return isAimNetworkOk
            }

            //联网异常回调
            override fun onException(errorCode: Int) {
                // An error only closes the popup and logs the code; the screen is not opened.
                loading.dismiss()
                VLog.d("routeToSearchCar", "联网失败，errorCode = $errorCode")
            }

            override fun onConnecting(): Boolean {
                return false
            }
        })
    }

    @JvmStatic
    @JvmOverloads
    fun routeToServiceAndFeedback(context: Context, isRideDev: Boolean = false, isFromDev: Boolean = false, deviceUuid: String? = null) {
        // Both booleans are always put, so the receiver can read them without a missing-key case;
        // devUuid is added only when given.
        val intent = Intent(context, ServiceAndFeedbackActivity::class.java).apply {
            putExtra("is_ride_dev", isRideDev)
            putExtra("is_from_dev", isFromDev)
            if (deviceUuid != null) putExtra("devUuid", deviceUuid)
        }
        context.startActivity(intent)
    }

    @JvmStatic
    fun routeToSimFlow(context: Context, uuid: String, bssid: String) {
        val intent = Intent(context, SimTheFlowOfSubsidiaryActivity::class.java).apply {
            putExtra("devUuid", uuid)
            putExtra("bssid", bssid)
        }
        context.startActivity(intent)
    }

    /**
     * 跳转到车机分组设置页面
     */
    @JvmStatic
    fun routeToDevGroupSetting(context: Context, device: Device, autoShowPosition: Boolean = false) {
        // Kotlin callers that pass only two arguments resolve to the two-argument overload above,
        // which sets no "auto_show_position". This version is reached when autoShowPosition is
        // passed explicitly.
        val intent = Intent(context, DeviceGroupSettingActivity::class.java).apply {
            putExtra("devUuid", device.devUuid)
            putExtra("bssid", device.bssid)
            putExtra("auto_show_position", autoShowPosition)
        }
        context.startActivity(intent)
    }
}
