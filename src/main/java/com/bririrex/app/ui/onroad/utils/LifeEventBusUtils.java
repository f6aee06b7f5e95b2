/*
 * Thin static wrappers around LiveEventBus channels looked up by string key: post methods send a
 * value (or null for a bare signal), and observe methods attach a lifecycle-bound observer of the
 * matching type. Each observe method first removes the same observer instance, so calling it again
 * with that instance replaces the registration rather than duplicating it.
 */
package com.bririrex.app.ui.onroad.utils;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jeremyliao.liveeventbus.core.Observable;

public class LifeEventBusUtils {

    public static void post(String key) {
        // Posts null as the payload, so observers registered through observe receive null and
        // should react to the event itself.
        LiveEventBus.get(key).post(null);
    }

    public static void observe(LifecycleOwner owner, String key, @NonNull Observer<Object> observer) {
        Observable<Object> objectLiveData = LiveEventBus.get(key);
        objectLiveData.removeObserver(observer);
        objectLiveData.observe(owner, observer);
    }


    public static void postInt(String key, Integer data) {
        LiveEventBus.get(key, Integer.class).post(data);
    }

    public static void observeInt(LifecycleOwner owner, String key, @NonNull Observer<Integer> observer) {
        Observable<Integer> objectLiveData = LiveEventBus.get(key, Integer.class);
        objectLiveData.removeObserver(observer);
        objectLiveData.observe(owner, observer);
    }

    public static <T> void postEvent(String key, Class<T> ce, T data) {
        LiveEventBus.get(key, ce).post(data);
    }

    public static <T> void observeEvent(LifecycleOwner owner, String key, Class<T> ce, @NonNull Observer<T> observer) {
        Observable<T> objectLiveData = LiveEventBus.get(key, ce);
        objectLiveData.removeObserver(observer);
        objectLiveData.observe(owner, observer);
    }
}
