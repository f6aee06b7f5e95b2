/*
 * Shows a bottom popup where the user picks either a date or a time of day, and both pickers edit
 * one shared Calendar. The init call sets the mode, the starting value and the listener, so it
 * belongs before the popup content is built. The override p binds the layout, installs a one-page
 * adapter whose page type follows the mode, and wires the buttons. Picker callbacks write straight
 * into selectedCalendar, and the confirm button hands a copy of it to the listener after a
 * future-time check in time mode.
 */
package com.bririrex.app.ui.feedback.popup

import android.content.Context
import android.text.InputType
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import com.bririrex.app.sdk.extentions.showToast
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.PageFeedbackDatePickerBinding
import com.bririrex.vcameraclient.databinding.PageFeedbackTimePickerBinding
import com.bririrex.vcameraclient.databinding.PopupDateTimePickerBinding
import java.util.Calendar
import java.util.Date

/**
 * 日期时间选择弹窗
 * 支持日期/时间单独选择模式
 */
class DateTimePickerPopup(context: Context) : BottomPopupView(context) {

    // 选择模式
    enum class PickerMode {
        DATE_ONLY,   // 仅日期
        TIME_ONLY    // 仅时间
    }

    // 回调接口
    interface OnDateTimeConfirmListener {
        fun onConfirm(calendar: Calendar)
    }

    /**
     * Read both by the adapter, to choose the page, and by the confirm check, so it should be set
     * before the content is bound.
     */
    private var mode: PickerMode = PickerMode.DATE_ONLY
    private var confirmListener: OnDateTimeConfirmListener? = null
    /**
     * Starts at the moment of construction and is only ever mutated in place, so the date page and
     * the time page share one value.
     */
    private val selectedCalendar: Calendar = Calendar.getInstance()
    private var popupBinding: PopupDateTimePickerBinding? = null

    override fun getImplLayoutId(): Int = R.layout.popup_date_time_picker

    /**
     * Walks the whole view subtree recursively, so scroll bars are also turned off on nested
     * children inside the platform DatePicker.
     */
    private fun disableScrollBars(view: View) {
        view.isHorizontalScrollBarEnabled = false
        view.isVerticalScrollBarEnabled = false
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                disableScrollBars(view.getChildAt(i))
            }
        }
    }

    /**
     * Only EditText leaves are changed and only ViewGroups are descended into, so any other view
     * is left as it is.
     */
    private fun disableTimePickerKeyboard(view: View) {
        when (view) {
            is EditText -> {
                view.inputType = InputType.TYPE_NULL
                view.isFocusable = false
                view.isFocusableInTouchMode = false
            }
            is ViewGroup -> {
                for (i in 0 until view.childCount) {
                    disableTimePickerKeyboard(view.getChildAt(i))
                }
            }
        }
    }

    /**
     * Zeroes the sub-minute fields so results and the future check work at minute precision, for
     * example 10:15:42.300 becomes 10:15:00.000.
     */
    private fun normalizeSelectedCalendar() {
        selectedCalendar.set(Calendar.SECOND, 0)
        selectedCalendar.set(Calendar.MILLISECOND, 0)
    }

    /**
     * 初始化弹窗
     * @param mode 选择模式
     * @param initialDate 初始时间
     * @param confirmListener 确认回调
     */
    fun init(
        mode: PickerMode = PickerMode.DATE_ONLY,
        initialDate: Date? = null,
        confirmListener: OnDateTimeConfirmListener? = null
    ): DateTimePickerPopup {
        this.mode = mode
        this.confirmListener = confirmListener
        
        // 设置初始时间
        initialDate?.let {
            selectedCalendar.time = it
        }
        normalizeSelectedCalendar()
        return this
    }

    override fun p() {
        super.p()
        val binding = PopupDateTimePickerBinding.bind(popupImplView)
        popupBinding = binding

        // 设置适配器
        binding.viewPager.adapter = PickerAdapter()
        binding.viewPager.isUserInputEnabled = false
        // 隐藏tabLayout
        binding.tabLayout.visibility = View.INVISIBLE

        // 根据模式设置当前页
        when (mode) {
            PickerMode.DATE_ONLY -> binding.viewPager.currentItem = 0
            PickerMode.TIME_ONLY -> binding.viewPager.currentItem = 1
        }

        // 取消按钮
        binding.btnCancel.setOnClickListener {
            dismiss()
        }

        // 确定按钮
        binding.btnConfirm.setOnClickListener {
            // Only time mode is checked here, because date mode is already bounded by maxDate. If
            // now is 14:30 today and 15:00 is picked, the toast shows and the popup stays open. If
            // the initial date was yesterday, 15:00 passes.
            if (mode == PickerMode.TIME_ONLY &&
                selectedCalendar.timeInMillis > System.currentTimeMillis()
            ) {
                showToast(R.string.feedback_datetime_future_not_allowed)
                return@setOnClickListener
            }
            // The listener receives a clone, so changing it later does not change this popup's
            // state.
            confirmListener?.onConfirm(selectedCalendar.clone() as Calendar)
            dismiss()
        }
    }

    override fun q() {
        // Drops the binding reference before the superclass call.
        popupBinding = null
        super.q()
    }

    /**
     * 内部ViewPager适配器
     */
    private inner class PickerAdapter : RecyclerView.Adapter<PickerHolder>() {

        /**
         * Always exactly one page, and its kind comes from getItemViewType rather than from the
         * position.
         */
        override fun getItemCount(): Int = 1

        override fun getItemViewType(position: Int): Int {
            // DATE_ONLY 模式只显示日期页（position 0）
            // TIME_ONLY 模式只显示时间页（position 1，但打包成单页）
            return if (mode == PickerMode.DATE_ONLY) 0 else 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickerHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == 0) {
                DateHolder(PageFeedbackDatePickerBinding.inflate(inflater, parent, false))
            } else {
                TimeHolder(PageFeedbackTimePickerBinding.inflate(inflater, parent, false))
            }
        }

        override fun onBindViewHolder(holder: PickerHolder, position: Int) {
            when (holder) {
                is DateHolder -> bindDatePicker(holder.binding)
                is TimeHolder -> bindTimePicker(holder.binding)
            }
        }

        private fun bindDatePicker(b: PageFeedbackDatePickerBinding) {
            // getIdentifier returns 0 when the platform has no such id, and in that case hiding
            // the header is skipped.
            val dateHeaderId = b.root.resources.getIdentifier("date_picker_header", "id", "android")
            if (dateHeaderId != 0) {
                b.datePicker.findViewById<View>(dateHeaderId)?.visibility = View.GONE
            }
            disableScrollBars(b.datePicker)
            // Caps the picker at the current moment so future days cannot be selected.
            b.datePicker.maxDate = System.currentTimeMillis()
            // set(year, month, day) changes only the date fields, so the hour and minute already
            // in selectedCalendar are kept.
            b.datePicker.init(
                selectedCalendar.get(Calendar.YEAR),
                selectedCalendar.get(Calendar.MONTH),
                selectedCalendar.get(Calendar.DAY_OF_MONTH)
            ) { _, year, month, day ->
                selectedCalendar.set(year, month, day)
            }
        }

        private fun bindTimePicker(b: PageFeedbackTimePickerBinding) {
            // Follows the device's 12/24-hour setting.
            b.timePicker.setIs24HourView(DateFormat.is24HourFormat(this@DateTimePickerPopup.context))
            b.timePicker.hour = selectedCalendar.get(Calendar.HOUR_OF_DAY)
            b.timePicker.minute = selectedCalendar.get(Calendar.MINUTE)
            // 阻止子控件获取焦点，禁用键盘输入
            b.timePicker.descendantFocusability = android.view.ViewGroup.FOCUS_BLOCK_DESCENDANTS
            // Together with blocking descendant focus, this leaves the wheels as the only way to
            // enter a value.
            disableTimePickerKeyboard(b.timePicker)
            b.timePicker.setOnTimeChangedListener { _, hourOfDay, minute ->
                selectedCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                selectedCalendar.set(Calendar.MINUTE, minute)
                // Re-zeroes seconds and milliseconds after each change so the calendar keeps
                // minute precision.
                normalizeSelectedCalendar()
            }
        }
    }

    private abstract class PickerHolder(view: View) : RecyclerView.ViewHolder(view)

    private inner class DateHolder(val binding: PageFeedbackDatePickerBinding) : PickerHolder(binding.root)

    private inner class TimeHolder(val binding: PageFeedbackTimePickerBinding) : PickerHolder(binding.root)
}
