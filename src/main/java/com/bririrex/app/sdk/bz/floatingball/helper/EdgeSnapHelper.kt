package com.bririrex.app.sdk.bz.floatingball.helper

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import com.bririrex.app.sdk.bz.floatingball.FloatingBallConfig

/**
 * 边缘吸附逻辑辅助工具。
 * 负责计算吸附目标、边界限制以及动画生成。
 */
class EdgeSnapHelper(private val config: FloatingBallConfig) {

    /**
     * 吸附目标信息。
     */
    data class SnapTarget(val x: Int, val isLeftSide: Boolean)

    /**
     * 计算吸附目标位置与左右方向。
     *
     * @param currentX 当前悬浮球 X 坐标
     * @param viewWidth 悬浮球宽度
     * @param screenWidth 屏幕总宽度（像素）
     * @return 吸附目标坐标与是否在左侧
     */
    fun calculateSnapTarget(currentX: Int, viewWidth: Int, screenWidth: Int): SnapTarget {
        /**
         * Integer division floors the half width, so for an odd width the center sits half a pixel
         * left; a ball exactly centered (viewCenterX == screenCenterX) snaps right.
         */
        val viewCenterX = currentX + viewWidth / 2
        val screenCenterX = screenWidth / 2
        val isLeftSide = viewCenterX < screenCenterX

        /**
         * Right snap puts the ball's left edge at screenWidth - viewWidth, e.g. 1080 - 120 = 960,
         * so its right edge touches the screen edge.
         */
        val targetX = if (isLeftSide) 0 else screenWidth - viewWidth
        return SnapTarget(targetX, isLeftSide)
    }

    /**
     * 启动平滑移动动画至目标 X 坐标。
     *
     * @param currentX 起始 X 坐标
     * @param targetX 目标 X 坐标
     * @param onUpdate 每帧回调，参数为当前动画计算出的 X 值
     * @param onEnd 动画结束回调
     */
    fun animateToTarget(
        currentX: Int,
        targetX: Int,
        onUpdate: (Int) -> Unit,
        onEnd: () -> Unit = {}
    ) {
        // The animator is not returned or kept, so callers cannot cancel it; starting a second one
        // while the first runs lets both drive onUpdate.
        ValueAnimator.ofInt(currentX, targetX).apply {
            duration = config.snapAnimDuration
            interpolator = DecelerateInterpolator()
            addUpdateListener { animation ->
                onUpdate(animation.animatedValue as Int)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // onEnd also fires after a cancel, because Android calls onAnimationEnd following
                // onAnimationCancel.
                override fun onAnimationEnd(animation: Animator) { onEnd() }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    /**
     * 将 Y 坐标在合理范围内自动处理（仅保证不遮挡状态栏及不出屏幕下方）。
     *
     * @param currentY 当前 Y 坐标
     * @param viewHeight 悬浮球高度
     * @param statusBarHeight 状态栏高度
     * @param screenHeight 屏幕高度
     * @return 处理后的 Y 坐标
     */
    fun clampY(currentY: Int, viewHeight: Int, statusBarHeight: Int, screenHeight: Int): Int {
        val minY = statusBarHeight
        // Raising maxY to minY keeps coerceIn from throwing when the view is taller than the space
        // below the status bar; the result is then pinned to statusBarHeight.
        val maxY = (screenHeight - viewHeight).coerceAtLeast(minY)
        return currentY.coerceIn(minY, maxY)
    }
}
