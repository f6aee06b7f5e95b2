/*
 * Wraps the LiveEventBus library so callers can observe and post named events in one call, either
 * untyped, as Boolean or Integer, or with an explicit Class. The lifecycle-bound observe methods
 * first remove the given observer, so calling them again with the same observer instance re-binds
 * it rather than adding a second registration. The forever methods register without a lifecycle
 * owner, so each registerObserve...Forever call needs a matching unregister call with the same
 * name and observer instance to stop delivery.
 */
package com.bririrex.app.sdk.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jeremyliao.liveeventbus.core.Observable;

public class LiveEventBusUtils {
    /**
     * LiveEventBus.get(name).observe(this, observer);可以改为：LiveEventBusUtils.observe(this, name, observer);
     */
    public static void observe(LifecycleOwner owner, String name, @NonNull Observer<Object> observer) {
        Observable<Object> observable = LiveEventBus.get(name);
        observable.removeObserver(observer);
        observable.observe(owner, observer);
    }

    /**
     * LiveEventBus.get(name,Boolean.class).observe(this, observer);可以改为：LiveEventBusUtils.observeBoolean(this, name, observer);
     */
    public static void observeBoolean(LifecycleOwner owner, String name, @NonNull Observer<Boolean> observer) {
        Observable<Boolean> observable = LiveEventBus.get(name, Boolean.class);
        observable.removeObserver(observer);
        observable.observe(owner, observer);
    }

    /**
     * Generic form of observeBoolean and observeInt: tClass fixes the element type of the
     * observable obtained for name, and the observer is detached first as in the other observe
     * methods.
     */
    public static <T> void observeEvent(LifecycleOwner owner, String name, Class<T> tClass, @NonNull Observer<T> observer) {
        Observable<T> observable = LiveEventBus.get(name, tClass);
        observable.removeObserver(observer);
        observable.observe(owner, observer);
    }

    /**
     * LiveEventBus.get(name,Integer.class).observe(this, observer);可以改为：LiveEventBusUtils.observeInt(this, name, observer);
     */
    public static void observeInt(LifecycleOwner owner, String name, @NonNull Observer<Integer> observer) {
        Observable<Integer> observable = LiveEventBus.get(name, Integer.class);
        observable.removeObserver(observer);
        observable.observe(owner, observer);
    }

    /**
     * LiveEventBus.get(name).post(null);可以改为：LiveEventBusUtils.post(name);
     */
    public static void post(String name) {
        // Observers of this name receive a null value, so they must not unbox or dereference it.
        Observable<Object> observable = LiveEventBus.get(name);
        observable.post(null);
    }

    /**
     * LiveEventBus.get(name,Boolean.class).post(value);可以改为：LiveEventBusUtils.postBoolean(name, value);
     */
    public static void postBoolean(String name,Boolean value) {
        Observable<Boolean> observable = LiveEventBus.get(name, Boolean.class);
        observable.post(value);
    }

    /**
     * Generic counterpart of postBoolean and postInt; value goes to the observable obtained for
     * name with tClass.
     */
    public static <T> void postEvent(String name, Class<T> tClass, T value) {
        Observable<T> observable = LiveEventBus.get(name, tClass);
        observable.post(value);
    }

    /**
     * LiveEventBus.get(name,Integer.class).post(value);可以改为：LiveEventBusUtils.postInt(name, value);
     */
    public static void postInt(String name, Integer value) {
        Observable<Integer> observable = LiveEventBus.get(name, Integer.class);
        observable.post(value);
    }

    /**
     * LiveEventBus.get(name,tClass).observeForever(observer);可以改为：LiveEventBusUtils.registerObserveEventForever(name, tClass, observer);
     */
    public static <T> void registerObserveEventForever(String name, Class<T> tClass, @NonNull Observer<T> observer) {
        Observable<T> observable = LiveEventBus.get(name, tClass);
        // Unlike the observe methods, nothing is removed first and no owner bounds the
        // registration, so the observer stays active until unregisterObserveEventForever runs.
        observable.observeForever(observer);
    }

    /**
     * LiveEventBus.get(name).observeForever(observer);可以改为：LiveEventBusUtils.registerObserveForever(name, observer);
     */
    public static void registerObserveForever(String name, @NonNull Observer<Object> observer) {
        Observable<Object> observable = LiveEventBus.get(name);
        observable.observeForever(observer);
    }

    /**
     * Counterpart of registerObserveEventForever; pass the same observer instance that was
     * registered, because removal is by that instance.
     */
    public static <T> void unregisterObserveEventForever(String name, Class<T> tClass, @NonNull Observer<T> observer) {
        Observable<T> observable = LiveEventBus.get(name, tClass);
        observable.removeObserver(observer);
    }

    /**
     * Counterpart of registerObserveForever for untyped observers, also removed by instance.
     */
    public static void unregisterObserveForever(String name, @NonNull Observer<Object> observer) {
        Observable<Object> observable = LiveEventBus.get(name);
        observable.removeObserver(observer);
    }
}
