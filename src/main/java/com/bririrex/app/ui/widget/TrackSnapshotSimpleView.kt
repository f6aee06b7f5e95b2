/*
 * Renders a reduced ride-record detail layout off screen and turns it into a bitmap. Only the
 * user, map thumbnail and base data sections are filled.
 */
package com.bririrex.app.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean
import com.bririrex.app.sdk.utils.ImgUtils
import com.bririrex.app.ui.util.DisplayUtils
import com.bririrex.vcameraclient.databinding.TrackDetailSnapshotLayoutSimpleBinding

/**
 * 骑行记录详情截图
 */
class TrackSnapshotSimpleView @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    private var binding: TrackDetailSnapshotLayoutSimpleBinding


    init {
        binding =
            TrackDetailSnapshotLayoutSimpleBinding.inflate(LayoutInflater.from(context), this, true)
    }

    val snapBitmap: Bitmap
        get() {
            // The capture measures at screen width with unspecified height so the full content
            // height is kept, lays the view out at the origin, then draws it.
            val widthSpec =
                MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(context), MeasureSpec.EXACTLY)
            val heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            measure(widthSpec, heightSpec)
            layout(0, 0, this.measuredWidth, this.measuredHeight)
            return ImgUtils.loadBitmapFromView(this)
        }

    fun updateData(map: Bitmap?, trackDetailNewBean: TrackDetailNewBean?) {
        // Without a bean nothing is updated, so a non-null map is ignored in that case.
        if (trackDetailNewBean == null) return
        binding.rideUserView.updateViewWithBean(trackDetailNewBean)
        binding.ivMapThumb.setImageBitmap(map)
        // The base data view is called here with an extra true argument.
        binding.rideBaseDataView.updateViewWithBean(trackDetailNewBean, true)
    }
}
