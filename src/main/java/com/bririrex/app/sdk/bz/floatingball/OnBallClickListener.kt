package com.bririrex.app.sdk.bz.floatingball

import android.app.Activity

/**
 * 悬浮球点击事件监听接口
 * 用于业务层实现跳转逻辑
 */
interface OnBallClickListener {
    
    /**
     * 悬浮球被点击时的回调
     * @param activity 当前Activity实例，业务层用于跳转
     */
    fun onBallClick(activity: Activity?)
}
