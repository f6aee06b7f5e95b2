package com.bririrex.app.ui.annotation

/**
 * 透明状态栏, 内容延伸到状态栏下 (BaseViewBindingAbsActivity 读取)
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Immersive
