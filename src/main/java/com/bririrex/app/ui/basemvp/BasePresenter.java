/*
 * Presenter base that holds its view only through a weak reference, so the presenter does not keep
 * an activity or fragment alive. It registers itself with the view on construction and unregisters
 * on destroy.
 */
package com.bririrex.app.ui.basemvp;

import java.lang.ref.WeakReference;

/**
 * P类基类
 */
public class BasePresenter<T extends BaseContract.View> implements BaseContract.Presenter {

    private final WeakReference<T> viewRef;

    public BasePresenter(T view) {
        viewRef = new WeakReference<>(view);
        if (getView() != null) {
            getView().setPresenter(this);
        }
    }

    protected final T getView() {
        return viewRef == null ? null : viewRef.get();
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        // Skipped once the view has been collected, since the reference already yields null then.
        if (getView() != null) {
            getView().setPresenter(null);
            viewRef.clear();
        }
    }
}
