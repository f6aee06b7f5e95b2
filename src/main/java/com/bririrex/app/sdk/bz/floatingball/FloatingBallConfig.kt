/*
 * Builds one fixed set of floating-ball pixel sizes, animation timings, snap and alpha settings,
 * feature switches and a touch threshold when the object is constructed from a Context. Sizes
 * given in dp are converted to pixels through CommonUtil.dip2px, the touch slop comes from
 * ViewConfiguration, and the navigation bar height is read from a system dimension resource. Some
 * properties are computed from earlier ones, so each must stay declared after the values it reads.
 * For example, the intro avatar bottom margin is half of heightPx minus bubbleHeightPx, using
 * integer division, so an odd difference loses one pixel.
 */
package com.bririrex.app.sdk.bz.floatingball

import android.content.Context
import android.view.ViewConfiguration

import com.bririrex.app.sdk.utils.CommonUtil

/**
 * 悬浮球配置类
 * 管理所有悬浮球相关的UI尺寸、动画参数等
 */
class FloatingBallConfig(context: Context) {
    
    // ==================== 悬浮球尺寸配置 ====================
    
    /** 悬浮球宽度（px） */
    val widthPx: Int = CommonUtil.dip2px(context, 75f)
    
    /** 悬浮球高度（px） */
    val heightPx: Int = CommonUtil.dip2px(context, 111f)

    /** 用户关闭引导气泡后悬浮球本体宽度（px） */
    val normalWidthPx: Int = widthPx

    /** 引导气泡宽度（px） */
    val bubbleWidthPx: Int = CommonUtil.dip2px(context, 166f)

    /** 引导气泡高度（px） */
    val bubbleHeightPx: Int = CommonUtil.dip2px(context, 42f)

    /** 引导气泡与悬浮球本体重叠遮住的白色区域（px） */
    val bubbleOverlapPx: Int = CommonUtil.dip2px(context, 20f)

    /** 引导吸附气泡中的球头宽度（px） */
    val introAvatarWidthPx: Int = CommonUtil.dip2px(context, 57f)

    /** 引导吸附气泡中的球头高度（px） */
    val introAvatarHeightPx: Int = CommonUtil.dip2px(context, 86f)

    /** 引导吸附气泡中的球头底部留白，使球身垂直居中（px） */
    val introAvatarBottomMarginPx: Int = ((heightPx - bubbleHeightPx) / 2)

    /** 引导悬浮窗总宽度（px） */
    val introWidthPx: Int = bubbleWidthPx

    /** 引导弹窗自动关闭时长（ms） */
    val introDurationMs: Long = 3500L

    /** 引导本体收缩到左端胶囊为空心球的持续时长（ms） */
    val collapseAnimDurationMs: Long = 1200L

    
    
    // ==================== 边缘检测和吸附配置 ====================
    
    /** 边缘距离阈值（px），悬浮球距离屏幕边缘多近时触发吸附 */
    val edgeMarginPx: Int = CommonUtil.dip2px(context, 16f)
    
    /** 吸附触发阈值（0-1之间的比例），悬浮球被拖出多少比例后触发吸附效果 */
    val snapThreshold: Float = 0.3f
    
    /** 吸附动画时长（ms） */
    val snapAnimDuration: Long = 250L
    
    
    // ==================== 按下动画配置 ====================
    
    /** 按下缩放比例（1.1f 表示放大到原来的 110%） */
    val pressScale: Float = 1.1f
    
    /** 按下动画时长（ms） */
    val pressAnimDuration: Long = 100L
    
    
    // ==================== 半透明模式配置 ====================
    
    /** 吸附后的透明度（0.5 表示 50% 透明） */
    val snappedAlpha: Float = 0.5f
    
    
    // ==================== 功能开关配置 ====================
    
    /** 是否启用自动吸附功能 */
    val enableAutoSnap: Boolean = true
    
    /** 是否启用按下缩放动画 */
    val enablePressAnim: Boolean = true
    
    
    // ==================== 触摸相关 ====================
    
    /** 系统触摸滑动阈值 */
    val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    
    
    // ==================== 底部安全区域配置 ====================
    
    /** 底部Tab栏高度（px），56dp */
    val bottomTabHeightPx: Int = CommonUtil.dip2px(context, 56f)
    
    /** 导航栏高度（px），通过系统资源获取 */
    val navigationBarHeightPx: Int = getNavigationBarHeight(context)
    
    /** 悬浮球初始位置距离底部的偏移量（px） */
    val initialBottomOffsetPx: Int = CommonUtil.dip2px(context, 80f)
    
    
    /**
     * Holds the navigation bar lookup used by a property initializer, plus a factory that only
     * calls the constructor.
     */
    companion object {
        
        /**
         * 获取导航栏高度
         */
        private fun getNavigationBarHeight(context: Context): Int {
            // The dimension is looked up by name in the framework's android package at runtime, so
            // no compile-time resource ID is needed.
            val resourceId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            // getIdentifier returns 0 when no resource has that name, so only a positive ID is
            // read.
            return if (resourceId > 0) {
                context.resources.getDimensionPixelSize(resourceId)
            } else {
                // On a device without this dimension the height is 0 and no exception is thrown.
                0
            }
        }
        
        /**
         * 创建默认配置实例
         */
        fun create(context: Context): FloatingBallConfig {
            // Each call builds a new instance, so resources and the touch slop are read again.
            return FloatingBallConfig(context)
        }
    }
}
