package com.bririrex.app.sdk.bz.devmgr.constant

import androidx.annotation.IntDef

/**
 * App支持某种范围类型的车机
 */
@Retention(AnnotationRetention.RUNTIME)
@IntDef(AppType.EMPTY, AppType.NO_SUPPORT, AppType.DOMESTIC, AppType.OVERSEAS, AppType.BOTH)
annotation class AppType {
    /**
     * EMPTY (-1) means the value was never set, so it can be told apart from NO_SUPPORT (0), which
     * was set explicitly.
     */
    companion object {
        const val EMPTY = -1     //没有设置过（impl值的范围1 国内 2国外 3都支持 0不支持）。
        const val NO_SUPPORT = 0     //不支持
        const val DOMESTIC = 1    //国内
        const val OVERSEAS = 2   //国际
        const val BOTH = 3    //都支持
    }
}
