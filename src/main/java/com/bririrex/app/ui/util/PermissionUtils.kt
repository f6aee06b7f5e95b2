/*
 * Wraps Android runtime permission requests in explanation popups, and checks that the location
 * service is on before any location-dependent request. The public methods pick one or more
 * PermissionInfo groups and pass them to the private single-group requestPermission or the
 * list-based requestPermissions. Both skip permissions that are already granted, explain the rest
 * in a popup, and only on confirmation call the string-based requestPermissions. That method runs
 * XXPermissions and sends the result to the granted, partly-granted, never-ask or denied action.
 * The shared isPermissionRequesting flag is set when a single-group explanation appears and
 * cleared when that flow ends.
 */
package com.bririrex.app.ui.util

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.github.symevik.BleManager
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.GlobalConfig
import com.bririrex.app.sdk.bz.gpsmgr.service.GpsService
import com.bririrex.app.sdk.bz.hicar.HicarServiceMgr
import com.bririrex.app.sdk.expand.TAG_C
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.sdk.sharedata.VParams
import com.bririrex.app.sdk.utils.SystemKtUtils
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.util.popup.XPopupCommonUtils
import com.bririrex.app.ui.util.popup.XPopupUtils
import com.bririrex.beltetix.app.sdk.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object PermissionUtils {

    private const val TAG = "PermissionUtils"
    
    // 标记是否正在请求权限
    var isPermissionRequesting = false
    
    //检查定位服务是否开启
    @JvmStatic
    fun checkLocServiceEnable(context: Context): Boolean {
        // When the location service is already on, the method returns true and shows nothing;
        // otherwise it shows a popup and falls through to return false.
        val gpsEnable = GpsService.isLocServiceEnable(context)
        if (gpsEnable) {
            return true
        }
        // Destructures the four strings by position, so the order of getString calls must match
        // the names on the left.
        val (msgTitle, msgContent, enterStr, cancelStr) = listOf(
            context.getString(R.string.common_location_service_title),
            context.getString(R.string.common_location_service_content),
            context.getString(R.string.common_to_open),
            context.getString(R.string.common_cancel),
        )
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. If the location
        // settings screen cannot be started, the same intent is retried with the general settings
        // action. The trailing Unit makes the lambda's type () -> Unit, as onConfirmListener
        // expects.
        val needOpenAction = {
            val intent = Intent()
            intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            runCatching { context.startActivity(intent) }.onFailure {
                VLog.e(TAG, it)
                //  部分不标准手机
                runCatching {
                    intent.action = Settings.ACTION_SETTINGS
                    context.startActivity(intent)
                }.onFailure { error ->
                    VLog.e(TAG, error)
                }
            }
            Unit
        }

        // In HiCar mode the popup only has an acknowledge button and offers no settings jump.
        if (HicarServiceMgr.isHiCarMode) {
            //  车机模式只能查看手机设置，不能操作，给个提示，知道自己要手机打开即可，不给跳转
            XPopupCommonUtils.showSingleConfirm(
                context, msgTitle, msgContent, context.getString(R.string.common_i_know), {}
            )
        } else {
            XPopupCommonUtils.showConfirm(
                context, msgTitle, msgContent, enterStr, cancelStr, onConfirmListener = needOpenAction
            )
        }
        // False is returned as soon as the popup is shown, because any settings jump happens later
        // in the listener. Callers treat false as "stop here", and the user has to start the flow
        // again once the service is on.
        return false
    }

    //打开蓝牙
    @JvmStatic
    @JvmOverloads
    fun enableBluetooth(context: Context, afterEnableAction: () -> Unit = {}, afterCancelAction: () -> Unit = {}) {
        val (title, content, enterStr, cancelStr) = listOf(
            context.getString(R.string.common_bluetooth_switch_title),
            context.getString(R.string.common_bluetooth_switch_content),
            context.getString(R.string.common_to_open),
            context.getString(R.string.common_cancel)
        )
        // Confirm asks BleManager to enable Bluetooth and then runs afterEnableAction. Cancel only
        // runs afterCancelAction.
        XPopupCommonUtils.showConfirm(context, title, content, enterStr, cancelStr, {
            BleManager.getInstance().enableBluetooth()
            afterEnableAction()
        }, {
            afterCancelAction()
        })

    }

    //获取权限信息
    private fun getInfoByPermissionStr(permissionStr: String): PermissionInfo? {
        // Lookup is by membership in each group's permission strings, and the list order decides
        // the result: the first group that contains the string wins. A string found in no group
        // returns null. The list is rebuilt, and its size logged, on every call.
        val allPermissionInfoList = listOf(
            PermissionInfo.Camera,
            PermissionInfo.Notifications,
            PermissionInfo.Storage,
            PermissionInfo.Location,
            PermissionInfo.Bluetooth,
            PermissionInfo.Microphone,
            PermissionInfo.Install
        )
        VLog.i(TAG, "allPermissionInfoList 个数为：${allPermissionInfoList.size}")
        allPermissionInfoList.forEach {
            if (it.permissions.contains(permissionStr)) {
                return it
            }
        }
        return null
    }

    //判断是否有定位权限
    @JvmStatic
    fun isLocationPermissionGranted(context: Context): Boolean {
        // Passes the whole Location permission list, so this is true only when every string in
        // that group is granted.
        return XXPermissions.isGranted(context, PermissionInfo.Location.permissions)
    }

    //判断是否有通知权限
    private fun isNotificationEnable(context: Context): Boolean {
        val systemService = context.getSystemService(NotificationManager::class.java)
        // The !! throws if the NotificationManager service cannot be obtained.
        val notificationsEnabled = systemService!!.areNotificationsEnabled()
        VLog.i(TAG_C, "notificationsEnabled $notificationsEnabled")
        return notificationsEnabled
    }

    //请求录音权限/麦克风权限
    fun requestAudioPermission(
        context: Context,
        showNever: Boolean = true,
        allGrantedAction: (() -> Unit)? = null,
        notAllGrantedAction: (() -> Unit)? = null,
        neverGrantedAction: (() -> Unit)? = null
    ) {
        // Passing 0 as explainSrcId keeps the Microphone group's own description.
        requestPermission(
            context,
            PermissionInfo.Microphone,
            showNever,
            0,
            allGrantedAction,notAllGrantedAction, neverGrantedAction
        )
    }

    //请求蓝牙权限
    @JvmStatic
    fun requestBlueToothPermission(
        context: Context,
        allGrantedAction: (() -> Unit)? = null
    ) {
        // Below Android 12 (S) the request goes through requestLocationPermission, which also
        // checks that the location service is on. From S on, only the Bluetooth group is
        // requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            //  安卓12以下，使用蓝牙需要有定位权限
            requestLocationPermission(context, allGrantedAction)
        } else {
            requestPermission(context, PermissionInfo.Bluetooth, allGrantedAction = allGrantedAction)
        }
    }

    //请求APP相机权限
    @JvmStatic
    @JvmOverloads
    fun requestCameraPermission(
        context: Context,
        allGrantedAction: (() -> Unit)? = null,
    ) {
        requestPermission(
            context,
            PermissionInfo.Camera,
            allGrantedAction = allGrantedAction
        )
    }

    //请求连接设备的所有权限:蓝牙(安卓12+)，定位、读写sd
    @JvmStatic
    fun requestConnectDevicePermission(
        context: Context,
        allGrantedAction: (() -> Unit)? = null,
    ) {
        // The whole flow stops when the location service is off; the user has to call it again
        // after enabling it.
        if (!checkLocServiceEnable(context)) {
            return
        }
        
        // This list and explainSrcIdList are paired index by index. The list-based
        // requestPermissions applies the explanations only when both lists have the same length.
        // Example: on S+ with isFanttikVersion false there are 3 groups and 3 ids; otherwise 2 and
        // 2.
        val permissionInfoList = mutableListOf<PermissionInfo>(
            PermissionInfo.Location,
            PermissionInfo.Storage
        )
        val explainSrcIdList = mutableListOf(
            R.string.common_permission_explain_location,
            R.string.common_permission_explain_storage
        )
        // Bluetooth is added only on Android 12+ and when isFanttikVersion is false, and its
        // explanation is added at the same index.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !GlobalConfig.isFanttikVersion()) {
            permissionInfoList.add(PermissionInfo.Bluetooth)
            explainSrcIdList.add(R.string.common_permission_explain_bluetooth)
        }

        requestPermissions(
            context,
            permissionInfoList,
            explainSrcIdList,
            {
                //创建sd目录
                AppLib.getInstance().phoneMgr.storeMgr.createDir()
                //开始扫描wifi
                MainScope().launch(Dispatchers.IO) {
                    // The Wi-Fi scan is launched on Dispatchers.IO and not awaited, so
                    // allGrantedAction below runs right after the launch, possibly before the scan
                    // has started.
                    AppLib.getInstance().phoneMgr.netMgr.wifiHandler.startScan()
                }
                allGrantedAction?.invoke()
            }
        )
    }

    //请求连接设备时延后申请的存储权限
    @JvmStatic
    fun requestConnectDevicePermissionDelay(
        context: Context,
        allGrantedAction: (() -> Unit)? = null,
    ) {
        // Same location-service gate as the other connect-device flows: nothing is requested while
        // the service is off.
        if (!checkLocServiceEnable(context)) {
            return
        }
        val permissionInfoList = mutableListOf<PermissionInfo>(
            PermissionInfo.Storage
        )
        val explainSrcIdList = mutableListOf(
            R.string.common_permission_explain_location,
            R.string.common_permission_explain_storage
        )
        requestPermissions(
            context,
            permissionInfoList,
            explainSrcIdList,
            {
                //创建sd目录
                AppLib.getInstance().phoneMgr.storeMgr.createDir()
                allGrantedAction?.invoke()
            }
        )
    }

    /**
     * 连接设备前先检测定位权限
     * @param context Context
     * @param allGrantedAction Function0<Unit>?
     */
    @JvmStatic
    fun requestConnectDevicePermissionPre(
        context: Context,
        allGrantedAction: (() -> Unit)? = null,
    ) {
        // Connect-device pre-check: it requests only Location (plus Bluetooth on S+) and leaves
        // Storage to the delayed flow.
        if (!checkLocServiceEnable(context)) {
            return
        }

        val permissionInfoList = mutableListOf<PermissionInfo>(
            PermissionInfo.Location
        )
        val explainSrcIdList = mutableListOf(
            R.string.common_permission_explain_location
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !GlobalConfig.isFanttikVersion()) {
            permissionInfoList.add(PermissionInfo.Bluetooth)
            explainSrcIdList.add(R.string.common_permission_explain_bluetooth)
        }

        requestPermissions(
            context,
            permissionInfoList,
            explainSrcIdList,
            {
                //开始扫描wifi
                MainScope().launch(Dispatchers.IO) {
                    AppLib.getInstance().phoneMgr.netMgr.wifiHandler.startScan()
                }
                allGrantedAction?.invoke()
            }
        )
    }

    //请求SD卡读写权限/存储权限
    fun requestExternalPermission(
        context: Context,
        showNever: Boolean = true,
        allGrantedAction: (() -> Unit)? = null,
        notAllGrantedAction: (() -> Unit)? = null,
        neverGrantedAction: (() -> Unit)? = null
    ) {
        requestPermission(
            context,
            PermissionInfo.Storage,
            showNever,
            0,
            allGrantedAction,
            notAllGrantedAction,
            neverGrantedAction
        )
    }


    //请求定位权限
    @JvmStatic
    @JvmOverloads
    fun requestLocationPermission(context: Context, allGrantedAction: (() -> Unit)? = null) {
        if (!checkLocServiceEnable(context)) {
            return
        }
        requestPermission(
            context,
            PermissionInfo.Location,
            allGrantedAction = allGrantedAction
        )
    }

    //请求通知权限
    @JvmStatic
    fun requestNotificationPermission(context: Context) {
        // VParams decides whether the request may be shown. The current time is stored before the
        // dialog appears, so a dismissed dialog still counts as shown.
        if (!VParams.needShowNotificationRequest(context)) {
            return
        }
        VParams.setNotificationRequest(System.currentTimeMillis())
        showNotificationPermission(context, PermissionInfo.Notifications, 0)
    }

    @JvmStatic
    fun requestRecordAudioPermission(
        context: Context
    ) {
    }

    //请求单个权限
    private fun requestPermission(
        context: Context,
        permissionInfo: PermissionInfo,
        showNever: Boolean = true, //不再询问后是否跳转设置页面
        explainSrcId: Int = 0,
        allGrantedAction: (() -> Unit)? = null, //全授权
        notAllGrantedAction: (() -> Unit)? = null,  //全授权，部分未授权
        neverGrantedAction: (() -> Unit)? = null,  //不再询问
    ) {
        //  权限名称
        val name = context.getString(permissionInfo.nameSrcId)
        // 权限说明
        val des = context.getString(matchTrue(explainSrcId == 0, permissionInfo.desSrcId, explainSrcId))

        // The same list is used for the granted check, the system request and the settings
        // shortcut.
        val permissions = permissionInfo.permissions
        // Shared by two paths: the explanation's cancel button and a non-permanent denial from the
        // system request. When reopenGuide is set, it offers to open the permission settings for
        // these strings; otherwise it shows a toast. Either way it clears isPermissionRequesting.
        val allDeniedAction = {
            if (permissionInfo.reopenGuide) {
                val title = context.getString(R.string.common_permission_reopen)
                val content = context.getString(
                    R.string.common_permission_reject_format, name, SystemKtUtils.getSdkAppName()
                )
                val sure = context.getString(R.string.common_to_open)
                val cancel = context.getString(R.string.common_i_know)
                XPopupCommonUtils.showConfirm(context, title, content, sure, cancel, {
                    XXPermissions.startPermissionActivity(context, permissions)
                })
            } else {
                VToast.makeLong(R.string.common_permission_not_grant)
            }
            // 权限请求失败后清除请求标志
            isPermissionRequesting = false
        }
        // If every string is already granted, allGrantedAction runs at once with no popup, and the
        // flag is left unchanged.
        if (!XXPermissions.isGranted(context, permissions)) {
            // 设置权限请求标志
            isPermissionRequesting = true
            
            val title = context.getString(R.string.common_permission_explain_title, name)
            val sure = context.getString(R.string.common_i_know)
            val cancel = context.getString(R.string.common_cancel)
            // The system request starts only after the user confirms the explanation. Cancelling
            // is handled like a denial.
            XPopupCommonUtils.showConfirm(context, title, des, sure, cancel, onConfirmListener = {
                requestPermissions(
                    context,
                    permissionInfo.permissions,
                    showNever,
                    allGrantedAction,
                    notAllGrantedAction,
                    neverGrantedAction,
                    allDeniedAction
                )
            }, onCancelListener = allDeniedAction)
        } else {
            allGrantedAction?.invoke()
        }
    }

    //请求多个权限
    private fun requestPermissions(
        context: Context,
        permissions: List<String>?,
        showNever: Boolean = true, //不再询问后是否跳转设置页面
        allGrantedAction: (() -> Unit)? = null, //全授权
        notAllGrantedAction: (() -> Unit)? = null,  //全授权，部分未授权
        neverGrantedAction: (() -> Unit)? = null, //不再询问
        deniedAction: (() -> Unit)? = null, //被拒绝
    ) {
        //  权限及信息
        var permissionsInfo: List<PermissionInfo>? = permissions?.mapNotNull {
            // Maps each string to its group and drops unknown strings. distinct merges strings
            // from the same group, so two storage strings give one Storage entry. A null list
            // leaves permissionsInfo null, which is then replaced with an empty list.
            getInfoByPermissionStr(it)
        }?.distinct()
        if (permissionsInfo == null) {
            permissionsInfo = emptyList()
        }
        //显示权限请求中的弹窗，请求结束后关闭
        val requestingPopup = XPopupUtils.showRequestingPopup(context, permissionsInfo)
        // requestingPopup stays open while the system dialog runs and is dismissed in each
        // callback branch. It may be null, hence the safe calls.
        XXPermissions.with(context)
            .permission(permissions)
            .request(object : OnPermissionCallback {
                override fun onGranted(
                    permissions: MutableList<String?>,
                    allGranted: Boolean
                ) {
                    // allGranted false means only some were granted. notAllGrantedAction then
                    // takes priority over the toast.
                    if (allGranted) {
                        allGrantedAction?.invoke()
                    } else {
                        if (notAllGrantedAction != null) {
                            notAllGrantedAction.invoke()
                        } else {
                            VToast.makeLong(R.string.common_permission_not_grant)
                        }
                    }
                    // 权限请求完成后清除请求标志
                    isPermissionRequesting = false
                    requestingPopup?.dismiss()
                }

                override fun onDenied(permissions: MutableList<String?>, never: Boolean) {
                    // never means at least one permission is permanently denied. The order of
                    // handling is: neverGrantedAction if given, otherwise a settings prompt when
                    // showNever is true, otherwise just closing the popup.
                    if (never) {//d: 不再询问，进入设置页面
                        if (neverGrantedAction != null) {
                            neverGrantedAction()
                            requestingPopup?.dismiss()
                        } else if (showNever) {
                            // 弹窗提示进入设置页面
                            val firstPermission = permissions?.firstOrNull()
                            val title =
                                context.getString(R.string.common_permission_reopen)
                            // The prompt names only the first denied permission's group. When
                            // there is no first element, or the string matches no group, the name
                            // is blank.
                            val name = getInfoByPermissionStr(firstPermission ?: "")?.nameSrcId.let {
                                if (it == 0 || it == null) "" else context.getString(it)
                            }
                            val content = context.getString(
                                R.string.common_permission_reject_format, name, SystemKtUtils.getSdkAppName()
                            )

                            val sure = context.getString(R.string.common_all_right)
                            val cancel = context.getString(R.string.common_reject)
                            // In the settings prompt, requestingPopup is dismissed only after the
                            // user picks either button.
                            XPopupCommonUtils.showConfirm(context, title, content, sure, cancel, {
                                XXPermissions.startPermissionActivity(context, permissions)
                                requestingPopup?.dismiss()
                            }, {
                                requestingPopup?.dismiss()
                            })

                        } else {    //d: 不需要打开设置页面
                            requestingPopup?.dismiss()
                        }
                    } else {
                        // The toast appears only when deniedAction is null, because invoking a
                        // non-null deniedAction yields Unit and the elvis stops there.
                        deniedAction?.invoke() ?: VToast.makeLong(R.string.common_permission_not_grant)
                        requestingPopup?.dismiss()
                    }
                    // 权限请求完成后清除请求标志
                    isPermissionRequesting = false
                }
            })
    }


    //请求SD卡读写权限/存储权限，授权后先创建文件夹
    @JvmStatic
    fun requestStoragePermission(
        context: Context,
        allGrantedAction: (() -> Unit)? = null
    ) {
        // Wraps the caller's action so the storage directory is created before allGrantedAction
        // runs.
        requestPermission(context, PermissionInfo.Storage, allGrantedAction = {
            //创建sd目录
            AppLib.getInstance().phoneMgr.storeMgr.createDir()
            allGrantedAction?.invoke()
        })
    }

    //打开通知权限
    private fun showNotificationPermission(
        context: Context,
        permissionInfo: PermissionInfo,
        explainSrcId: Int = 0,
    ) {
        val name = context.getString(permissionInfo.nameSrcId)
        // An explainSrcId of 0 keeps the group's own description.
        val explainSrcIdTransferred = matchTrue(explainSrcId == 0, permissionInfo.desSrcId, explainSrcId)
        val des = context.getString(explainSrcIdTransferred)
        // Below Android 13 (TIRAMISU) there is no runtime notification permission. The app's
        // notification switch is checked instead, and the user is sent to the settings screen.
        // From 13 on, the normal single-group flow requests the Notifications permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // When notifications are already enabled, nothing is shown. Cancelling the first popup
            // opens a second popup that offers the settings screen again.
            if (!isNotificationEnable(context))
                XPopupCommonUtils.showConfirm(
                    context, context.getString(R.string.common_permission_explain_title, name), des,
                    context.getString(R.string.common_i_know), context.getString(R.string.common_cancel),
                    onConfirmListener = {
                        toNotificationSet(context)
                    }, onCancelListener = {
                        val title = context.getString(R.string.common_permission_reopen)
                        val content = context.getString(
                            R.string.common_permission_reject_format, name, SystemKtUtils.getSdkAppName()
                        )
                        val sure = context.getString(R.string.common_to_open)
                        val cancel = context.getString(R.string.common_i_know)
                        XPopupCommonUtils.showConfirm(context, title, content, sure, cancel, { toNotificationSet(context) })
                    }
                )
        } else {
            requestPermission(
                context,
                PermissionInfo.Notifications,
                true,
            )
        }
    }

    //跳转通知界面
    private fun toNotificationSet(context: Context) {
        // On Android 8 (O) and later, this opens the app's notification settings via
        // EXTRA_APP_PACKAGE; before O, it opens the app details page through a package: URI.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).putExtra(
                Settings.EXTRA_APP_PACKAGE, context.packageName
            )
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
                Uri.fromParts("package", context.packageName, null)
            )
        }
        context.startActivity(intent)
    }

    private fun requestPermissions(
        context: Context,
        permissionInfoList: List<PermissionInfo>,
        explainSrcIdList: List<Int> = emptyList(),
        allGrantedAction: (() -> Unit)? = null, //全授权
        notAllGrantedAction: (() -> Unit)? = null,  //全授权，部分未授权
        neverGrantedAction: (() -> Unit)? = null, //不再询问
    ) {
        //传入对应的说明，
        if (explainSrcIdList.size == permissionInfoList.size) {
            // Explanations are copied into desSrcId by index, and only when both lists have the
            // same length.
            permissionInfoList.forEachIndexed { index, permissionInfo ->
                explainSrcIdList.getOrNull(index)?.let { permissionInfo.desSrcId = it }
            }
        }
        val permissions = mutableListOf<String>()
        permissionInfoList.forEach {
            permissions.addAll(it.permissions)
        }
        // Each string is checked on its own, so only the ungranted ones remain. Example: Location
        // granted and Storage not, so only the storage strings are kept.
        val permissionList = ArrayList<String>()
        permissions.forEach {
            val secondArray = arrayOf(it)
            if (!XXPermissions.isGranted(context, *secondArray)) {
                permissionList.add(it)
            }
        }
        // When nothing is missing, allGrantedAction runs immediately and no popup is shown.
        if (permissionList.isEmpty()) {
            allGrantedAction?.invoke()
            return
        }
        //取权限关联信息
        val permissionInfoListNew = ArrayList<PermissionInfo>()
        // The missing strings are mapped back to their groups. Strings that match no group are
        // dropped from the explanation but are still requested.
        permissionList.forEach {
            getInfoByPermissionStr(it)?.let {
                permissionInfoListNew.add(it)
            }
        }
        //多个权限可能会被拆为多个，但是显示只显示一个，故过滤一下
        val filteredPermissionInfoList = ArrayList<PermissionInfo>()
        // Groups are deduplicated by nameSrcId so that a group split into several strings is
        // listed once; the first occurrence is kept.
        val caches = HashSet<Int>()
        permissionInfoListNew.forEach {
            if (caches.add(it.nameSrcId)) {
                filteredPermissionInfoList.add(it)
            }
        }
        //  拒绝授权和没授权拒绝授权
        val deniedAction = {
            VToast.makeLong(R.string.common_permission_not_grant)
        }
        // Confirming runs the string-based request for only the missing strings, with showNever
        // true and the toast as the denied action. Cancelling shows the same toast. This path
        // never sets isPermissionRequesting, but the callbacks still clear it.
        XPopupUtils.showMultiPermissionExplain(context, filteredPermissionInfoList, {
            requestPermissions(context, permissionList, true, allGrantedAction, notAllGrantedAction, neverGrantedAction, deniedAction)

        }, deniedAction)
    }
}
