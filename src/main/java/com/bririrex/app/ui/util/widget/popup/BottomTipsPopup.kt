/*
 * Shows a bottom sheet with an optional title, a message, an optional checkbox and one confirm
 * button, and reports the checkbox state to the caller when confirm is tapped. init stores the
 * texts and the callback and must run before the popup is created, because onCreate copies the
 * stored fields into the inflated layout once.
 */
package com.bririrex.app.ui.util.widget.popup

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.PopupBottomTipsBinding

/**
 * 底部提示框
 */
@SuppressLint("ViewConstructor")
class BottomTipsPopup(context: Context) : BottomPopupView(context) {
    private var title: String = ""
    private var content: String = ""
    private var checkBoxContent: String = ""
    private var confirmText: String = ""
    private var onConfirm: (checked: Boolean) -> Unit = {}

    override fun getImplLayoutId(): Int = R.layout.popup_bottom_tips

    /**
     * Caps the sheet at 85% of the app height, e.g. an app height of 2000 px gives at most 1700
     * px.
     */
    override fun getMaxHeight(): Int {
        return (XPopupUtils.getAppHeight(getContext()) * 0.85f).toInt()
    }

    fun init(
        title: String,
        content: String,
        checkBoxContent: String,
        confirmText: String,
        onConfirm: (checked: Boolean) -> Unit
    ): BottomTipsPopup {
        this.title = title
        this.content = content
        this.checkBoxContent = checkBoxContent
        this.confirmText = confirmText
        this.onConfirm = onConfirm
        return this
    }

    override fun onCreate() {
        super.onCreate()
        val binding = PopupBottomTipsBinding.bind(popupImplView)
        binding.tvTitle.text = title
        binding.tvTitle.visibility = if (title.isNotEmpty()) View.VISIBLE else View.GONE
        binding.tvContent.text = content
        binding.checkBox.text = checkBoxContent
        binding.checkBox.visibility = if (checkBoxContent.isNotEmpty()) View.VISIBLE else View.GONE
        // Starts unchecked on every create, so when the checkbox is hidden the callback receives
        // false.
        binding.checkBox.isChecked = false
        binding.tvConfirm.text = confirmText
        binding.tvConfirm.setOnClickListener {
            // Disabled before the callback runs so a second tap cannot fire it again while the
            // popup is dismissing.
            binding.tvConfirm.isEnabled = false
            onConfirm.invoke(binding.checkBox.isChecked)
            dismiss()
        }
    }
}
