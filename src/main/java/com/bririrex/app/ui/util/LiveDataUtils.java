/*
 * Re-emits a MutableLiveData's current value so that observers are notified again.
 */
package com.bririrex.app.ui.util;

import androidx.lifecycle.MutableLiveData;

public class LiveDataUtils {
    /**
     * 刷新自己
     * <p>
     * 所谓自己，就是当前值
     */
    public static <T> void refreshSelf(MutableLiveData<T> data) {
        data.postValue(data.getValue());
    }
}
