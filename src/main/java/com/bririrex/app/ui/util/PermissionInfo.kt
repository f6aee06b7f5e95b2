/*
 * Lists the runtime permission groups the app asks for. Each group is a singleton object that
 * carries the system permission strings to request together, plus the name, explanation and icon
 * resources that a permission explanation dialog shows. The storage and Bluetooth lists are picked
 * once, from the running API level, when the object is first used. Because every group is an
 * object, the mutable desSrcId is shared: a description set by one caller stays in place for every
 * later user of that group until someone sets it again.
 */
package com.bririrex.app.ui.util

import android.Manifest
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.bririrex.vcameraclient.R

/**
 * 一类运行时权限: 包含的系统权限、名称、说明与图标(权限说明弹窗用)
 *
 * desSrcId 可由调用方换成本次请求的说明
 */
sealed class PermissionInfo(
    @JvmField val permissions: List<String>,
    @StringRes val nameSrcId: Int,
    @StringRes var desSrcId: Int,
    @DrawableRes val iconSrcId: Int,
    /** 被拒绝后引导用户去设置页重新打开 */
    val reopenGuide: Boolean = true,
) {
    /**
     * From Android 13 (API 33) media reads are split into image and video permissions; older
     * releases use the read and write external storage pair.
     */
    object Storage : PermissionInfo(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            listOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        },
        R.string.common_permission_name_storage, R.string.common_permission_explain_storage,
        R.drawable.ic_permission_storage,
    )

    object Location : PermissionInfo(
        listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
        R.string.common_permission_name_location, R.string.common_permission_explain_location,
        R.drawable.ic_permission_location,
    )

    /**
     * Android 12 (API 31) added dedicated scan and connect permissions.
     */
    object Bluetooth : PermissionInfo(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            // 12 以下扫描蓝牙需要定位权限
            listOf(Manifest.permission.ACCESS_FINE_LOCATION)
        },
        R.string.common_permission_name_bluetooth, R.string.common_permission_explain_bluetooth,
        R.drawable.ic_permission_bluetooth,
    )

    object Camera : PermissionInfo(
        listOf(Manifest.permission.CAMERA),
        R.string.common_permission_name_camera, R.string.common_permission_explain_camera,
        R.drawable.ic_permission_camera,
    )

    object Microphone : PermissionInfo(
        listOf(Manifest.permission.RECORD_AUDIO),
        R.string.common_permission_name_microphone, R.string.common_permission_explain_record_audio,
        R.drawable.ic_permission_microphone,
    )

    object Notifications : PermissionInfo(
        listOf(Manifest.permission.POST_NOTIFICATIONS),
        R.string.common_permission_name_notifications, R.string.common_permission_explain_notification,
        R.drawable.ic_permission_notifications,
    )

    object Install : PermissionInfo(
        listOf(Manifest.permission.REQUEST_INSTALL_PACKAGES),
        R.string.common_permission_name_install, R.string.common_permission_explain_install,
        R.drawable.ic_permission_install,
    )
}
