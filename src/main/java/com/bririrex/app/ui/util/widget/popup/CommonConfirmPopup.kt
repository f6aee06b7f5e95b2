/*
 * A centered confirmation dialog with negative and positive buttons, an optional close icon and an
 * optional help tip, built on XPopup's CenterPopupView. init only stores the text, callbacks and
 * flags in fields. onCreate later binds the inflated layout and applies them, so init must run
 * before the popup is shown. The negative, positive and close controls each run their callback and
 * then dismiss, while the tip runs its callback and leaves the popup open.
 */
package com.bririrex.app.ui.util.widget.popup

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import com.lxj.xpopup.core.CenterPopupView
import com.bririrex.app.ui.util.DisplayUtils
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.PopupCommonConfirmBinding

class CommonConfirmPopup(context: Context) : CenterPopupView(context) {

    private var title: String = ""
    private lateinit var content: CharSequence
    private var posBtnText: String = ""
    private var negBtnText: String = ""
    private var posListener: () -> Unit = {}
    private var negListener: () -> Unit = {}
    private var onCloseListener: () -> Unit = {}
    private var tipListener: () -> Unit = {}
    private var showClose = false
    private var isTipsVisible = false

    override fun getImplLayoutId(): Int {
        return R.layout.popup_common_confirm
    }

    /**
     * Caps the popup height at 85% of the screen, truncated to whole pixels. For example, a
     * reported height of 2001 gives 1700.85, which is stored as 1700.
     */
    override fun getMaxHeight(): Int {
        return (DisplayUtils.getScreenHeight(context) * 0.85f).toInt()
    }

    fun init(
        title: String = "",
        content: CharSequence = "",
        posBtnText: String = "",
        negBtnText: String = "",
        posListener: () -> Unit = {},
        negListener: () -> Unit = {},
        onCloseListener: () -> Unit = {},
        tipListener: () -> Unit = {},
        showClose: Boolean = false,
        isTipsVisible: Boolean = false
    ): CommonConfirmPopup {
        this.title = title
        this.content = content
        this.posBtnText = posBtnText
        this.negBtnText = negBtnText
        this.onCloseListener = onCloseListener
        this.posListener = posListener
        this.negListener = negListener
        this.tipListener = tipListener
        this.showClose = showClose
        this.isTipsVisible = isTipsVisible
        return this
    }

    override fun onCreate() {
        super.onCreate()
        val binding = PopupCommonConfirmBinding.bind(popupImplView)

        binding.tvTitle.text = title
        // An empty title or empty content hides its view, but the buttons get no such check and
        // keep their views even with empty text.
        binding.tvTitle.visibility = if (title.isNotEmpty()) VISIBLE else GONE

        binding.tvContent.text = content
        binding.tvContent.visibility = if (content.isNotEmpty()) VISIBLE else GONE

        binding.tvNeg.text = negBtnText
        // The callback runs before dismiss, so it fires while the popup is still shown.
        binding.tvNeg.setOnClickListener {
            negListener()
            dismiss()
        }

        binding.tvPos.text = posBtnText
        binding.tvPos.setOnClickListener {
            posListener()
            dismiss()
        }

        binding.ivClose.visibility = if (showClose) VISIBLE else GONE
        binding.ivClose.setOnClickListener {
            onCloseListener()
            dismiss()
        }

        binding.tvClickBleConnectHelp.visibility = if (isTipsVisible) VISIBLE else GONE

        // Unlike the other controls, the tip does not dismiss the popup.
        binding.tvClickBleConnectHelp.setOnClickListener {
            tipListener()
        }
        // Only a SpannableString or a subclass gets link handling. LinkMovementMethod makes its
        // clickable spans respond to taps, the text is start-aligned and a pressed link is
        // highlighted in the given color. Any other CharSequence keeps the layout's defaults.
        if (content is SpannableString){
            binding.tvContent.movementMethod = LinkMovementMethod.getInstance()
            binding.tvContent.gravity = Gravity.START
            binding.tvContent.highlightColor = Color.parseColor("#188AE2")
        }
    }

}
