/*
 * Compresses one video in the background and reports through the listener registered under its
 * output path. It records status in the service's results map: 1 while running, 2 on success, 3 on
 * error or interruption. It first tries VideoMcLib when the input and service settings allow it,
 * and falls back to VideoLib unless mcLibOnly forbids that. During a direct VideoLib run, a second
 * task sends an estimated progress each second until the service's shared zip-end flag is set.
 */
package com.bririrex.app.sdk.bz.video;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.video.VideoLib;
import com.bririrex.app.sdk.utils.video.VideoMcLib;

/**
 * 压缩视频的任务
 */
class VideoOperateService$2 extends VRunnable {
    final String outputPath;
    final String inputPach;
    final boolean mcLibOnly;
    final VideoOperateService this$0;

    VideoOperateService$2(VideoOperateService service, String name, String outputPath, String inputPath,
            boolean mcLibOnly) {
        super(name);
        this$0 = service;
        this.outputPath = outputPath;
        this.inputPach = inputPath;
        this.mcLibOnly = mcLibOnly;
    }

    public void vrun() {
        // The listener is looked up by output path and may be null, so every callback below is
        // guarded.
        VideoOperateListener listener = (VideoOperateListener) VideoOperateService.getListeners(this$0).get(outputPath);
        VideoOperateService.getResults(this$0).put(outputPath, Integer.valueOf(1));
        if (listener != null) {
            // An interrupted task is marked 3 and returns before any work, leaving its listener
            // registered.
            if (listener.interrupt()) {
                VideoOperateService.getResults(this$0).put(outputPath, Integer.valueOf(3));
                return;
            }
            listener.onStart(outputPath);
        }
        int rst = 0;
        boolean isMclib = false;
        try {
            if (VideoOperateService.isSuportMcLib(inputPach) && !VideoOperateService.isMcLibConpressGreenOnIOS()
                    && this$0.isMclibConpreessVideo(inputPach)) {
                isMclib = true;
                rst = VideoMcLib.getInstance().zipVideo(inputPach,
                        outputPath,
                        mcLibOnly,
                        this$0.new MCVResamplerListener(outputPath, listener, mcLibOnly));
                VLog.v(VideoOperateService.getTag(), "VideoMcLib.getInstance().zipVideo 111 rst = " + rst);
                // Both 0 and -5 skip the fallback, but only 0 counts as success in the result
                // check further down.
                if (rst == 0 || rst == -5) {
                    // 0 或 -5 视为成功
                } else if (mcLibOnly) {
                    // 失败，且只允许使用 McLib 时直接报错
                    VideoOperateService.getResults(this$0).put(outputPath, Integer.valueOf(3));
                    // On this path the listener is not removed from listeners.
                    if (listener != null) {
                        listener.onError(outputPath);
                    }
                    return;
                } else {
                    VLog.v(VideoOperateService.getTag(), "VideoLib.getInstance().zipVideo 111");
                    // Falls back to VideoLib without starting the estimated-progress task.
                    isMclib = false;
                    rst = VideoLib.getInstance().zipVideo(inputPach, outputPath);
                }
            } else {
                if (mcLibOnly) {
                    VideoOperateService.getResults(this$0).put(outputPath, Integer.valueOf(3));
                    if (listener != null) {
                        listener.onError(outputPath);
                    }
                    return;
                }
                isMclib = false;
                VLog.v(VideoOperateService.getTag(), "VideoLib.getInstance().zipVideo 2222" + rst);
                // The flag is shared through the service and is cleared before the progress task
                // starts. Otherwise that task would stop at once on a value left true by an
                // earlier job.
                VideoOperateService.setZipVideoEnd(this$0, false);
                VThreadPool.start(new VRunnable("Update_zipvideo_prgs") {
                    int progress = 0;
                    int maxProgress = 99;

                    public void vrun() {
                        do {
                            if (VideoOperateService.getZipVideoEnd(this$0) || progress >= maxProgress) {
                                return;
                            }
                            // Up to 89 each tick adds 0 to 6, and above 89 it adds 0 or 1. The
                            // value sent is capped at 99, leaving 100 for the real end.
                            int randomNum = maxProgress - 10;
                            if (progress > randomNum) {
                                progress = progress + (int) (Math.random() * 2D);
                            } else {
                                progress = progress + (int) (Math.random() * 7D);
                            }
                            // Locks the same task object as the block after zipVideo. Once that
                            // block has set the flag and sent 100, no estimated value can follow
                            // it.
                            synchronized (VideoOperateService$2.this) {
                                if (listener == null || VideoOperateService.getZipVideoEnd(this$0)) {
                                    return;
                                }
                                listener.onProgressChanged(outputPath,
                                        progress > maxProgress ? maxProgress : progress,
                                        null);
                            }
                            VThreadUtil.sleep(1000L);
                        } while (true);
                    }
                });
                rst = VideoLib.getInstance().zipVideo(inputPach, outputPath);
                synchronized (this) {
                    VideoOperateService.setZipVideoEnd(this$0, true);
                    if (listener != null) {
                        listener.onProgressChanged(outputPath, 100, null);
                    }
                }
            }
        } catch (Exception e) {
            // An exception from either library stops the progress task, marks 3, reports onError
            // and drops the listener.
            VLog.e(VideoOperateService.getTag(), e);
            VideoOperateService.setZipVideoEnd(this$0, true);
            VideoOperateService.getResults(this$0).put(outputPath, Integer.valueOf(3));
            if (listener != null) {
                listener.onError(outputPath);
                VideoOperateService.getListeners(this$0).remove(outputPath);
            }
            return;
        }
        VLog.v(VideoOperateService.getTag(),
                (new StringBuilder()).append("zipVideo rst = ")
                        .append(rst)
                        .append(", isMclib = ")
                        .append(isMclib)
                        .append(", listener = ")
                        .append(listener)
                        .toString());
        if (rst == 0) {
            // A successful McLib run returns here without writing 2, calling onFinish or removing
            // the listener.
            if (isMclib) {
                return;
            }
            VideoOperateService.getResults(this$0).put(outputPath, Integer.valueOf(2));
            if (listener != null) {
                listener.onFinish(outputPath);
            }
        } else {
            VideoOperateService.getResults(this$0).put(outputPath, Integer.valueOf(3));
            if (listener != null) {
                listener.onError(outputPath);
            }
        }
        // Every path that reaches this line removes the listener, and the results map keeps the
        // final status for the output path.
        VideoOperateService.getListeners(this$0).remove(outputPath);
    }
}
