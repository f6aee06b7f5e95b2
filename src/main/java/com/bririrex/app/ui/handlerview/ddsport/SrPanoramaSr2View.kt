/*
 * Shows a panorama overlay in a FrameLayout, with altitude, max speed and mileage figures, a GPS
 * track, a speed and heading gauge, and a G-force point. updateData fills the summary figures, and
 * updateGPSTrackView loads the whole track. Per-frame calls to updateGpsData and updateSrData move
 * the track index, the gauge and the G point. The G point uses the current GPS sensor sample
 * first, then the last SR sample, then zero. setDataAvailability, which the other availability
 * setters forward to, hides widgets without collapsing them. Unit labels follow LengthUtils on
 * most calls, and text sizes scale with the measured width against a design width.
 */
package com.bririrex.app.ui.handlerview.ddsport

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo
import com.bririrex.app.sdk.jni.model.output.SR_S_FEATURE_INFO
import com.bririrex.app.sdk.utils.LengthUtils
import com.bririrex.app.sdk.utils.NumUtil
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.SrPanoramaSr2LayoutBinding
import kotlin.math.roundToInt

/**
 * sr全景的视图
 */
class SrPanoramaSr2View @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToParent set to true, so the layout's root becomes this FrameLayout's
     * only child; it is declared first because the init block and every method use it.
     */
    private val binding = SrPanoramaSr2LayoutBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Placeholder shown for any missing, cleared or non-finite figure.
     */
    private val emptyValue = context.getString(R.string.common_num_unset)
    /**
     * Reference width for text scaling: scale equals the measured width divided by this value.
     */
    private val designWidthPx = resources.getDimension(R.dimen.sr_panorama_sr2_design_width)
    private val valueTextSizePx = resources.getDimension(R.dimen.sr_panorama_sr2_value_text_size)
    private val unitTextSizePx = resources.getDimension(R.dimen.sr_panorama_sr2_unit_text_size)
    private val labelTextSizePx = resources.getDimension(R.dimen.sr_panorama_sr2_label_text_size)
    private val unitMarginPx = resources.getDimension(R.dimen.sr_panorama_sr2_unit_margin)

    private val textShadowColor = ContextCompat.getColor(context, R.color.sr_panorama_sr2_text_shadow)

    /**
     * The cached unit string resource ids start at 0, which no real resource id uses, so the first
     * refreshUnits call always writes the unit labels.
     */
    private var lastAltitudeUnitRes = 0
    private var lastMaxSpeedUnitRes = 0
    private var lastMileageUnitRes = 0
    /**
     * Set to -1 so the first positive measured width always triggers scaling.
     */
    private var lastScaledWidth = -1
    /**
     * The last SR G sample, stored already multiplied by SR_G_TO_MILLI_G, so it can be reapplied
     * when GPS has no sample.
     */
    private var lastSrGx = 0f
    private var lastSrGy = 0f
    private var hasSrData = false
    private var hasGpsData = false
    /**
     * These flags tell whether the latest update from each source gave a usable G sample; a GPS
     * sample takes priority over an SR sample.
     */
    private var hasSrSensorSample = false
    private var hasGpsSensorSample = false

    init {
        val accentColor = ContextCompat.getColor(context, R.color.sr_panorama_sr2_accent)
        val gPointColor = ContextCompat.getColor(context, R.color.sr_panorama_sr2_g_point)
        binding.gpsTrackView.setAccentColor(accentColor)
        binding.speedView.setAccentColor(accentColor)
        binding.gForceView.setAccentColor(gPointColor)
        // resetData calls refreshUnits again, but the cached ids make that second call return
        // early.
        refreshUnits()
        resetData()
        refreshDataVisibility()
    }

    /**
     * Turning a source off also drops its sample, so a stale G point is not restored later. The G
     * point is then recomputed before visibility changes.
     */
    fun setDataAvailability(hasGpsData: Boolean, hasSrData: Boolean) {
        this.hasGpsData = hasGpsData
        this.hasSrData = hasSrData
        if (!hasGpsData) {
            hasGpsSensorSample = false
        }
        if (!hasSrData) {
            hasSrSensorSample = false
            lastSrGx = 0f
            lastSrGy = 0f
        }
        refreshGForceProgress()
        refreshDataVisibility()
    }

    fun setGpsDataAvailable(available: Boolean) {
        setDataAvailability(available, hasSrData)
    }

    fun setSrDataAvailable(available: Boolean) {
        setDataAvailability(hasGpsData, available)
    }

    /**
     * The parameter order here is (sr, gps) and is swapped when passed on.
     */
    fun fillVisible(hasSrData: Boolean, hasGpsData: Boolean) {
        setDataAvailability(hasGpsData, hasSrData)
    }

    fun updateDataAvailability(hasGpsData: Boolean, hasSrData: Boolean) {
        setDataAvailability(hasGpsData, hasSrData)
    }

    /**
     * maxWScale is ignored; the current width is used instead, and before layout that width is 0,
     * which the scaling method skips.
     */
    fun onSizeChangedAllView(maxWScale: Float) {
        updateResponsiveTextScale(width)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Refreshed on each measure so a changed unit setting shows up on relayout.
        refreshUnits()
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // Scaling runs before super.onMeasure so the new text sizes count in this pass. Because it
        // runs only when the width changes, margin updates cannot cause repeated layouts.
        if (widthSize > 0 && widthSize != lastScaledWidth) {
            lastScaledWidth = widthSize
            updateResponsiveTextScale(widthSize)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Clears the summary figures and the track, then the per-frame state.
     */
    fun resetData() {
        refreshUnits()
        binding.tvAltitudeValue.text = emptyValue
        binding.tvMaxSpeedValue.text = emptyValue
        binding.tvMileageValue.text = emptyValue
        binding.gpsTrackView.clearTrackData()
        resetPlaybackData()
    }

    /**
     * Leaves the summary figures and the track as they are; it clears only the gauge, the G point
     * and both sample flags.
     */
    fun resetPlaybackData() {
        binding.speedView.setSpeedValue(0f)
        binding.speedView.setAngleValue(0f)
        binding.gForceView.setProgress(0f, 0f)
        hasGpsSensorSample = false
        hasSrSensorSample = false
        lastSrGx = 0f
        lastSrGy = 0f
    }

    fun updateGPSTrackView(gpsData: List<GpsRmcInfo>?) {
        if (gpsData.isNullOrEmpty()) {
            binding.gpsTrackView.clearTrackData()
        } else {
            binding.gpsTrackView.updateTrackData(gpsData)
        }
    }

    /**
     * Non-finite values show the placeholder, and negative values are clamped to 0. Only mileage
     * is treated as meters, for example 12345 m becomes 12.345 km and is then shown as 12.35 after
     * LengthUtils conversion. maxSpeed goes to the same conversion without that division.
     */
    fun updateData(maxSpeed: Double, totalMileage: Double) {
        refreshUnits()
        binding.tvMaxSpeedValue.text = if (maxSpeed.isInfinite() || maxSpeed.isNaN()) {
            emptyValue
        } else {
            NumUtil.roundDecimalStr(LengthUtils.getKmOrMile(maxSpeed.coerceAtLeast(0.0)), GOLDEN_SUMMARY_DECIMALS)
        }
        binding.tvMileageValue.text = if (totalMileage.isInfinite() || totalMileage.isNaN()) {
            emptyValue
        } else {
            val mileageKm = totalMileage.coerceAtLeast(0.0) / METERS_PER_KILOMETER
            NumUtil.roundDecimalStr(LengthUtils.getKmOrMile(mileageKm), GOLDEN_SUMMARY_DECIMALS)
        }
    }

    fun updateGpsData(gpsData: List<GpsRmcInfo>?, gpsIndex: Int) {
        refreshUnits()
        // A null list or an index out of range leaves the view unchanged.
        val gpsInfo = gpsData?.getOrNull(gpsIndex) ?: return
        binding.gpsTrackView.updateIndex(gpsIndex)
        binding.speedView.setSpeedValue(gpsInfo.floorSpeed.coerceAtLeast(0f))
        binding.speedView.setAngleValue(normalizeDirection(gpsInfo.floorDirec))
        // 10000.0 表示无效海拔
        binding.tvAltitudeValue.text =
            if (gpsInfo.elevation == 10000.0 || gpsInfo.elevation.isInfinite() || gpsInfo.elevation.isNaN()) {
                emptyValue
            } else {
                NumUtil.roundDecimalStr(LengthUtils.getMeterOrFoot(gpsInfo.elevation), GOLDEN_SUMMARY_DECIMALS)
            }
        val sensorData = gpsInfo.sensorDatas
        // Updated on every GPS frame, so a frame without a valid sample passes G control back to
        // SR data.
        hasGpsSensorSample = sensorData?.isValid == true
        if (sensorData != null && hasGpsSensorSample) {
            binding.gForceView.setProgress(sensorData.x.toFloat(), sensorData.y.toFloat())
        } else if (hasSrSensorSample) {
            binding.gForceView.setProgress(lastSrGx, lastSrGy)
        } else {
            binding.gForceView.setProgress(0f, 0f)
        }
    }

    /**
     * Returns with nothing changed, and the earlier sample kept, for null data, a negative or
     * out-of-range index, or a non-finite gx or gy value. For example, gx 0.25 is stored as 250.
     */
    fun updateSrData(srData: SR_S_FEATURE_INFO?, srIndex: Int) {
        if (srData == null || srIndex < 0) {
            return
        }
        val gxValue = srData.gx?.getOrNull(srIndex) ?: return
        val gyValue = srData.gy?.getOrNull(srIndex) ?: return
        if (gxValue.isInfinite() || gxValue.isNaN() || gyValue.isInfinite() || gyValue.isNaN()) {
            return
        }
        lastSrGx = gxValue * SR_G_TO_MILLI_G
        lastSrGy = gyValue * SR_G_TO_MILLI_G
        hasSrSensorSample = true
        // If the current GPS frame has a sample, the SR value is only stored, to be used once GPS
        // lacks one.
        if (!hasGpsSensorSample) {
            binding.gForceView.setProgress(lastSrGx, lastSrGy)
        }
    }

    /**
     * The time value is not used; lookup is by index alone.
     */
    fun updateSrData(srData: SR_S_FEATURE_INFO?, time: Long, srIndex: Int) {
        updateSrData(srData, srIndex)
    }

    private fun refreshUnits() {
        val altitudeUnitRes = LengthUtils.getMeterOrFootUnit()
        val maxSpeedUnitRes = LengthUtils.getKmhOrMilehUnit()
        val mileageUnitRes = LengthUtils.getKmOrMileUnit()
        // Labels are rewritten only when a unit id differs from the cache, so frequent calls cost
        // only three lookups.
        if (altitudeUnitRes == lastAltitudeUnitRes && maxSpeedUnitRes == lastMaxSpeedUnitRes && mileageUnitRes == lastMileageUnitRes) {
            return
        }
        lastAltitudeUnitRes = altitudeUnitRes
        lastMaxSpeedUnitRes = maxSpeedUnitRes
        lastMileageUnitRes = mileageUnitRes
        binding.tvAltitudeUnit.text = context.getString(altitudeUnitRes)
        binding.tvMaxSpeedUnit.text = context.getString(maxSpeedUnitRes)
        binding.tvMileageUnit.text = context.getString(mileageUnitRes)
    }

    private fun refreshDataVisibility() {
        refreshUnits()
        setVisibleKeepingSpace(binding.altitudeGroup, hasGpsData)
        setVisibleKeepingSpace(binding.maxSpeedGroup, hasGpsData)
        setVisibleKeepingSpace(binding.mileageGroup, hasGpsData)
        setVisibleKeepingSpace(binding.gpsTrackView, hasGpsData)
        setVisibleKeepingSpace(binding.speedView, hasGpsData)
        // The G point stays visible if either source is available, while all other widgets depend
        // on GPS alone.
        setVisibleKeepingSpace(binding.gForceView, hasGpsData || hasSrData)
    }

    private fun refreshGForceProgress() {
        // When a GPS sample is current, the G point keeps its value; otherwise the last SR sample
        // is used if SR is on, or zero if not.
        when {
            hasGpsData && hasGpsSensorSample -> {
                // G 点已由 GPS 传感器数据驱动，无需刷新。
            }
            hasSrData && hasSrSensorSample -> binding.gForceView.setProgress(lastSrGx, lastSrGy)
            else -> binding.gForceView.setProgress(0f, 0f)
        }
    }

    private fun setVisibleKeepingSpace(view: View, visible: Boolean) {
        // INVISIBLE keeps the view's layout space, so hidden widgets do not shift their
        // neighbours.
        view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    private fun updateResponsiveTextScale(widthPx: Int) {
        if (widthPx <= 0 || designWidthPx <= 0f) {
            return
        }
        // For example, a design width of 360 px and a measured width of 720 px give scale 2, so 20
        // px text becomes 40 px.
        val scale = widthPx / designWidthPx
        setScaledTextSize(binding.tvAltitudeValue, valueTextSizePx, scale)
        setScaledTextSize(binding.tvMaxSpeedValue, valueTextSizePx, scale)
        setScaledTextSize(binding.tvMileageValue, valueTextSizePx, scale)
        setScaledTextSize(binding.tvAltitudeUnit, unitTextSizePx, scale)
        setScaledTextSize(binding.tvMaxSpeedUnit, unitTextSizePx, scale)
        setScaledTextSize(binding.tvMileageUnit, unitTextSizePx, scale)
        setScaledTextSize(binding.tvAltitudeLabel, labelTextSizePx, scale)
        setScaledTextSize(binding.tvMaxSpeedLabel, labelTextSizePx, scale)
        setScaledTextSize(binding.tvMileageLabel, labelTextSizePx, scale)
        setScaledLeftMargin(binding.tvAltitudeUnit, unitMarginPx, scale)
        setScaledLeftMargin(binding.tvMaxSpeedUnit, unitMarginPx, scale)
        setScaledLeftMargin(binding.tvMileageUnit, unitMarginPx, scale)
    }

    private fun setScaledTextSize(textView: TextView, baseSizePx: Float, scale: Float) {
        val scaledSize = baseSizePx * scale
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize)
        // The shadow scales with the text: at 40 px it gets radius 5.6 and a vertical offset of
        // 2.4.
        textView.setShadowLayer(scaledSize * SHADOW_RADIUS_RATIO, 0f, scaledSize * SHADOW_DY_RATIO, textShadowColor)
    }

    private fun setScaledLeftMargin(view: View, baseMarginPx: Float, scale: Float) {
        // Only views inside a ConstraintLayout are changed, and the layout params are reassigned
        // only when the rounded margin differs.
        val layoutParams = view.layoutParams as? ConstraintLayout.LayoutParams ?: return
        val marginPx = (baseMarginPx * scale).roundToInt()
        if (layoutParams.leftMargin != marginPx) {
            layoutParams.leftMargin = marginPx
            view.layoutParams = layoutParams
        }
    }

    private fun normalizeDirection(direction: Float): Float {
        if (direction.isInfinite() || direction.isNaN()) {
            return 0f
        }
        // Maps any finite angle into [0, 360): -90 gives 270, and 450 gives 90.
        return ((direction % FULL_CIRCLE_DEGREES) + FULL_CIRCLE_DEGREES) % FULL_CIRCLE_DEGREES
    }

    private companion object {
        /**
         * Two decimals are used for altitude as well as for the two summary figures.
         */
        const val GOLDEN_SUMMARY_DECIMALS = 2
        const val SR_G_TO_MILLI_G = 1000f
        const val FULL_CIRCLE_DEGREES = 360f
        const val METERS_PER_KILOMETER = 1000.0
        const val SHADOW_RADIUS_RATIO = 0.14f
        const val SHADOW_DY_RATIO = 0.06f
    }
}
