/*
 * Renders a ride-record detail layout off screen and turns it into a bitmap. updateData fills the
 * user, map thumbnail, base data, speed and elevation sections, plus the deflection-angle section
 * for non-bicycle rides. snapBitmap then measures the view at screen width with free height, lays
 * it out at the origin and draws it, so updateData should run first for the measured height to
 * include the filled sections.
 */
package com.bririrex.app.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean
import com.bririrex.app.sdk.bz.gpsmgr.constant.TrackConstant
import com.bririrex.app.sdk.utils.ImgUtils
import com.bririrex.app.ui.device.track.widget.RideBaseDataView
import com.bririrex.app.ui.util.DisplayUtils
import com.bririrex.vcameraclient.databinding.TrackDetailSnapshotNewLayoutBinding
import kotlin.Pair

/**
 * 骑行记录详情截图
 */
class TrackSnapshotNewView @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    private var binding: TrackDetailSnapshotNewLayoutBinding

    init {
        binding =
            TrackDetailSnapshotNewLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    }

    val snapBitmap: Bitmap
        get() {
            // Width is fixed to the screen width and height is unspecified, so the view grows to
            // its full content height instead of being clipped to a parent.
            val widthSpec =
                MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(context), MeasureSpec.EXACTLY)
            val heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            measure(widthSpec, heightSpec)
            // Layout must follow measure so the children have positions before drawing; the view
            // is placed at (0,0) with its measured size.
            layout(0, 0, this.measuredWidth, this.measuredHeight)
            return ImgUtils.loadBitmapFromView(this)
        }

    fun updateData(
        map: Bitmap?, trackDetailNewBean: TrackDetailNewBean?,
        speedChartList: List<Pair<Long, Double>>?, elevationChartList: List<Pair<Long, Double>>?
    ) {
        // A null bean leaves every section as it was, including the map thumbnail.
        if (trackDetailNewBean == null) return
        val isBicycle = trackDetailNewBean.type == TrackConstant.PiRideType.TYPE_BICYCLE
        binding.rideUserView.updateViewWithBean(trackDetailNewBean)
        binding.ivMapThumb.setImageBitmap(map)
        binding.rideBaseDataView.updateViewWithBean(trackDetailNewBean)
        binding.rideSpeedView.updateViewWithBean(trackDetailNewBean, speedChartList)
        binding.rideElevationView.updateViewWithBean(trackDetailNewBean, elevationChartList)
        // Bicycle rides skip filling the deflection-angle view and hide its container; every other
        // type fills it and shows it.
        if (!isBicycle) {
            binding.rideDeflectionAngleView.updateViewWithBean(trackDetailNewBean)
        }
        binding.clDeflectionAngle.visibility = if (isBicycle) GONE else VISIBLE
        // The QR code block is made visible on every successful update.
        binding.llQrcode.visibility = VISIBLE
    }
}
