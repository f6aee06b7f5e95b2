/*
 * Builds a horizontal bar with four equal-width text tabs, one per Mode360 view, and tracks which
 * one is selected. Clicking a tab, or calling setSelectedMode, goes through selectMode. selectMode
 * stores the mode, restyles every tab through refreshStyles, and optionally notifies the
 * registered listener.
 */
package com.bririrex.app.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.bririrex.app.sdk.contast.Mode360
import com.bririrex.vcameraclient.R

class Mode360TabBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    fun interface OnModeSelectedListener {
        fun onModeSelected(mode: Mode360)
    }

    /**
     * The insertion-ordered map links each mode to its tab, and refreshStyles walks it in the
     * order the tabs were added.
     */
    private val tabs = linkedMapOf<Mode360, TextView>()

    private var listener: OnModeSelectedListener? = null
    /**
     * The default mode must already hold when refreshStyles runs in init, so the first tab starts
     * highlighted.
     */
    var selectedMode: Mode360 = Mode360.FISHEYE_VIEW
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        addTab(Mode360.FISHEYE_VIEW, R.string.mode_360_fisheye)
        addTab(Mode360.FB_STITCH_VIEW, R.string.mode_360_dual_split)
        addTab(Mode360.LR_STITCH_VIEW, R.string.mode_360_panoramic)
        addTab(Mode360.VR_VIEW, R.string.mode_360_vr)
        refreshStyles()
    }

    fun setOnModeSelectedListener(l: OnModeSelectedListener?) {
        listener = l
    }

    private fun addTab(mode: Mode360, @StringRes textRes: Int) {
        val tabView = TextView(context).apply {
            text = context.getString(textRes)
            gravity = Gravity.CENTER
            includeFontPadding = false
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
            textSize = 14f
            setPadding(dp(4), 0, dp(4), 0)
            // A user click always notifies the listener, even when the tab is already selected.
            setOnClickListener { selectMode(mode, notify = true) }
        }
        // A zero width with weight 1 splits the bar evenly across the four tabs.
        val params = LayoutParams(0, dp(40), 1f).apply {
            marginStart = dp(2)
            marginEnd = dp(2)
        }
        addView(tabView, params)
        tabs[mode] = tabView
    }

    /**
     * Converts dp to pixels by truncation; at density 2.75, dp(4) = 11 and dp(40) = 110.
     */
    private fun dp(value: Int): Int {
        return (value * resources.displayMetrics.density).toInt()
    }

    private fun refreshStyles() {
        val selectedTextColor = ContextCompat.getColor(context, R.color.white_full)
        val unselectedTextColor = ContextCompat.getColor(context, R.color.white_alpha70)
        tabs.forEach { (mode, tabView) ->
            val selected = mode == selectedMode
            tabView.isSelected = selected
            tabView.setBackgroundResource(
                if (selected) R.drawable.bg_360_tab_selected else 0
            )
            tabView.setTextColor(
                if (selected) selectedTextColor else unselectedTextColor
            )
            tabView.typeface = if (selected) {
                Typeface.create("sans-serif-medium", Typeface.NORMAL)
            } else {
                Typeface.DEFAULT
            }
        }
    }

    private fun selectMode(mode: Mode360, notify: Boolean) {
        selectedMode = mode
        refreshStyles()
        if (notify) {
            listener?.onModeSelected(mode)
        }
    }

    /**
     * Programmatic selection does not notify unless asked. A mode with no tab leaves every tab
     * styled as unselected.
     */
    @JvmOverloads
    fun setSelectedMode(mode: Mode360, notify: Boolean = false) {
        selectMode(mode, notify)
    }
}
