/*
 * Mixes an audio file into a video through VideoLib and reports through the listener registered
 * for the output path. It uses the same result codes: 1 running, 2 done, 3 failed or interrupted.
 * While mixing runs, a second task sends estimated progress once a second until the service's
 * shared zip-end flag is set after mixAudio returns.
 */
package com.bririrex.app.sdk.bz.video;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.video.VideoLib;

/**
 * 合并音频到指定视频
 */
class VideoOperateService$7 extends VRunnable
{
    final VideoOperateService this$0;
    final String outputPath;
    final String videoPath;
    final String audioPath;
    final long dutationMs;

    VideoOperateService$7(VideoOperateService service, String name, String outputPath, String videoPath, String audioPath, long durationMs)
    {
        super(name);
        this$0 = service;
        this.outputPath = outputPath;
        this.videoPath = videoPath;
        this.audioPath = audioPath;
        this.dutationMs = durationMs;
    }

    public void vrun()
    {
        VideoOperateListener listener;
        int rst;
        // A null listener is allowed; the interrupt check and onStart run only when one is
        // registered.
        listener = (VideoOperateListener)VideoOperateService.getListeners(this$0).get(outputPath);
        VideoOperateService.getResults(this$0).put(outputPath, Integer.valueOf(1));
        if(listener != null)
        {
            if(listener.interrupt())
            {
                VideoOperateService.getResults(this$0).put(outputPath, Integer.valueOf(3));
                return;
            }
            listener.onStart(outputPath);
        }
        try {
            // Cleared before the progress task starts so that task does not exit on a flag left
            // true by an earlier job.
            VideoOperateService.setZipVideoEnd(this$0, false);
            VThreadPool.start(new VRunnable("Update_mix_audio_prgs") {
                int progress =0;
                final int maxProgress =99;
                public void vrun() {
                    // 混音完成后，停止进度更新
                    while(!VideoOperateService.getZipVideoEnd(this$0)) {
                        if(this.progress >= this.maxProgress) {
                            break;
                        }
                        double v;
                        // v slows the estimate as it grows. A tick adds 1 with chance (1 - v) / (2
                        // - v), otherwise 0: about 50% below 30, 41% from 30 to 49 and 9% from 80
                        // on. The shown progress therefore never jumps by more than 1.
                        if(this.progress < 30)
                        {
                            v = 0;
                        } else if(this.progress < 50)
                        {
                            v = 0.3;
                        } else if(this.progress < 60)
                        {
                            v = 0.6;
                        } else if(this.progress < 70)
                        {
                            v = 0.7;
                        } else if(this.progress < 80)
                        {
                            v = 0.8;
                        } else
                        {
                            v = 0.9;
                        }
                        this.progress = this.progress + (int)(Math.random() * (2D - v));
                        // Uses the listener captured at the start, while the callbacks after
                        // mixing look the listener up again.
                        if(listener != null)
                            listener.onProgressChanged(outputPath, Math.min(this.progress, this.maxProgress), null);
                        VThreadUtil.sleep(1000L);
                    }
                }
            });
            // dutationMs is passed in seconds as a float, so 12,500 ms becomes 12.5.
            rst = VideoLib.getInstance().mixAudio(videoPath, audioPath, outputPath, (float)dutationMs / 1000F);
        }catch (Exception e) {
            VideoOperateService.setZipVideoEnd(this$0, true);
            VLog.e(VideoOperateService.getTag(), e);
            VideoOperateService.getResults(this$0).put(outputPath, Integer.valueOf(3));
            VideoOperateListener currentListener = (VideoOperateListener)VideoOperateService.getListeners(this$0).get(outputPath);
            if(currentListener != null)
            {
                currentListener.onError(outputPath);
                VideoOperateService.getListeners(this$0).remove(outputPath);
            }
            return;
        }
        // Fetched again so callbacks go to whatever listener is registered now, and to none if it
        // was removed during mixing.
        VideoOperateListener currentListener = (VideoOperateListener)VideoOperateService.getListeners(this$0).get(outputPath);
        VideoOperateService.setZipVideoEnd(this$0, true);

        if(rst == 0)
        {
            VideoOperateService.getResults(this$0).put(outputPath, Integer.valueOf(2));
            if(currentListener != null){
                // 100 is sent only on success, since the estimate stops at 99.
                currentListener.onProgressChanged(outputPath, 100, null);
                currentListener.onFinish(outputPath);
            }
        } else
        {
            VideoOperateService.getResults(this$0).put(outputPath, Integer.valueOf(3));
            if(currentListener != null)
                currentListener.onError(outputPath);
        }
        VideoOperateService.getListeners(this$0).remove(outputPath);
    }


}
