// Stand-in for the local HTTP proxy library's ProxyCallback (not served): what a cache task reports; the base logs.
package com.midevel.network.proxy;

import android.util.Log;

import java.util.ArrayList;

public class ProxyCallback {
    private static final String TAG = "ProxyCallback";

    /** A player's request on the proxy ended after bytesWritten bytes of start..end (end -1: to the file's end). */
    public void onNativeRequestStop(ProxyTask task, long start, long end, long bytesWritten, int priority) {
        Log.v(TAG, "onNativeRequestStop " + task.proxyName + " " + start + "-" + end + " written " + bytesWritten + " priority " + priority);
    }

    /** The source can't be cached (bad URL or server refusal). */
    public void onTaskInvalid(ProxyTask task) {
        Log.w(TAG, "onTaskInvalid " + task.proxyName);
    }

    public void onTaskProgress(ProxyTask task, ArrayList<ProxyPart> newParts, ProxyPart lastPart) {
        Log.v(TAG, "onTaskProgress " + task.proxyName + " " + lastPart);
    }

    public void onTaskStop(ProxyTask task, ArrayList<ProxyPart> canceledParts, boolean allCompleted) {
        Log.v(TAG, "onTaskStop " + task.proxyName + " completed " + allCompleted);
    }
}
