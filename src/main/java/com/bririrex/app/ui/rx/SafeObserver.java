/*
 * Base RxJava Observer that logs every error and then passes it to an optional RxErrorHandler. It
 * also hands each subscription's Disposable to whichever view model, activity or fragment it was
 * built with, through that owner's addDisposable. onNext and onComplete do nothing unless a
 * subclass overrides them.
 */
package com.bririrex.app.ui.rx;

import androidx.annotation.CallSuper;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.BaseAbsActivity;
import com.bririrex.app.ui.fragment.BaseAbsFragment;
import com.bririrex.app.ui.viewmodel.BaseViewModel;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public abstract class SafeObserver<T> implements Observer<T> {
    private static final String TAG = "SafeObserver";

    private RxErrorHandler delegate;
    private BaseViewModel viewModel;
    private BaseAbsActivity activity;
    private BaseAbsFragment fragment;

    public SafeObserver(RxErrorHandler delegate) {//  错误处理委托
        this.delegate = delegate;
    }

    public SafeObserver(BaseViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public SafeObserver(BaseAbsActivity activity) {
        this.activity = activity;
    }

    public SafeObserver(BaseAbsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {//  不处理

    }

    @Override
    public void onNext(@NonNull T t) {//  不处理

    }

    /**
     * Final, so subclasses change error handling through safeOnError instead. Any exception thrown
     * there is caught and logged, so it does not propagate back into the RxJava chain.
     */
    @Override
    public final void onError(@NonNull Throwable e) {//  记录错误日志
        try {
            VLog.e(TAG, e);
            safeOnError(e);//  错误分发
        } catch (Exception ee) {
            VLog.e(TAG, ee);
        }
    }

    /**
     * Each constructor sets only one field, so at most one of these branches runs; with the
     * delegate constructor none does, and the Disposable is not registered anywhere.
     */
    @Override
    public void onSubscribe(@NonNull Disposable d) {
        if (viewModel != null) {
            viewModel.addDisposable(d);
        }

        if (activity != null) {
            activity.addDisposable(d);
        }

        if (fragment != null) {
            fragment.addDisposable(d);
        }
    }

    /**
     * Overrides must call super, as CallSuper marks, so that the delegate, when one was given,
     * still receives the error.
     */
    @SuppressWarnings("all")
    @CallSuper
    protected void safeOnError(Throwable e) {
        if (delegate != null) {
            delegate.handler(e);
        }
    }
}
