/*
 * Popup attached beside an anchor view that offers four video quality choices and marks the
 * current one. Each choice calls its own optional callback. currentQuality must be set before
 * onCreate, where its server value picks which item gets the highlight color.
 */
package com.bririrex.app.ui.util.widget.popup

import android.content.Context
import androidx.core.content.ContextCompat
import com.lxj.xpopup.core.HorizontalAttachPopupView
import com.bririrex.app.ui.widget.tutk.VideoQuality
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.PopupVideoQualityBinding

class VideoQualityPopup(context: Context) : HorizontalAttachPopupView(context) {

    private val binding by lazy {
        PopupVideoQualityBinding.bind(popupImplView)
    }

    /**
     * This is compared with each VideoQuality serverValue, and a value matching none of them
     * leaves every item uncolored.
     */
    var currentQuality: Int = VideoQuality.AUTO.serverValue

    override fun getImplLayoutId(): Int {
        return R.layout.popup_video_quality
    }

    override fun onCreate() {
        super.onCreate()

        // The listeners read the action properties at click time, so actions set after onCreate
        // still apply. An unset action makes the click do nothing, and nothing here dismisses the
        // popup.
        binding.tvQualityHigh.setOnClickListener {
            highAction?.invoke()
        }

        binding.tvQualityGood.setOnClickListener {
            goodAction?.invoke()
        }

        binding.tvQualitySmooth.setOnClickListener {
            smoothAction?.invoke()
        }

        binding.tvQualityAuto.setOnClickListener {
            autoAction?.invoke()
        }

        val currentColor = ContextCompat.getColor(context, R.color.color_0d9ffb)

        when (currentQuality) {
            VideoQuality.HIGH.serverValue -> {
                binding.tvQualityHigh.setTextColor(currentColor)
            }

            VideoQuality.GOOD.serverValue -> {
                binding.tvQualityGood.setTextColor(currentColor)
            }

            VideoQuality.SMOOTH.serverValue -> {
                binding.tvQualitySmooth.setTextColor(currentColor)
            }

            VideoQuality.AUTO.serverValue -> {
                binding.tvQualityAuto.setTextColor(currentColor)
            }

            else -> {

            }
        }
    }

    /**
     * These start as null, and each one is run by the click on its matching quality item.
     */
    var highAction: (() -> Unit)? = null
    var goodAction: (() -> Unit)? = null
    var smoothAction: (() -> Unit)? = null
    var autoAction: (() -> Unit)? = null

}
