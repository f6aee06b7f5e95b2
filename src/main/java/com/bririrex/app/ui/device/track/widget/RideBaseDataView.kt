/*
 * Fills a ride summary card from one TrackDetailNewBean. Each constructor inflates the layout into
 * this view, and updateViewWithBean must then be called to write the distance, speeds, duration
 * and a fourth cell. That fourth cell depends on the ride type: motorcycle rides show the absolute
 * angle under the optimum bending angle title, and other rides show calories in kcal. Simple mode
 * hides max speed and the fourth cell but still fills their text.
 */
package com.bririrex.app.ui.device.track.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean
import com.bririrex.app.sdk.bz.gpsmgr.constant.TrackConstant
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.sdk.utils.NumUtil
import com.bririrex.app.sdk.utils.TimeUtils
import com.bririrex.app.ui.util.RideUnitUtils
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.PartRideBaseDataBinding
import kotlin.math.abs

/**
 *@ClassName: RideBaseDataView
 *@Description: 骑行基础数据显示窗口View
 */
class RideBaseDataView : FrameLayout {
    /**
     * Every constructor assigns this through initView, so it is set before updateViewWithBean can
     * run.
     */
    private lateinit var binding: PartRideBaseDataBinding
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
        // attachToRoot is true, so the inflated layout becomes the child of this FrameLayout.
        binding = PartRideBaseDataBinding.inflate(inflater, this, true)
    }

    /**
     * JvmOverloads gives Java callers a one-argument overload in which isSimpleView is false.
     */
    @JvmOverloads
    fun updateViewWithBean(trackDetailNewBean: TrackDetailNewBean, isSimpleView: Boolean = false){
        val isMotorcycle = trackDetailNewBean.type == TrackConstant.PiRideType.TYPE_MOTORCYCLE
        RideUnitUtils.formatStartEndLocation(trackDetailNewBean, binding.tvStartLocation, binding.tvEndLocation, "MM-dd  HH:mm")
        //里程数距离显示
        val distance = trackDetailNewBean.distance
        // The unit title and the number on the next lines both come from the same raw distance, so
        // they stay consistent.
        binding.tvDistanceTitle.text = context.getString(R.string.label_mileage_format,RideUnitUtils.getRideMillageUnit(distance.toDouble()))
        val distanceStr = RideUnitUtils.getRideMillageNum(distance.toDouble())
        binding.tvDistance.text = distanceStr
        //最大车速
        val maxSpeed = NumUtil.roundingZeros(trackDetailNewBean.speedPeak.div(1000.0), 1)
        binding.tvMaxSpeed.text = maxSpeed
        //平均车速
        val avgSpeed = NumUtil.roundingZeros(trackDetailNewBean.speedAvg.div(1000.0), 1)
        binding.tvSpeedAvg.text = avgSpeed
        //骑行时长
        val duration = TimeUtils.getMillisToHourMinSec(trackDetailNewBean.duration)
        binding.tvDuration.text = duration
        //消耗卡路里,不大于0时显示占位符
        val calories = matchTrue(trackDetailNewBean.energyConsumption <= 0.0,
            "—",
            NumUtil.roundingZeros(trackDetailNewBean.energyConsumption.div(1000), 1))
        // matchTrue gets both strings already built, so calories are formatted even for
        // motorcycles. abs makes an angle of -23.4 and 23.4 display the same.
        binding.tvCalories.text = matchTrue(isMotorcycle,
            "${NumUtil.roundingZeros(abs(trackDetailNewBean.limitRideAngle), 1)}°",
            calories)
        //卡路里顶部标签
        binding.tvCaloriesTitle.text =
            matchTrue(isMotorcycle,
                context.getString(R.string.label_optimum_bending_angle),
                context.getString(R.string.label_calories_unit_format, "kcal"))
        //简洁模式下隐藏最大车速和卡路里
        binding.tvMaxSpeed.isVisible = !isSimpleView
        // Only visibility changes here; the hidden views keep the text set above and come back
        // filled when simple mode is off.
        binding.tvMaxSpeedTitle.isVisible = !isSimpleView
        binding.tvCalories.isVisible = !isSimpleView
        binding.tvCaloriesTitle.isVisible = !isSimpleView
    }
}
