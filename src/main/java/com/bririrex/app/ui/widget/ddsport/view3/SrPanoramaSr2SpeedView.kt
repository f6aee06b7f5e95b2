/*
 * Scales a speed dial to its view size. On each size change it divides the smaller side by a base
 * dial dimension and hands that ratio to the parent.
 */
package com.bririrex.app.ui.widget.ddsport.view3

import android.content.Context
import android.util.AttributeSet

import com.bririrex.vcameraclient.R

/**
 * 全景相机第2代速度仪表盘：按基准表盘尺寸等比缩放，
 * 其余布局沿用 [SRAnimeSpeedView]。
 */
class SrPanoramaSr2SpeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SRAnimeSpeedView(context, attrs, defStyleAttr) {

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val baseSize = resources.getDimension(R.dimen.sr_panorama_sr2_base_speed_dial_size)
        val scale = if (baseSize > 0f && w > 0 && h > 0) {
            minOf(w, h) / baseSize
        } else {
            1f
        }
        // Set before super.onSizeChanged so the scale is already in place when the parent handles
        // the new size. Example: a 300x240 view with a 200px base gives 1.2.
        setMaxWScale(scale)
        super.onSizeChanged(w, h, oldw, oldh)
    }
}
