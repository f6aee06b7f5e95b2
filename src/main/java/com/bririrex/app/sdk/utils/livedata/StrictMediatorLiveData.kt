package com.bririrex.app.sdk.utils.livedata

import androidx.lifecycle.MediatorLiveData

/**
 * Description : 增加值是否改变校验的 MediatorLiveData，值未改变时不分发
 *
 */
class StrictMediatorLiveData<T> : MediatorLiveData<T>() {
    private var tempValue: T? = null

    /**
     * 当前值是否和给定可空值不同
     *
     * @param other 待比较值
     * @return true：给定值不同当前值，反之 false，两则都为空时也返回 false
     */
    private fun isDifferentValue(other: T?): Boolean {
        // Compares against the last value accepted by this class, not the LiveData's current
        // value, so a value set elsewhere is not seen; equality uses equals().
        return tempValue == null && other != null
                || tempValue != null && tempValue != other
    }

    /**
     * 值与当前值不同时，使用传递的值作为新值，发出当前 LiveData 的变更，并调度到主线程
     *
     * @param value 待设置新值
     */
    override fun postValue(value: T?) {
        // postValue records tempValue at once, before the main-thread dispatch, so a second post
        // of the same value is dropped even if the first has not been delivered yet.
        if (isDifferentValue(value)) {
            tempValue = value
            super.postValue(value)
        }
    }

    /**
     * 值与当前值不同时，存储新值并将更改分发给已注册的观察者
     *
     * @param value 待设置新值
     */
    override fun setValue(value: T?) {
        if (isDifferentValue(value)) {
            tempValue = value
            super.setValue(value)
        }
    }
}
