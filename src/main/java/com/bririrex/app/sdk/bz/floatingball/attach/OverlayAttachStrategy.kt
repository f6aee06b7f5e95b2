/*
 * Puts the floating ball in its own overlay window through WindowManager, using the window's x and
 * y as its position. attach records the ball and its layout params. updatePosition, currentX,
 * currentY and detach all work on these, so attach must run before the ball is moved.
 */
package com.bririrex.app.sdk.bz.floatingball.attach

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.view.ViewGroup
import android.view.WindowManager
import com.bririrex.app.sdk.bz.floatingball.FloatingBallConfig
import com.bririrex.app.sdk.bz.floatingball.helper.FloatBallPositionStore
import com.bririrex.app.sdk.bz.floatingball.view.FloatBallTouchHandler
import com.bririrex.app.sdk.bz.floatingball.view.FloatingActionBall

/**
 * Shows the ball in a window over all apps (needs the overlay permission); its position is the
 * window's.
 */
class OverlayAttachStrategy(
    private val context: Context,
    private val positionStore: FloatBallPositionStore
) : IFloatingBallAttachStrategy {

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private var ball: FloatingActionBall? = null
    private var params: WindowManager.LayoutParams? = null

    /**
     * Read from the stored params: 0 before the first attach, and the last position after detach.
     */
    val currentX: Int get() = params?.x ?: 0
    val currentY: Int get() = params?.y ?: 0

    override fun attach(ball: FloatingActionBall, touchHandler: FloatBallTouchHandler, config: FloatingBallConfig, activity: Activity?) {
        (ball.parent as? ViewGroup)?.removeView(ball)
        val metrics = context.resources.displayMetrics
        val saved = positionStore.restore(metrics.widthPixels, metrics.heightPixels)
        // FLAG_NOT_FOCUSABLE leaves key input to the windows below, and FLAG_LAYOUT_NO_LIMITS lets
        // the window extend past the screen edges.
        val lp = WindowManager.LayoutParams(
            config.widthPx, config.heightPx,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            PixelFormat.TRANSLUCENT
        )
        // Top-start gravity makes x and y offsets from the screen's top-left corner, the same
        // frame the saved position uses.
        lp.gravity = android.view.Gravity.TOP or android.view.Gravity.START
        lp.x = saved?.x ?: (metrics.widthPixels - config.widthPx - config.edgeMarginPx)
        // Unlike the decor-view default, this start height leaves no room for bottom tabs or the
        // navigation bar.
        lp.y = saved?.y ?: (metrics.heightPixels - config.heightPx - config.initialBottomOffsetPx)
        ball.setOnTouchListener(touchHandler)
        windowManager.addView(ball, lp)
        this.ball = ball
        this.params = lp
    }

    override fun detach() {
        val b = ball ?: return
        // WindowManager.removeView throws for a view it does not hold, so it is called only while
        // the ball is in a window.
        if (b.isAttachedToWindow) windowManager.removeView(b)
        ball = null
    }

    override fun isAttached(): Boolean = ball?.isAttachedToWindow == true

    override fun updatePosition(x: Int, y: Int) {
        val b = ball ?: return
        val lp = params ?: return
        lp.x = x
        lp.y = y
        // updateViewLayout moves the existing window rather than adding a new one.
        windowManager.updateViewLayout(b, lp)
    }
}
