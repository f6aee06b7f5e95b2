/*
 * Renders an option-picker chat card from pickerJson and lets the user pick from it once. bind
 * works out isInteractive from the history flag and the adapter's shared consumedCardIds, rebuilds
 * the option rows, and then opens or collapses the list; tapping the header toggles it.
 * handlePickerClick records the message id in consumedCardIds, then disables the rows and gives
 * the untapped ones the disabled color. It then collapses the list, shows the picked label as the
 * current value and passes the value and label to onPickerClick. Because consumedCardIds outlives
 * the holder, a card rebound later stays disabled.
 */
package com.bririrex.app.ui.agent.adapter

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.agent.bean.UiChatMessage
import com.bririrex.vcameraclient.R
import org.json.JSONObject

/**
 * 选项卡片（action=pick_option）：标题、当前值，点击头部展开选项列表。
 * 选中一项后卡片记入已消费集合并禁用；被后续用户消息覆盖（history）时同样禁用。
 */
class PickerViewHolder(
    itemView: View,
    private val onPickerClick: ((UiChatMessage, String, String) -> Unit)?,
) : CardViewHolder(itemView) {

    private val tvTitle: TextView = itemView.requireViewById<TextView>(R.id.tv_picker_title)
    private val tvCurrent: TextView = itemView.requireViewById<TextView>(R.id.tv_picker_current)
    private val ivArrow: ImageView = itemView.requireViewById<ImageView>(R.id.iv_picker_arrow)
    private val llHeader: LinearLayout = itemView.requireViewById<LinearLayout>(R.id.ll_picker_header)
    private val llOptions: LinearLayout = itemView.requireViewById<LinearLayout>(R.id.ll_picker_options_list)

    /**
     * This is reset in every bind because holders are reused, and both buildOptionRow and
     * handlePickerClick read it.
     */
    private var isInteractive = true

    fun bind(msg: UiChatMessage, disabledByHistory: Boolean = false) {
        llOptions.removeAllViews()
        // This must be set before the rows are built, because buildOptionRow reads it to pick
        // colors and listeners.
        isInteractive = !disabledByHistory && !ChatMessageAdapter.consumedCardIds.contains(msg.messageId)
        try {
            val obj = JSONObject(msg.pickerJson ?: "{}")
            tvTitle.text = obj.optString("prompt", itemView.context.getString(R.string.agent_picker_title))
            val currentLabel = obj.optString("current_label", "")
            tvCurrent.text = currentLabel
            tvCurrent.visibility = if (currentLabel.isEmpty()) View.GONE else View.VISIBLE
            val current = obj.optString("current", "")
            val options = obj.optJSONArray("options")
            if (options != null) {
                for (i in 0 until options.length()) {
                    // An option is either an object with value/label or a plain string used for both.
                    val opt = options.optJSONObject(i)
                    // For {"value":"hd","label":"HD"} the value is hd and the label HD; for the
                    // plain string "hd", both are hd.
                    val value = opt?.optString("value", "") ?: options.optString(i, "")
                    val label = opt?.optString("label", value) ?: value
                    // A row is selected through its own is_current flag or by matching the card's
                    // current value, so more than one row can be selected.
                    val selected = opt?.optBoolean("is_current", false) == true || (current.isNotEmpty() && current == value)
                    llOptions.addView(buildOptionRow(msg, label, value, selected))
                }
            }
        } catch (e: Exception) {
            VLog.e("ChatMsgAdapter", "PickerViewHolder.bind parse error", e)
            tvTitle.text = itemView.context.getString(R.string.agent_picker_parse_failed)
            tvCurrent.visibility = View.GONE
        }
        // A live card starts with its options open; a used one shows only its header.
        setExpanded(isInteractive)
        // The header toggles on the list's current visibility, so a used card can still be opened
        // to see its options.
        llHeader.setOnClickListener { setExpanded(llOptions.visibility != View.VISIBLE) }
    }

    private fun setExpanded(expanded: Boolean) {
        llOptions.visibility = if (expanded) View.VISIBLE else View.GONE
        // The arrow turns 180 degrees while the list is open.
        ivArrow.rotation = if (expanded) 180f else 0f
    }

    private fun buildOptionRow(msg: UiChatMessage, label: String, value: String, selected: Boolean): View {
        val ctx = itemView.context
        val density = ctx.resources.displayMetrics.density
        return TextView(ctx).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val pad = (12 * density).toInt()
            setPadding(pad, pad, pad, pad)
            text = label
            textSize = 14f
            // Disabled rows get one color, the selected row on a live card gets another, and the
            // remaining rows a third.
            setTextColor(if (!isInteractive) 0x66000000 else if (selected) 0xFF188AE2.toInt() else 0xE6000000.toInt())
            isSelected = selected
            // Only a live card's rows get touch feedback and a click listener.
            if (isInteractive) {
                val tv = TypedValue()
                ctx.theme.resolveAttribute(android.R.attr.selectableItemBackground, tv, true)
                setBackgroundResource(tv.resourceId)
                setOnClickListener(PickerClickListener(msg, label, value, selected, this@PickerViewHolder))
            } else {
                setOnClickListener(null)
            }
        }
    }

    companion object {
        /**
         * Handles a tap on one option row: the card is consumed and disabled at once, which blocks
         * a double tap, then the value and label go to the adapter callback.
         */
        @JvmStatic
        fun handlePickerClick(
            message: UiChatMessage,
            title: String,
            detail: String,
            selected: Boolean,
            holder: PickerViewHolder,
            view: View,
        ) {
            // Both the holder flag and the shared set are checked, so a tap is ignored even when
            // the holder was rebound.
            if (!holder.isInteractive || ChatMessageAdapter.consumedCardIds.contains(message.messageId)) return
            VLog.i("ChatMsgAdapter", "picker click: msgId=${message.messageId} value=$detail label=$title selected=$selected")
            // The id goes into the shared set before the callback runs, so a second tap, or a
            // rebind of this message, finds the card already consumed.
            ChatMessageAdapter.consumedCardIds.add(message.messageId)
            holder.isInteractive = false
            for (i in 0 until holder.llOptions.childCount) {
                val row = holder.llOptions.getChildAt(i)
                row.setOnClickListener(null)
                // The tapped row keeps its color; the other rows get the same disabled color that
                // buildOptionRow uses.
                if (row is TextView && row !== view) row.setTextColor(0x66000000)
            }
            holder.setExpanded(false)
            holder.tvCurrent.text = title
            holder.tvCurrent.visibility = View.VISIBLE
            // Here title is the label and detail is the value, so the callback receives the value
            // first, then the label.
            holder.onPickerClick?.invoke(message, detail, title)
        }
    }
}
