/*
 * Int codes for a device position, from 0 for unset through 6 for rear row. IntDef limits
 * annotated values to these seven, and runtime retention keeps the annotation readable through
 * reflection.
 */
package com.bririrex.app.sdk.bz.devmgr.constant

import androidx.annotation.IntDef

/**
 * 生产车机位置
 */
@Retention(AnnotationRetention.RUNTIME)
@IntDef(DevPosValue.UN_SET, DevPosValue.FRONT, DevPosValue.REAR, DevPosValue.LEFT, DevPosValue.RIGHT, DevPosValue.INNER, DevPosValue.REAR_ROW)
annotation class DevPosValue {
    companion object {
        const val UN_SET = 0 //未设置
        const val FRONT = 1 //前
        const val REAR = 2    //后
        const val LEFT = 3   //左
        const val RIGHT = 4   //右
        const val INNER = 5   //内
        const val REAR_ROW = 6//后排
    }
}
