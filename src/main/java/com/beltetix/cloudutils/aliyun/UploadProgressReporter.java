/*
 * Turns OSS put progress into listener onLoad calls on the main thread.
 */
package com.beltetix.cloudutils.aliyun;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.beltetix.cloudutils.LoadInfo;
import com.beltetix.cloudutils.OnLoadListener;

class UploadProgressReporter implements OSSProgressCallback {
    final ALiYunUploadMgr aliYunUploadMgr;
    final LoadInfo info;
    final OnLoadListener listener;

    UploadProgressReporter(ALiYunUploadMgr aliYunUploadMgr, LoadInfo info, OnLoadListener listener) {
        this.aliYunUploadMgr = aliYunUploadMgr;
        this.info = info;
        this.listener = listener;
    }

    /**
     * Writes the latest sizes into the shared LoadInfo on the OSS thread, then posts a runnable
     * holding copies of both numbers. The listener therefore gets exact per-call values while info
     * itself keeps changing.
     */
    public void updateProgress(PutObjectRequest request, long loadSize, long length){
        info.length = length;
        info.loadSize = loadSize;
        aliYunUploadMgr.mainHandler.post(new ProgressDispatchRunnable(this, length, loadSize));
    }

    @Override
    public void onProgress(Object request, long currentSize, long totalSize) {
        // The request is cast only to be passed along. A null request, such as ProgressInputStream
        // sends, casts without error.
        updateProgress((PutObjectRequest) request, currentSize, totalSize);
    }
}
