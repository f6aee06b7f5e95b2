/*
 * Keeps one app-wide popup alive across activity switches: show stores a factory and builds the
 * popup on the current activity, each pause tears it down and each resume rebuilds it on the
 * resumed activity. init must register the lifecycle callbacks before that tracking works.
 * isSystemDismissing and an identity check in the wrapped onDismiss separate internal teardowns
 * from dismissals that should end the popup for good.
 */
package com.bririrex.app.ui.util.popup

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.bririrex.app.VApplication

object AppGlobalPopupHelper : Application.ActivityLifecycleCallbacks {
    /**
     * Factory invoked once per activity, so every activity gets its own popup instance.
     */
    private var popupCreator: ((Activity) -> BasePopupView?)? = null
    private var currentPopup: BasePopupView? = null
    /**
     * Whether the popup should be visible; stays true while the popup is torn down between a pause
     * and the next resume.
     */
    private var isShowing = false
    private var isSystemDismissing = false

    @JvmStatic
    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    @JvmStatic
    fun show(popupCreator: (Activity) -> BasePopupView?) {
        this.popupCreator = popupCreator
        // Set before the activity check, so with no usable activity the popup still appears on the
        // next onActivityResumed.
        this.isShowing = true
        VApplication.getApplication().curActivity?.let { activity ->
            if (activity.isFinishing || activity.isDestroyed) return@let
            showPopupOnActivity(activity)
        }
    }

    private fun showPopupOnActivity(activity: Activity) {
        // Dismisses any previous instance while flagged, so the wrapper does not clear the creator
        // and shown state.
        isSystemDismissing = true
        currentPopup?.dismiss()
        isSystemDismissing = false
        currentPopup = popupCreator?.invoke(activity)
        // Keeps the caller's callback and forwards every event to it from the wrapper below.
        val callback = currentPopup?.popupInfo?.xPopupCallback
        currentPopup?.popupInfo?.xPopupCallback = object : SimpleCallback() {
            override fun beforeDismiss(popupView: BasePopupView?) {
                callback?.beforeDismiss(popupView)
            }

            override fun beforeShow(popupView: BasePopupView?) {
                callback?.beforeShow(popupView)
            }

            override fun onBackPressed(popupView: BasePopupView?): Boolean {
                return callback?.onBackPressed(popupView) ?: false
            }

            override fun onClickOutside(popupView: BasePopupView?) {
                callback?.onClickOutside(popupView)
            }

            override fun onCreated(popupView: BasePopupView?) {
                callback?.onCreated(popupView)
            }

            override fun onDismiss(popupView: BasePopupView?) {
                callback?.onDismiss(popupView)
                // Only a dismissal of the current popup outside an internal teardown clears state;
                // for example when popup A is replaced by B on resume, A's callback sees A !== B
                // and returns.
                if (isSystemDismissing || popupView !== currentPopup) return
                isShowing = false
                this@AppGlobalPopupHelper.popupCreator = null
                currentPopup = null
            }

            override fun onDrag(popupView: BasePopupView?, value: Int, percent: Float, upOrLeft: Boolean) {
                callback?.onDrag(popupView, value, percent, upOrLeft)
            }

            override fun onKeyBoardStateChanged(popupView: BasePopupView?, height: Int) {
                callback?.onKeyBoardStateChanged(popupView, height)
            }

            override fun onShow(popupView: BasePopupView?) {
                callback?.onShow(popupView)
            }

        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        if (isShowing) {
            showPopupOnActivity(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // Nulling currentPopup makes the identity check ignore the old popup's later onDismiss,
        // while isShowing stays true so onActivityResumed rebuilds it.
        if (isShowing && currentPopup != null) {
            isSystemDismissing = true
            currentPopup?.dismiss()
            currentPopup = null
            isSystemDismissing = false
        }
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    @JvmStatic
    fun dismiss() {
        // Clears the factory and shown state, so no later resume shows the popup again.
        isShowing = false
        isSystemDismissing = true
        currentPopup?.dismiss()
        currentPopup = null
        popupCreator = null
        isSystemDismissing = false
    }

}
