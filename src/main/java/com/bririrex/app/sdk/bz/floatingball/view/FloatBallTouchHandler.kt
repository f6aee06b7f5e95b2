/*
 * Turns raw touch events on the ball into a click, a drag, or an edge snap. It reaches its owner
 * only through nullable callbacks. DOWN records the finger's screen position and the ball's
 * starting position. MOVE turns the gesture into a drag once either axis passes config.touchSlop,
 * and from then on reports start position plus offset through positionUpdater. UP fires onClick if
 * no drag happened, otherwise onEdgeSnap. All of this state is reset only on DOWN, so MOVE and UP
 * rely on a DOWN having come first.
 */
package com.bririrex.app.sdk.bz.floatingball.view

import android.view.MotionEvent
import android.view.View
import com.bririrex.app.sdk.bz.floatingball.FloatingBallConfig
import com.bririrex.app.sdk.utils.VLog

/**
 * 悬浮球触摸事件处理器
 * 负责区分点击和拖动，并在拖动时通过回调更新位置。
 */
class FloatBallTouchHandler(
    private val config: FloatingBallConfig
) : View.OnTouchListener {

    companion object {
        private const val TAG = "FloatBallTouch"
    }

    /** 是否允许拖动 */
    var dragEnabled = true

    /** 拖动结束后的边缘吸附回调 */
    var onEdgeSnap: (() -> Unit)? = null

    /**
     * Screen (raw) coordinates stay stable while the ball moves under the finger, whereas
     * view-relative coordinates would shift along with it.
     */
    private var downRawX = 0f
    private var downRawY = 0f
    private var startPosX = 0
    private var startPosY = 0
    private var isDragging = false

    /** 点击事件回调（状态无关，由调用方决定行为） */
    var onClick: (() -> Unit)? = null

    /**  用于按压动画的回调 【外部职责】：按压缩放动画（如球体按下缩小）(parameter: isPressed) */
    var pressAnimator: ((Boolean) -> Unit)? = null

    /**  提供当前位置，用于 ACTION_DOWN 时记录初始位置 */
    var positionSupplier: (() -> Pair<Int, Int>?)? = null

    /**  更新悬浮球位置（用于拖动），由调用方处理 */
    var positionUpdater: ((Int, Int) -> Unit)? = null

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {

                downRawX = event.rawX
                downRawY = event.rawY
                // 记录窗口位置
                positionSupplier?.invoke()?.let { (x, y) ->
                    startPosX = x; startPosY = y
                } ?: run {
                    // If there is no supplier, or it returns null, the view's own position inside
                    // its parent is used as the drag origin.
                    startPosX = v.x.toInt()
                    startPosY = v.y.toInt()
                }
                isDragging = false
                pressAnimator?.invoke(true)
                VLog.d(TAG, "onTouch DOWN: raw=(${event.rawX}, ${event.rawY})")
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // With dragging off, moves are still consumed but isDragging stays false. A later
                // UP therefore counts as a click, however far the finger travelled.
                if (!dragEnabled) return true
                val dx = event.rawX - downRawX
                val dy = event.rawY - downRawY
                // 通过阈值开启拖动。
                if (!isDragging && (kotlin.math.abs(dx) > config.touchSlop || kotlin.math.abs(dy) > config.touchSlop)) {
                    isDragging = true
                    VLog.d(TAG, "onTouch MOVE: dragging started, delta=($dx, $dy)")
                }
                if (isDragging) {
                    // Offsets are measured from the DOWN point, not from the previous move, so
                    // truncation never builds up. Start (100, 200) with dx 30.7 gives x 130.
                    val newX = startPosX + dx.toInt()
                    val newY = startPosY + dy.toInt()
                    positionUpdater?.invoke(newX, newY)
                }
                return true
            }

            MotionEvent.ACTION_UP -> {
                pressAnimator?.invoke(false)
                if (!isDragging) {
                    VLog.d(TAG, "onTouch UP: CLICK detected")
                    onClick?.invoke()
                } else {
                    VLog.d(TAG, "onTouch UP: drag end, snapping")
                    onEdgeSnap?.invoke()
                }
                return true
            }

            // A cancelled gesture never counts as a click. It only ends the press animation, and
            // triggers a snap if a drag was under way.
            MotionEvent.ACTION_CANCEL -> {
                pressAnimator?.invoke(false)
                if (isDragging) {
                    onEdgeSnap?.invoke()
                }
                return true
            }
        }
        // Other action values are not consumed.
        return false
    }

}
