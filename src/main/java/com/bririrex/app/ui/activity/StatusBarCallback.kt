/*
 * A popup callback for the live activity that calls statusTextMode with false when a popup shows
 * and true when it is dismissed.
 */
package com.bririrex.app.ui.activity

import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.bririrex.app.ui.extentions.statusTextMode

class StatusBarCallback(private val activity: RemoteLiveTutkActivity) : SimpleCallback() {
    override fun onShow(popupView: BasePopupView) {
        activity.statusTextMode(false)
    }

    override fun onDismiss(popupView: BasePopupView) {
        activity.statusTextMode(true)
    }
}
