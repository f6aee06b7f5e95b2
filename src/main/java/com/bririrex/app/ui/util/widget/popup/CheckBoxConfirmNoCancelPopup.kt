/*
 * Centered dialog with a message, an optional checkbox, a confirm button and a close button, but
 * no cancel button. The confirm button stays disabled and tinted with the faded color until the
 * checkbox is checked, and unchecking it disables the button again. Each button runs its own
 * callback and then dismisses; init must run before onCreate reads the stored values.
 */
package com.bririrex.app.ui.util.widget.popup

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.lxj.xpopup.core.CenterPopupView
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.PopupCheckBoxConfirmNoCancelBinding

/**
 * 确认和勾选框居中弹窗
 */
@SuppressLint("ViewConstructor")
class CheckBoxConfirmNoCancelPopup(context: Context) : CenterPopupView(context) {
    private var content: String = ""
    private var checkBoxContent: String = ""
    private var posText: String = ""
    private var onPosListener: () -> Unit = {}
    private var onCloseListener: () -> Unit = {}

    override fun getImplLayoutId(): Int = R.layout.popup_check_box_confirm_no_cancel

    fun init(
        content: String = "",
        checkBoxContent: String = "",
        posText: String = "",
        onPosListener: () -> Unit = {},
        onCloseListener: () -> Unit = {}
    ): CheckBoxConfirmNoCancelPopup {
        this.content = content
        this.checkBoxContent = checkBoxContent
        this.posText = posText
        this.onPosListener = onPosListener
        this.onCloseListener = onCloseListener
        return this
    }

    override fun onCreate() {
        super.onCreate()
        val binding = PopupCheckBoxConfirmNoCancelBinding.bind(popupImplView)
        binding.tvContent.text = content
        binding.tvPos.text = posText

        binding.checkBox.visibility = if (checkBoxContent.isNotEmpty()) View.VISIBLE else View.GONE
        binding.checkBox.text = checkBoxContent
        // The initial disabled state has to match the unchecked checkbox, because the listener
        // below only runs when the checked state changes.
        binding.tvPos.isEnabled = false
        binding.tvPos.backgroundTintList = context.getColorStateList(R.color.black_30)
        // Enabled state and tint are switched together so the button's look matches whether it can
        // be tapped.
        binding.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                binding.tvPos.isEnabled = true
                binding.tvPos.backgroundTintList = context.getColorStateList(R.color.black_full)
            } else {
                binding.tvPos.isEnabled = false
                binding.tvPos.backgroundTintList = context.getColorStateList(R.color.black_30)
            }
        }

        binding.tvPos.setOnClickListener {
            onPosListener.invoke()
            dismiss()
        }

        // The close button reports through its own callback, separate from confirm, and neither
        // callback receives the checkbox state.
        binding.closeButton.setOnClickListener {
            onCloseListener.invoke()
            dismiss()
        }
    }
}
