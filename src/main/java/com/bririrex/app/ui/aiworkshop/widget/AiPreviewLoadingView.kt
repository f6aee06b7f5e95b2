/*
 * Spins an image while it is visible. An ObjectAnimator turns the view's rotation from 0 to 360
 * degrees without end. updateAnimation starts it only while the view is attached and shown, and it
 * runs on attach and on every visibility change. Detaching cancels it.
 */
package com.bririrex.app.ui.aiworkshop.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import com.bririrex.vcameraclient.R

/**
 * AI 生成中的加载图标：显示时持续旋转，隐藏或移出窗口时停止。
 */
class AiPreviewLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * One full turn every 1.2 s at constant speed; with INFINITE repeat, only cancel stops it.
     */
    private val rotateAnimator: ObjectAnimator = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 360f).apply {
        duration = 1200L
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
    }

    init {
        // An image given in the layout is kept; the default icon is set only when none was.
        if (drawable == null) setImageResource(R.drawable.ic_ai_creating_loading)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateAnimation()
    }

    override fun onDetachedFromWindow() {
        rotateAnimator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (isAttachedToWindow) updateAnimation()
    }

    private fun updateAnimation() {
        if (isAttachedToWindow && isShown) {
            // The isStarted check stops repeated visibility calls from restarting a running spin
            // at 0 degrees.
            if (!rotateAnimator.isStarted) rotateAnimator.start()
        } else if (rotateAnimator.isStarted) {
            rotateAnimator.cancel()
            // Resets to 0 so a stopped icon does not stay tilted partway through a turn.
            rotation = 0f
        }
    }
}
