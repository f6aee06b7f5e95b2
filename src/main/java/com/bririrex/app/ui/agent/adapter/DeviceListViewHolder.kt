/*
 * Shows a device picker card. bind parses pickerJson for a prompt, an optional subtitle and a
 * devices array, then rebuilds one row per device inside llContainer from views created in code.
 * The isInteractive field is set from disabledByHistory at the start of bind and read by
 * buildDeviceRow, so it is assigned before any rows are built. Tapping an interactive row reports
 * the message and the device's position in the JSON array through onDeviceClick. Rows of a history
 * card get no touch background and no listener.
 */
package com.bririrex.app.ui.agent.adapter

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.agent.bean.UiChatMessage
import com.bririrex.app.ui.util.DisplayUtils
import com.bririrex.vcameraclient.R
import org.json.JSONObject

internal class DeviceListViewHolder(
    itemView: View,
    private val onDeviceClick: ((UiChatMessage, Int) -> Unit)?,
) : RecyclerView.ViewHolder(itemView) {

    private val tvStatus: TextView = itemView.findViewById(R.id.tv_status)
    private val tvTitle: TextView = itemView.findViewById(R.id.tv_device_list_title)
    private val tvSubtitle: TextView = itemView.findViewById(R.id.tv_device_list_subtitle)
    private val llContainer: LinearLayout = itemView.findViewById(R.id.ll_device_list_container)
    /**
     * Written by bind and read while rows are built; true makes the rows tappable.
     */
    private var isInteractive: Boolean = true

    fun bind(msg: UiChatMessage, disabledByHistory: Boolean = false) {
        // The status line is set before the early return, so even an empty card shows it.
        tvStatus.text = itemView.context.getString(R.string.agent_thinking_complete)
        isInteractive = !disabledByHistory
        val json = msg.pickerJson
        // With no JSON, this clears the title, subtitle and rows left on this recycled holder by
        // an earlier message.
        if (json.isNullOrEmpty()) {
            tvTitle.text = ""
            tvSubtitle.visibility = View.GONE
            llContainer.removeAllViews()
            return
        }
        try {
            val obj = JSONObject(json)
            tvTitle.text = obj.optString("prompt", itemView.context.getString(R.string.agent_device_select_title))
            val subtitleText = obj.optString("subtitle", "")
            if (subtitleText.isNotEmpty()) {
                tvSubtitle.text = subtitleText
                tvSubtitle.visibility = View.VISIBLE
            } else {
                tvSubtitle.visibility = View.GONE
            }
            // Old rows are removed before rebuilding; otherwise rows from the previous binding
            // would remain next to the new ones.
            llContainer.removeAllViews()
            val devices = obj.optJSONArray("devices")
            // A missing or empty devices array leaves the list empty but keeps the title and
            // subtitle just set.
            if (devices == null || devices.length() == 0) return
            for (i in 0 until devices.length()) {
                // Entries that are not objects are skipped, but i still advances, so the reported
                // index is the array position. For example, [obj, 5, obj] yields rows with indices
                // 0 and 2.
                val dev = devices.optJSONObject(i) ?: continue
                llContainer.addView(buildDeviceRow(dev, msg, i))
            }
        } catch (e: Exception) {
            // A parse failure clears the title, the subtitle and any rows already added.
            VLog.e("ChatMsgAdapter", "DeviceListViewHolder.bind parse error", e)
            tvTitle.text = ""
            tvSubtitle.visibility = View.GONE
            llContainer.removeAllViews()
        }
    }

    private fun buildDeviceRow(dev: JSONObject, msg: UiChatMessage, deviceIndex: Int): View {
        val ctx: Context = itemView.context
        val density = ctx.resources.displayMetrics.density

        // Read once, so every row built in one bind uses the same flag value.
        val isInteractive = this.isInteractive
        val model = dev.optString("model", "")
        // The name falls back to the model string when the name key is absent, and to empty when
        // both keys are absent.
        val deviceName = dev.optString("name", model)
        val statusText = dev.optString("status_text", "")
        val statusType = dev.optString("status_type", "")

        // Status types map to three color groups. Any unlisted or missing type, such as "offline"
        // or "", takes the else branch.
        val statusColor = when (statusType) {
            "standby", "remote", "parking" -> 0xFFFF8C1A.toInt()
            "connected", "ar_navigation" -> 0xFF737373.toInt()
            else -> 0xFF999999.toInt()
        }

        // This full-width vertical wrapper holds the single horizontal row that receives clicks.
        val root = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        val row = LinearLayout(ctx).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = android.view.Gravity.CENTER_VERTICAL
            setPadding(0, dp2px(density, 8f), 0, dp2px(density, 8f))
            val tv = TypedValue()
            // Resolves the theme's selectable background to a resource id. A non-interactive row
            // gets 0 instead, which clears the background so the row shows no touch feedback.
            ctx.theme.resolveAttribute(android.R.attr.selectableItemBackground, tv, true)
            setBackgroundResource(if (isInteractive) tv.resourceId else 0)
            isClickable = isInteractive
            isFocusable = isInteractive
            if (isInteractive) {
                // msg and deviceIndex are captured per row, so each listener reports its own
                // device.
                setOnClickListener {
                    VLog.i("ChatMsgAdapter", "device click: msgId=${msg.messageId} deviceIndex=$deviceIndex name=$deviceName")
                    onDeviceClick?.invoke(msg, deviceIndex)
                }
            } else {
                setOnClickListener(null)
            }
        }

        val iv = ImageView(ctx).apply {
            layoutParams = LinearLayout.LayoutParams(
                dp2px(density, 50f), dp2px(density, 50f)
            )
            scaleType = ImageView.ScaleType.CENTER_CROP
            // Rows without a model show the default device drawable instead of calling
            // DisplayUtils.setDeviceImage.
            if (model.isNotEmpty()) {
                DisplayUtils.setDeviceImage(this, model, false)
            } else {
                setImageResource(R.drawable.ic_device_default)
            }
        }
        row.addView(iv)

        val textContainer = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            // A width of 0 with weight 1 makes the text column take the width left after the 50dp
            // image and the 12dp start margin.
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f
            ).apply { marginStart = dp2px(density, 12f) }
        }

        val nameTv = TextView(ctx).apply {
            text = deviceName
            textSize = 13f
            setTextColor(0xE6000000.toInt())
            gravity = android.view.Gravity.START
            // The first argument is extra line spacing added in pixels; the 1.0 multiplier leaves
            // normal spacing unscaled.
            setLineSpacing(dp2px(density, 18f).toFloat(), 1.0f)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
        textContainer.addView(nameTv)

        val statusTv = TextView(ctx).apply {
            text = statusText
            textSize = 12f
            setTextColor(statusColor)
            gravity = android.view.Gravity.START
            setLineSpacing(dp2px(density, 17f).toFloat(), 1.0f)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = dp2px(density, 2f) }
        }
        textContainer.addView(statusTv)

        row.addView(textContainer)
        root.addView(row)
        return root
    }

    /**
     * The conversion truncates toward zero: 12dp at density 2.625 is 31.5, which is returned as
     * 31.
     */
    private fun dp2px(density: Float, dp: Float): Int = (dp * density).toInt()
}
