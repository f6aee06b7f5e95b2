package com.bririrex.app.sdk.bz.video;

/**
 * 视频操作任务
 */
public abstract class VideoOperationTask {
}
