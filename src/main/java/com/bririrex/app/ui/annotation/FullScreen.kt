package com.bririrex.app.ui.annotation

/**
 * 全屏, 隐藏状态栏与导航栏 (BaseViewBindingAbsActivity 读取)
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class FullScreen
