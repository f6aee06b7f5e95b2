/*
 * Shows elevation totals for one ride and feeds an elevation chart. updateViewWithBean writes the
 * duration, climb, highest and average elevation as plain strings. It then sets the chart to type
 * 1 and passes it the list's time range, the peak speed divided by 1000, and the lowest and
 * highest elevation as bounds.
 */
package com.bririrex.app.ui.device.track.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean
import com.bririrex.app.sdk.utils.TimeUtils
import com.bririrex.vcameraclient.databinding.PartRideElevationDataBinding

/**
 *@ClassName: RideElevationView
 *@Description: 骑行海拔数据显示窗口View
 */
class RideElevationView : FrameLayout {
    private lateinit var binding: PartRideElevationDataBinding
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
        binding = PartRideElevationDataBinding.inflate(inflater, this, true)
    }

    fun updateViewWithBean(trackDetailNewBean: TrackDetailNewBean, chartList: List<Pair<Long, Double>>?) {
        binding.run {
            val timeHMS = TimeUtils.getTimeHMS(trackDetailNewBean.duration)
            tvTotalTime.text = "${timeHMS[0]}:${timeHMS[1]}:${timeHMS[2]}"

            // String templates print the raw field values with no rounding or unit.
            tvTotalElevation.text = "${trackDetailNewBean.elevationClimb}"

            maxElevation.text = "${trackDetailNewBean.elevationHighest}"

            averageElevation.text = "${trackDetailNewBean.elevationAvg}"

            // The type is set on every call, even when no chart data follows.
            elevationChartView.setType(1)
            // A null or empty list skips setValue, so the chart gets no data from this call.
            if (chartList.isNullOrEmpty().not()) {
                val startTime = chartList!![0].first
                // The span is the last timestamp minus the first, which assumes the list is in
                // time order. For example, 1000 to 61000 gives 60000, and a one-point list gives
                // 0.
                val endTime = chartList[chartList.size - 1].first
                elevationChartView.setValue(
                    startTime,
                    endTime - startTime,
                    trackDetailNewBean.speedPeak.div(1000),
                    trackDetailNewBean.elevationLowest,
                    trackDetailNewBean.elevationHighest,
                    chartList
                )
            }
        }
    }
}
