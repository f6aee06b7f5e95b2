/*
 * Puts the floating ball inside the current activity's decor view, using FrameLayout margins as
 * its position. attach must run first: it records the ball that detach, isAttached and
 * updatePosition then work on, and detach clears it again.
 */
package com.bririrex.app.sdk.bz.floatingball.attach

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bririrex.app.sdk.bz.floatingball.FloatingBallConfig
import com.bririrex.app.sdk.bz.floatingball.helper.FloatBallPositionStore
import com.bririrex.app.sdk.bz.floatingball.view.FloatBallTouchHandler
import com.bririrex.app.sdk.bz.floatingball.view.FloatingActionBall
import com.bririrex.app.sdk.utils.VLog

/**
 * Shows the ball in the resumed activity's decor view, at the position last saved (or at the right
 * edge above the bottom tabs). The ball moves with the activity it is attached to.
 */
class DecorViewAttachStrategy(
    private val context: Context,
    private val positionStore: FloatBallPositionStore
) : IFloatingBallAttachStrategy {

    companion object {
        private const val TAG = "DecorViewAttach"
    }

    private var ball: FloatingActionBall? = null

    override fun attach(ball: FloatingActionBall, touchHandler: FloatBallTouchHandler, config: FloatingBallConfig, activity: Activity?) {
        // Without an activity, or with a decor view that is not a ViewGroup, attach does nothing
        // and the recorded ball stays as it was.
        if (activity == null) return
        val decor = activity.window?.decorView as? ViewGroup ?: return
        (ball.parent as? ViewGroup)?.removeView(ball)
        val metrics = context.resources.displayMetrics
        val saved = positionStore.restore(metrics.widthPixels, metrics.heightPixels)
        val params = FrameLayout.LayoutParams(config.widthPx, config.heightPx)
        // With no saved position the ball hugs the right edge: a 1080 px wide screen, a 150 px
        // ball and a 30 px margin give a left margin of 900.
        params.leftMargin = saved?.x ?: (metrics.widthPixels - config.widthPx - config.edgeMarginPx)
        // The default top also subtracts the bottom tabs, the navigation bar and the initial
        // offset, so the ball starts above them.
        params.topMargin = saved?.y
            ?: (metrics.heightPixels - config.heightPx - config.bottomTabHeightPx - config.navigationBarHeightPx - config.initialBottomOffsetPx)
        ball.setOnTouchListener(touchHandler)
        decor.addView(ball, params)
        this.ball = ball
        VLog.d(TAG, "attach to ${activity.javaClass.simpleName} at ${params.leftMargin},${params.topMargin}")
    }

    override fun detach() {
        val b = ball ?: return
        (b.parent as? ViewGroup)?.removeView(b)
        ball = null
    }

    override fun isAttached(): Boolean = ball?.parent != null

    override fun updatePosition(x: Int, y: Int) {
        val b = ball ?: return
        // Only FrameLayout params are moved; reassigning layoutParams requests a new layout at the
        // new margins.
        val params = b.layoutParams as? FrameLayout.LayoutParams ?: return
        params.leftMargin = x
        params.topMargin = y
        b.layoutParams = params
    }
}
