/*
 * Shows a capture thumbnail at once, then waits for the full-resolution file to arrive. If uuid
 * and msgId are both set, onCreate shows a loading tip and listens on a LiveEventBus key built
 * from them. Each announced local path restarts a countdown of 10 ticks. On a tick where the file
 * exists, the countdown swaps in the full image and title and stops. If it reaches zero first, it
 * shows a timeout tip. Only one countdown runs at a time, held in countDownJob, and rotation
 * re-lays out both images.
 */
package com.bririrex.app.ui.util.widget.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.impl.FullScreenPopupView
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.extentions.dp
import com.bririrex.app.sdk.extentions.isLandscape
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.sdk.utils.BusUtils
import com.bririrex.app.sdk.utils.FileUtils
import com.bririrex.app.sdk.utils.TimeKtUtils
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.extentions.applyConstraint
import com.bririrex.app.ui.extentions.setTint
import com.bririrex.app.ui.extentions.statusPadding
import com.bririrex.app.ui.extentions.statusTextMode
import com.bririrex.app.ui.util.DDPFileUtils
import com.bririrex.app.ui.util.GlideUtils
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.PopupRemoteCapturePreviewBinding
import java.io.File
import kotlinx.coroutines.Job

open class RemoteCapturePreviewPopupView(context: Context) : FullScreenPopupView(context) {

    private val binding by lazy { PopupRemoteCapturePreviewBinding.bind(popupImplView) }

    private var device: Device? = null

    private var thumbUrl: String? = null

    /**
     * Together with msgId, must be non-empty for the popup to wait for the full image. Both are
     * used to build the event key.
     */
    private var uuid = ""

    private var msgId = ""

    /**
     * The single active countdown. Every createJob call replaces it.
     */
    private var countDownJob: Job? = null

    fun init(
        device: Device?,
        thumbUrl: String,
        uuid: String,
        msgId: String
    ): RemoteCapturePreviewPopupView {
        this.device = device
        this.thumbUrl = thumbUrl
        this.uuid = uuid
        this.msgId = msgId
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_remote_capture_preview
    }

    // Landscape: full height; portrait: full width, placed above the tips text
    private fun applyParams(imageView: ImageView, isLandscape: Boolean) {
        try {
            val params = imageView.layoutParams as ConstraintLayout.LayoutParams
            params.width = matchTrue(isLandscape, 0.dp, -1) as Int
            params.height = matchTrue(isLandscape, -1, 0.dp) as Int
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

    @SuppressLint("SetTextI18n")
    private fun createJob(fhdLocalPath: String?) {
        // Cancelling first keeps an old countdown from later writing the timeout text over a newer
        // result.
        countDownJob?.cancel()
        countDownJob = null
        countDownJob = TimeKtUtils.countDown(10,
            onTick = { restTime ->
                if (restTime == 0) {
                    binding.tvTips.text = context.getString(R.string.remote_capture_fhd_timeout)
                } else if (!fhdLocalPath.isNullOrEmpty() && File(fhdLocalPath).exists()) {
                    binding.tvTips.text = ""
                    updateTitle(fhdLocalPath)
                    GlideUtils.loadImage(fhdLocalPath, binding.ivFhd)
                    // Stops the remaining ticks, so the timeout text cannot overwrite the loaded
                    // image's cleared tip.
                    countDownJob?.cancel()
                }
            }, onFinish = {
            }, lifecycleScope = lifecycleScope)
    }

    /**
     * Both image views get the same orientation layout. The cast requires an Activity context.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isLandscape = context.isLandscape()
        applyParams(binding.ivThumb, isLandscape)
        applyParams(binding.ivFhd, isLandscape)
        binding.includeTitleBack.root.statusPadding(isLandscape)
        (context as Activity).statusTextMode(isLandscape)
    }

    override fun onCreate() {
        super.onCreate()
        binding.includeTitleBack.root.statusPadding()
        // 标题
        binding.includeTitleBack.commonTitle.text = ""
        binding.includeTitleBack.commonTitle.setTextColor(Color.WHITE)
        // 返回按钮
        binding.includeTitleBack.commonBack.setTint(Color.WHITE)
        binding.includeTitleBack.commonBack.setOnClickListener { dismiss() }
        // Until a full image loads, the title and picture come from the thumbnail path.
        updateTitle(thumbUrl)
        GlideUtils.loadImage(thumbUrl, binding.ivThumb)
        if (uuid.isNotEmpty() && msgId.isNotEmpty()) {
            binding.tvTips.text = context.getString(R.string.remote_capture_fhd_loading)
            // An empty path starts a timeout-only countdown, so the tip changes to timeout even if
            // no event ever arrives.
            createJob("")
            val remoteCaptureFhdKey = BusUtils.getRemoteCaptureFhdKey(uuid, msgId)
            // Sticky observation also delivers a path posted before this registration. Each
            // delivery restarts the countdown for that path, and the observer is tied to this
            // popup's lifecycle.
            LiveEventBus.get<String>(remoteCaptureFhdKey).observeSticky(this) { fhdLocalPath ->
                createJob(fhdLocalPath)
            }
            VLog.d("tutkDebug", "注册事件，key = $remoteCaptureFhdKey")
        } else {
            binding.tvTips.text = ""
        }
    }

}
