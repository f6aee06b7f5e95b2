/*
 * Builds the ball as a FrameLayout holding a text bubble anchored to the end, with an avatar image
 * overlapping its start and aligned to the bottom. All sizes come from the config. The bubble's
 * start padding is the avatar width plus 2dp, so the text clears the avatar.
 * applyNormalAvatarLayout swaps the avatar to the normal-mode size, and playPressAnimation scales
 * the whole layout, avatar and bubble together.
 */
package com.bririrex.app.sdk.bz.floatingball.view

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bririrex.app.sdk.bz.floatingball.FloatingBallConfig
import com.bririrex.beltetix.app.sdk.R

class FloatingActionBall(context: Context, private val config: FloatingBallConfig) : FrameLayout(context) {

    val avatarView: ImageView
    val bubbleView: TextView
    /**
     * This is read as the intro-mode width. computeIntroWidthPx returns the bubble width, so the
     * initializer and the reassignment in init give the same value.
     */
    var desiredWidthPx: Int = config.bubbleWidthPx

    init {
        isClickable = true
        // Children may draw past this layout's bounds instead of being clipped.
        clipChildren = false
        // bubbleView：气泡文字
        bubbleView = TextView(context).apply {
            text = context.getString(R.string.agent_floating_ball_bubble)
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            gravity = Gravity.CENTER
            minHeight = config.bubbleHeightPx
            setBackgroundResource(R.drawable.bg_float_ball_bubble)
            setPadding(config.introAvatarWidthPx + dp(2f), 0, dp(14f), 0)
        }
        // The bubble has a fixed width. Its height wraps the text but never drops below
        // bubbleHeightPx, because of minHeight.
        addView(bubbleView, LayoutParams(config.bubbleWidthPx, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL or Gravity.END))

        // avatarView：默认子元素
        avatarView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        addView(avatarView, LayoutParams(config.introAvatarWidthPx, config.introAvatarHeightPx, Gravity.BOTTOM or Gravity.START).apply {
            bottomMargin = config.introAvatarBottomMarginPx
        })

        desiredWidthPx = computeIntroWidthPx()
    }

    /**
     * The result is truncated, not rounded. For example, 2dp at density 2.625 is 5.25, which
     * becomes 5px.
     */
    private fun dp(value: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
    }

    /** 进入普通模式时，应用普通模式的头像布局。 */
    fun applyNormalAvatarLayout() {
        // New params replace the old ones entirely, so the intro bottom margin and bottom gravity
        // are dropped. The avatar becomes vertically centered at the normal size.
        val avatarParams = LayoutParams(config.normalWidthPx, config.heightPx, Gravity.CENTER_VERTICAL or Gravity.START)
        avatarView.layoutParams = avatarParams
    }

    /** 计算介绍模式的总宽度（PX）。 */
    fun computeIntroWidthPx(): Int {
        return config.bubbleWidthPx
    }

    /** 按下动画。 */
    fun playPressAnimation(pressed: Boolean, pressScale: Float, duration: Long) {
        // Cancelling first stops any press or release animation still running. The new one then
        // starts from the current scale, so a quick release after a press shrinks back up smoothly
        // to 1.
        animate().cancel()
        if (pressed) {
            animate().scaleX(pressScale).scaleY(pressScale).setDuration(duration).start()
        } else {
            animate().scaleX(1f).scaleY(1f).setDuration(duration).start()
        }
    }
}
