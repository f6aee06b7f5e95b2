/*
 * Shows playback days as a list of cells, where each DatePart becomes either a date label or a
 * blank spacer. getItemType picks the cell kind from isEmptyDatePart, and the two providers
 * registered in init turn each kind into its own view holder. Tapping a date cell hands that
 * DatePart to the callback set through setSelectCallback. setTheme stores a flag and rebinds every
 * row.
 */
package com.bririrex.app.ui.widget.tutk.adapter

import android.annotation.SuppressLint
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.sdk.utils.TimeKtUtils
import com.bririrex.app.ui.util.DisplayUtils
import com.bririrex.app.ui.widget.ruler.DatePart
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ItemEmptyPlaceholderBinding
import com.bririrex.vcameraclient.databinding.ItemPlaybackDatePartBinding
import java.text.SimpleDateFormat

/**
 * <p> 按天数展示的adapter</p>
 */
class PlaybackLocalDatePartAdapter : BaseProviderMultiAdapter<DatePart>(), IDatePartAdapter {
    /**
     * Null until setSelectCallback is called, so taps before then do nothing.
     */
    private var action: ((DatePart) -> Unit)? = null
    private var isDarkMode = false
    /**
     * One formatter is shared by every date view holder and is created on first use.
     */
    private val sdf by lazy {
        TimeKtUtils.getSimpleDateFormat("MM/dd")
    }
    /**
     * Lazy, so the adapter context is only read once items are bound; the dimension is in pixels
     * and truncated to Int.
     */
    private val dateItemWidth by lazy {
        context.resources.getDimension(R.dimen.playback_date_width).toInt()
    }

    /**
     * Each provider's itemViewType matches a Type constant returned by getItemType: 0 for the
     * spacer, 1 for dates.
     */
    init {
        addItemProvider(DatePartProvider())
        addItemProvider(EmptyProvider())
    }

    /**
     * An index outside the list gives null and so falls to DATE_PART, as does any item whose
     * isEmptyDatePart is false.
     */
    override fun getItemType(data: List<DatePart>, position: Int): Int {
        return if (data.getOrNull(position)?.isEmptyDatePart == true) {
            Type.EMPTY
        } else {
            Type.DATE_PART
        }
    }

    override fun setSelectCallback(action: (DatePart) -> Unit) {
        this.action = action
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setTheme(isDarkMode: Boolean) {
        this.isDarkMode = isDarkMode
        notifyDataSetChanged()
    }

    /**
     * <p> 数据类型 </p>
     */
    private object Type {
        const val EMPTY = 0
        const val DATE_PART = 1
    }

    inner class DatePartProvider : BaseItemProvider<DatePart>() {
        /**
         * Zero because onCreateViewHolder inflates a view binding itself rather than using a
         * layout id.
         */
        override val layoutId: Int
            get() = 0
        override val itemViewType: Int
            get() = 1

        inner class DatePartViewHolder(
            private val adapter: PlaybackLocalDatePartAdapter,
            private val binding: ItemPlaybackDatePartBinding,
            private val sdf: SimpleDateFormat
        ) : BaseViewHolder(binding.root) {
            fun updateView(data: DatePart) {
                val context = binding.root.context
                binding.root.apply {
                    // The listener is replaced on every bind, so it always passes the DatePart
                    // currently shown.
                    setOnClickListener {
                        adapter.action?.invoke(data)
                    }
                }
                val curTime = System.currentTimeMillis()
                val dateStartTime = data.dateStartTimestamp
                val isSelect = data.isSelected
                // The label depends on the time elapsed since the day's start: 6 h ago gives the
                // today text, 30 h ago the short yesterday text, and 50 h ago a month/day string.
                binding.tvPlayBackDate.text =
                    if (curTime - dateStartTime <= DateUtils.DAY_IN_MILLIS) {
                        context.getString(com.bririrex.beltetix.app.sdk.R.string.common_today)
                    } else if (curTime - dateStartTime <= (DateUtils.DAY_IN_MILLIS * 2)) {
                        context.getString(com.bririrex.beltetix.app.sdk.R.string.common_yesterday_short)
                    } else {
                        sdf.format(dateStartTime)
                    }

                // Selected cells and the rest get different colors, chosen by matchTrue from
                // isSelected.
                binding.tvPlayBackDate.setTextColor(
                    ContextCompat.getColor(
                        binding.tvPlayBackDate.context,
                        matchTrue(
                            isSelect,
                            com.bririrex.beltetix.app.sdk.R.color.common_text_primary_light_color,
                            com.bririrex.beltetix.app.sdk.R.color.common_text_tertiary_color
                        )
                    )
                )

                binding.root.setBackgroundResource(R.color.rule_bg_hor_color)
            }
        }

        /**
         * Passes the shared formatter, so the holders do not each build their own.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DatePartViewHolder {
            return DatePartViewHolder(
                this@PlaybackLocalDatePartAdapter,
                ItemPlaybackDatePartBinding.inflate(LayoutInflater.from(context), parent, false),
                sdf
            )
        }

        /**
         * Holders created by another provider fail the cast and are left unchanged.
         */
        override fun convert(helper: BaseViewHolder, item: DatePart) {
            (helper as? DatePartViewHolder)?.updateView(item)
        }
    }

    /**
     * <p> 占位item，宽度为半个屏幕宽度减去半个日期item的宽度 </p>
     */
    inner class EmptyProvider : BaseItemProvider<DatePart>() {
        override val layoutId: Int
            get() = 0
        override val itemViewType: Int
            get() = 0

        inner class EmptyViewHolder(val binding: ItemEmptyPlaceholderBinding) :
            BaseViewHolder(binding.root) {
            fun updateView() {
                val context = binding.root.context
                // For example, a 1080 px screen and a 120 px date item give 540 - 60 = 480 px.
                binding.flEmptyContain.layoutParams.width =
                    DisplayUtils.getScreenWidth(context) / 2 - dateItemWidth / 2
                binding.root.setBackgroundResource(R.color.black_full)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmptyViewHolder {
            return EmptyViewHolder(
                ItemEmptyPlaceholderBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
            )
        }

        /**
         * The item itself is not read, so every spacer gets the same width and background.
         */
        override fun convert(helper: BaseViewHolder, item: DatePart) {
            (helper as? EmptyViewHolder)?.updateView()
        }
    }
}
