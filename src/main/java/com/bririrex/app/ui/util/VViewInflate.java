/*
 * Inflates layouts and reads strings through the application context, so callers need no Context
 * of their own.
 */
package com.bririrex.app.ui.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.VApplication;

public class VViewInflate {
    public static String getString(int resId) {
        return VApplication.getContext().getString(resId);
    }

    public static View inflate(int resource, ViewGroup root) {
        return View.inflate(VApplication.getContext(), resource, root);
    }

    public static View inflate(Context context, int resource, ViewGroup root) {
    	// A null context falls back to the application context.
    	return View.inflate(context == null ? VApplication.getContext() : context, resource, root);
    }

    /**
     * Unlike View.inflate, the caller chooses attachToRoot, so a root can supply layout params
     * without the view being added to it.
     */
    public static View inflate(final int resourceId, final ViewGroup root, boolean attachToRoot) {
		return LayoutInflater.from(VApplication.getContext()).inflate(resourceId, root, attachToRoot);
    }
}
