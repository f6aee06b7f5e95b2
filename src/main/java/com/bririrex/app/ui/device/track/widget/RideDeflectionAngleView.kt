/*
 * Shows the angle gauge, average speed and H:M:S duration of one ride. Each constructor inflates
 * the layout, and updateViewWithBean then writes the bean's values into it.
 */
package com.bririrex.app.ui.device.track.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean
import com.bririrex.app.sdk.utils.NumUtil
import com.bririrex.app.sdk.utils.TimeUtils
import com.bririrex.vcameraclient.databinding.PartRideDeflectionAngleBinding

/**
 *@ClassName: RideDeflectionAngleView
 *@Description: 骑乘偏离角度类型的View
 */
class RideDeflectionAngleView : FrameLayout {
    private lateinit var binding: PartRideDeflectionAngleBinding
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        val inflater = LayoutInflater.from(context)
        binding = PartRideDeflectionAngleBinding.inflate(inflater, this, true)
    }

    fun updateViewWithBean(trackDetailNewBean: TrackDetailNewBean){
        // toInt drops the fractional part but keeps the sign, unlike RideBaseDataView, which shows
        // the absolute value.
        binding.vBendingAngle.updateAngle(trackDetailNewBean.limitRideAngle.toInt())
        // Uses roundDecimalStr where the other ride views use roundingZeros; the value is divided
        // by 1000 first, so 25400 becomes 25.4.
        binding.tvSpeedAvg.text = NumUtil.roundDecimalStr(trackDetailNewBean.speedAvg.div(1000.0), 1)
        val timeHMS = TimeUtils.getTimeHMS(trackDetailNewBean.duration)
        // The first three parts from getTimeHMS are joined with colons.
        binding.tvDuration.text = "${timeHMS[0]}:${timeHMS[1]}:${timeHMS[2]}"
    }
}
