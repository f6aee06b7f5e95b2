package com.bririrex.app.ui.util.widget.popup.pi_link

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.CenterPopupView
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.PopupPiLinkInternetFailBinding

/**
 * Reuses the network-failure popup layout to tell the user that networking is not supported. It
 * replaces the title and the first three description lines with the not-supported strings, then
 * hides the fourth description line. Its single button only closes the popup.
 */
class PiLinkInternetNotSupportPopup(context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.popup_pi_link_internet_fail

    override fun onCreate() {
        super.onCreate()
        val binding = PopupPiLinkInternetFailBinding.bind(popupImplView)
        binding.tvIKnow.setOnClickListener {
            dismiss()
        }
        binding.tvTitle.text = context.getString(R.string.no_support_for_networking_title)
        binding.tvDes0.text = context.getString(R.string.no_support_for_networking_des)
        binding.tvDes1.text = context.getString(R.string.no_support_for_networking_des1)
        binding.tvDes2.text = context.getString(R.string.no_support_for_networking_des2)
        // Only three description strings exist for this message, so the fourth line is hidden
        // rather than left showing the failure text.
        binding.tvDes3.visibility = View.GONE
    }
}
