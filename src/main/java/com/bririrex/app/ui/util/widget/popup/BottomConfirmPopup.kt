/*
 * Shows a bottom popup with a message and two buttons whose texts and actions the caller supplies
 * through init, which must run before onCreate. Each button runs its action first and then
 * dismisses the popup.
 */
package com.bririrex.app.ui.util.widget.popup

import android.content.Context
import com.lxj.xpopup.core.BottomPopupView
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.PopupBottomConfirmBinding

/**
 * 通用底部确认弹框。
 */
class BottomConfirmPopup(context: Context) : BottomPopupView(context) {

    /**
     * These fields stay empty until init fills them; onCreate copies them into the views once.
     */
    private var content: String = ""
    private var cancelText: String = ""
    private var confirmText: String = ""
    private var onCancel: () -> Unit = {}
    private var onConfirm: () -> Unit = {}

    override fun getImplLayoutId(): Int = R.layout.popup_bottom_confirm

    fun init(
        content: String,
        cancelText: String,
        confirmText: String,
        onCancel: () -> Unit = {},
        onConfirm: () -> Unit = {}
    ): BottomConfirmPopup {
        this.content = content
        this.cancelText = cancelText
        this.confirmText = confirmText
        this.onCancel = onCancel
        this.onConfirm = onConfirm
        return this
    }

    override fun onCreate() {
        super.onCreate()
        // Binds to popupImplView, which holds the layout inflated from getImplLayoutId.
        PopupBottomConfirmBinding.bind(popupImplView).apply {
            tvContent.text = content
            tvCancel.text = cancelText
            tvConfirm.text = confirmText
            // The callback runs before dismiss, so it still runs while the popup is on screen.
            tvCancel.setOnClickListener {
                onCancel.invoke()
                dismiss()
            }
            tvConfirm.setOnClickListener {
                onConfirm.invoke()
                dismiss()
            }
        }
    }
}
