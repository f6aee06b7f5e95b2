/*
 * Extension helpers that re-emit a MutableLiveData's current value and hook several LiveData
 * sources to a mediator, so that a change in any of them runs one shared callback. Both
 * addMultiSource variants use the same loop.
 */
package com.bririrex.app.sdk.extentions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.bririrex.app.sdk.utils.livedata.StrictMediatorLiveData

/**
 * LiveData相关拓展
 */

public fun <T> MutableLiveData<T>.refresh() {
    // Assigning value to itself sends the current value to active observers again even though
    // nothing changed. Like any setValue call, it must run on the main thread.
    value = value
}

public fun <T> StrictMediatorLiveData<T>.addMultiSource(
    vararg liveData: LiveData<*>,
    onChange: () -> Unit
) {
    for (data in liveData) {
        // MediatorLiveData throws if a source is added again with a different observer, so the old
        // registration is removed first. A repeat call therefore replaces the callback.
        removeSource(data)
        // The emitted value is ignored, so onChange must read the state it needs by itself.
        addSource(data) {
            onChange.invoke()
        }
    }
}

public fun <T> MediatorLiveData<T>.addMultiSource(
    vararg liveData: LiveData<*>,
    onChange: () -> Unit
) {
    for (data in liveData) {
        removeSource(data)
        addSource(data) {
            onChange.invoke()
        }
    }
}
