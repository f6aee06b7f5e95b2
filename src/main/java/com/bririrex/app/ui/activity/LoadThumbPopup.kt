/*
 * Resolves a capture's Uri to a file path, then shows a popup for it with the activity's device.
 * Callers may run on any dispatcher, because the popup work is moved to the main thread.
 */
package com.bririrex.app.ui.activity

import android.net.Uri
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.sdk.utils.file.FileCompatUtils
import com.bririrex.app.ui.extentions.statusTextMode
import com.bririrex.app.ui.util.widget.popup.RemoteCaptureP2PPopupView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadThumbPopup(
    path: Uri,
    context: RemotePlaybackTutkActivity,
    activity: RemotePlaybackTutkActivity
) {
    // Runs on the caller's dispatcher, before the switch to Main.
    val fullPathByUri = FileCompatUtils.getPathByUri(path)
    VLog.d("tutkDebug", "通过 uri($path) 取得 path = $fullPathByUri")

    // Views must be built and shown on the main thread.
    withContext(Dispatchers.Main) {
        // context and activity have the same type: context builds views, and activity supplies the
        // device and the status bar.
        val popupView = RemoteCaptureP2PPopupView(context).init(
            activity.device,
            fullPathByUri,
        )

        // 弹窗显示时切换状态栏文字颜色, 关闭时恢复
        XPopup.Builder(context)
            .isViewMode(true)
            .isDestroyOnDismiss(true)
            .setPopupCallback(object : SimpleCallback() {
                override fun onShow(popupView: BasePopupView?) {
                    activity.statusTextMode(false)
                }

                override fun onDismiss(popupView: BasePopupView?) {
                    activity.statusTextMode(true)
                }
            })
            .asCustom(popupView)
            .show()
    }
}
