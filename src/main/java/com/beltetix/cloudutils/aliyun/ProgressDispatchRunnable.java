/*
 * Carries one progress snapshot to the listener on the main thread. total and loaded are copied
 * when the runnable is posted, so each onLoad shows its own callback's values even if the shared
 * LoadInfo has moved on.
 */
package com.beltetix.cloudutils.aliyun;

import com.beltetix.cloudutils.OnLoadListener;

class ProgressDispatchRunnable implements Runnable {
    final UploadProgressReporter parent;
    final long total;
    final long loaded;

    ProgressDispatchRunnable(UploadProgressReporter reporter, long total, long loaded) {
        this.parent = reporter;
        this.total = total;
        this.loaded = loaded;
    }

    @Override
    public void run() {
        OnLoadListener listener = this.parent.listener;
        if (listener != null)
            listener.onLoad(this.parent.info, this.total, this.loaded);
    }
}
