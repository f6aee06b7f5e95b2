/*
 * Builds explicit intents for the app's video, music and share screens, fills them with extras
 * under fixed string keys, and starts them from the given Context or Activity. The routes to the
 * crop and save-and-share screens also copy 360 VR view extras and the IntentBean state from the
 * incoming intent, stamping the current sr state into that bean first. routeToAdminShare first
 * extracts a cover frame through AsyncUtils and navigates only from the result callback. The
 * nested SrRouteBean, TopicRouteBean and VideoRouteBean are immutable holders that group those
 * arguments.
 */
package com.bririrex.app.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.common.bean.IntentBean;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.ui.activity.MoreMusicActivity;
import com.bririrex.app.ui.activity.OnRoadCropActivity;
import com.bririrex.app.ui.activity.SaveAndShareActivity;
import com.bririrex.app.ui.activity.SelectVideoActivity;
import com.bririrex.app.ui.activity.SelectVideoAdminPreviewActivity;
import com.bririrex.app.ui.activity.SelectVideoPreviewActivity;
import com.bririrex.vcameraclient.R;

/**
 * 启动activity辅助类
 */

public class StartActivityHelper {

    public static String COMMON_KEY_TYPE = "type";
    public static String KEY_FOLDER_LIST = "folder_list";
    public static String USE_OFTEN_FIRST = "use_often_first";

    /**
     * VIDEO_PATH is the extra key written by both preview routes, and VIDEO_DURATION is written by
     * routeToMoreMusicForResult; receiving screens must read the same keys.
     */
    public static String VIDEO_PATH = "video_path";
    public static String VIDEO_DURATION = "video_duration";

    /**
     * 生成视频封面后跳转到保存分享页面
     * */
    public static void routeToAdminShare(Context context, String path) {
        // Fixed to true on this route and sent as key_is_share_video.
        boolean isShareVideo = true;
        // The cover path is computed before the async work, so the extraction writes to the same
        // file that is later passed as extra_video_cover.
        String thumbPath = VideoOperateService.getDefualtCoverfile(path);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Taking the smaller dimension makes the size independent of orientation: 1080x1920 and
        // 1920x1080 both give 1080.
        int screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        // Integer 16:9 height, truncated: 1080 * 9 / 16 = 9720 / 16 = 607.
        int screenHeight = screenWidth * 9 / 16;
        // The first lambda extracts the frame into thumbPath at the computed size, and the second
        // receives its numeric result as bol; navigation happens only inside that second lambda.
        AsyncUtils.execute(() -> VideoOperateService.extractImgFromVideo(path, thumbPath, screenWidth, screenHeight, 0L),
                bol -> {
                    // A result equal to 1118481 shows the video_unusual_text toast and starts no
                    // activity.
                    if (bol.intValue() == 1118481) {
                        VToast.makeLong(R.string.video_unusual_text);
                    } else {
                        // The duration is read once, after extraction, and sent under both
                        // extra_video_duration and key_video_duration.
                        long cropVideoDuration = VideoOperateService.getVideoDuration(path);
                        Intent intent = new Intent(context, SaveAndShareActivity.class);
                        intent.putExtra("extra_video_flag", true);
                        intent.putExtra("extra_video_cover", thumbPath);
                        intent.putExtra("extra_src_video_path", path);

                        // The same path also goes under key_src_video_path, so readers of either
                        // key get the source video.
                        intent.putExtra("key_src_video_path", path);
                        intent.putExtra("extra_video_duration", cropVideoDuration);
                        intent.putExtra("is_keep_quality", true);
                        // This route always sends is_keep_quality true and key_is_crop_success
                        // false.
                        intent.putExtra("key_is_crop_success", false);
                        intent.putExtra("key_video_duration", cropVideoDuration);
                        intent.putExtra("key_is_share_video", isShareVideo);
                        context.startActivity(intent);
                    }
                });
    }

    // 跳转到管理员预览页面
    public static void routeToAdminVideoPreview(Context context, String videoPath, IntentBean intentBean) {
        // Returns silently on a null context or path; intentBean is not checked and must be
        // non-null.
        if (context == null || videoPath == null) {
            return;
        }
        Intent intent = new Intent(context, SelectVideoAdminPreviewActivity.class);
        intent.putExtra(VIDEO_PATH, videoPath);
        // Copies the bean's state into the new intent after VIDEO_PATH has been set.
        intentBean.initIntentBean(intent);
        context.startActivity(intent);
    }

    /**
     * 跳转到更多音乐页面
     */
    public static void routeToMoreMusicForResult(Activity activity, long videoDuration) {
        // A null activity makes this a no-op, so no result will arrive.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MoreMusicActivity.class);
        intent.putExtra(VIDEO_DURATION, videoDuration);
        // With CLEAR_TOP, if MoreMusicActivity is already in the task, the activities above it are
        // closed rather than a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The caller's onActivityResult will see request code 1 for this launch.
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 跳转到单独的剪切页面
     */
    public static void routeToOnRoadCropActivity(Context context, VideoRouteBean videoBean, TopicRouteBean topicBean, SrRouteBean srBean, Intent iniIntent) {
        // No null checks: all three beans must be non-null, while iniIntent may be null as far as
        // copy360VrStateExtra is concerned.
        Intent intent = new Intent(context, OnRoadCropActivity.class);
        boolean isPreSr = srBean.isPreSr();
        // The pre-sr flag is sent twice, as the boolean key_is_pre_sr and, through the IntentBean,
        // as an int: true gives 1 and false gives 0.
        int srState = isPreSr ? 1 : 0;
        intent.putExtra("topic_intent", topicBean.isFormTopic());
        intent.putExtra("topic_id", topicBean.getTopicId());
        intent.putExtra("extra_is_open_sport", srBean.isSrOpen());
        intent.putExtra("key_is_pre_sr", isPreSr);

        intent.putExtra("extra_video_flag", videoBean.isVideoFlag());
        // Two different paths travel here: srcVideoPath goes under key_src_video_path and
        // shareSrcVideoPath under extra_src_video_path.
        intent.putExtra("key_src_video_path", videoBean.getSrcVideoPath());
        intent.putExtra("is_keep_quality", videoBean.isKeepQuality());
        intent.putExtra("key_is_mute", videoBean.isMute());
        intent.putExtra("key_mix_audio_path", videoBean.getMixAudioPath());
        intent.putExtra("key_is_crop_success", videoBean.isCropSuccess());
        intent.putExtra("key_target_crop_file", videoBean.getTargetCropFile());

        intent.putExtra("key_video_resolution", videoBean.getResolution());
        intent.putExtra("key_is_share_video", videoBean.isShareVideo());
        intent.putExtra("extra_video_cover", videoBean.getCoverFile());
        intent.putExtra("extra_src_video_path", videoBean.getShareSrcVideoPath());
        intent.putExtra("extra_video_duration", videoBean.getCropVideoDuration());
        intent.putExtra("key_skip_synthesis", videoBean.isSkipSynthesis());

        // VR view extras are copied only when iniIntent carries key_360_vr_pan.
        copy360VrStateExtra(iniIntent, intent);
        IntentBean iniBean = IntentBean.getIntentBean(iniIntent);
        if (iniBean != null) {
            // The bean read from iniIntent is changed in place, so the target receives the current
            // sr state instead of the one the incoming intent carried.
            iniBean.intentSrState = srState;
            iniBean.initIntentBean(intent);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到保存到分享页面
     */
    public static void routeToSaveAndShareActivity(Context context, boolean videoFlag, long topicId, boolean isTopic, String coverFile, String videoPath, long videoDuration,
                                                   boolean isOpenCrop, boolean isKeepQuality, boolean isStabilization, boolean isMute, String mixAudioPath, boolean isCropSuccess,
                                                   String clipVideoFile, String shareVideoFileName, String resolution, Boolean isShareVideo, Boolean srState,
                                                   long measureSpeedId, double measureSpeedOffset,
                                                   Intent intent) {
        // The flat-argument variant sets is_stabilization, measure_speed_id and
        // measure_speed_offset, which neither bean variant sends.
        Intent intent1 = new Intent(context, SaveAndShareActivity.class);
        intent1.putExtra("topic_intent", isTopic);
        intent1.putExtra("topic_id", topicId);
        intent1.putExtra("extra_video_cover", coverFile);
        // videoPath goes under extra_src_video_path, while shareVideoFileName goes under
        // key_src_video_path.
        intent1.putExtra("extra_src_video_path", videoPath);
        intent1.putExtra("extra_video_duration", videoDuration);
        // The isOpenCrop argument is written under the extra_is_open_sport key.
        intent1.putExtra("extra_is_open_sport", isOpenCrop);
        // srState is a boxed Boolean; it is stored as given, but it is unboxed below.
        intent1.putExtra("key_is_pre_sr", srState);

        //参数 扩散
        intent1.putExtra("extra_video_flag", videoFlag);
        intent1.putExtra("key_src_video_path", shareVideoFileName);
        intent1.putExtra("is_keep_quality", isKeepQuality);
        intent1.putExtra("is_stabilization", isStabilization);
        intent1.putExtra("key_is_mute", isMute);
        intent1.putExtra("key_mix_audio_path", mixAudioPath);
        intent1.putExtra("key_is_crop_success", isCropSuccess);
        intent1.putExtra("key_target_crop_file", clipVideoFile);
        intent1.putExtra("key_video_resolution", resolution);
        // isShareVideo is also a boxed Boolean and is stored as given.
        intent1.putExtra("key_is_share_video", isShareVideo);
        intent1.putExtra("measure_speed_id", measureSpeedId);
        intent1.putExtra("measure_speed_offset", measureSpeedOffset);


        copy360VrStateExtra(intent, intent1);

        IntentBean iniBean = IntentBean.getIntentBean(intent);
        if (iniBean != null) {
            // Unboxing srState here throws if it is null and the incoming intent yields a bean:
            // true gives 1 and false gives 0.
            iniBean.intentSrState = srState ? 1 : 0;
            iniBean.initIntentBean(intent1);
        }
        context.startActivity(intent1);
    }

    /**
     * Writes the same keys, from the same bean getters, as routeToOnRoadCropActivity, but targets
     * SaveAndShareActivity.
     */
    public static void routeToSaveAndShareActivity(Context context, VideoRouteBean videoBean, TopicRouteBean topicBean, SrRouteBean srBean, Intent iniIntent) {
        Intent intent1 = new Intent(context, SaveAndShareActivity.class);
        boolean isPreSr = srBean.isPreSr();
        int srState = isPreSr ? 1 : 0;
        intent1.putExtra("topic_intent", topicBean.isFormTopic());
        intent1.putExtra("topic_id", topicBean.getTopicId());
        intent1.putExtra("extra_is_open_sport", srBean.isSrOpen());
        intent1.putExtra("key_is_pre_sr", isPreSr);

        intent1.putExtra("extra_video_flag", videoBean.isVideoFlag());
        intent1.putExtra("key_src_video_path", videoBean.getSrcVideoPath());
        intent1.putExtra("is_keep_quality", videoBean.isKeepQuality());
        intent1.putExtra("key_is_mute", videoBean.isMute());
        intent1.putExtra("key_mix_audio_path", videoBean.getMixAudioPath());
        intent1.putExtra("key_is_crop_success", videoBean.isCropSuccess());
        intent1.putExtra("key_target_crop_file", videoBean.getTargetCropFile());

        intent1.putExtra("key_video_resolution", videoBean.getResolution());
        intent1.putExtra("key_is_share_video", videoBean.isShareVideo());
        intent1.putExtra("extra_video_cover", videoBean.getCoverFile());
        intent1.putExtra("extra_src_video_path", videoBean.getShareSrcVideoPath());
        intent1.putExtra("extra_video_duration", videoBean.getCropVideoDuration());
        intent1.putExtra("key_skip_synthesis", videoBean.isSkipSynthesis());

        copy360VrStateExtra(iniIntent, intent1);
        IntentBean iniBean = IntentBean.getIntentBean(iniIntent);
        if (iniBean != null) {
            // Changes the incoming bean's sr state before it is written into the new intent, as in
            // the crop route.
            iniBean.intentSrState = srState;
            iniBean.initIntentBean(intent1);
        }
        context.startActivity(intent1);

    }

    /**
     * 跳转到视频选择页面
     */
    public static void routeToSelectVideo(Context context) {
        // A null context makes this a no-op.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SelectVideoActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到视频选择预览页面
     * @param videoPath 视频路径
     */
    public static void routeToSelectVideoPreview(Context context, String videoPath) {
        // Nothing is started when either the context or the path is null.
        if (context == null || videoPath == null) {
            return;
        }
        Intent intent = new Intent(context, SelectVideoPreviewActivity.class);
        intent.putExtra(VIDEO_PATH, videoPath);
        context.startActivity(intent);
    }

    /**
     * 复制360 VR视角参数到目标intent
     */
    private static void copy360VrStateExtra(Intent iniIntent, Intent targetIntent) {
        // Nothing is copied if either intent is null.
        if (iniIntent != null && targetIntent != null) {
            // The pan key alone decides the copy; a missing pitch or scale is then written as 0.
            if (iniIntent.hasExtra("key_360_vr_pan")) {
                targetIntent.putExtra("key_360_vr_pan", iniIntent.getFloatExtra("key_360_vr_pan", 0));
                targetIntent.putExtra("key_360_vr_pitch", iniIntent.getFloatExtra("key_360_vr_pitch", 0));
                targetIntent.putExtra("key_360_vr_scale", iniIntent.getFloatExtra("key_360_vr_scale", 0));
            }
        }
    }


    /**
     * Immutable pair: isSrOpen is sent as extra_is_open_sport and isPreSr as key_is_pre_sr and the
     * bean's sr state.
     */
    public static class SrRouteBean {
        private final boolean isSrOpen;
        private final boolean isPreSr;

        public SrRouteBean(boolean isSrOpen, boolean isPreSr) {
            this.isSrOpen = isSrOpen;
            this.isPreSr = isPreSr;
        }

        public boolean isPreSr() {
            return isPreSr;
        }

        public boolean isSrOpen() {
            return isSrOpen;
        }
    }

    /**
     * Immutable topic id and from-topic flag, sent as topic_id and topic_intent.
     */
    public static class TopicRouteBean {
        private final long topicId;
        private final boolean isFormTopic;

        public TopicRouteBean(long topicId, boolean isFormTopic) {
            this.topicId = topicId;
            this.isFormTopic = isFormTopic;
        }

        public long getTopicId() {
            return topicId;
        }

        public boolean isFormTopic() {
            return isFormTopic;
        }
    }

    /**
     * Immutable set of video extras, each getter mapped to one intent key by the two bean-based
     * routes.
     */
    public static class VideoRouteBean {
        private final boolean videoFlag;
        private final String srcVideoPath;
        private final boolean isKeepQuality;
        private final boolean isMute;
        private final String mixAudioPath;
        private final boolean isCropSuccess;
        private final String targetCropFile;
        private final String resolution;
        private final boolean isShareVideo;
        private final long cropVideoDuration;
        private final String shareSrcVideoPath;
        private final String coverFile;
        private final boolean skipSynthesis;

        /**
         * The parameter order differs from the field order: cropVideoDuration comes before
         * isShareVideo, so callers must pass them in that order.
         */
        public VideoRouteBean(boolean videoFlag, String srcVideoPath, boolean isKeepQuality, boolean isMute, String mixAudioPath,
                              boolean isCropSuccess, String targetCropFile, String resolution, long cropVideoDuration, boolean isShareVideo, String shareSrcVideoPath,
                              String coverFile, boolean skipSynthesis) {
            this.videoFlag = videoFlag;
            this.srcVideoPath = srcVideoPath;
            this.isKeepQuality = isKeepQuality;
            this.isMute = isMute;
            this.mixAudioPath = mixAudioPath;
            this.isCropSuccess = isCropSuccess;
            this.targetCropFile = targetCropFile;
            this.resolution = resolution;
            this.isShareVideo = isShareVideo;
            this.cropVideoDuration = cropVideoDuration;
            this.shareSrcVideoPath = shareSrcVideoPath;
            this.coverFile = coverFile;
            this.skipSynthesis = skipSynthesis;
        }

        public String getCoverFile() {
            return coverFile;
        }

        public long getCropVideoDuration() {
            return cropVideoDuration;
        }

        public String getMixAudioPath() {
            return mixAudioPath;
        }

        public String getResolution() {
            return resolution;
        }

        public String getShareSrcVideoPath() {
            return shareSrcVideoPath;
        }

        public String getSrcVideoPath() {
            return srcVideoPath;
        }

        public String getTargetCropFile() {
            return targetCropFile;
        }

        public boolean isCropSuccess() {
            return isCropSuccess;
        }

        public boolean isKeepQuality() {
            return isKeepQuality;
        }

        public boolean isMute() {
            return isMute;
        }

        public boolean isShareVideo() {
            return isShareVideo;
        }

        public boolean isSkipSynthesis() {
            return skipSynthesis;
        }

        public boolean isVideoFlag() {
            return videoFlag;
        }
    }

    /**
     * 跳转到保存到分享页面
     * @param imagePath 图片路径
     */
    public static void routeToSaveAndShareActivity(Context context, String imagePath, Intent iniIntent) {
        // The image route sends only extra_image_path and leaves carrying the incoming state to
        // IntentBean.toNewIntent; no VR extras are copied.
        Intent intent = new Intent(context, SaveAndShareActivity.class);
        intent.putExtra("extra_image_path", imagePath);
        IntentBean.toNewIntent(intent, iniIntent);
        context.startActivity(intent);
    }

}
