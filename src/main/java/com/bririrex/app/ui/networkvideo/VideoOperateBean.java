/*
 * Holds the state of one inline video view, such as its URL, cover, sport track, quality and
 * display flags, and links that view to VideoOperateMgr. The view reports play, surface and
 * full-screen clicks through OnPlayClickListener. The bean turns these into manager calls or into
 * a launch of NetworkPlayerActivity that carries its state as extras. onCache, onPlay, onPause and
 * onStop update the view and forward to the OnVideoOperateListener that the manager keeps for this
 * bean's activity. reInitVideoView resets the bean for a new video, loading its cover and
 * returning the view to its stopped look. Equality and hashing depend only on the wrapped view.
 */
package com.bririrex.app.ui.networkvideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.activity.NetworkPlayerActivity;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.app.ui.widget.dialog.FlowRemindDialog;
import com.bririrex.vcameraclient.R;

public class VideoOperateBean implements VVideoView.OnPlayClickListener {
    private static String TAG = "VideoOperateBean";
    public Activity activity;
    public VideoOperateMgr operateMgr;
    public VVideoView videoView;
    public String videoUrl;
    public String resourceSportPath;
    public String audioUrl;
    public String model;        //设备型号
    public long duration;       //时长
    public String coverImageAve;    //封面平均色
    public String coverPath;        //封面缩略图路径
    public int coverW;        //缩略图宽度
    public int coverH;        //缩略图高度
    /**
     * Set only in reInitVideoView; a 1080-pixel-wide cover gives 540. These scaled sizes are what
     * setCover requests for remote covers and local thumbnails.
     */
    private int coverWScale;  //缩略图宽度的一半
    private int coverHScale;  //缩略图高度的一半
    public boolean isCompress;
    public boolean isCloudAlbumAssociate;
    /**
     * Set by onPlay and cleared by onPause and public onStop. It decides whether setAudioUrl
     * starts audio at once and whether doFullScreen stops the inline video first.
     */
    private boolean isVedioPlaying; //视频是否处于播放状态,true:播放中
    public int videoSourceType = 0; //0、服务器视频 1、设备回放列表视频
    public int quality;             //视频流的质量
    public boolean isInDetailPage;
    public boolean isCloudCollecsVideo;
    public long allowPlayDurationTime = -1; //当前视频允许播放的时长, 为-1时不限制
    public String bssid;
    /**
     * Passed unchanged to the full-screen player under the extra_video_not_need_sport key.
     */
    boolean needSport = true;
    public boolean isSupportStopResetCover; //停止时是否重置封面
    private boolean playLoop; // 播放结束是否重新循环播放
    public boolean skipCarRoad;// 是否跳过车道选择
    /**
     * setCover only ever clears this flag, when the screen's shorter side is below 1080 pixels.
     */
    public boolean isPaddingCover = true;
    /**
     * Static, so one tip covers every bean for the life of the process.
     */
    public static boolean isRmindFlow; //只提示一次
    private FlowRemindDialog flowRemindDialog;
    public boolean mute;//播放时是否静音
    public boolean isVideoDownload;//此视频是否是已经下载下来的
    public static final int TYPE_SERVICE_NETWORK_VIDEO = 0;     //服务器视频
    public static final int TYPE_DEVICE_NETWORK_VIDEO = 1;      //设备回放列表视频
    private static final String ANDROID_ASSET_URI_PREFIX = "file:///android_asset/";
    public boolean hideDownloadAction; // 是否隐藏视频下载操作
    
    /**
     * Registers itself with the view so the view can reach its operate bean.
     */
    public VideoOperateBean(VideoOperateMgr operateMgr, Activity activity, VVideoView videoView){
        this.operateMgr = operateMgr;
        this.activity = activity;
        this.videoView = videoView;
        this.videoView.setOperateBean(this);
    }
    /**
     * 重新初始化VideoView
     * @param url
     * @param resourceSportPath 轨迹数据
     * @param model
     * @param length
     * @param quality
     * @param coverPath         封面缩略图路径
     * @param coverImageAve     封面平均色
     */
    public void reInitVideoView(String url, String resourceSportPath, String model, long length, int quality, boolean isCompress, String coverPath, String coverImageAve, int videoSourceType, int width, int height, boolean isInDetailPage){
        this.videoUrl = url;
        this.duration = length;
        this.model = model;
        this.coverPath = coverPath;
        this.coverImageAve = coverImageAve;
        this.coverW = width;
        this.coverH = height;
        // Integer truncation after halving: a width of 1281 gives 640.
        this.coverWScale = (int) (width * 0.5f);//缩放到一半
        this.coverHScale = (int) (height * 0.5f);
        this.isCompress = isCompress;
        this.resourceSportPath = resourceSportPath;
        this.videoSourceType = videoSourceType;
        this.quality = quality;
        this.isInDetailPage = isInDetailPage;
        // Loads the cover before the view is reset, so the cover image is already in place when
        // onStop(true) makes it visible.
        setCover(coverPath,quality);
        // Uses the private overload, so the view returns to its stopped look without clearing
        // isVedioPlaying or notifying the listener.
        onStop(true);
    }
    
    /**
     * 设置是否关联云相册及设备bssid
     * @param associate
     * @param bssid
     */
    public void isCloudAlbumAssociate(boolean associate, String bssid){
        this.isCloudAlbumAssociate = associate;
        this.bssid = bssid;
    }

    /**
     * 设置是否为云收藏视频
     * @param associate
     */
    public void isCloudColecVideo(boolean associate){
        this.isCloudCollecsVideo = associate;
    }
    
    /**
     * 缓存
     * @param percent
     */
    public void onCache(int percent){
        // At 100 or above the cache view is hidden with -1. Below that it shows the percent, so 45
        // shows 45.
        if(percent >= 100){
            videoView.updatePlayCacheView(false,-1);
        }else{
            videoView.updatePlayCacheView(true,percent);
        }
    }
    
    /**
     * 暂停
     */
    public void onPause() {
        // Hides the cover. Views without OSD support fall back to the cache view with no percent;
        // the others show the media player's current status.
        videoView.coverImg.setVisibility(View.GONE);
        if(!videoView.isSupportShowOsd){
            videoView.updatePlayCacheView(true,-1);
        }else {
            videoView.updateViewPlayStatus(operateMgr.getMediaPlayer().getStatus());
        }
        isVedioPlaying = false;
        // The listener is looked up by activity, so a null result means none is registered for
        // this page.
        OnVideoOperateListener opeListener = operateMgr.operateListeners.get(activity);
        if(opeListener != null)
            opeListener.onPause(activity,videoView, videoUrl);
    }
    
    /**
     * 播放
     */
    public void onPlay() {
        videoView.updatePlayCacheView(false,-1);
        isVedioPlaying = true;
        OnVideoOperateListener opeListener = operateMgr.operateListeners.get(activity);
        if(opeListener != null)
            opeListener.onPlay(activity, videoView, videoUrl, false);
    }

    /**
     * 停止
     */
    public void onStop() {
        // Applies the isSupportStopResetCover setting, clears the playing flag and then notifies
        // the listener. The private overload does none of the last two.
        onStop(isSupportStopResetCover);
        isVedioPlaying = false;
        OnVideoOperateListener opeListener = operateMgr.operateListeners.get(activity);
        if(opeListener != null)
            opeListener.onStop(activity,videoView, videoUrl);
    }
    
    /**
     * 退出
     */
    public void viewOut(){
        videoView.coverImg.setVisibility(View.GONE);
    }
    
    /**
     * Shows the cover and the cache view without a percent, and disables the surface so the
     * stopped view shows only the cover.
     */
    private void onStop(boolean resetCover){
        videoView.coverImg.setVisibility(View.VISIBLE);
        videoView.updatePlayCacheView(true,-1);
        videoView.setSurfaceViewEnable(false);
    }
    
    @Override
    public boolean equals(Object obj){
        if(this == obj){
            return true;
        }
        if(obj == null){
            return false;
        }
        if(getClass() != obj.getClass()){
            return false;
        }
        VideoOperateBean other = (VideoOperateBean) obj;
        // Two beans are equal when their views are equal, or when both views are null; no other
        // field is compared.
        if(videoView == null){
            if(other.videoView != null)
                return false;
        }else if(!videoView.equals(other.videoView))
            return false;
        return true;
    }
    
    @Override
    public int hashCode(){
        final int prime = 31;
        int result = 1;
        // Hashes only the view, which matches equals; a null view gives 31.
        result = prime * result + ((videoView == null) ? 0 : videoView.hashCode());
        return result;
    }
    
    /**
     * 视频是否可以停止播放了
     * @param currentDurationTime   当前视频播放到的时间
     */
    public boolean isAllowStopNow(long currentDurationTime){
        // -1 means no limit, so the answer is always false. With a limit of 10000, a current time
        // of 10000 returns true and 9999 returns false.
        if(allowPlayDurationTime == -1){
            return false;
        }
        if(currentDurationTime >= allowPlayDurationTime){
            return true;
        }
        return false;
    }

    /**
     * 视频是否需要带轨迹数据
     * @param isNeed
     */
    public void isVideoNeedSport(boolean isNeed) {
        needSport = isNeed;
    }
    
    /**
     * 视频封面
     */
    @SuppressLint("StaticFieldLeak")
    public void setCover(String coverPath, int quality) {
        // An empty argument keeps the previously stored path, so later branches may still load the
        // old cover.
        if (!StringUtils.isEmpty(coverPath)) {
            this.coverPath = coverPath;
        }
        DisplayMetrics displayMetrics = DisplayUtils.getDisplaySize(activity);
        // Uses the shorter screen side, so a 720×1280 screen gives 720, which is below 1080, and
        // padding is turned off.
        int ddpi = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        if (ddpi < 1080){
            isPaddingCover = false;
        }
        // The branches are tried in order. A device video without a cover loads its image from the
        // video URL itself. A network cover is downloaded at the scaled size. An asset path is
        // loaded as it is. Any other non-empty path is decoded as a local file off the main
        // thread.
        if(videoSourceType == TYPE_DEVICE_NETWORK_VIDEO && TextUtils.isEmpty(this.coverPath)){
            Glide.with(activity).load(videoUrl)
                    .placeholder(new ColorDrawable(Color.parseColor("#"+DrawableUtils.updateAvecolor(coverImageAve))))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(videoView.coverImg);
        }else if(StringUtils.isNetworkUrl(this.coverPath)){
            Glide.with(activity).load(RemoteUtils.getImgDownUrls(this.coverPath, coverWScale,coverHScale))
                    .placeholder(new ColorDrawable(Color.parseColor("#"+DrawableUtils.updateAvecolor(coverImageAve))))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(videoView.coverImg);
        }else if(this.coverPath != null && this.coverPath.startsWith(ANDROID_ASSET_URI_PREFIX)){
            Glide.with(activity).load(this.coverPath).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(videoView.coverImg);
        }else if(!TextUtils.isEmpty(this.coverPath)){
            SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Bitmap>(){
                // Captures the path as it was when the task was created, so the result can be
                // checked against the current path once decoding ends.
                String cachedCoverPath = VideoOperateBean.this.coverPath;

                @Override
                protected Bitmap doInBackground(Object... params){
                    try{
                        return ImgUtils.getImageThumbnail(cachedCoverPath,coverWScale, coverHScale);
                    }catch(OutOfMemoryError e){
                        // On OutOfMemoryError it returns null. If the path still matches,
                        // onPostExecute then sets a null bitmap, clearing the cover.
                        System.gc();
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(Bitmap result){
                    // Skips the result if coverPath changed while decoding, so an older thumbnail
                    // cannot replace a newer cover.
                    if(cachedCoverPath != null && cachedCoverPath.equals(VideoOperateBean.this.coverPath)){
                        videoView.coverImg.setImageBitmap(result);
                    }
                }
            });
        }
    }

    /**
     * 跳过车道选择
     * @param value
     */
    public void setSkipCarRoad(boolean value){
        skipCarRoad = value;
    }

    @Override
    public void onPlayBtnClick(View v, VVideoView playerView) {
        // Bundled asset videos play at once, skipping both the mobile-data tip and the storage
        // permission request.
        if(isBundledAssetUrl(videoUrl)){
            doPlay();
            return;
        }
        // The tip shows only on mobile data and only once per process; playback goes ahead after
        // it either way.
        if(!isRmindFlow && AppLib.getInstance().phoneMgr.netMgr.isMobileNetworkConnected()){
            isRmindFlow = true;
            VToast.makeShort(R.string.use_mobile_net_tip);
        }
        playWithPermissionCheck();
    }

    private static boolean isBundledAssetUrl(String url){
        return url != null && url.startsWith(ANDROID_ASSET_URI_PREFIX);
    }

    private void playWithPermissionCheck(){
        // A plain Activity plays with no permission request. A finishing FragmentActivity does
        // nothing at all.
        if(!(activity instanceof FragmentActivity)){
            doPlay();
            return;
        }
        if(activity.isFinishing()){
            return;
        }
        // doPlay runs only when PermissionUtils invokes this callback. The lambda returns null
        // because its interface expects a return value.
        PermissionUtils.requestStoragePermission(activity, () -> {
            doPlay();
            return null;
        });
    }

    private void doPlay() {
        OnVideoOperateListener opeListener = operateMgr.operateListeners.get(activity);
        // The registered listener gets the first chance. The manager plays this bean only when
        // there is no listener or the listener returns false, and it receives the bean's loop
        // setting.
        if(opeListener == null
                || !opeListener.onPlay(activity, videoView, videoUrl, true)){
            operateMgr.playVideo(VideoOperateBean.this,-1,false,playLoop, false);
        }
    }

    public void setPlayLoop(boolean playMode){
        playLoop = playMode;
    }

    @Override
    public void onSurfaceClick(View v, VVideoView playerView) {
        // Tapping the playing surface pauses this bean through the manager.
        operateMgr.pauseVideo(VideoOperateBean.this);
    }

    /**
     * 设置音频地址
     * @param audioUrl
     */
    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
        // When the video is already playing, the new audio starts at once. Otherwise the URL is
        // only stored.
        if (isVedioPlaying){
            operateMgr.playAudio(VideoOperateBean.this.audioUrl, true);
        }
    }

    /**
     * 进入全屏
     * @param v
     * @param playerView
     */
    @Override
    public void onFullBtnClick(View v, VVideoView playerView) {
        doFullScreen(playerView);
    }

    /**
     * 进入全屏
     */
    private void doFullScreen(VVideoView playerView) {
        // Notifies the listener, then stops the inline video if it is playing, and only then
        // starts the full-screen player.
        OnVideoOperateListener opeListener = operateMgr.operateListeners.get(activity);
        if(opeListener != null)
            opeListener.onIntoFullPlay(activity,videoView, videoUrl);
        if (isVedioPlaying){
            operateMgr.stopVideo(VideoOperateBean.this);
        }
        Intent it = new Intent(activity, NetworkPlayerActivity.class);
        // The extra keys form a contract with NetworkPlayerActivity. Renaming one here without
        // changing the reader loses that value.
        it.putExtra("extra_video_URL", videoUrl);
        it.putExtra("extra_sport_URL", resourceSportPath);
        it.putExtra("extra_sport_duration", duration);
        it.putExtra("extra_video_is_compress", isCompress);
        it.putExtra("extra_video_not_need_sport", needSport);
        it.putExtra("extra_video_quality", quality);
        it.putExtra("extra_video_cover_URL", coverPath);
        it.putExtra("extra_video_cover_ImageAve", coverImageAve);
        it.putExtra("extra_video_cover_coverW", coverW);
        it.putExtra("extra_video_cover_coverH", coverH);
        it.putExtra("extra_video_is_download", isVideoDownload);
        it.putExtra("extra_video_is_cloud_colects", isCloudCollecsVideo);
        it.putExtra("extra_is_cloud_album_assocciate", isCloudAlbumAssociate);
        it.putExtra("extra_is_cloud_album_dev_bssid", bssid);
        it.putExtra("sr_info", playerView.srInfo);
        it.putExtra("model", model);
        // Speed info is added only when present, so the reader must allow it to be missing.
        if(playerView.measureSpeedInfo != null){
            it.putExtra("extra_measure_speed_info",playerView.measureSpeedInfo);
        }
        it.putExtra("extra_video_source_type", videoSourceType);
        it.putExtra("extra_skip_car_road", skipCarRoad);
        it.putExtra("extra_hide_download_action", hideDownloadAction);
        activity.startActivity(it);
    }

    /**
     * 是否静音
     * @param mute
     */
    public void setMute(boolean mute){
        this.mute = mute;
        // Sets the field first, because the manager receives this bean rather than the new flag.
        operateMgr.mute(VideoOperateBean.this);
    }

    /**
     * 是否静音
     * @return
     */
    public boolean isMute(){
        return mute;
    }

    public void setVideoDownloadFlag(boolean isVideoDownload){
        this.isVideoDownload = isVideoDownload;
    }

}
