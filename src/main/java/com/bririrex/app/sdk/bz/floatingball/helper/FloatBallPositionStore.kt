/*
 * Saves the ball's last top-left position, along with its side, its width and the screen size at
 * save time. On restore, it adapts the position when the current screen size differs, for example
 * after a rotation. restore returns null until save has stored a non-zero screen size. When the
 * sizes match, it returns the stored values unchanged. Otherwise it re-snaps X to the saved edge,
 * or scales X when no width was saved, and scales Y by the height ratio.
 */
package com.bririrex.app.sdk.bz.floatingball.helper

import android.content.Context

/**
 * 浮动球位置持久化存储。
 * 使用 SharedPreferences 存储上次浮动球位置。
 */
class FloatBallPositionStore(ctx: Context) {

    companion object {
        private const val PREFS_NAME = "float_ball_position"
        private const val KEY_X = "float_ball_x"
        private const val KEY_Y = "float_ball_y"
        private const val KEY_IS_LEFT = "float_ball_is_left"
        private const val KEY_VIEW_W = "float_ball_view_w"
        private const val KEY_SCREEN_W = "float_ball_screen_w"
        private const val KEY_SCREEN_H = "float_ball_screen_h"
    }

    /**
     * The application context keeps this store from holding on to the Activity that was passed in.
     */
    private val context: Context = ctx.applicationContext
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * 位置数据类。
     */
    data class Position(val x: Int, val y: Int, val isLeftSide: Boolean)

    /**
     * 恢复上次保存的位置。
     * 若屏幕旋转，将自动将坐标比例映射到当前屏幕，并根据吸附边还原 X 坐标。
     *
     * @param currentWidth 当前屏幕宽度（像素），传入 0 表示使用系统默认
     * @param currentHeight 当前屏幕高度（像素），传入 0 表示使用系统默认
     * @return 上次保存的位置，或 null（若从未保存或缺少屏幕尺寸信息）
     */
    fun restore(currentWidth: Int = 0, currentHeight: Int = 0): Position? {
        // The presence of KEY_X shows that save has run at least once.
        if (!prefs.contains(KEY_X)) return null

        val savedX = prefs.getInt(KEY_X, 0)
        val savedY = prefs.getInt(KEY_Y, 0)
        val savedW = prefs.getInt(KEY_SCREEN_W, 0)
        val savedH = prefs.getInt(KEY_SCREEN_H, 0)
        val isLeft = prefs.getBoolean(KEY_IS_LEFT, false)
        val savedViewW = prefs.getInt(KEY_VIEW_W, 0)

        // 若缺少屏幕尺寸信息（旧版本数据），不恢复位置
        if (savedW == 0 || savedH == 0) return null

        // 使用当前系统实际屏幕尺寸进行旋转适配
        val displayMetrics = context.resources.displayMetrics
        // Arguments of zero or less fall back to the display metrics, which swap width and height
        // when the screen rotates.
        val curW = if (currentWidth > 0) currentWidth else displayMetrics.widthPixels
        val curH = if (currentHeight > 0) currentHeight else displayMetrics.heightPixels

        // 若未旋转，直接返回原坐标
        if (savedW == curW && savedH == curH) {
            return Position(savedX, savedY, isLeft)
        }

        // 坐标适配：先按比例映射，再根据吸附边修正 X
        var mappedX = when {
            // Example on the right side: the ball is 150 wide and the new width is 2400, so x =
            // 2400 - 150 = 2250. The left side always gives 0. savedX is ignored on this path.
            savedViewW > 0 -> {
                // 有记录球宽时，按内部相对边距计算，保证吸附状态视觉正确
                if (isLeft) {
                    0
                } else {
                    (curW - savedViewW).coerceAtLeast(0)
                }
            }
            else -> {
                // 兜底：按保存时的屏幕宽度比例映射
                (savedX.toFloat() / savedW * curW).toInt()
            }
        }
        // Example: savedY 1200 on a saved height of 2400, mapped to a height of 1080, gives 540.
        // toInt truncates the value, and the result is not clamped here.
        var mappedY = (savedY.toFloat() / savedH * curH).toInt()

        return Position(mappedX, mappedY, isLeft)
    }

    /**
     * 保存当前位置。
     *
     * @param x 浮动球左上角 X 坐标（像素）
     * @param y 浮动球左上角 Y 坐标（像素）
     * @param isLeftSide 是否吸附到左侧
     * @param viewWidth 当前球宽度（像素）
     * @param screenWidth 当前屏幕宽度（像素），传入 0 表示使用系统默认
     * @param screenHeight 当前屏幕高度（像素），传入 0 表示使用系统默认
     */
    fun save(
        x: Int,
        y: Int,
        isLeftSide: Boolean,
        viewWidth: Int = 0,
        screenWidth: Int = 0,
        screenHeight: Int = 0
    ) {
        // This uses the same fallback as restore, so the saved and current sizes agree when both
        // callers pass 0. A viewWidth of 0 is stored as given, which sends restore down the
        // proportional X path.
        val displayMetrics = context.resources.displayMetrics
        prefs.edit()
            .putInt(KEY_X, x)
            .putInt(KEY_Y, y)
            .putBoolean(KEY_IS_LEFT, isLeftSide)
            .putInt(KEY_VIEW_W, viewWidth)
            .putInt(KEY_SCREEN_W, if (screenWidth > 0) screenWidth else displayMetrics.widthPixels)
            .putInt(KEY_SCREEN_H, if (screenHeight > 0) screenHeight else displayMetrics.heightPixels)
            .apply()
    }
}
