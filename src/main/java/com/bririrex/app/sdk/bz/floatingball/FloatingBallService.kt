/*
 * Keeps one FloatingBallController, built from the application context in init, and forwards
 * visibility, user-enable and listener calls to it. Until init succeeds, the forwarding calls do
 * nothing.
 */
package com.bririrex.app.sdk.bz.floatingball

import android.app.Activity
import android.app.Application
import android.content.Context

import com.bririrex.app.sdk.bz.floatingball.helper.FloatBallPermissionHelper
import com.bririrex.app.sdk.framework.AbsService

class FloatingBallService(context: Context) : AbsService(context) {

    private var controller: FloatingBallController? = null
    private var enable = true

    override fun init() {
        // If the context is not an Application, init returns early and keeps any earlier
        // controller.
        val app = mContext.applicationContext as? Application ?: return
        // A repeated init destroys the previous controller first, so only one stays live.
        controller?.destroy()
        controller = FloatingBallController(app).also {
            it.start()
            // Calling hide right after start applies an enable flag that was set to false before
            // init.
            if (!enable) it.hide()
        }
    }

    override fun preInit() {}

    override fun initData() {}

    fun isShowing(): Boolean {
        return controller?.isShowing == true
    }

    fun isEntranceVisible(): Boolean {
        return controller?.isEntranceVisible() == true
    }

    fun setEnable(enable: Boolean) {
        // The flag is stored even while controller is null, and a later init applies it to the
        // new controller.
        this.enable = enable
        if (enable) {
            controller?.show()
        } else {
            controller?.hide()
        }
    }

    /**
     * 设置用户是否主动启用悬浮球
     */
    fun setUserEnable(enable: Boolean) {
        // Unlike setEnable, this value is not stored here, so a call made before init is lost.
        controller?.setUserEnable(enable)
    }

    fun show() {
        controller?.show()
    }

    fun hide() {
        controller?.hide()
    }

    fun requestOverlayPermission(activity: Activity) {
        FloatBallPermissionHelper.openPermissionSettings(activity)
    }


    fun getController(): FloatingBallController? = controller

    fun setOnBallClickListener(listener: OnBallClickListener) {
        // The listener goes only to the current controller and is not passed on when init builds a
        // new one.
        controller?.setOnBallClickListener(listener)
    }
}
