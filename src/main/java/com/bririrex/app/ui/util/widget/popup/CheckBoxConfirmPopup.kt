/*
 * Centered confirm dialog with a message, an optional checkbox and one or two buttons, where each
 * button passes the checkbox's current state to its callback and then dismisses. When no negative
 * text is given, the negative button is hidden and the positive button's constraints are rewritten
 * so it stands alone. init stores everything and must be called before onCreate binds it.
 */
package com.bririrex.app.ui.util.widget.popup

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.lxj.xpopup.core.CenterPopupView
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.PopupCheckBoxConfirmBinding

/**
 * 确认和勾选框居中弹窗
 */
@SuppressLint("ViewConstructor")
class CheckBoxConfirmPopup(context: Context) : CenterPopupView(context) {
    private var content: String = ""
    private var checkBoxContent: String = ""
    private var posText: String = ""
    private var negText: String = ""
    private var onPosListener: (Boolean) -> Unit = {}
    private var onNegListener: (Boolean) -> Unit = {}

    override fun getImplLayoutId(): Int = R.layout.popup_check_box_confirm

    fun init(
        content: String = "",
        checkBoxContent: String = "",
        posText: String = "",
        negText: String = "",
        onPosListener: (checked: Boolean) -> Unit = {},
        onNegListener: (checked: Boolean) -> Unit = {}
    ): CheckBoxConfirmPopup {
        this.content = content
        this.checkBoxContent = checkBoxContent
        this.posText = posText
        this.negText = negText
        this.onPosListener = onPosListener
        this.onNegListener = onNegListener
        return this
    }

    override fun onCreate() {
        super.onCreate()
        val binding = PopupCheckBoxConfirmBinding.bind(popupImplView)
        binding.tvContent.text = content
        binding.tvPos.text = posText
        binding.tvNeg.text = negText
        binding.tvNeg.visibility = if (negText.isNotEmpty()) View.VISIBLE else View.GONE
        // Removes the positive button's constraint to the end of another view and pins its start
        // and left to the parent, with equal margins on both sides from the single-button
        // dimension; both the left/right and start/end forms are set so the result holds in either
        // layout direction.
        if (negText.isEmpty()) {
            val marginDp = resources.getDimensionPixelSize(R.dimen.popup_single_confirm_horizontal_margin)
            val lp = binding.tvPos.layoutParams as ConstraintLayout.LayoutParams
            lp.leftToRight = ConstraintLayout.LayoutParams.UNSET
            lp.startToEnd = ConstraintLayout.LayoutParams.UNSET
            lp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            lp.leftMargin = marginDp
            lp.rightMargin = marginDp
            lp.marginStart = marginDp
            lp.marginEnd = marginDp
            // Reassigning the params makes the view apply the changed constraints.
            binding.tvPos.layoutParams = lp
        }
        binding.checkBox.visibility = if (checkBoxContent.isNotEmpty()) View.VISIBLE else View.GONE
        binding.checkBox.text = checkBoxContent
        binding.tvPos.setOnClickListener {
            // The state is read at tap time, so it reflects what the user last set; a hidden
            // checkbox reports its unchanged state.
            onPosListener.invoke(binding.checkBox.isChecked)
            dismiss()
        }
        binding.tvNeg.setOnClickListener {
            onNegListener.invoke(binding.checkBox.isChecked)
            dismiss()
        }
    }
}
