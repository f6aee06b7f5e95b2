/*
 * Int flags for whether a device position is shown (0) or hidden (1), limited by IntDef.
 */
package com.bririrex.app.sdk.bz.devmgr.constant

import androidx.annotation.IntDef

/**
 * 生产车机位置是否隐藏。
 */
@Retention(AnnotationRetention.RUNTIME)
@IntDef(DevPosHide.VISIBLE, DevPosHide.GONE)
annotation class DevPosHide {
    companion object {
        const val VISIBLE = 0  //位置显示
        const val GONE = 1  //位置隐藏
    }
}
