/*
 * Registers itself with the content resolver for the accelerometer-rotation setting. The handler
 * given to the constructor is where onChange is delivered, and the started flag pairs each
 * registration with one unregistration.
 */
package com.bririrex.app.ui.player.core;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.callback.VoidAction;

/**
 * Watches the system auto-rotate setting and runs the action on each change.
 */
public class RotationObserver extends ContentObserver {
    private static final String logTag = "RotationObserver";
    private final ContentResolver resolver;
    private final VoidAction onChanged;
    /**
     * Only true between a startObserver and the next stopObserver, so repeated calls of either do
     * nothing.
     */
    private boolean started = false;

    public RotationObserver(Context context, Handler handler, VoidAction onChanged) {
        super(handler);
        this.resolver = context.getContentResolver();
        this.onChanged = onChanged;
    }

    public boolean isStart() {
        return started;
    }

    @Override
    public void onChange(boolean selfChange) {
        VLog.v(logTag, "onChange");
        super.onChange(selfChange);
        // A null action is allowed, and the change is then only logged.
        if (onChanged != null) {
            onChanged.invoke();
        }
    }

    /** Registers once; onAttached and resume may both call this. */
    public void startObserver() {
        VLog.v(logTag, "startObserver");
        if (!started) {
            started = true;
            // notifyForDescendants is false, so only this setting's own URI triggers onChange.
            resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }
    }

    public void stopObserver() {
        VLog.v(logTag, "stopObserver");
        if (started) {
            started = false;
            resolver.unregisterContentObserver(this);
        }
    }
}
