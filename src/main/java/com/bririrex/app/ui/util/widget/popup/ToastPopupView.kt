/*
 * Centered popup showing one message with an optional drawable icon. init sets both values and
 * must come before onCreate, which binds them to the layout.
 */
package com.bririrex.app.ui.util.widget.popup

import android.content.Context
import androidx.annotation.DrawableRes
import coil.load
import com.lxj.xpopup.core.CenterPopupView
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.PopupCommonToastBinding

class ToastPopupView(context: Context) : CenterPopupView(context) {

    private var content = ""
    @DrawableRes
    private var iconResId = 0

    override fun getImplLayoutId() = R.layout.popup_common_toast

    fun init(content: String, @DrawableRes iconResId: Int = 0): ToastPopupView {
        this.content = content
        this.iconResId = iconResId
        return this
    }

    override fun onCreate() {
        super.onCreate()
        val binding = PopupCommonToastBinding.bind(popupImplView)

        // An iconResId of 0 means no icon, so ivIcon keeps whatever the layout gives it, and any
        // other value is loaded through Coil.
        if (iconResId != 0) {
            binding.ivIcon.load(iconResId)
        }

        binding.tvContent.text = content
    }
}
