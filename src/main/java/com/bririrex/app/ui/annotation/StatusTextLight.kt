package com.bririrex.app.ui.annotation

/**
 * 状态栏使用浅色文字 (BaseViewBindingAbsActivity 读取)
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class StatusTextLight
