/*
 * Posted to the main thread to report a finished non-image upload, with the LoadInfo that the
 * upload filled in.
 */
package com.beltetix.cloudutils.aliyun;

// 在主线程上派发上传成功场景的响应回调。
class SuccessDispatchRunnable implements Runnable {
    final UploadCompletedCallback parent;

    SuccessDispatchRunnable(UploadCompletedCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.listener.onSuccess(parent.info);
    }
}
