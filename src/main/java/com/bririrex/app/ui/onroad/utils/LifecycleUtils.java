/*
 * Walks a Context's chain of base contexts until it reaches a LifecycleOwner and returns it; a
 * null context gives null.
 */
package com.bririrex.app.ui.onroad.utils;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.lifecycle.LifecycleOwner;

public class LifecycleUtils {

  public static LifecycleOwner getLifecycleOwner(Context context) {
    if (context == null) return null;
    while (!(context instanceof LifecycleOwner)) {
      context = ((ContextWrapper) context).getBaseContext();
    }
    return (LifecycleOwner) context;
  }
}
