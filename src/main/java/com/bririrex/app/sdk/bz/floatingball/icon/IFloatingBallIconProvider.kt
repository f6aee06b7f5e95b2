package com.bririrex.app.sdk.bz.floatingball.icon

import android.graphics.Canvas
import android.view.View

/**
 * 悬浮球图标接口
 * 
 * 负责在给定的 View 上绘制悬浮球的内容，例如：
 * - 悬浮球本体（球体、阴影、高光）
 * - 文字标签
 * 
 * 实现示例见 [DefaultIconProvider]
 */
interface IFloatingBallIconProvider {

    /**
     * 绘制内容
     */
    fun draw(canvas: Canvas, view: View)
}
