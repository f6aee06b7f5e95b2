/*
 * Shows a centred popup that tells the user the network failed, using the layout's own texts.
 * Tapping its single button closes it.
 */
package com.bririrex.app.ui.util.widget.popup.pi_link

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.PopupPiLinkInternetFailBinding

class PiLinkInternetFailPopup(context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.popup_pi_link_internet_fail

    override fun onCreate() {
        super.onCreate()
        val binding = PopupPiLinkInternetFailBinding.bind(popupImplView)
        binding.tvIKnow.setOnClickListener {
            dismiss()
        }
    }
}
