/*
 * Shows a centered wait popup with a loading indicator, an optional title and tip, text and
 * background colours, optional auto-dismiss and a back-press hook. Setters store values that p()
 * applies. updateTitle and updateContent change both the stored text and the views at once through
 * the shared lazy binding. i() schedules delayDismiss only for a positive duration. o() returns
 * the back listener's result, or false without one.
 */
package com.bririrex.app.ui.util.widget.popup

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.annotation.ColorInt
import com.lxj.xpopup.core.CenterPopupView
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.CommonLoadingPopupBinding

/*====================================================
 描述:全局加载的wait Popup
 ======================================================*/
class LoadingPopup(context: Context) : CenterPopupView(context) {
    private val binding: CommonLoadingPopupBinding by lazy {
        CommonLoadingPopupBinding.bind(popupImplView)
    }

    private var title: String = ""
    private var content: String = ""

    /**
     * Zero or negative means the popup never dismisses itself. A positive value is passed
     * unchanged to delayDismiss.
     */
    private var duration: Long = 0L

    @ColorInt
    private var textColor: Int = Color.WHITE

    @ColorInt
    private var backgroundColor: Int = 0

    private var onBackPressedListener: (() -> Boolean)? = null

    override fun getImplLayoutId(): Int {
        return R.layout.common_loading_popup
    }

    override fun i() {
        if (duration > 0) {
            delayDismiss(duration)
        }
    }

    override fun o(): Boolean {
        return onBackPressedListener?.invoke() ?: false
    }

    override fun p() {
        super.p()

        if (backgroundColor != 0) {
            binding.root.setBackgroundColor(backgroundColor)
        }

        binding.apply {
            // The indicator and both text views share one colour, white unless setTextColorInt
            // changes it.
            loadingView.setLoadingColor(textColor)
            tvTitle.setTextColor(textColor)
            tvTips.setTextColor(textColor)


            // An empty title uses GONE rather than INVISIBLE, so the view takes no space and the
            // tip moves up.
            tvTitle.visibility = if (title.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            tvTitle.text = title

            tvTips.visibility = if (content.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            tvTips.text = content
        }
    }

    /**
     * Unlike setTitle, this writes to the views right away, so it works while the popup is
     * showing. It also keeps the text in case p() binds again.
     */
    fun updateTitle(title: String) {
        this.title = title
        binding.apply {
            tvTitle.visibility = if (title.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            tvTitle.text = title
        }
    }

    fun updateContent(content: String) {
        this.content = content
        binding.apply {
            tvTips.visibility = if (content.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            tvTips.text = content
        }
    }

    fun setTitle(title: String): LoadingPopup {
        this.title = title
        return this
    }

    fun setContent(content: String): LoadingPopup {
        this.content = content
        return this
    }

    /**
     * Has effect only if set before i() runs, since i() is where the delay is scheduled.
     */
    fun setDuration(duration: Long): LoadingPopup {
        this.duration = duration
        return this
    }

    fun setTextColorInt(@ColorInt color: Int): LoadingPopup {
        this.textColor = color
        return this
    }

    fun setBackgroundColorInt(@ColorInt color: Int): LoadingPopup {
        this.backgroundColor = color
        return this
    }

    fun setOnBackPressedListener(listener: (() -> Boolean)?): LoadingPopup {
        this.onBackPressedListener = listener
        return this
    }
}
