package com.bririrex.app.sdk.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread Handler that holds its owner (activity, view, fragment...) only weakly: once the
 * owner is collected or destroy() is called, queued messages and runnables are dropped.
 */
public class WeakHandler<T> extends Handler {
    private WeakReference<T> ownerRef;
    private volatile boolean destroyed;

    public WeakHandler(T owner) {
        super(Looper.getMainLooper());
        ownerRef = new WeakReference<>(owner);
    }

    public T getOwner() {
        return ownerRef.get();
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (destroyed || ownerRef.get() == null) {
            return;
        }
        super.dispatchMessage(msg);
    }

    /** Drops everything queued and stops later dispatch. */
    public void destroy() {
        destroyed = true;
        removeCallbacksAndMessages(null);
        ownerRef.clear();
    }
}
