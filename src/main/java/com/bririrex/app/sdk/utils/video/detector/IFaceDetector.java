package com.bririrex.app.sdk.utils.video.detector;

import android.graphics.Bitmap;

public interface IFaceDetector {

    /**
     * 检测位图视频帧中是否包含人脸
     *
     * @param capture 视频帧快照位图
     * @return true：检测到有效人脸；false：未检测到人脸或检测异常已兜底
     */
    boolean detect(Bitmap capture);

    /**
     * Releases detector resources; after this call detect should not be used.
     */
    void close();
}
