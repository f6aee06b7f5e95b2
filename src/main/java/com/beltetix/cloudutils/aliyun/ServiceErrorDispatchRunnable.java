/*
 * Delivers an OSS service-side failure to the listener with code 0. Client-side failures use the
 * same code, so callers can tell the two apart only by exception type.
 */
package com.beltetix.cloudutils.aliyun;

import com.alibaba.sdk.android.oss.ServiceException;

class ServiceErrorDispatchRunnable implements Runnable {
    final UploadCompletedCallback parent;
    final ServiceException serviceException;

    ServiceErrorDispatchRunnable(UploadCompletedCallback parent, ServiceException serviceException) {
        this.parent = parent;
        this.serviceException = serviceException;
    }

    @Override
    public void run() {
        parent.listener.onError(0, serviceException);
    }
}
