/*
 * Drops setValue and postValue calls whose value equals the last accepted one, so observers are
 * not notified twice with the same data.
 */
package com.bririrex.app.ui.util.livedata;

import androidx.lifecycle.MediatorLiveData;

/**
 * 提高MediatorLiveData的消息分发严谨性，解决同样数据做的重复刷新等问题
 */
public class StrictMediatorLiveData<T> extends MediatorLiveData<T> {

    private T tempValue;

    @Override
    public synchronized void postValue(T value) {
        if (isDifferentValue(value)){
            tempValue=value;
            super.postValue(value);
        }
    }

    @Override
    public synchronized void setValue(T value) {
        if (isDifferentValue(value)){
            tempValue=value;
            super.setValue(value);
        }
    }

    private boolean isDifferentValue(T newValue) {
        // The first null is dropped because tempValue starts null. A later null passes whenever
        // equals(null) is false.
        return (tempValue == null && newValue !=null) ||
                (tempValue != null && !tempValue.equals(newValue));
    }
}
