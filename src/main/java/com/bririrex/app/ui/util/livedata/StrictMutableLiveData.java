/*
 * Forwards a value only when it differs, by equals, from the last one this object accepted.
 * Repeated identical values never reach observers.
 */
package com.bririrex.app.ui.util.livedata;

import androidx.lifecycle.MutableLiveData;

/**
 * 提高MutableLiveData的消息分发严谨性，解决同样数据做的重复刷新等问题
 */
public class StrictMutableLiveData<T> extends MutableLiveData<T> {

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
        // tempValue records what was passed in, so a postValue counts as accepted before the main
        // thread applies it.
        return (tempValue == null && newValue !=null) ||
                (tempValue != null && !tempValue.equals(newValue));
    }
}
