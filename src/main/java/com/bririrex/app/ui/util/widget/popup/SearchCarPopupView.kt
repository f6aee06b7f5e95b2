/*
 * Bottom sheet that hosts a SearchCarFragment for one device, identified by uuid and bssid. init
 * stores the host activity, the identifiers and a height, and must run before onCreate. There, the
 * fragment is built with those arguments and placed into fl_container through the activity's
 * fragment manager. A height of 0 makes the sheet as tall as the screen.
 */
package com.bririrex.app.ui.util.widget.popup

import android.content.Context
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.BottomPopupView
import com.bririrex.app.ui.fragment.SearchCarFragment
import com.bririrex.app.ui.util.DisplayUtils
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.PopupSearchCarBinding

class SearchCarPopupView(context: Context) : BottomPopupView(context) {

    private var uuid = ""
    private var bssid = ""
    private var fragmentActivity: FragmentActivity? = null
    private var height = 0

    override fun getImplLayoutId(): Int {
        return R.layout.popup_search_car
    }

    /**
     * Example: init with height 0 returns the screen height, and 500 returns 500.
     */
    override fun getPopupHeight(): Int {
        return if (height == 0) DisplayUtils.getScreenHeight(context) else height
    }

    fun init(fragmentActivity: FragmentActivity, uuid: String, bssid: String, height: Int): SearchCarPopupView {
        this.fragmentActivity = fragmentActivity
        this.uuid = uuid
        this.bssid = bssid
        this.height = height
        return this
    }

    override fun onCreate() {
        super.onCreate()
        val bd = PopupSearchCarBinding.bind(popupImplView)

        // The fragment reads its device from these arguments, and the monitoring button is turned
        // off for this embedded use.
        val fmt = SearchCarFragment().apply {
            arguments = bundleOf(
                "devUuid" to uuid,
                "bssid" to bssid,
                "show_monitoring_btn" to false
            )
        }

        // Without an activity from init, no fragment is added. commitAllowingStateLoss lets the
        // commit go through even after the activity has saved its state.
        fragmentActivity?.supportFragmentManager
            ?.beginTransaction()
            ?.replace(R.id.fl_container, fmt)
            ?.commitAllowingStateLoss()


        bd.ivClose.setOnClickListener {
            this.dismiss()
        }
    }

    /**
     * Lists the embedded fragment for the popup base class by its simple class name.
     */
    override fun getInternalFragmentNames(): ArrayList<String> {
        return arrayListOf(
            SearchCarFragment::class.java.simpleName
        )
    }
}
