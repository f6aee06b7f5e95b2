/*
 * Implemented by AbsDftActivity, which applies the open pair in onCreate and the close pair in
 * finish.
 */
package com.bririrex.app.ui

import androidx.annotation.AnimRes

/**
 * 页面切换动画: 打开与关闭时进入、退出的动画资源
 */
interface IAnimAdapter {
    @get:AnimRes
    val openEnter: Int

    @get:AnimRes
    val openExit: Int

    @get:AnimRes
    val closeEnter: Int

    @get:AnimRes
    val closeExit: Int
}
