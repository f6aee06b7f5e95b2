/*
 * Abstract base for custom views that edit a device's ADAS smart settings. Subclasses call
 * updateView to hand over the device; it is stored here for later dialogs. Detaching from the
 * window drops the device and callback, so dialogs requested afterwards do nothing.
 * showAdasInstallValidate asks for confirmation, then opens the install validation popup with the
 * device's bssid and uuid.
 */
package com.bririrex.app.ui.widget

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.CallSuper

import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam
import com.bririrex.app.ui.util.popup.XPopupCommonUtils
import com.bririrex.app.ui.util.popup.XPopupUtils
import com.bririrex.vcameraclient.R

abstract class AbstractAdasSmartSettingView : BaseCustomView {

    var actionCode = 0
    /**
     * Set only through updateView and cleared on detach, so it may be null at any time.
     */
    protected var device: Device? = null

    protected var settingCallBack: AdasSmartSettingCallBack? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    abstract fun onDestroy()

    /**
     * CallSuper: an override that skips super leaves device null, and showAdasInstallValidate then
     * returns early.
     */
    @CallSuper
    open fun updateView(device: Device) {
        this.device = device
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        device = null
        settingCallBack = null
    }

    fun showAdasInstallValidate() {
        val context = context ?: return
        // The local copy keeps the lambda working even if detach clears the field before
        // confirmation.
        val device = this.device ?: return
        val title = context.getString(R.string.title_click_adasreset_tips)
        val ok = context.getString(R.string.title_jump_previewview)
        val cancel = context.getString(com.bririrex.beltetix.app.sdk.R.string.common_cancel)
        XPopupCommonUtils.showConfirm(
            context, "",
            title, ok, cancel, {
                val bssId = device.bssid
                val devUuid = device.devUuid
                XPopupUtils.showAdasInstallValidate(context, bssId, devUuid)
            }
        )
    }

    interface AdasSmartSettingCallBack {

        /**
         * 修改智能切换配置
         * @param model 智能切换模式
         * @param param 衍生的智能切换值
         * @param code 自定义回调code
         */
        fun switchAdasModel(model: Int, param: GeneralParam?, code: Int)
    }

}
