// Stand-in for dylanc's ActivityResult launchers (not served): the Context behind an activity or fragment that makes launchers.
package com.dylanc.activityresult.launcher;

import android.content.Context;

import androidx.activity.result.ActivityResultCaller;
import androidx.fragment.app.Fragment;

final class Callers {
    private Callers() {
    }

    static Context contextOf(ActivityResultCaller caller) {
        if (caller instanceof Context) return (Context) caller;
        if (caller instanceof Fragment) return ((Fragment) caller).requireContext();
        throw new IllegalArgumentException("no context for " + caller);
    }
}
