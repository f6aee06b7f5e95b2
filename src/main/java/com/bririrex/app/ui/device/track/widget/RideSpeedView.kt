/*
 * Shows the max speed, average speed and duration of one ride and drives a speed chart. Both
 * speeds are divided by 1000 and passed to NumUtil.roundingZeros with one decimal. The chart is
 * set to type 0 and, when points exist, gets the time span of the list and the peak speed.
 */
package com.bririrex.app.ui.device.track.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean
import com.bririrex.app.sdk.utils.NumUtil
import com.bririrex.app.sdk.utils.TimeUtils
import com.bririrex.vcameraclient.databinding.PartRideSpeedDataBinding

/**
 *@ClassName: RideSpeedView
 *@Description: 速度骑乘的View
 */
class RideSpeedView : FrameLayout {
    private lateinit var binding: PartRideSpeedDataBinding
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
        binding = PartRideSpeedDataBinding.inflate(inflater, this, true)
    }

    fun updateViewWithBean(trackDetailNewBean: TrackDetailNewBean, chartList: List<Pair<Long, Double>>?) {
        binding.run {
            // Dividing by 1000.0 keeps the fraction, so a speedPeak of 35500 becomes 35.5 before
            // rounding.
            tvSpeedMax.text = NumUtil.roundingZeros(trackDetailNewBean.speedPeak.div(1000.0), 1)

            tvSpeedAvg.text = NumUtil.roundingZeros(trackDetailNewBean.speedAvg.div(1000.0), 1)

            val timeHMS = TimeUtils.getTimeHMS(trackDetailNewBean.duration)
            tvTotalTime.text = "${timeHMS[0]}:${timeHMS[1]}:${timeHMS[2]}"

            // This is set before the data check, so it applies even when the list is null or
            // empty.
            speedChartView.setType(0)
            if (chartList.isNullOrEmpty().not()) {
                val startTime = chartList!![0].first
                val endTime = chartList[chartList.size - 1].first
                // The two zeros fill the positions where RideElevationView passes the lowest and
                // highest elevation. The span is the last timestamp minus the first, so a single
                // point gives 0.
                speedChartView.setValue(
                    startTime,
                    endTime - startTime,
                    trackDetailNewBean.speedPeak.div(1000),
                    0,
                    0,
                    chartList
                )
            }
        }
    }
}
