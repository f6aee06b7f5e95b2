/*
 * Centered service-and-privacy popup with confirm and cancel buttons. Each button calls its
 * listener and then dismisses the popup, and init supplies both listeners and returns the popup
 * for chaining.
 */
package com.bririrex.app.ui.util.widget.popup

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.bririrex.app.ui.util.span.spanServiceAndPrivacy
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.PopupMapUgcBinding

/**
 * Description:  地图ugc妥善管理自己拍摄素材  -- 服务及隐私协议弹窗
 */
class MapUgcPopup(context: Context) : CenterPopupView(context) {

    /**
     * With these no-op defaults, tapping a button without calling init first only dismisses the
     * popup.
     */
    private var onConfirmListener : OnConfirmListener = OnConfirmListener {}
    private var onCancelListener : OnCancelListener = OnCancelListener {}

    override fun getImplLayoutId(): Int {
        return R.layout.popup_map_ugc
    }

    fun init(confirmListener : OnConfirmListener,cancelListener: OnCancelListener):MapUgcPopup{
        this.onConfirmListener = confirmListener
        this.onCancelListener = cancelListener
        return this
    }

    override fun onCreate() {
        super.onCreate()
        val binding = PopupMapUgcBinding.bind(popupImplView)
        context.spanServiceAndPrivacy(binding.tvContent, context.getString(R.string.tushang_dialog_content))
        binding.tvConfirm.setOnClickListener {
            // The listener runs before dismiss, so its effects happen while the popup is still on
            // screen.
            onConfirmListener.onConfirm()
            dismiss()
        }
        binding.tvCancel.setOnClickListener {
            onCancelListener.onCancel()
            dismiss()
        }
    }

}
