/*
 * Single-value counterpart of the observer wrapper: it logs every error, forwards it to an
 * optional RxErrorHandler, and registers each subscription's Disposable with the view model,
 * activity or fragment it was constructed with.
 */
package com.bririrex.app.ui.rx;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.BaseAbsActivity;
import com.bririrex.app.ui.fragment.BaseAbsFragment;
import com.bririrex.app.ui.viewmodel.BaseViewModel;

import io.reactivex.SingleObserver;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public abstract class SingleSafeObserver<T> implements SingleObserver<T> {
    private static final String TAG = "SingleSafeObserver";

    private RxErrorHandler delegate;
    private BaseViewModel viewModel;
    private BaseAbsActivity activity;
    private BaseAbsFragment fragment;

    /**
     * With no argument no field is set, so errors are only logged and the Disposable is kept by no
     * owner.
     */
    public SingleSafeObserver() {
    }

    public SingleSafeObserver(RxErrorHandler delegate) {//  错误处理委托
        this.delegate = delegate;
    }

    public SingleSafeObserver(BaseViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public SingleSafeObserver(BaseAbsActivity activity) {
        this.activity = activity;
    }

    public SingleSafeObserver(BaseAbsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(@NonNull T t) {

    }

    /**
     * Unlike the Observer version this is not final, so an override that skips super loses both
     * the logging and the delegate call.
     */
    @Override
    public void onError(@NonNull Throwable e) {//  记录错误日志
        try {
            VLog.e(TAG, e);
            safeOnError(e);//  错误分发
        } catch (Exception ee) {
            VLog.e(TAG, ee);
        }
    }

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
     * Not marked CallSuper here, so an override that does not call super silently bypasses the
     * delegate.
     */
    @SuppressWarnings("all")
    protected void safeOnError(Throwable e) {
        if (delegate != null) {
            delegate.handler(e);
        }
    }
}
