/*
 * Shows a brand QR code and lets the user save it to the device gallery. The button first asks for
 * storage permission. Inside the block passed to that request, it decodes the drawable, writes it
 * as a JPEG under a fixed temp name, and copies that file into DCIM. A success or failure toast
 * reports the outcome.
 */
package com.bririrex.app.ui.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.bririrex.app.sdk.utils.ImgUtils
import com.bririrex.app.sdk.utils.file.FileCompatUtils
import com.bririrex.app.sdk.utils.file.FilePathUtils
import com.bririrex.app.ui.extentions.statusPadding
import com.bririrex.app.ui.util.PermissionUtils
import com.bririrex.app.ui.util.VToast
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActivityWechatPublicBinding
import java.io.File

class WeChatPublicActivity : BaseTitleBackActivity<ActivityWechatPublicBinding>() {

    override fun genTitle(): String {
        return getString(R.string.beltetix_wechat_public)
    }

    override fun initView() {
        super.initView()
        // Pads the included title bar by the status bar height, so it does not sit under the
        // status bar.
        binding.includeTitleBack.root.statusPadding()

        binding.btnSaveQrcode.setOnClickListener {
            PermissionUtils.requestStoragePermission(this) {
                // The save steps run only inside the block handed to requestStoragePermission, not
                // directly on click.
                val bitmap: Bitmap =
                    BitmapFactory.decodeResource(resources, R.drawable.wechat_icon_public_service)
                val filePath =
                    FilePathUtils.getTemp() + "brand_wechat_qrcode.jpg"
                ImgUtils.saveBitmapToFile(bitmap, filePath)
                val originFile = File(filePath)
                // Whether the write succeeded is judged by the file existing afterwards, since
                // saveBitmapToFile's result is not used.
                if (originFile.exists()) {
                    val res = FileCompatUtils.copyMediaToDCIM(originFile)
                    val msgId: Int =
                        if (res == null) R.string.comm_msg_save_failed else R.string.comm_msg_save_success
                    VToast.makeLong(msgId)
                } else {
                    VToast.makeLong(R.string.comm_msg_save_failed)
                }
            }
        }
    }
}
