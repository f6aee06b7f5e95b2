/*
 * Passes RxJava's shared io scheduler and Android's main-thread scheduler to BaseScheduler, in
 * that order.
 */
package com.bririrex.app.sdk.rx;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 在io线程执行、在主线程回调
 */
public class IoMainScheduler<T> extends BaseScheduler<T> {

    public IoMainScheduler() {
        super(Schedulers.io(), AndroidSchedulers.mainThread());
    }
}
