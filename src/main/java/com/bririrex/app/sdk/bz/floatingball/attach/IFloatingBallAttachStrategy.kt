package com.bririrex.app.sdk.bz.floatingball.attach

import android.app.Activity
import com.bririrex.app.sdk.bz.floatingball.FloatingBallConfig
import com.bririrex.app.sdk.bz.floatingball.view.FloatBallTouchHandler
import com.bririrex.app.sdk.bz.floatingball.view.FloatingActionBall

/**
 * Where the floating ball is shown: inside the current activity's window or over all apps.
 */
interface IFloatingBallAttachStrategy {

    fun attach(ball: FloatingActionBall, touchHandler: FloatBallTouchHandler, config: FloatingBallConfig, activity: Activity?)

    fun detach()

    fun isAttached(): Boolean

    fun updatePosition(x: Int, y: Int)
}
