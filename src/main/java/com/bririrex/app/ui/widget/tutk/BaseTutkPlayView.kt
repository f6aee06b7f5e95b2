/*
 * Base layout for camera play views that holds the lazily fetched shared camera manager and its
 * camera, together with connection fields for subclasses. connectCamera passes its arguments
 * straight to the manager's kYConnect.
 */
package com.bririrex.app.ui.widget.tutk

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.tutk.IOTC.KYCamera
import com.bririrex.app.sdk.utils.KYCameraMgr

abstract class BaseTutkPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {
    /*管理中心*/
    val kYCameraMgr by lazy { KYCameraMgr.getInstance() }
    /*连接中心*/
    protected val kYCamera: KYCamera by lazy { kYCameraMgr.kYCamera }
    protected var uuid = ""
    protected var uid = ""
    protected var password = ""
    protected var channel = 0

    /**
     * renderType defaults to OUTPUT_NULL unless the caller picks another render output.
     */
    protected fun connectCamera(uid: String, password: String, channel: Int, isDecode: Boolean,
                                renderType: KYCamera.KYRenderType = KYCamera.KYRenderType.OUTPUT_NULL) {
        kYCameraMgr.kYConnect(uid, password, channel, isDecode, renderType)
    }
}
