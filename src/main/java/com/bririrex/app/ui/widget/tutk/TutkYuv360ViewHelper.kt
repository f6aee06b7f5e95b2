package com.bririrex.app.ui.widget.tutk

import android.content.Context
import android.view.SurfaceView
import com.bririrex.app.sdk.contast.Mode360
import com.bririrex.app.sdk.player.fisheye.FisheyeFBView
import com.bririrex.app.sdk.player.fisheye.FisheyeHelper
import com.bririrex.app.sdk.player.fisheye.FisheyeLRView
import com.bririrex.app.sdk.player.fisheye.FisheyeSphericalView
import com.bririrex.app.sdk.player.fisheye.IFisheyeView
import com.bririrex.app.sdk.player.fisheye.NormalVideoView
import com.bririrex.app.sdk.player.fisheye.ScaleConfig
import com.bririrex.app.sdk.player.fisheye.ScaleMode
import com.bririrex.app.sdk.utils.VLog

/**
 * The 360 views of the live page: one GL view per Mode360, fed with the YUV frames the TUTK
 * decoder hands out.
 */
object TutkYuv360ViewHelper {

    private const val TAG = "tutkDebug"

    fun createView(context: Context, mode: Mode360): SurfaceView = when (mode) {
        Mode360.VR_VIEW -> FisheyeSphericalView(context)
        Mode360.LR_STITCH_VIEW -> FisheyeLRView(context)
        Mode360.FB_STITCH_VIEW -> FisheyeFBView(context)
        // The raw fisheye circle is shown whole, kept round.
        Mode360.FISHEYE_VIEW -> NormalVideoView(context).apply {
            renderer.setScaleConfig(ScaleConfig(ScaleMode.FIT_CENTER, 1.0f))
        }
    }

    /** Called after the view got its new size: the fisheye circle stays round in any box. */
    fun updateViewLayout(view: SurfaceView, mode: Mode360, isPortrait: Boolean) {
        if (view is NormalVideoView) {
            view.renderer.setScaleConfig(ScaleConfig(ScaleMode.FIT_CENTER, 1.0f))
        }
        VLog.d(TAG, "360 view layout, mode=$mode, portrait=$isPortrait")
    }

    /** Turns the picture as the camera is mounted (installSite as the device record gives it). */
    fun configureFisheyeView(view: SurfaceView, installSite: Int) {
        FisheyeHelper.setInstallSiteAngel(view, installSite)
    }

    /** Hands one I420 frame to the view; false when the view takes no YUV. */
    fun pushYuvData(view: SurfaceView, data: ByteArray, width: Int, height: Int): Boolean {
        val fisheyeView = view as? IFisheyeView ?: return false
        if (width <= 0 || height <= 0 || data.size < width * height * 3 / 2) {
            return false
        }
        fisheyeView.updateYuvData(data, width, height)
        return true
    }
}
