/*
 * Wraps Android video work behind a lazily built singleton: MediaCodec-based transcoding through
 * VideoResampler, VideoResamplerWithOverlay or VideoComplexService, operations delegated to
 * VideoLib, frame grabs with MediaMetadataRetriever, and face detection on a video's last frame.
 * zipVideoInner, zipVideoInnerAndOverlay and zipVideoOrOisOrOverlay read width, height, bit rate,
 * frame rate, duration and rotation from MediaHelper. They swap width and height for 90/270
 * rotation and derive target settings in initVideoInfo from appMode and a keep-quality flag. The
 * pipeline objects live in instance fields, so stop() and setAddOverlayBitmap can reach a running
 * job, and a new job stops and replaces the previous one of its kind. zipVideoAndAudioByAdapter
 * tries the complex service first and can fall back to a blocking VideoLib call while a pool
 * thread reports simulated progress.
 */
package com.bririrex.app.sdk.utils.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.video.detector.FaceDetectorMlKit;
import com.bririrex.app.sdk.utils.video.detector.IFaceDetector;
import com.bririrex.app.sdk.utils.video.mc.MediaHelper;
import com.bririrex.app.sdk.utils.video.mc.SamplerClip;
import com.bririrex.app.sdk.utils.video.mc.VideoComplexData;
import com.bririrex.app.sdk.utils.video.mc.VideoComplexService;
import com.bririrex.app.sdk.utils.video.mc.VideoResampler;
import com.bririrex.app.sdk.utils.video.mc.VideoResamplerWithOverlay;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoMcLib {
    /**
     * App mode in which initVideoInfo only scales the bit rate, to two thirds with keep-quality
     * and to half without, and never caps it or resizes the frame; chosen with setAppMode.
     */
    public static final int CPP = 1;
    /**
     * Default app mode: initVideoInfo caps the bit rate with getMaxBitRate and, without
     * keep-quality, shrinks the frame to fit a 1920x1080 or 2560x1440 box.
     */
    public static final int DDP = 0;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile VideoMcLib sInstance;
    /**
     * Models for which isMcLibConpressGreenOnIOS reports true, but only when Build.BRAND is
     * exactly "HUAWEI"; Build.MODEL must equal an entry exactly, case included.
     */
    private static String[] ALL_PHONE_CONPRESS_GREEN_MODELS = {"HUAWEI NXT-DL00","HUAWEI NXT-AL10","HUAWEI NXT-CL00","HUAWEI NXT-TL00"};
    private static String TAG = "VideoMcLib";
    /**
     * Used by detectFromVideoLastFrame; the constructor installs the MLKit detector, and
     * setFaceDetector can replace it but never with null.
     */
    private IFaceDetector faceDetector;
    /**
     * Passed to the encoder only by zipVideoInnerAndOverlay; the other resampler paths pass 1 and
     * only write this value to the log.
     */
    private int outputIFrameInterval;
    /**
     * Current complex-service job; zipVideoOrOisOrOverlay stops the previous one with stopCode
     * before creating a new one, and stop() reaches it.
     */
    private VideoComplexService complexService;
    /**
     * Cleared to null in the finally blocks of zipVideoInner and transcodingVideoInner, so stop
     * and stopAsync only find it while one of those calls is running.
     */
    private VideoResampler videoResampler;
    /**
     * Unlike videoResampler, this stays set after zipVideoInnerAndOverlay returns, so
     * setAddOverlayBitmap and stop can still reach the last instance.
     */
    private VideoResamplerWithOverlay videoResamplerWithOverlay;
    private int appMode;

    /**
     * Written on the thread running zipVideoAndAudioByFfmpeg and read by its progress thread; it
     * is volatile so the loop sees the end flag. The instance holds only one such flag for all
     * ffmpeg jobs.
     */
    private volatile boolean isZipVideoEnd = false;

    /**
     * Receives each frame as extractImgsFromVideo produces it, on that method's calling thread,
     * before the full list is returned.
     */
    public interface OnExtractImgListener {
        void onExtractImg(Bitmap img);
    }

    /** 检测类型 */
    public enum DetectionType {
        FACE    // 人脸
    }

    /**
     * Callbacks from detectFromVideoLastFrame, invoked on a VThreadPool worker thread rather than
     * on the caller's thread.
     */
    public interface OnDetectionListener {
        /**
         * Receives an empty list when the frame decodes but the detector finds no face.
         */
        void onDetectionResult(List<DetectionType> results);
        /**
         * Codes: -3 for a non-positive duration, -2 when the extracted JPEG cannot be decoded, -4
         * for any exception, or else the non-zero code from VideoLib.extractImgFromVideo.
         */
        void onDetectionFailed(int errorCode);
    }

    /**
     * Scales the frame down, never up, to fit a box whose long side follows the frame's
     * orientation, keeping the aspect ratio and even sizes. Example: 2560x1440 in a 1920x1080 box
     * scales by 0.75 to 1920x1080. A portrait 1080x1920 gets a 1080x1920 box and keeps its size.
     * Non-positive sizes are returned unchanged.
     */
    private int[] fitVideoSize(int width, int height, int preferredWidth, int preferredHeight) {
        if (width <= 0 || height <= 0) {
            return new int[] { width, height };
        }
        int bboxWidth = width >= height ? preferredWidth : preferredHeight;
        int bboxHeight = width >= height ? preferredHeight : preferredWidth;
        // The outer min with 1 keeps frames already inside the box at their own size, apart from
        // rounding down to even numbers.
        double scale = Math.min(1d, Math.min(bboxWidth / (double) width, bboxHeight / (double) height));
        int targetWidth = toEvenFloor(width * scale);
        int targetHeight = toEvenFloor(height * scale);
        return new int[] { targetWidth, targetHeight };
    }

    /**
     * Saves one frame as a quality-100 JPEG at outPutFilePath. timeFrame goes to getFrameAtTime,
     * which takes microseconds, so it is clamped to the millisecond duration times 1000. Returns 0
     * on success, -3 when no usable frame comes back, and -6 on any exception, such as an
     * unreadable source or an unwritable output. The bitmap is recycled and never returned.
     */
    public static int getImgFromVideo(String inputVideoFile ,String outPutFilePath, long timeFrame) {
        int retCode = -1;
        Bitmap bm = null;
        VLog.v(TAG,"getImgFromVideo--> inputFile " + inputVideoFile);
        Uri inputFile = Uri.parse("file://"+inputVideoFile);
        long start = System.currentTimeMillis();
        BufferedOutputStream stream = null;
        MediaMetadataRetriever media = null;
        try {
            media = new MediaMetadataRetriever();
            media.setDataSource(inputFile.getPath());
            long duration = MediaHelper.GetDuration(inputFile);
            // Example: with a 5000 ms duration, any timeFrame above 5,000,000 becomes 5,000,000,
            // which is the very end of the video.
            if(timeFrame > duration * 1000) timeFrame = duration * 1000;
            bm = media.getFrameAtTime(timeFrame);
            // Released and set to null here, so the finally block releases again only when an
            // exception came before this point.
            media.release();
            media = null;
            if (bm == null || bm.isRecycled()) {
                retCode = -3;
                VLog.v(TAG,"GetThumbnailFromVideo faild<---end:cost:"+(System.currentTimeMillis()-start));
            } else {
                File f = new File(outPutFilePath);
                stream = new BufferedOutputStream(new FileOutputStream(f));
                bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
                retCode = 0;
                VLog.v(TAG,"GetThumbnailFromVideo ok<---end:cost:"+(System.currentTimeMillis()-start));
            }
        }catch (Exception e) {
            VLog.e(TAG, e);
            retCode = -6;
        } finally {
            // Recycled even after a successful save, since only the written file is kept.
            if (bm != null) {
                bm.recycle();
            }
            IoUtils.closeSilently(stream);
            if (media != null) {
                try {
                    media.release();
                } catch (Exception e) {
                    VLog.e(TAG, e);
                }
            }
        }
        return retCode;
    }

    /**
     * Builds the shared instance lazily with double-checked locking. The constructor is public, so
     * separate instances with their own pipelines and settings can also exist.
     */
    public static VideoMcLib getInstance() {
        if (sInstance == null) {
            synchronized (VideoMcLib.class) {
                if (sInstance == null) {
                    sInstance = new VideoMcLib();
                }
            }
        }
        return sInstance;
    }
    /**
     * Picks a bit-rate cap from the long and short sides, so orientation does not matter, using
     * multiples of 1024*1024. Example: 1920x1080 gives 8*1024*1024 with fixQualityTranscoding and
     * 6*1024*1024 without it. 1280x720 gives 6*1024*1024 only with the flag; without it, the
     * branch falls through to the 4*1024*1024 default that also covers smaller frames.
     */
    private static int getMaxBitRate(int width, int height, boolean fixQualityTranscoding) {
        if (Math.max(width, height) >= 3840 && Math.min(width, height) >= 2160) {
            return fixQualityTranscoding ? 15*1024*1024 : 10*1024*1024;
        }
        // The 2560x1600 and 2560x1440 tiers return the same values, so together they cover a long
        // side of 2560 or more and a short side of 1440 or more below the 4K tier.
        if (Math.max(width, height) >= 2560 && Math.min(width, height) >= 1600) {
            return fixQualityTranscoding ? 10*1024*1024 : 8*1024*1024;
        }
        if (Math.max(width, height) >= 2560 && Math.min(width, height) >= 1440) {
            return fixQualityTranscoding ? 10*1024*1024 : 8*1024*1024;
        }
        if (Math.max(width, height) >= 1920 && Math.min(width, height) >= 1080) {
            return fixQualityTranscoding ? 8*1024*1024 : 6*1024*1024;
        }
        if (Math.max(width, height) >= 1280 && Math.min(width, height) >= 720) {
            if (fixQualityTranscoding) {
                return 6*1024*1024;
            }
        }
        return 4*1024*1024;
    }

    /**
     * Returns {width, height, bitRate, frameRate} for the encoder. Missing values default to
     * 1920x1080 and 6*1024*1024. The frame rate comes out as 25 when unknown and 30 for any
     * positive source rate. Example in DDP mode without keep-quality: a 2560x1440 source at
     * 20,000,000 bps is capped to 8*1024*1024, because the cap comes from the size before
     * resizing, and is then resized to 1920x1080.
     */
    private int[] initVideoInfo(int width, int height, int tempBitRate, int tempFramRate, boolean fixQualityTranscoding) {
        if (width <= 0) {
            width = 1920;
        }
        if (height <= 0) {
            height = 1080;
        }
        if (tempBitRate <= 0) {
            tempBitRate = 6*1024*1024;
        }
        if (tempFramRate <= 0) {
            tempFramRate = 25;
        } else {
            tempFramRate = 30;
        }
        // CPP example: a 6,000,000 bps source becomes 4,000,000 with keep-quality and 3,000,000
        // without it, and the size is kept.
        if (appMode == CPP) {
            tempBitRate = fixQualityTranscoding ? tempBitRate * 2 / 3 : tempBitRate / 2;
        } else {
            tempBitRate = Math.min(tempBitRate, getMaxBitRate(width, height, fixQualityTranscoding));
            if (!fixQualityTranscoding) {
                int fitW, fitH;
                // Only the height is tested. 3840x2160 and portrait 2160x3840 both use the
                // 2560x1440 box, while 3840x2000 falls to the 1920x1080 box.
                if (height >= 2160) {
                    int[] widthHeight = fitVideoSize(width, height, 2560, 1440);
                    fitW = widthHeight[0];
                    fitH = widthHeight[1];
                } else {
                    int[] widthHeight = fitVideoSize(width, height, 1920, 1080);
                    fitW = widthHeight[0];
                    fitH = widthHeight[1];
                }
                width = fitW;
                height = fitH;
            }
        }
        return new int[] { width, height, tempBitRate, tempFramRate };
    }

    /**
     * Returns true for the listed Huawei models, which makes zipVideoAndAudioByMediaCodec refuse
     * the job with -1 before any work starts.
     */
    public static boolean isMcLibConpressGreenOnIOS() {
        boolean isMcLibConpressGreen = false;
        if ("HUAWEI".equals(Build.BRAND)) {
            for (String targetModel : ALL_PHONE_CONPRESS_GREEN_MODELS) {
                if (targetModel.equals(Build.MODEL)) {
                    isMcLibConpressGreen = true;
                    VLog.v(TAG, "isMcLibConpressGreenOnIOS BRAND=" + Build.BRAND
                            + ", model=" + Build.MODEL);
                    break;
                }
            }
        }
        return isMcLibConpressGreen;
    }

    /**
     * Floors to an int of at least 2 and lowers an odd result by one, so encoder sizes stay even.
     * Example: 563.7 floors to 563 and returns 562, and 0.4 becomes 2.
     */
    private int toEvenFloor(double value) {
        int v = Math.max(2, (int) Math.floor(value));
        if (v % 2 != 0) {
            return v - 1;
        }
        return v;
    }

    /**
     * Runs the VideoLib operation chosen from the mute flag and the mix-audio path and blocks
     * until it returns, while a pool thread reports simulated progress. It then calls onFinish or
     * onError with the input path and returns VideoLib's code. The duration is held in
     * milliseconds and reaches VideoLib in seconds.
     */
    private int zipVideoAndAudioByFfmpeg(VideoComplexData param) {
        // Reset before the progress thread starts, so a true value left by a previous job does not
        // end the new loop at once.
        isZipVideoEnd = false;
        int zipRst = -1;
        int audioType = 0;
        String inputVideoFile = param.getInputVideo();
        String outPutFile = param.getOutputVideo();
        String outRsl = param.getResolution();
        String inputAudioFile = param.getInputMixAudio();
        float duration = param.getVideoDuration();

        // Mapping: mute without an audio file gives 1, mute with one gives 3 (replace), sound
        // without one gives 0 (plain zip), and sound with one gives 2 (mix).
        if (param.isMute()) {
            if (inputAudioFile == null) {
                audioType = 1;
            } else {
                audioType = 3;
            }
        } else {
            if (inputAudioFile == null) {
                audioType = 0;
            } else {
                audioType = 2;
            }
        }
        VLog.v(TAG, "zipVideoAndAudioByFfmpeg audioType:" + audioType);

        VThreadPool.start(new VRunnable("Update_zipvideo_prgs") {

            int progressStep = 1; //进度条前进的步长

            int progress = 0; //进度条显示值，完成状态值是100

            int progressLimit = 99; //进度条的进度极限

            {
                // Since (int)(random*step) ranges from 0 to step-1, each tick adds 0 to 2 for
                // videos over 20000 ms and 0 to 6 otherwise. Once progress passes 89, each tick
                // adds only 0 or 1.
                if (duration > 20000) {
                    progressStep = 3;
                } else {
                    progressStep = 7;
                }
            }

            @Override
            public void vrun() {
                // Ends when the job finishes or progress reaches 99; 100 is never reported here,
                // and completion arrives through onFinish.
                while (!isZipVideoEnd && progress < progressLimit) {
                    if (progress > progressLimit - 10) { //当进度快到进度极限时，前进步长变为1
                        progress += (int) (Math.random() * 2);
                    } else {
                        progress += (int) (Math.random() * progressStep);
                    }
                    param.getComplexListener().onProgress(inputVideoFile, progress > progressLimit ? progressLimit : progress);
                    //每一秒更新一次
                    VThreadUtil.sleep(1000);
                }
            }
        });

        if (audioType == 1) {
            zipRst = VideoLib.getInstance().muteAndZipVideoPlusFilter(inputVideoFile, outPutFile, "", outRsl);
        } else if (audioType == 3) {
            zipRst = VideoLib.getInstance().zipAndReplaceAudio(inputVideoFile,
                    inputAudioFile, outPutFile, duration / 1000, outRsl);
        } else if (audioType == 2) {
            zipRst = VideoLib.getInstance().zipAndMixAudio(inputVideoFile, inputAudioFile,
                    outPutFile, duration / 1000, outRsl);
        } else {
            zipRst = VideoLib.getInstance().zipVideo(inputVideoFile, outPutFile, outRsl);
        }

        VLog.i(TAG, "zipVideoAndAudioByFfmpeg zipRst:" + zipRst);
        // Set only after the blocking call returns; the progress loop notices it after its current
        // one-second sleep.
        isZipVideoEnd = true;

        if (zipRst == 0) {
            param.getComplexListener().onFinish(inputVideoFile);
        } else {
            param.getComplexListener().onError(inputVideoFile);
        }
        return zipRst;
    }

    /**
     * Picks the audio type the same way as the ffmpeg path and hands the job to
     * zipVideoOrOisOrOverlay; on the listed Huawei models it returns -1 at once.
     */
    private int zipVideoAndAudioByMediaCodec(VideoComplexData param) {
        if (isMcLibConpressGreenOnIOS()) return -1;
        int audioType = 0;

        String inputVideoFile = param.getInputVideo();
        boolean isPcmTrack = MediaHelper.isAudioPcm(inputVideoFile);

        // setMute changes the caller's VideoComplexData, so a later ffmpeg fallback in
        // zipVideoAndAudioByAdapter also treats a video with PCM audio as mute.
        if (isPcmTrack) {
            //如果是pcm编码格式视频则强制静音
            param.setMute(true);
        }

        if (param.isMute()) {
            if (param.getInputMixAudio() == null) {
                audioType = 1;
            } else {
                audioType = 3;
            }
        } else {
            if (param.getInputMixAudio() == null) {
                audioType = 0;
            } else {
                audioType = 2;
            }
        }

        VLog.v(TAG, "isPcmTrack:" + isPcmTrack + " Mute:" + param.isMute() + " audioType:" + audioType);
        int zipRst = zipVideoOrOisOrOverlay(param, audioType);

        VLog.i(TAG, "zipVideoAndAudioByMediaCodec zipRst:" + zipRst);

        return zipRst;
    }

    /**
     * Transcodes one clip with a VideoResampler using target settings from initVideoInfo; it
     * blocks in start() and then checks the output. Returns -1 for an empty input path or for a 4K
     * source at 50 fps or more in either orientation. Returns -5 if start threw after the job was
     * stopped, -2 on other failures or when the output is too small for its duration, and 0
     * otherwise.
     */
    private int zipVideoInner(String inputFile, String outputFile, String srcAudioFile,
                              int audioType, boolean customTranscoding, VideoResampler.VideoResamplerListener onVideoTranscodeListener) {
        // The old output is removed first, so the existence check after the run reflects only this
        // job.
        File yourFile = new File(outputFile);
        if (yourFile.exists()) {
            yourFile.delete();
        }

        if (inputFile == null || inputFile.isEmpty()) {
            return -1;
        }
        Uri iuri = Uri.parse("file://"+inputFile);
        Uri iAuduri = null;
        if (srcAudioFile != null && !srcAudioFile.isEmpty()) iAuduri = Uri.parse("file://"+srcAudioFile);

        // Only one plain resampler job is kept; a running one is stopped before the field is
        // overwritten.
        if(videoResampler != null)
            videoResampler.stop();
        videoResampler = new VideoResampler();

        SamplerClip clip = new SamplerClip(iuri, iAuduri);
        videoResampler.addSamplerClip(clip, onVideoTranscodeListener);
        videoResampler.setOutput(Uri.parse("file://"+outputFile));

        int tempWidth = MediaHelper.GetWidth(iuri);
        int tempHeight = MediaHelper.GetHeight(iuri);
        int tempBitRate = MediaHelper.GetBitRate(iuri);
        int tempFramRate = MediaHelper.GetFrameRate(iuri);
        int tempDuration = MediaHelper.GetDuration(iuri);

        VLog.v(TAG, "orgin info{Width="+tempWidth+",Height="+tempHeight+",tempBitRate="+tempBitRate
                +",tempFramRate="+tempFramRate+",tempDuration="+tempDuration+"}");

        // 4K 且高帧率的视频不在此处理
        if ((tempFramRate >= 50) && ((tempWidth >= 3840 && tempHeight >= 2160)
        || (tempWidth >= 2160 && tempHeight >= 3840))){
            VLog.v(TAG, "4K且60帧视频使用ffmpeng");
            return -1;
        }
        // 旋转 90/270 度时交换宽高
        int rotation = MediaHelper.GetRotation(iuri);
        // The target size is worked out in display orientation; for example, a 1920x1080 stream
        // with rotation 90 is treated as 1080x1920.
        if (rotation == 90 || rotation == 270) {
            VLog.v(TAG, "target info rotation="+rotation);
            int temp = tempWidth;
            tempWidth = tempHeight;
            tempHeight = temp;
        }

        int[] videoInfo = initVideoInfo(tempWidth, tempHeight, tempBitRate, tempFramRate, customTranscoding);
        VLog.v(TAG, "target info{Width="+videoInfo[0]+",Height="+videoInfo[1]+",tempBitRate="
                +videoInfo[2]+",tempFramRate="+videoInfo[3]+",audioType="+audioType
                +", outputIFrameInterval = "+outputIFrameInterval+"}");

        videoResampler.setOutputResolution(videoInfo[0], videoInfo[1]);
        videoResampler.setOutputBitRate(videoInfo[2]);
        videoResampler.setOutputFrameRate(videoInfo[3]);
        // Always 1 on this path; the outputIFrameInterval field only appears in the log line
        // above.
        videoResampler.setOutputIFrameInterval(1);
        videoResampler.setAudioOprType(audioType);
        try {
            videoResampler.start();
        }catch (Throwable e) {
            VLog.e(TAG, e);
            // A throw after the resampler has entered its stopped state is reported as -5 rather
            // than -2.
            boolean isSopped = videoResampler.isStoped();
            if (isSopped) {
                VLog.i(TAG, "return ERR_JNI_STOP_CONVERT when excetion!");
                return -5;
            }
            return -2;
        } finally {
            // The finally block also runs after the returns in the catch, so the resampler is
            // stopped, released and cleared even after a failed start.
            if(videoResampler!=null){
            videoResampler.stop();
            try {
                videoResampler.releaseOutputResources();
            }catch (Exception e) {
                VLog.e(TAG, e);
            }
            videoResampler = null;
        }

        }

        try {
            File newyFile = new File(outputFile);
            if(!newyFile.exists()) {
                VLog.i(TAG, "return ERR_JNI_NO_OUTPUT exists=false");
                return -2;
            }else {
                // Bytes times 8000 divided by milliseconds gives bits per second: 5,000,000 bytes
                // over 10000 ms gives 4,000,000. This uses long arithmetic. A zero duration throws
                // ArithmeticException, which the empty catch absorbs, so the method returns 0.
                float rate = 8000 * newyFile.length() / tempDuration;
                if (rate < VideoResampler.MINI_RATE) {
                    VLog.i(TAG, "return ERR_JNI_NO_OUTPUT when < MINI_RATE!");
                    newyFile.delete();
                    return -2;
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Fills the VideoComplexData with source and target sizes, bit rate, frame rate, audio type,
     * duration and complex type, then starts a new VideoComplexService that reports through the
     * data's listener. Returns 0 once start() returns, -1 after onError(null) for an empty input
     * or output path, and -5 or -2 for exceptions as in zipVideoInner.
     */
    private int zipVideoOrOisOrOverlay(VideoComplexData param, int audioType) {
        if (TextUtils.isEmpty(param.getInputVideo())) {
            VLog.v(TAG, "zipVideoOrOisOrOverlay inputFile is null");
            param.getComplexListener().onError(null);
            return -1;
        }

        if (TextUtils.isEmpty(param.getOutputVideo())) {
            VLog.v(TAG, "zipVideoOrOisOrOverlay outputFile is null");
            param.getComplexListener().onError(null);
            return -1;
        }

        File yourFile = new File(param.getOutputVideo());
        if (yourFile.exists()) {
            yourFile.delete();
        }
        try {
            if (complexService != null) {
                complexService.stopCode();
            }
            complexService = new VideoComplexService();

            Uri iuri = Uri.parse("file://" + param.getInputVideo());
            int tempWidth = MediaHelper.GetWidth(iuri);
            int tempHeight = MediaHelper.GetHeight(iuri);
            int tempBitRate = MediaHelper.GetBitRate(iuri);
            int tempFramRate = MediaHelper.GetFrameRate(iuri);
            int tempDuration = MediaHelper.GetDuration(iuri);

            VLog.v(TAG, "orgin info{Width=" + tempWidth + ",Height=" + tempHeight + ",tempBitRate=" + tempBitRate
                    + ",tempFramRate=" + tempFramRate + ",tempDuration=" + tempDuration + "}");

            // Unlike the resampler paths, this check only logs, so a 4K source at 50 fps or more
            // still goes through the service.
            if ((tempFramRate >= 50) && ((tempWidth >= 3840 && tempHeight >= 2160)
                    || (tempWidth >= 2160 && tempHeight >= 3840))) {
                VLog.v(TAG, "4K且60帧视频使用ffmpeng");
            }

            int w = tempWidth;
            int h = tempHeight;
            // 旋转 90/270 度时交换宽高
            int rotation = MediaHelper.GetRotation(iuri);
            if (rotation == 90 || rotation == 270) {
                VLog.v(TAG, "target info rotation=" + rotation);
                w = tempHeight;
                h = tempWidth;
            }

            // iskeepQuality decides whether initVideoInfo may shrink the frame in DDP mode.
            int[] videoInfo = initVideoInfo(w, h, tempBitRate, tempFramRate, param.iskeepQuality());
            VLog.v(TAG, "target info{Width=" + videoInfo[0] + ",Height=" + videoInfo[1] + ",tempBitRate="
                    + videoInfo[2] + ",tempFramRate=" + videoInfo[3] + ",audioType=" + audioType + "}");

            param.setDestWidth(videoInfo[0]);
            param.setDestHeight(videoInfo[1]);
            // The source size is stored already swapped for rotation, so it has the same
            // orientation as the destination size.
            param.setSrcWidth(w);
            param.setSrcHeight(h);
            param.setOutputBitRate(videoInfo[2]);
            param.setOutputFrameRate(videoInfo[3]);
            param.setAudioOprType(audioType);
            param.setVideoDuration(tempDuration);

            // Complex type: 0 is plain, 1 is overlay, 2 is OIS, and 3 is overlay plus OIS.
            if (param.isAddOverlay()) {
                param.setComplexType(param.isOis() ? 3 : 1);
            } else {
                param.setComplexType(param.isOis() ? 2 : 0);
            }

            complexService.addVideoComplexData(param, param.getComplexListener());
            complexService.start();
            return 0;
        } catch (Throwable e) {
            VLog.e("zipVideoOrOisOrOverlay error：" + TAG, e);
            boolean isSopped = complexService.isStoped();
            if (isSopped) {
                VLog.i(TAG, "return ERR_JNI_STOP_CONVERT when excetion!");
                return -5;
            }
            return -2;
        }
    }

    /**
     * A plain pass-through to VideoLib, as are delVideo, splitVideo and the mixAudio overload that
     * takes a ratio.
     */
    public int concatVideo(String filelist, String outPutFile, String outResol){
        return VideoLib.getInstance().concatVideo(filelist, outPutFile, outResol);
    }

    public int delVideo(int start,int end,String inputfile,String outPutFile){
        return VideoLib.getInstance().delVideo(start, end, inputfile, outPutFile);
    }

    /**
     * Extracts the frame one second before the end into a JPEG under tempDir through VideoLib,
     * decodes it, and reports whether the face detector finds a face. All the work runs on a pool
     * thread, so the method returns at once. With a null listener the results are dropped.
     */
    public void detectFromVideoLastFrame(String inputVideoFile, String tempDir,
                                         OnDetectionListener listener) {
        VThreadPool.start(new VRunnable("Detect_video_last_frame") {
            @Override
            public void vrun() {
                long startTime = System.currentTimeMillis();
                String framePath = tempDir + "/detect_last_frame_" + startTime + ".jpg";
                Bitmap frameBitmap = null;
                try {
                    // 获取视频时长，取倒数第1秒处的帧
                    int durationMs = MediaHelper.GetDuration(inputVideoFile);
                    if (durationMs <= 0) {
                        VLog.e(TAG, "detectFromVideoLastFrame: invalid duration=" + durationMs);
                        if (listener != null) listener.onDetectionFailed(-3);
                        return;
                    }
                    // Example: 4500 ms gives 3.5 s, and any duration up to 1000 ms gives 0 s, the
                    // first frame.
                    float frameSec = Math.max(0f, (durationMs - 1000) / 1000f);

                    // 抽帧宽度不超过 640，保持宽高比
                    int imgW = MediaHelper.GetWidth(inputVideoFile);
                    int imgH = MediaHelper.GetHeight(inputVideoFile);
                    int maxLongEdge = 640;
                    // Only the width is capped at 640, and the height follows the aspect ratio.
                    // 1920x1080 becomes 640x360, and 1080x1920 becomes 640x1137 and then 640x1136
                    // after evening. An unknown width or height falls back to a height of 360.
                    int dstW = imgW > 0 ? Math.min(imgW, maxLongEdge) : maxLongEdge;
                    int dstH = imgW > 0 && imgH > 0 ? dstW * imgH / imgW : 360;
                    if (dstW % 2 != 0) dstW -= 1;
                    if (dstH % 2 != 0) dstH -= 1;
                    String frameSize = dstW + "x" + dstH;

                    int ret = VideoLib.getInstance().extractImgFromVideo(
                            inputVideoFile, framePath, frameSize, frameSec);
                    if (ret != 0) {
                        VLog.e(TAG, "detectFromVideoLastFrame: extract frame failed, ret=" + ret);
                        if (listener != null) listener.onDetectionFailed(ret);
                        return;
                    }

                    frameBitmap = BitmapFactory.decodeFile(framePath);
                    if (frameBitmap == null) {
                        VLog.e(TAG, "detectFromVideoLastFrame: decodeFile failed, path=" + framePath);
                        if (listener != null)
                            listener.onDetectionFailed(-2);
                        return;
                    }

                    List<DetectionType> results = new ArrayList<>();
                    if (faceDetector.detect(frameBitmap)) {
                        results.add(DetectionType.FACE);
                    }
                    VLog.v(TAG, "detectFromVideoLastFrame: results=" + results);
                    if (listener != null) listener.onDetectionResult(results);
                } catch (Exception e) {
                    VLog.e(TAG, e);
                    if (listener != null) listener.onDetectionFailed(-4);
                } finally {
                    if (frameBitmap != null) {
                        frameBitmap.recycle();
                    }
                    // Runs after every attempt, including the early returns, and closes the
                    // detector held in the field that every call uses.
                    faceDetector.close();
                }
            }
        });
    }

    /**
     * Returns MediaHelper's thumbnail for a time given in seconds; the value passed on is
     * timeS*1000, so 2.5 becomes 2500.
     */
    public Bitmap extractImgFromVideo(String inputVideoFile , float timeS) {
        Uri inputFile = Uri.parse("file://"+inputVideoFile);
        long timeUS = (long) (timeS * 1000);
        return MediaHelper.getThumbnailFromVideo(inputFile, timeUS);
    }

    /**
     * keepVideo, muteVideo, replaceAudio and the mixAudio overload with an overlay flag pass
     * customTranscoding true, so initVideoInfo never resizes. Their audio types are 0, 1, 3 and 2.
     * The overlay flag selects the VideoResamplerWithOverlay path.
     */
    public int keepVideo(String inputVideoFile, String outPutFile, boolean overlay, VideoResampler.VideoResamplerListener onVideoTranscodeListener){
        if(overlay){
            return zipVideoInnerAndOverlay(inputVideoFile,outPutFile,null,0, true, onVideoTranscodeListener);
        }else{
            return zipVideoInner(inputVideoFile,outPutFile,null,0, true, onVideoTranscodeListener);
        }
    }

    public int mixAudio(String inputVideoFile, String inputAudioFile, String outPutFile, float mixRatio) {
        return VideoLib.getInstance().mixAudio(inputVideoFile, inputAudioFile, outPutFile, mixRatio);
    }

    /** Mixes the audio file into the video's own sound (audio type 2), keeping the source size. */
    public int mixAudio(String inputVideoFile, String inputAudioFile, String outPutFile, long duration, boolean overlay, VideoResampler.VideoResamplerListener onVideoTranscodeListener) {
        if(overlay){
            return zipVideoInnerAndOverlay(inputVideoFile,outPutFile,inputAudioFile,2, true, onVideoTranscodeListener);
        }else{
            return zipVideoInner(inputVideoFile,outPutFile,inputAudioFile,2, true, onVideoTranscodeListener);
        }
    }

    public int muteVideo(String inputVideoFile, String outPutFile, boolean overlay, VideoResampler.VideoResamplerListener onVideoTranscodeListener) {
        if(overlay){
            return zipVideoInnerAndOverlay(inputVideoFile,outPutFile,null,1, true, onVideoTranscodeListener);
        }else{
            return zipVideoInner(inputVideoFile,outPutFile,null,1, true, onVideoTranscodeListener);
        }
    }

    public int replaceAudio(String inputVideoFile, String inputAudioFile, String outPutFile, float duration, boolean overlay, VideoResampler.VideoResamplerListener onVideoTranscodeListener) {
        if(overlay){
            return zipVideoInnerAndOverlay(inputVideoFile,outPutFile,inputAudioFile,3, true, onVideoTranscodeListener);
        }else{
            return zipVideoInner(inputVideoFile,outPutFile,inputAudioFile,3, true, onVideoTranscodeListener);
        }
    }

    /**
     * Forwards the bitmap to whichever overlay-capable pipeline objects exist at the moment; it is
     * not stored, so pipelines created later do not get it.
     */
    public void setAddOverlayBitmap(Bitmap bitmap) {
        VLog.v(TAG, "setAddOverlayBitmap videoOptOverlay bitmap = " + bitmap);
        if (videoResamplerWithOverlay != null) {
            videoResamplerWithOverlay.setOverlayBitmap(bitmap);
        }
        if (complexService != null) {
            complexService.setOverlayBitmap(bitmap);
        }
    }

    /**
     * Takes CPP or DDP; initVideoInfo reads it when the next job is configured, and jobs already
     * configured are unaffected.
     */
    public void setAppMode(int appMode) {
        this.appMode = appMode;
    }

    /**
     * Rejecting null keeps the field non-null for detectFromVideoLastFrame, which calls the
     * detector without a check.
     */
    public void setFaceDetector(IFaceDetector faceDetector) {
        if (faceDetector == null) {
            throw new IllegalArgumentException("faceDetector must not be null");
        }
        this.faceDetector = faceDetector;
    }

    public void setOutputIFrameInterval(int outputIFrameInterval) {
        this.outputIFrameInterval = outputIFrameInterval;
    }

    /**
     * Defaults: an I-frame interval of 1, DDP mode and the MLKit face detector.
     */
    public VideoMcLib() {
        outputIFrameInterval = 1;
        appMode = DDP;
        faceDetector = new FaceDetectorMlKit();  // 默认为 Google MLKit
    }

    public int splitVideo(int start, int duration, String inputFile, String outPutFile) {
        return VideoLib.getInstance().splitVideo(start, duration, inputFile, outPutFile);
    }

    /**
     * Stops whichever of the three pipelines is set; a start() that throws after this is reported
     * as -5 by the methods above.
     */
    public void stop() {
        if (videoResampler != null) {
            videoResampler.stop();
        }
        if (videoResamplerWithOverlay != null) {
            videoResamplerWithOverlay.stop();
        }
        if (complexService != null) {
            complexService.stopCode();
        }
    }

    /**
     * Reaches only the plain VideoResampler, not the overlay resampler or the complex service.
     */
    public void stopAsync() {
        if (videoResampler == null) {
            return;
        }
        videoResampler.stop();
    }

    /**
     * Re-encodes at the source's own size, bit rate and frame rate with an H.264 encoder forced,
     * skipping initVideoInfo, the rotation swap and the 4K check used by zipVideoInner. Missing
     * metadata defaults to 1920x1080, the keep-quality cap from getMaxBitRate, 25 fps and
     * VideoResampler.DEFAULT_DUTION. Return codes match zipVideoInner, apart from the -1 refusal
     * for 4K sources.
     */
    public int transcodingVideoInner(String inputFile, String outputFile, VideoResampler.VideoResamplerListener onVideoTranscodeListener) {
        File yourFile = new File(outputFile);
        if (yourFile.exists()) {
            yourFile.delete();
        }

        if (inputFile == null || inputFile.isEmpty()) {
            return -1;
        }
        Uri iuri = Uri.parse("file://"+inputFile);
        Uri iAuduri = null;

        if(videoResampler != null)
            videoResampler.stop();
        videoResampler = new VideoResampler();

        SamplerClip clip = new SamplerClip(iuri, iAuduri);
        videoResampler.addSamplerClip(clip, onVideoTranscodeListener);
        videoResampler.setOutput(Uri.parse("file://"+outputFile));

        int tempWidth = MediaHelper.GetWidth(iuri);
        int tempHeight = MediaHelper.GetHeight(iuri);
        int tempBitRate = MediaHelper.GetBitRate(iuri);
        int tempFramRate = MediaHelper.GetFrameRate(iuri);
        int tempDuration = MediaHelper.GetDuration(iuri);

        VLog.v(TAG, "orgin info{Width="+tempWidth+",Height="+tempHeight+",tempBitRate="+tempBitRate
                +",tempFramRate="+tempFramRate+",tempDuration="+tempDuration+"}");

        if (tempWidth <=0) {
            tempWidth = 1920;
        }

        if (tempHeight <=0) {
            tempHeight = 1080;
        }

        if (tempBitRate <= 0) {
            tempBitRate = getMaxBitRate(tempWidth, tempHeight, true);
        }

        if (tempFramRate <= 0) {
            tempFramRate = 25;
        }

        // Defaulting the duration keeps the bits-per-second check below from dividing by zero.
        if (tempDuration <= 0) {
            tempDuration = VideoResampler.DEFAULT_DUTION;
        }
        VLog.v(TAG, "target info{Width="+tempWidth+",Height="+tempHeight+",tempBitRate="
                +tempBitRate+",tempFramRate="+tempFramRate
                +", outputIFrameInterval = "+outputIFrameInterval+"}");

        videoResampler.setOutputResolution(tempWidth, tempHeight);
        videoResampler.setOutputBitRate(tempBitRate);
        videoResampler.setOutputFrameRate(tempFramRate);
        videoResampler.setOutputIFrameInterval(1);
        videoResampler.setForceEncoderH264(true);
        try {
            videoResampler.start();
        } catch (Throwable e) {
            VLog.e(TAG, e);
            boolean isSopped = videoResampler.isStoped();
            if (isSopped) {
                VLog.i(TAG, "return ERR_JNI_STOP_CONVERT when excetion!");
                return -5;
            }
            return -2;
        } finally {
            if (videoResampler != null) {
                videoResampler.stop();
                try {
                    videoResampler.releaseOutputResources();
                } catch (Exception e) {
                    VLog.e(TAG, e);
                }
                videoResampler = null;
            }

        }

        try {
            File newyFile = new File(outputFile);
            if(!newyFile.exists())
                return -2;
            else {
                float rate = 8000*newyFile.length()/tempDuration;
                if(rate < VideoResampler.MINI_RATE) {
                    VLog.i(TAG, "return ERR_JNI_NO_OUTPUT when < MINI_RATE!");
                    newyFile.delete();
                    return -2;
                }
            }
        }catch(Exception e) {}

        return 0;
    }

    /**
     * zipVideo, zipAndMuteVideo, zipAndMixAudio and zipAndReplaceAudio pass customTranscoding
     * false. In DDP mode the frame may therefore shrink to fit 1920x1080 or 2560x1440, and the
     * bit-rate cap is lower.
     */
    public int zipAndMixAudio(String inputVideoFile, String inputAudioFile, String outPutFile, long outDuration, boolean overlay, VideoResampler.VideoResamplerListener onVideoTranscodeListener) {
        if(overlay){
            return zipVideoInnerAndOverlay(inputVideoFile,outPutFile,inputAudioFile, 2, false, onVideoTranscodeListener);
        }else{
            return zipVideoInner(inputVideoFile,outPutFile,inputAudioFile,2, false, onVideoTranscodeListener);
        }
    }

    public int zipAndMuteVideo(String inputVideoFile, String outPutFile, boolean overlay, VideoResampler.VideoResamplerListener onVideoTranscodeListener) {
        if(overlay){
            return zipVideoInnerAndOverlay(inputVideoFile,outPutFile,null,1, false, onVideoTranscodeListener);
        }else{
            return zipVideoInner(inputVideoFile,outPutFile,null,1, false, onVideoTranscodeListener);
        }
    }

    public int zipAndReplaceAudio(String inputVideoFile, String inputAudioFile, String outPutFile, long outDuration, boolean overlay, VideoResampler.VideoResamplerListener onVideoTranscodeListener) {
        VLog.d(TAG,"inputVideoFile:"+inputVideoFile);
        VLog.d(TAG,"inputAudioFile:"+inputAudioFile);
        VLog.d(TAG,"outPutFile:"+outPutFile);
        VLog.d(TAG,"isAddOverlay:"+overlay);

        if(overlay){
            return zipVideoInnerAndOverlay(inputVideoFile,outPutFile,inputAudioFile,3, false, onVideoTranscodeListener);
        }else{
            return zipVideoInner(inputVideoFile,outPutFile,inputAudioFile,3, false, onVideoTranscodeListener);
        }
    }

    public int zipVideo(String inputVideoFile, String outPutFile, boolean overlay, VideoResampler.VideoResamplerListener onVideoTranscodeListener) {
        if(overlay){
            return zipVideoInnerAndOverlay(inputVideoFile,outPutFile,null,0, false, onVideoTranscodeListener);
        }else{
            return zipVideoInner(inputVideoFile,outPutFile,null,0, false, onVideoTranscodeListener);
        }
    }

    /**
     * 压缩视频适配器，此方法包括ffmpeg和mediacodec两种压缩模式
     *
     * @param data 参数dataVideoComplexData
     * @return int 任务结果
     */
    public int zipVideoAndAudioByAdapter(VideoComplexData data){
        if(data == null){
            VLog.v(TAG,"VideoComplexData is null");
            return -1;
        }

        VLog.v(TAG, "zipVideoAndAudioByAdapter src :" + data);
        // MediaCodec is tried first. A non-zero result falls back only when the data allows
        // ffmpeg; otherwise that code is returned unchanged.
        int zipRst = zipVideoAndAudioByMediaCodec(data);
        if (zipRst != 0 && data.isUseFfmpegComplex()) {
            // When overlay or OIS is requested, the fallback copies the source unchanged, calls
            // onFinish with the output path (the ffmpeg path passes the input path) and returns 0.
            if (data.isAddOverlay() || data.isOis()) {
                // 叠加水印或OIS时直接复制源文件
                VLog.v(TAG, "zipVideoAndAudioByAdapter error :" + zipRst + " copyData");
                com.bririrex.app.sdk.utils.FileUtils.copyFile(data.getInputVideo(), data.getOutputVideo());
                data.getComplexListener().onFinish(data.getOutputVideo());
                return 0;
            }
            if (data.getComplexListener() != null) {
                data.getComplexListener().onEncodeEx(data.getInputVideo(), "", "MediaCodec");
            }
            zipRst = zipVideoAndAudioByFfmpeg(data);
        }

        VLog.i(TAG, "zipVideoAndAudioByAdapter zipRst:" + zipRst);
        return zipRst;
    }

    /**
     * Uses the same setup and 4K refusal as zipVideoInner, but on a VideoResamplerWithOverlay and
     * with the outputIFrameInterval field. After start() returns it neither stops nor releases the
     * resampler, and it does not check the output size. The instance stays in its field for stop()
     * and setAddOverlayBitmap.
     */
    public int zipVideoInnerAndOverlay(String inputFile, String outputFile, String srcAudioFile,
                                       int audioType, boolean customTranscoding, VideoResampler.VideoResamplerListener onVideoTranscodeListener) {
        File yourFile = new File(outputFile);
        if (yourFile.exists()) {
            yourFile.delete();
        }

        if (inputFile == null || inputFile.isEmpty()) {
            return -1;
        }
        Uri iuri = Uri.parse("file://" + inputFile);
        Uri iAuduri = null;
        if (srcAudioFile != null && !srcAudioFile.isEmpty())
            iAuduri = Uri.parse("file://" + srcAudioFile);

        if(videoResamplerWithOverlay != null)
            videoResamplerWithOverlay.stop();
        videoResamplerWithOverlay = new VideoResamplerWithOverlay();

        SamplerClip clip = new SamplerClip(iuri, iAuduri);
        videoResamplerWithOverlay.addSamplerClip(clip, onVideoTranscodeListener);
        videoResamplerWithOverlay.setOutput(Uri.parse("file://" + outputFile));

        int tempWidth = MediaHelper.GetWidth(iuri);
        int tempHeight = MediaHelper.GetHeight(iuri);
        int tempBitRate = MediaHelper.GetBitRate(iuri);
        int tempFramRate = MediaHelper.GetFrameRate(iuri);
        int tempDuration = MediaHelper.GetDuration(iuri);

        VLog.v(TAG, "orgin info{Width=" + tempWidth + ",Height=" + tempHeight + ",tempBitRate=" + tempBitRate
                + ",tempFramRate=" + tempFramRate + ",tempDuration=" + tempDuration + "}");

        // 4K 且高帧率的视频不在此处理
        if ((tempFramRate >= 50) && ((tempWidth >= 3840 && tempHeight >= 2160)
                || (tempWidth >= 2160 && tempHeight >= 3840))){
            VLog.v(TAG, "4K且60帧视频使用ffmpeng");
            return -1;
        }
        // 旋转 90/270 度时交换宽高
        int tempTmpHeight = tempHeight;
        int tempTmpWidth = tempWidth;

        int rotation = MediaHelper.GetRotation(iuri);
        if (rotation == 90 || rotation == 270) {
            VLog.v(TAG, "target info rotation="+rotation);
            tempTmpHeight = tempWidth;
            tempTmpWidth = tempHeight;
        }
        int[] videoInfo = initVideoInfo(tempTmpWidth, tempTmpHeight, tempBitRate, tempFramRate, customTranscoding);
        VLog.v(TAG, "target info{Width=" + videoInfo[0] + ",Height=" + videoInfo[1] + ",tempBitRate="
                + videoInfo[2] + ",tempFramRate=" + videoInfo[3] + ",audioType=" + audioType
                + ", outputIFrameInterval = " + outputIFrameInterval + "}");

        videoResamplerWithOverlay.setOutputResolution(videoInfo[0], videoInfo[1]);
        videoResamplerWithOverlay.setOutputBitRate(videoInfo[2]);
        videoResamplerWithOverlay.setOutputFrameRate(videoInfo[3]);
        videoResamplerWithOverlay.setOutputIFrameInterval(outputIFrameInterval);
        videoResamplerWithOverlay.setAudioOprType(audioType);
        try {
            videoResamplerWithOverlay.start();
        } catch (Throwable e) {
            VLog.e("--1---" + TAG, e);
            boolean isSopped = videoResamplerWithOverlay.isStoped();
            if (isSopped) {
                VLog.i(TAG, "return ERR_JNI_STOP_CONVERT when excetion!");
                return -5;
            }
            return -2;
        }
        return 0;
    }

    /**
     * Grabs frames at a fixed interval starting at time 0, on the calling thread, optionally
     * scaled to 96x54 without filtering. Each frame goes to the listener, and all of them are
     * returned in order. Example: timeSInternal 2.0 gives a 2000 ms interval, so a 60000 ms video
     * yields 30 frames at 0, 2, up to 58 s. A zero duration yields an empty list.
     */
    public List<Bitmap> extractImgsFromVideo(float timeSInternal,String inputFile , boolean needCompress, OnExtractImgListener listener){
        VLog.v(TAG,"getThumbnailsFromVideo-->");
        Uri inputUri = Uri.parse("file://"+inputFile);
        long totalStartTime = System.currentTimeMillis();
        MediaMetadataRetriever media = new MediaMetadataRetriever();

        int duration = MediaHelper.GetDuration(inputUri); // millis
        // The interval is in milliseconds. A non-positive timeSInternal falls back to
        // duration/10000, at least 1. Example: a 60000 ms video gives a 6 ms interval, and 60000/6 = 10000
        // frames.
        int interval = (int)(timeSInternal * 1000);
        if(timeSInternal <=0) interval = Math.max(1, duration/10000);
        int number = duration / interval;
        List<Bitmap> bitmap = new ArrayList<>(number);
        Bitmap bm = null;
        long startTime = 0;
        try {
        media.setDataSource(inputUri.getPath());
        for (int i = 0; i < number; i++) {
            startTime = System.currentTimeMillis();
            // The long cast keeps the microsecond product from overflowing an int; frame 2999 at a
            // 2000 ms interval needs 5,998,000,000.
            bm = media.getFrameAtTime((long) i * interval * 1000);
            VLog.v(TAG,"get thumb <---end:cost:"+(System.currentTimeMillis()-startTime));
            if (needCompress) {
                Bitmap cbm = Bitmap.createScaledBitmap(bm, 96, 54, false);
                VLog.v(TAG, "cbm Height="+cbm.getHeight()+",cbm Width="+cbm.getWidth());
                bitmap.add(cbm);
                if (listener != null) listener.onExtractImg(cbm);
            } else {
                bitmap.add(bm);
                if (listener != null) listener.onExtractImg(bm);
            }

            VLog.v(TAG,"compress thumb <---end:cost:"+(System.currentTimeMillis()-startTime));
        }
        } finally {
            // The catch covers release() declaring IOException on newer API levels; such an error
            // is only logged.
            try {
                media.release();
            } catch(IOException e){
                VLog.e(TAG, "retriever.release() error:"+e);
            }
        }
        VLog.v(TAG,"getThumbnailsFromVideo <---end:cost:"+(System.currentTimeMillis()-totalStartTime));
        return bitmap;
    }

    /**
     * A private pass-through to VideoLib's frame extraction into a path, adding only timing logs.
     */
    private int extractImgsFromVideo(float timeSInternal, String inputVideoFile, String path) {
        VLog.v(TAG, "extractImgsFromVideo begin");
        long begin = System.currentTimeMillis();
        int ret = VideoLib.getInstance().extractImgsFromVideo(timeSInternal, inputVideoFile, path);

        long end = System.currentTimeMillis();
        VLog.v(TAG, "extractImgsFromVideo end :cost="+(end-begin));
        return ret;
    }

}
