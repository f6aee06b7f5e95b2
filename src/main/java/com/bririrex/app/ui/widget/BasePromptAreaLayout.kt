package com.bririrex.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bririrex.vcameraclient.databinding.ItemSingleDeviceHelpBinding

/**
 * A prompt card of the device page's help strip: an image, a title, a description (which can
 * count down) and a close button. Subclasses fill it and decide when it shows.
 */
open class BasePromptAreaLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    protected val binding: ItemSingleDeviceHelpBinding =
        ItemSingleDeviceHelpBinding.inflate(LayoutInflater.from(context), this, true)

    /** The title takes two lines when there is no description to show, else one each. */
    fun updateTextViewMaxLine() {
        val hasDes = binding.tvDes.visibility == View.VISIBLE && !binding.tvDes.text.isNullOrEmpty()
        binding.tvTitle.maxLines = if (hasDes) 1 else 2
        binding.tvDes.maxLines = 1
    }
}
