/*
 * Delivers an OSS client-side upload failure to the listener with code 0. It runs on the main
 * thread and calls the listener without a null check, so UploadCompletedCallback checks the
 * listener before posting it.
 */
package com.beltetix.cloudutils.aliyun;

import com.alibaba.sdk.android.oss.ClientException;

class ClientErrorDispatchRunnable implements Runnable {
    final UploadCompletedCallback parent;
    final ClientException clientException;

    ClientErrorDispatchRunnable(UploadCompletedCallback parent, ClientException clientException) {
        this.parent = parent;
        this.clientException = clientException;
    }

    @Override
    public void run() {
        parent.listener.onError(0, clientException);
    }
}
