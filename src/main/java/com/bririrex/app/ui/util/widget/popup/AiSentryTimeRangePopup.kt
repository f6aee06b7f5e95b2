/*
 * Shows a bottom popup for choosing a daily start time and end time with four hour and minute
 * NumberPickers, shows the duration between them, and returns both times as minutes from midnight.
 * init stores the initial values and the confirm callback and must come before onCreate. onCreate
 * splits each initial minute count into an hour and a minute, configures and styles each picker,
 * recomputes the duration whenever any picker changes, and on confirm passes the current picker
 * values to the callback and then dismisses.
 */
package com.bririrex.app.ui.util.widget.popup

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.bririrex.vcameraclient.R
import java.util.Locale

class AiSentryTimeRangePopup(context: Context) : BottomPopupView(context) {
    companion object {
        private const val MINUTES_PER_HOUR = 60
        private const val MINUTES_PER_DAY = 24 * MINUTES_PER_HOUR
    }

    /**
     * Holds minutes from midnight; out-of-range parts are clamped per picker, so 1500 becomes hour
     * 23 (25 clamped) and minute 0.
     */
    private var initialStartMinutes = 0
    private var initialEndMinutes = 0
    /**
     * The default does nothing, so confirming without init only dismisses.
     */
    private var confirmAction: (Int, Int) -> Unit = { _, _ -> }

    fun init(initialStartMinutes: Int, initialEndMinutes: Int, confirmAction: (Int, Int) -> Unit): AiSentryTimeRangePopup {
        this.initialStartMinutes = initialStartMinutes
        this.initialEndMinutes = initialEndMinutes
        this.confirmAction = confirmAction
        return this
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_ai_sentry_time_range

    override fun onCreate() {
        super.onCreate()
        val durationText = findViewById<TextView>(R.id.tv_ai_sentry_duration)
        val startHourPicker = findViewById<NumberPicker>(R.id.np_ai_sentry_start_hour)
        val startMinutePicker = findViewById<NumberPicker>(R.id.np_ai_sentry_start_minute)
        val endHourPicker = findViewById<NumberPicker>(R.id.np_ai_sentry_end_hour)
        val endMinutePicker = findViewById<NumberPicker>(R.id.np_ai_sentry_end_minute)

        // For example, 570 minutes opens at hour 9 and minute 30.
        configurePicker(startHourPicker, 23, initialStartMinutes / MINUTES_PER_HOUR)
        configurePicker(startMinutePicker, 59, initialStartMinutes % MINUTES_PER_HOUR)
        configurePicker(endHourPicker, 23, initialEndMinutes / MINUTES_PER_HOUR)
        configurePicker(endMinutePicker, 59, initialEndMinutes % MINUTES_PER_HOUR)

        val updateDuration = {
            val startMinutes = startHourPicker.value * MINUTES_PER_HOUR + startMinutePicker.value
            val endMinutes = endHourPicker.value * MINUTES_PER_HOUR + endMinutePicker.value
            val durationMinutes = (endMinutes - startMinutes + MINUTES_PER_DAY) % MINUTES_PER_DAY
            durationText.text = context.getString(R.string.ai_sentry_duration_format, durationMinutes / MINUTES_PER_HOUR, durationMinutes % MINUTES_PER_HOUR)
        }
        val listener = NumberPicker.OnValueChangeListener { _, _, _ -> updateDuration() }
        startHourPicker.setOnValueChangedListener(listener)
        startMinutePicker.setOnValueChangedListener(listener)
        endHourPicker.setOnValueChangedListener(listener)
        endMinutePicker.setOnValueChangedListener(listener)
        // Fills in the duration text before the user touches any picker.
        updateDuration()

        findViewById<View>(R.id.tv_ai_sentry_time_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_ai_sentry_time_confirm).setOnClickListener {
            // Reads the pickers at tap time, not the initial values, using the same hour × 60 +
            // minute formula as the duration.
            confirmAction(
                startHourPicker.value * MINUTES_PER_HOUR + startMinutePicker.value,
                endHourPicker.value * MINUTES_PER_HOUR + endMinutePicker.value
            )
            dismiss()
        }
    }

    private fun configurePicker(picker: NumberPicker, maxValue: Int, selectedValue: Int) {
        // Drops the old labels first so the range can change without clashing with a labels array
        // sized for a different range.
        picker.displayedValues = null
        picker.minValue = 0
        picker.maxValue = maxValue
        // Labels read "00" to "23" or "00" to "59", one for each value in the range.
        picker.displayedValues = Array(maxValue + 1) { String.format(Locale.US, "%02d", it) }
        picker.value = selectedValue.coerceIn(0, maxValue)
        picker.wrapSelectorWheel = true
        // Stops the inner text field from taking focus, so values change only by scrolling the
        // wheel.
        picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        picker.setPadding(0, 0, 0, 0)
        stylePicker(picker)
    }

    private fun stylePicker(picker: NumberPicker) {
        // Looks up the framework's inner input field by its resource id; if the id is not found,
        // the text restyling is skipped.
        picker.findViewById<EditText?>(resources.getIdentifier("numberpicker_input", "id", "android"))?.apply {
            setTextColor(Color.parseColor("#333333"))
            textSize = 18f
        }
        // Each reflective change sits in its own runCatching, so a field missing on a given
        // platform version skips only that step.
        runCatching {
            val field = NumberPicker::class.java.getDeclaredField("mSelectorWheelPaint")
            field.isAccessible = true
            val paint = field.get(picker) as Paint
            paint.color = Color.parseColor("#4D4D4D")
            // Converts 18 sp to pixels so the wheel text matches the 18 sp input field.
            paint.textSize = 18f * resources.displayMetrics.scaledDensity
        }
        runCatching {
            val field = NumberPicker::class.java.getDeclaredField("mSelectionDivider")
            field.isAccessible = true
            field.set(picker, ColorDrawable(Color.TRANSPARENT))
        }
        // From Android Q the divider height has a public setter, and older versions fall back to
        // setting the field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.selectionDividerHeight = 0
        } else {
            runCatching {
                val field = NumberPicker::class.java.getDeclaredField("mSelectionDividerHeight")
                field.isAccessible = true
                field.setInt(picker, 0)
            }
        }
        // Redraws so the changed paint and divider take effect.
        picker.invalidate()
    }
}
