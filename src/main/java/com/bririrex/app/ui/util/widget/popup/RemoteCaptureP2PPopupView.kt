/*
 * Shows one captured image full screen, under a white title bar. init stores the device and image
 * path before showing. onCreate styles the bar, builds the title from the path and loads the image
 * with Glide. On rotation, onConfigurationChanged re-lays out the image view, the status bar
 * padding and the status bar text mode for the new orientation.
 */
package com.bririrex.app.ui.util.widget.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lxj.xpopup.impl.FullScreenPopupView
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.extentions.dp
import com.bririrex.app.sdk.extentions.isLandscape
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.sdk.utils.FileUtils
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.extentions.applyConstraint
import com.bririrex.app.ui.extentions.setTint
import com.bririrex.app.ui.extentions.statusPadding
import com.bririrex.app.ui.extentions.statusTextMode
import com.bririrex.app.ui.util.DDPFileUtils
import com.bririrex.app.ui.util.GlideUtils
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.PopupRemoteCaptureP2pBinding

open class RemoteCaptureP2PPopupView(context: Context) : FullScreenPopupView(context) {

    private val binding by lazy { PopupRemoteCaptureP2pBinding.bind(popupImplView) }

    private var device: Device? = null

    private var imgUrl: String? = null

    /**
     * Call before showing, because onCreate reads imgUrl. It returns this for chaining.
     */
    fun init(device: Device?, imgUrl: String): RemoteCaptureP2PPopupView {
        this.device = device
        this.imgUrl = imgUrl
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_remote_capture_p2p
    }

    // Landscape: full height; portrait: full width, placed above the tips text
    private fun applyParams(imageView: ImageView, isLandscape: Boolean) {
        try {
            val params = imageView.layoutParams as ConstraintLayout.LayoutParams
            // For width and height, -1 is MATCH_PARENT. A width or height of 0dp lets the
            // ConstraintLayout constraints size that side.
            params.width = matchTrue(isLandscape, 0.dp, -1) as Int
            params.height = matchTrue(isLandscape, -1, 0.dp) as Int
            // In ConstraintLayout, -1 means UNSET. Otherwise the image's top is tied to the bottom
            // of R.id.tv_tips.
            params.topToBottom = matchTrue(isLandscape, -1, R.id.tv_tips) as Int
            params.setMargins(0, matchTrue(isLandscape, 0, 20.dp) as Int, 0, 0)
            imageView.layoutParams = params
        } catch (e: Throwable) {
            VLog.e(
                "RemoteCapturePreviewPopupView",
                "applyNewParams 出错，message = ${e.message}"
            )
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateTitle(filePath: String?) {
        if (!filePath.isNullOrEmpty()) {
            val title = DDPFileUtils.getTitleTime(filePath)
            val fileName = FileUtils.getFileName(filePath)
            val fileTag = DDPFileUtils.getFileTag(context, device, null, fileName)
            binding.includeTitleBack.commonTitle.text = title + fileTag
        } else {
            binding.includeTitleBack.commonTitle.text = ""
        }
    }

    /**
     * Re-reads the orientation from the context and re-applies the layout. The cast requires that
     * the popup was built with an Activity context.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isLandscape = context.isLandscape()
        applyParams(binding.ivFhd, isLandscape)
        binding.includeTitleBack.root.statusPadding(isLandscape)
        (context as Activity).statusTextMode(isLandscape)
    }

    override fun onCreate() {
        binding.includeTitleBack.root.statusPadding()
        // 标题
        binding.includeTitleBack.commonTitle.text = ""
        binding.includeTitleBack.commonTitle.setTextColor(Color.WHITE)
        // 返回按钮
        binding.includeTitleBack.commonBack.setTint(Color.WHITE)
        binding.includeTitleBack.commonBack.setOnClickListener { dismiss() }
        // The title and the image both come from the same imgUrl.
        updateTitle(imgUrl)
        GlideUtils.loadImage(imgUrl, binding.ivFhd)
    }


}
