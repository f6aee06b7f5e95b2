/*
 * Full-screen popup for validating an ADAS installation. Its title bar's back button closes it,
 * and its preview button opens CommonFragmentActivity with launch type 1. The bssid and device
 * uuid stored by init are read only when preview is tapped, then packed into a Bundle under
 * "bssid" and "devUuid". The popup dismisses itself one second after launching, so the new screen
 * starts while the popup is still showing.
 */
package com.bririrex.app.ui.util.widget.popup

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.lxj.xpopup.impl.FullScreenPopupView
import com.bririrex.app.ui.activity.CommonFragmentActivity
import com.bririrex.app.ui.extentions.statusPadding
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.PopupAdasInstallValidateBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * adas 安装校验 弹窗
 */
open class AdasInstallValidatePopup(context: Context) : FullScreenPopupView(context) {

    /**
     * Bound on first use in onCreate rather than at construction.
     */
    private val binding by lazy { PopupAdasInstallValidateBinding.bind(popupImplView) }
    private var bssid = ""
    private var uuid = ""

    override fun getImplLayoutId(): Int {
        return R.layout.popup_adas_install_validate
    }

    fun init(bssid: String, uuid: String): AdasInstallValidatePopup {
        this.bssid = bssid
        this.uuid = uuid
        return this
    }

    override fun onCreate() {
        super.onCreate()
        binding.includeTitleBack.root.statusPadding()
        binding.includeTitleBack.commonTitle.text = context.getString(R.string.label_install_validate)
        binding.includeTitleBack.commonBack.setOnClickListener {
            dismiss()
        }
        binding.tvIntoPreview.setOnClickListener {
            val args = Bundle()
            args.putString("bssid", bssid)
            args.putString("devUuid", uuid)
            CommonFragmentActivity.navigationByLaunchType(context, args, 1)
            // Runs on the popup's lifecycle scope, so the delayed dismiss is cancelled if that
            // lifecycle ends first.
            lifecycleScope.launch {
                delay(1000)
                dismiss()
            }
        }
    }

}
