/*
 * A centered one-button confirmation dialog with an optional close icon, built on XPopup's
 * CenterPopupView. init stores the text, callbacks and flags, and onCreate binds them to the
 * inflated layout, so init must run first. Closing from the positive button or the close icon goes
 * through the overridden dismiss, which runs onDismissListener.
 */
package com.bririrex.app.ui.util.widget.popup

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import com.lxj.xpopup.core.CenterPopupView
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.PopupCommonSingleConfirmBinding

class CommonSingleConfirmPopup(context: Context) : CenterPopupView(context) {

    private var title: String = ""
    private lateinit var content: CharSequence
    private var posBtnText: String = ""
    private var posListener: () -> Unit = {}
    private var onDismissListener: () -> Unit = {}
    private var showClose = false
    /** Set by the first dismiss; each caller builds a new popup per show. */
    private var closing = false

    override fun getImplLayoutId(): Int {
        return R.layout.popup_common_single_confirm
    }

    /**
     * onDismissListener has no default, so it is the one argument every caller must supply.
     */
    fun init(
        title: String = "",
        content: CharSequence = "",
        posBtnText: String = "",
        posListener: () -> Unit = {},
        showClose: Boolean = false,
        onDismissListener: () -> Unit,
    ): CommonSingleConfirmPopup {
        this.title = title
        this.content = content
        this.posBtnText = posBtnText
        this.posListener = posListener
        this.showClose = showClose
        this.onDismissListener = onDismissListener
        return this
    }

    override fun onCreate() {
        super.onCreate()
        val binding = PopupCommonSingleConfirmBinding.bind(popupImplView)

        binding.tvTitle.text = title
        binding.tvTitle.visibility = if (title.isNotEmpty()) VISIBLE else GONE

        binding.tvContent.text = content
        binding.tvContent.visibility = if (content.isNotEmpty()) VISIBLE else GONE

        binding.tvPos.text = posBtnText
        binding.tvPos.setOnClickListener {
            // Once closing is set, taps are ignored, so a second tap during the close does not run
            // posListener again.
            if (closing) return@setOnClickListener
            // For a positive tap, posListener runs first and onDismissListener runs afterwards
            // through dismiss.
            posListener()
            dismiss()
        }
        binding.ivClose.visibility = if (showClose) VISIBLE else GONE
        // The close icon has no callback of its own, so only onDismissListener runs.
        binding.ivClose.setOnClickListener {
            dismiss()
        }
        if (content is SpannableString){
            binding.tvContent.movementMethod = LinkMovementMethod.getInstance()
            binding.tvContent.gravity = Gravity.START
            binding.tvContent.highlightColor = Color.parseColor("#188AE2")
        }
    }

    /**
     * Every dismissal path, including the positive button and close icon, ends here, so
     * onDismissListener runs once when the popup starts closing.
     */
    override fun dismiss() {
        if (closing) return
        // Setting closing before super.dismiss makes any dismiss call made while closing return at
        // the guard above.
        closing = true
        super.dismiss()
        onDismissListener.invoke()
    }

}
