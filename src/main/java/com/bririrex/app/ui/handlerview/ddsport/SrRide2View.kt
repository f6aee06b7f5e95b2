/*
 * Shows one sample of a ride's GPS telemetry as a dashboard view: the date, altitude, mileage,
 * speed, the track position and heading, a lean-angle or slope dial, and either G-force or
 * calories. initView binds the widgets and onSizeChangedAllView rescales them. updateGPSTrackView
 * loads the track and uses the ride summary to pick motorcycle or non-motorcycle mode, filling the
 * shared isMotorcycle and calories fields. updateGpsData then renders the sample for a given index
 * and reads those fields, so updateGPSTrackView should run first. Calories may be filled later by
 * an asynchronous request, and until then the calorie readout shows zero.
 */
package com.bririrex.app.ui.handlerview.ddsport

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bririrex.app.sdk.bz.gpsmgr.constant.TrackConstant
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Extensions
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Gpx
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.TrackPoint
import com.bririrex.app.sdk.bz.gpsmgr.utils.GpxTrackMappingUtils
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.sdk.net.HttpHelper
import com.bririrex.app.sdk.net.callback.JsonCallback
import com.bririrex.app.sdk.net.utils.NetRequestUtils
import com.bririrex.app.sdk.utils.LatinNumberUtils
import com.bririrex.app.sdk.utils.LengthUtils
import com.bririrex.app.sdk.utils.NumUtil
import com.bririrex.app.sdk.utils.NumberUtil
import com.bririrex.app.sdk.utils.TimeUtils
import com.bririrex.app.ui.util.TypefaceMgr
import com.bririrex.app.ui.util.span.SpanOptions
import com.bririrex.app.ui.util.span.SpanUtils
import com.bririrex.app.ui.widget.ddsport.ride.BendingAngleStyle2Dial
import com.bririrex.app.ui.widget.ddsport.ride.SRRide2ProgressView
import com.bririrex.app.ui.widget.ddsport.ride.SRRide2TrackView
import com.bririrex.app.ui.widget.ddsport.ride.SlopeDial
import com.bririrex.app.ui.widget.ddsport.ride.SpeedDial
import com.bririrex.vcameraclient.R
import java.math.RoundingMode
import kotlin.jvm.JvmOverloads
import kotlin.math.absoluteValue
import org.json.JSONObject

class SrRide2View @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SrBaseView(context, attrs, defStyleAttr) {
    /**
     * Set by updateGPSTrackView; in updateGpsData it picks the G-force readout (true) or the
     * calorie readout (false).
     */
    private var isMotorcycle = false
    /**
     * Whole-ride calories; updateGpsData shows this scaled by playback progress, so it reads 0
     * until it is set from the gpx or the server response.
     */
    private var calories = 0.0

    private var ivShadowTopLeft: ImageView? = null
    private var ivShadowTopRight: ImageView? = null
    private var srr2pvMileage: SRRide2ProgressView? = null
    private var srr2pvAccelerate: SRRide2ProgressView? = null

    private var tvMileage: TextView? = null
    private var tvMileageTitle: TextView? = null
    private var tvMileageUnit: TextView? = null
    private var tvAccelerateOrCalories: TextView? = null
    private var tvAccelerateOrCaloriesTitle: TextView? = null
    private var tvAccelerateOrCaloriesUnit: TextView? = null

    private var bendingAngleStyle2Dial: BendingAngleStyle2Dial? = null
    private var slopeDial: SlopeDial? = null

    private var speedDial: SpeedDial? = null

    private var dateTv: TextView? = null
    private var tvAltitude: TextView? = null

    private var trackView: SRRide2TrackView? = null

    override fun getLayoutId(): Int {
        return R.layout.sr_sport_ride_2_layout
    }

    /**
     * Binds every widget field; the other methods use safe calls, so anything they touch before
     * this runs is silently skipped.
     */
    override fun initView() {
        ivShadowTopLeft = findViewById(R.id.shadow_top_left)
        ivShadowTopRight = findViewById(R.id.shadow_top_right)
        srr2pvMileage = findViewById(R.id.srr2pv_mileage)
        srr2pvAccelerate = findViewById(R.id.srr2pv_accelerate)

        tvMileage = findViewById(R.id.tv_mileage)
        tvMileageTitle = findViewById(R.id.tv_mileage_title)
        tvMileageUnit = findViewById(R.id.tv_mileage_unit)
        tvAccelerateOrCalories = findViewById(R.id.tv_accelerate_or_calories)
        tvAccelerateOrCaloriesTitle = findViewById(R.id.tv_accelerate_or_calories_title)
        tvAccelerateOrCaloriesUnit = findViewById(R.id.tv_accelerate_or_calories_unit)

        bendingAngleStyle2Dial = findViewById(R.id.bending_angle_style_2_dial)
        slopeDial = findViewById(R.id.slope_dial)

        speedDial = findViewById(R.id.speed_dial)

        dateTv = findViewById(R.id.tv_date)
        tvAltitude = findViewById(R.id.tv_altitude)

        trackView = findViewById(R.id.ride_track_view)

        TypefaceMgr.getInstance(context, TypefaceMgr.IMPACT).initView(
            tvMileage,
            tvAccelerateOrCalories,
            dateTv,
            tvAltitude
        )
        // Shows a zero altitude before the first sample arrives.
        updateAltitude(0.0)
    }

    /**
     * Scales margins, linear-layout params and text sizes by the same factor; thirdEventView is
     * padded only when it is non-null.
     */
    fun onSizeChangedAllView(maxWScale: Float) {
        scaleConstraintMargins(
            maxWScale, dateTv, tvAltitude,
            trackView, ivShadowTopLeft, ivShadowTopRight, srr2pvMileage, srr2pvAccelerate,
            bendingAngleStyle2Dial, slopeDial, speedDial,
            tvMileage, tvMileageTitle, tvMileageUnit, tvAccelerateOrCalories, tvAccelerateOrCaloriesTitle, tvAccelerateOrCaloriesUnit
        )
        scaleLinearLayoutParams(
            maxWScale
        )

        scaleTextSize(
            maxWScale,
            dateTv, tvAltitude, tvMileage, tvMileageTitle, tvMileageUnit,
            tvAccelerateOrCalories, tvAccelerateOrCaloriesTitle, tvAccelerateOrCaloriesUnit
        )

        thirdEventView?.let { scalePadding(maxWScale, it) }
    }

    /**
     * 更新日期时间
     */
    fun updateDate(createTime: Long) {
        dateTv?.text = TimeUtils.format(createTime, "yyyy/MM/dd", true)
    }

    private fun updateAltitude(altitude: Double) {
        // The "#0" pattern shows the altitude with no decimals, and the span step colors the "M"
        // text orange.
        val altitudeStr = context.getString(R.string.sr_altitude_format, LatinNumberUtils.formatDecimal("#0", altitude))
        tvAltitude?.text = SpanUtils.getSpanStr(
            altitudeStr,
            SpanOptions.Builder().setForegroundSpanColor(Color.parseColor("#FF7C00"))
                .build(),
            "M"
        )
    }

    /**
     * Passes the track's coordinates to the track view, then chooses the display mode and calorie
     * source from the summary.
     */
    fun updateGPSTrackView(gpx: Gpx) {
        trackView?.updateTrackData(GpxTrackMappingUtils.getLatLngList(gpx))


        // When the summary is null, the mode and calories from the previous call are kept.
        gpx.summarizeData?.let {
            // Motorcycle rides show the bending-angle dial and G units; all other types show the
            // slope dial and kcal.
            isMotorcycle = it.type == TrackConstant.PiRideType.TYPE_MOTORCYCLE
            bendingAngleStyle2Dial?.visibility = if (isMotorcycle) {
                View.VISIBLE
            } else {
                View.GONE
            }
            slopeDial?.visibility = if (isMotorcycle) {
                View.GONE
            } else {
                View.VISIBLE
            }
            tvAccelerateOrCaloriesTitle?.text = context.getString(
                matchTrue(
                    isMotorcycle,
                    R.string.title_ride_accelerate_title_sr,
                    R.string.title_ride_calories_title_sr
                )
            )
            tvAccelerateOrCaloriesUnit?.text = matchTrue(isMotorcycle, "G", "kcal")
            bendingAngleStyle2Dial?.visibility = if (isMotorcycle) {
                View.VISIBLE
            } else {
                View.GONE
            }

            val gVal = gpx.calories
            // Motorcycle rides leave the calories field untouched.
            if (!isMotorcycle) {
                if (gVal == 0.0) {
                    // No stored calories yet: fetch the user's body data to compute them
                    val s = TimeUtils.format(it.startTime, "yyyyMM")
                    val postParams = NetRequestUtils.getPostParams(true)
                        .setParams("uuid", it.uuid)
                        .setParams("dateStr", s)

                    // Asynchronous: the calories field changes only when the callback runs, after
                    // this method has returned.
                    HttpHelper.getInstance().post("SrRide2View", ServerApiV1.PI_RIDE_QUERY_USER_INFORMATION, postParams, object : JsonCallback() {
                        override fun onSuccess(response: JSONObject?) {
                            val errorInfo = response?.optJSONObject("error_info")
                            val errorCode = response?.optInt("error_code")
                            // A missing body, a missing code, a non-zero code or a missing
                            // error_info object all set calories to 0.0.
                            if (errorCode == null || errorCode != 0 || errorInfo == null) {
                                calories = 0.0
                            } else {
                                val (height: Double, weight: Double) = errorInfo.optDouble("height") to errorInfo.optDouble("weight")
                                // Only the weight from error_info is used, together with the
                                // ride's average speed and duration; the result is also passed to
                                // updateGpxCalories with the gpx file path.
                                calories = GpxTrackMappingUtils.getCalories(weight, it.speedAvg, it.duration)
                                GpxTrackMappingUtils.updateGpxCalories(gpx, calories, gpx.gpxPath)
                            }
                        }
                    })
                } else {
                    calories = gVal
                }
            }
        }
    }

    /**
     * rideGpxMap is keyed by timestamps in milliseconds, and index counts samples from the first
     * key; a null or empty map changes nothing.
     */
    fun updateGpsData(
        rideGpxMap: Map<Long, TrackPoint?>?,
        index: Int,
        videoDuration: Long
    ) {
        if (rideGpxMap.isNullOrEmpty()) return
        // Sampling interval in seconds, taken from the two smallest keys
        val indexSize: Int = if (rideGpxMap.size >= 2) {
            var smallKey = Long.MAX_VALUE
            var bigKey = Long.MAX_VALUE
            rideGpxMap.keys.forEach { key ->
                if (key < smallKey) {
                    bigKey = smallKey
                    smallKey = key
                } else if (key < bigKey) {
                    bigKey = key
                }
            }
            maxOf((bigKey - smallKey).toInt() / 1000, 1)
        } else {
            1
        }
        val firstTimeKey = rideGpxMap.keys.min()
        // The sample key is firstTimeKey + 1000 * index * indexSize, e.g. 1000 + 1000 * 3 * 2 =
        // 7000; a missing key falls back to an empty TrackPoint.
        val trackPoint = rideGpxMap[firstTimeKey + 1000L * index * indexSize] ?: TrackPoint.Builder().build()
        val speed = NumberUtil.str2Double(trackPoint.getExtensionValue(Extensions.INDEX_SPEED)).toInt()
        val mileage = NumberUtil.str2Double(trackPoint.getExtensionValue(Extensions.INDEX_MILEAGE))
        val slope = NumberUtil.str2Double(trackPoint.getExtensionValue(Extensions.INDEX_SLOPE)).toInt()
        val angle = NumberUtil.str2Double(trackPoint.getExtensionValue(Extensions.INDEX_DIP_ANGLE))
        val direction = NumberUtil.str2Double(trackPoint.getExtensionValue(Extensions.INDEX_DIRECTION)).toFloat()
        // The largest absolute G across the whole map is recomputed on every call and scales the
        // acceleration bar.
        val gMax = rideGpxMap.values.maxOfOrNull {
            NumberUtil.str2Double(it?.getExtensionValue(Extensions.INDEX_G_VALUE)).absoluteValue
        } ?: 0.0
        val gVal = NumberUtil.str2Double(trackPoint.getExtensionValue(Extensions.INDEX_G_VALUE))
        val altitude = trackPoint.elevation?.toDouble() ?: 0.0
        // Converts to km or miles and keeps one decimal, rounding down, so 12.38 shows as "12.3".
        val mileageText = LatinNumberUtils.formatDecimal("#0.#", LengthUtils.getKmOrMile(mileage), RoundingMode.DOWN)

        tvMileage?.text = mileageText
        tvMileageUnit?.text = context.getString(LengthUtils.getKmOrMileUnit()).uppercase()

        trackView?.updateIndex(index, direction)

        updateAltitude(altitude)

        // The angle is clamped by limitRideAngle and then truncated toward zero by toInt.
        val angleInt = GpxTrackMappingUtils.limitRideAngle(angle).toInt()
        bendingAngleStyle2Dial?.setAngle(angleInt)
        slopeDial?.slope = slope

        speedDial?.speed = speed
        // Without a positive duration the dials are updated but the progress bars and the G or
        // calorie text are not, which also avoids dividing by zero.
        if (videoDuration <= 0) return
        // With index 30 and videoDuration 60000 this gives 1000 * 30 / 60000 = 0.5.
        val pro = 1000f * index / videoDuration
        srr2pvMileage?.progress = pro
        if (isMotorcycle) {
            if (gMax > 0) {
                // The bar shows |gVal| / gMax, e.g. gVal -0.8 with gMax 1.6 gives 0.5; when gMax
                // is 0 the bar keeps its old value.
                srr2pvAccelerate?.progress = gVal.absoluteValue.div(gMax).toFloat()
            }
            tvAccelerateOrCalories?.text = gVal.toString()

        } else {
            srr2pvAccelerate?.progress = pro
            // Calories grow with progress, e.g. progress 0.5 with 300 total kcal shows 150.0.
            tvAccelerateOrCalories?.text = NumUtil.roundDecimal(pro * calories, 1).toString()

        }

        // Requests a redraw so the new values appear.
        invalidate()
    }
}
