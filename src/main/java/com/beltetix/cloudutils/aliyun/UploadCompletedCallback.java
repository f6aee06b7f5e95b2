/*
 * Completion callback for one OSS put, holding that upload's LoadInfo, bucket, object key and
 * listener. OSS calls it off the main thread. Failures and non-image successes are posted to the
 * main thread through the dispatch runnables, while image uploads first fetch the average colour
 * through ALiYunUploadMgr.
 */
package com.beltetix.cloudutils.aliyun;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.beltetix.cloudutils.LoadInfo;
import com.beltetix.cloudutils.OnLoadListener;
import com.beltetix.cloudutils.VCloudALiYunMgr;

class UploadCompletedCallback implements OSSCompletedCallback<PutObjectRequest,PutObjectResult> {
    final ALiYunUploadMgr aliYunUploadMgr;
    final LoadInfo info;
    final String bucket;
    final String fileDesc;
    final OnLoadListener listener;

    UploadCompletedCallback(ALiYunUploadMgr aliYunUploadMgr, LoadInfo info, String bucket, String fileDesc, OnLoadListener listener) {
        this.aliYunUploadMgr = aliYunUploadMgr;
        this.info = info;
        this.bucket = bucket;
        this.fileDesc = fileDesc;
        this.listener = listener;
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        handleFailure(request, clientException, serviceException);
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        handleSuccess(request, result);
    }

    /**
     * A client exception takes precedence when both exceptions are present; if both are null,
     * nothing is reported. The listener is checked before posting because the dispatch runnables
     * call it without a null check.
     */
    public void handleFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        // Request exception
        if (clientException != null) {
            if (listener != null)
                aliYunUploadMgr.mainHandler.post(new ClientErrorDispatchRunnable(this, clientException));
        } else if (serviceException != null) {
            if (listener != null)
                aliYunUploadMgr.mainHandler.post(new ServiceErrorDispatchRunnable(this, serviceException));
        }
    }

    /**
     * Runs on the OSS callback thread. The image check uses the BUCKET_IMG value at completion
     * time, not the value when the upload started.
     */
    public void handleSuccess(PutObjectRequest request, PutObjectResult result){
        Log.d("ALiYunUploadMgr", "[" + Thread.currentThread().getName() + "]UploadSuccess");
        // Marks the upload as complete, so the LoadInfo passed to onSuccess shows loadSize equal
        // to length.
        info.loadSize = info.length;
        // 如果上传的为图片执行以下操作。
        if (VCloudALiYunMgr.BUCKET_IMG.equalsIgnoreCase(bucket)){
            // 获取图片平均颜色。
            aliYunUploadMgr.asyncGetImageAve(aliYunUploadMgr.getImageAveUrl(bucket, fileDesc, info), listener, info);
            // For image uploads, onSuccess is reported only after the average colour request
            // returns, and onError if that request fails.
            return;
        }
        if (listener != null)
            aliYunUploadMgr.mainHandler.post(new SuccessDispatchRunnable(this));
    }
}
