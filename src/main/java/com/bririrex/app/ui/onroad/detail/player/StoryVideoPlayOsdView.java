/*
 * Control overlay for a story video. It drives an IVideoWindowController through play, pause,
 * seek, download and full-screen buttons, and mirrors the player's state back into the views.
 * initView(controller, ...) must run before any button works, because it stores the controller and
 * view model and wires every listener. Two RxJava interval jobs share state with the handlers: a
 * 50 ms progress poll that fills the time labels and seek bars, and a 1 s countdown that hides the
 * landscape seek bar. The osdForceVisible flag is set while the user drags, and it holds back both
 * the seek-bar updates and the auto-hide.
 */
package com.bririrex.app.ui.onroad.detail.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.onroad.detail.viewmodel.OnRoadDetailViewModel;
import com.bririrex.app.ui.player.core.IVideoWindowController;
import com.bririrex.app.ui.player.core.IViewController;
import com.bririrex.app.ui.player.core.PlayStatusListener;
import com.bririrex.app.ui.player.core.PlayWindowStatus;
import com.bririrex.app.ui.util.DDPFileUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.BaseCustomView;
import com.bririrex.vcameraclient.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class StoryVideoPlayOsdView extends BaseCustomView implements IViewController, PlayStatusListener {

    /**
     * The countdown emits i = 0 after one second, so the hide happens on i = 4, about five seconds
     * after the countdown starts.
     */
    private static final int osdVisibleTickMax = 4; //计时达到4次后隐藏播放界面

    private View                          vClickArea;
    private ImageView                     ivPlay;
    private SeekBar                       seekbar;
    private ImageView                     ivDownload;
    private TextView                      tvTotalTime;
    private SeekBarSwellView seekbarSwell;
    private TextView                      tvFullScreen;
    private ImageView                     ivFullScreenAdapter;//小屏幕全屏自适应
    private ImageView                     ivPlayPause;
    private TextView                      tvCurrentTime;
    private ViewGroup                     seekbarContainer;

    private IVideoWindowController videoWindowController;

    //seekbar滑动
    private ViewGroup clSeekbarSwellTime;
    private TextView  tvSeekbarSwellTime;
    private TextView  tvSeekbarSwellTotalTime;


    private Disposable     progressTickJob        = null;
    private Disposable     osdVisibleTickJob      = null;
    /**
     * Stays null until fullScreenVisibility is called. The small-window layout treats null as
     * false, so the full-screen button stays gone by default.
     */
    private Boolean        supportFullScreenVisibility = null;
    /**
     * True only while the user drags a seek bar. It stops the progress poll from moving the bars
     * and stops the countdown from hiding them.
     */
    private boolean osdForceVisible                = false;
    /**
     * Kept so the full-screen layout can decide whether to show the size-adapter button. It
     * defaults to shown.
     */
    private boolean supportFullScreenAdapterVisibility = true;

    private View.OnClickListener fullScreenAdapterClickListener;
    private OnRoadDetailViewModel viewModel;

    public StoryVideoPlayOsdView(@NonNull Context context) {
        super(context);
    }

    public StoryVideoPlayOsdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StoryVideoPlayOsdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The fragment's resobjs list must be non-empty, because its first entry supplies the download
     * paths. The controller is captured here and by the lambdas, and switchPlayPause,
     * startVideoPlay and stopVideoPlay do nothing while it is unset.
     */
    public void initView(IVideoWindowController videoWindowController, Resfrag fragment, OnRoadDetailViewModel detailViewModel) {
        viewModel = detailViewModel;
        this.videoWindowController = videoWindowController;
        ResObj resObj = fragment.resobjs.get(0);
        ivPlay.setOnClickListener(v -> {
            switchPlayPause();
        });
        vClickArea.setOnClickListener(v -> {
            switchPlayPause();
        });
        ivPlayPause.setOnClickListener(v -> {
            switchPlayPause();
        });
        // A tap on the whole view toggles the overlay only once playback has begun (playing or
        // paused). In portrait the same tap also toggles playback, so the first tap there starts
        // the video.
        this.setOnClickListener(v -> {
            if(videoWindowController.isPlaying() || videoWindowController.isPause()) {
                switchOsdVisibleTick();
            }
            //小窗时，点击即切换播放与暂停
            if(!DisplayUtils.isLandscape(context)) {
                switchPlayPause();
            }
        });


        // One listener serves both bars, so dragging either one updates the same labels and seeks
        // the same player.
        seekbarSwell.initChangeListenerProxy(seekBarListener);
        seekbar.setOnSeekBarChangeListener(seekBarListener);
        ivDownload.setOnClickListener(v -> {
            // The resource path and the remote path both go through the cloud manager's CDN
            // replacement before the download. The toast is shown from the completion callback.
            String cdnPath = AppLib.getInstance().cloudMgr.replaceCdnPath(resObj.resourcePath);
            String uploadPath = AppLib.getInstance().cloudMgr.replaceCdnPath(resObj.remotePath);
            DDPFileUtils.downloadVideo(context, uploadPath, cdnPath, resObj.srType, (s) -> {
                VToast.makeShort(R.string.title_download_finish);
            });
        });
        tvFullScreen.setOnClickListener(v -> {
            videoWindowController.toggleFullScreen();
        });

        ivFullScreenAdapter.setOnClickListener(v -> {
            if(fullScreenAdapterClickListener != null) {
                fullScreenAdapterClickListener.onClick(v);
            }
        });
    }

    /**
     * The seek bar container is shown only in landscape. In portrait this hides it whatever value
     * visible asks for.
     */
    private void fillOsd(boolean visible) {
        if(DisplayUtils.isLandscape(context)) {
            ViewUtils.fillVisibleOrInvisible(visible, seekbarContainer);
        } else {
            ViewUtils.fillVisibleOrInvisible(false, seekbarContainer);
        }
    }

    /**
     * 结束或停止视频时，重置视图
     */
    private void resetView() {
        ViewUtils.fillVisibleOrInvisible(false, seekbarContainer);
        // Passing true shows the large play button and the play icon, which is the look a stopped
        // video should have.
        updatePlayPauseImg(true);
    }

    /**
     * 开始osd界面显示计时
     */
    private void startOsdVisibleTick() {
        fillOsd(true);
        // Any previous countdown is cancelled first, so repeated taps never run two timers at
        // once.
        if(osdVisibleTickJob != null) {
            osdVisibleTickJob.dispose();
        }

        // Portrait has no auto-hide. The old job is disposed but stays in the field, and
        // switchOsdVisibleTick still reads it as stopped through isDisposed.
        if(!DisplayUtils.isLandscape(context)) {
            return;
        }

        osdVisibleTickJob = Observable.interval(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(i ->{
            //隐藏视图
            if(i >= osdVisibleTickMax && !osdForceVisible) {
                stopOsdVisibleTick();
            }
        });
    }

    /**
     * 启动播放进度定时器
     */
    private void startProgressTick() {
        // Any running subscription is disposed first, so repeated calls never stack polls.
        stopProgressTick();
        // Every 50 ms, on the main thread, this reads the controller's progress pair (position
        // first, duration second, both in milliseconds) and shows it.
        progressTickJob = Observable.interval(50, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(i -> {

            if(null == videoWindowController) {
                return;
            }
            Pair<Long, Long> progress = videoWindowController.getProgress();
            long currentPosition = progress.first;
            long durationInMs = progress.second;

            // When both values are zero the player has no media ready yet, so the labels keep
            // their previous text.
            if(0 == currentPosition && 0 == durationInMs) {
                // 视频尚未准备好，则不执行后续操作
                return;
            }
            //总时长
            String durationStr = TimeUtils.getMillisToMinSec(durationInMs);
            //已播放进度
            tvCurrentTime.setText(TimeUtils.getMillisToMinSec(currentPosition));

            tvTotalTime.setText(durationStr);
            tvSeekbarSwellTotalTime.setText(durationStr);

            // While the user drags, the bars keep the dragged position instead of jumping back to
            // the playing position. The time labels still update.
            if(!osdForceVisible) {
                // Max is set to the duration, so progress is in milliseconds. For example, max
                // 30000 with position 7500 puts the thumb a quarter of the way along, and the
                // value can be passed straight to seekTo.
                seekbar.setMax((int)durationInMs);
                seekbar.setProgress((int)currentPosition);
                seekbarSwell.updateProgress((int)currentPosition, (int)durationInMs);
            }

        });
    }

    /**
     * 停止OSD视图显示计时
     */
    private void stopOsdVisibleTick() {
        // The overlay is hidden before the job is disposed, so it goes away even if no countdown
        // was running.
        fillOsd(false);
        if(osdVisibleTickJob != null) {
            osdVisibleTickJob.dispose();
            osdVisibleTickJob = null;
        }
    }

    /**
     * 停止播放进度定时器
     */
    private void stopProgressTick() {
        if(progressTickJob != null) {
            progressTickJob.dispose();
            progressTickJob = null;
        }
    }

    /**
     * 切换OSD可见状态
     */
    private void switchOsdVisibleTick() {
        // A null or disposed job counts as hidden, so the tap shows the overlay and restarts the
        // countdown. Otherwise the tap hides it at once.
        if(osdVisibleTickJob == null || osdVisibleTickJob.isDisposed()) {
            startOsdVisibleTick();
        } else {
            stopOsdVisibleTick();
        }
    }

    /**
     * 切换播放与暂停
     */
    private void switchPlayPause() {
        if(null == videoWindowController) {
            return;
        }
        // A paused video resumes with play(false). A stopped or unstarted video falls through to
        // startVideoPlay, which passes true and also registers this view as a status listener. The
        // progress poll runs only while the video plays.
        if(videoWindowController.isPause()) {
            videoWindowController.play(false);
            startProgressTick();
            updatePlayPauseImg(false);
        } else if(videoWindowController.isPlaying()) {
            videoWindowController.pause();
            stopProgressTick();
            updatePlayPauseImg(true);
        } else {
            startVideoPlay();
        }
    }

    /**
     * 标记触摸进度条处理
     */
    private void trackingTouch(boolean isTracking) {
        //小窗模式
        if(!DisplayUtils.isLandscape(context)) {
            // Only the portrait small window shows the floating time bubble and publishes the drag
            // state to the view model. Landscape drags change nothing here.
            ViewUtils.fillVisibleOrGone(isTracking, clSeekbarSwellTime);
            viewModel.touchSeekBarLiveData.setValue(isTracking);
        }
    }

    /**
     * isPause true means the video is not playing: the button shows the play icon and the large
     * centre play image appears. False shows the pause icon and removes that image.
     */
    private void updatePlayPauseImg(boolean isPause) {
        ivPlayPause.setImageResource(isPause ? R.drawable.play_video_button_selector : R.drawable.pause_video_button_selector);
        ViewUtils.fillVisibleOrGone(isPause, ivPlay);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_story_detail_video_osd;
    }

    @Override
    protected void initView() {
        ivPlay = findViewById(R.id.iv_play);
        seekbar = findViewById(R.id.seekbar);
        ivDownload = findViewById(R.id.iv_download);
        vClickArea = findViewById(R.id.v_click_area);
        tvTotalTime = findViewById(R.id.tv_total_time);
        seekbarSwell = findViewById(R.id.seekbar_swell);
        tvFullScreen = findViewById(R.id.tv_full_screen);
        ivFullScreenAdapter = findViewById(R.id.iv_full_screen_adapter);
        ivPlayPause = findViewById(R.id.iv_play_pause);
        tvCurrentTime = findViewById(R.id.tv_current_time);
        seekbarContainer = findViewById(R.id.seekbar_container);
        //小屏幕
        clSeekbarSwellTime = findViewById(R.id.cl_seekbar_swell_time);
        tvSeekbarSwellTime = findViewById(R.id.tv_seekbar_swell_time);
        tvSeekbarSwellTotalTime = findViewById(R.id.tv_seekbar_swell_total_time);
    }

    /**
     * Kept as a field so that one instance can be shared by the seek bar and the swell view.
     */
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags update the bubble text. Progress set by the 50 ms poll is ignored
            // here.
            if (fromUser) {
                tvSeekbarSwellTime.setText(TimeUtils.getMillisToMinSec(progress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            //标记触摸进度条
            osdForceVisible = true;
            trackingTouch(true);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The flag is cleared before the countdown restarts, so the overlay hides again about
            // five seconds after the finger lifts.
            osdForceVisible = false;
            startOsdVisibleTick();
            trackingTouch(false);
            // The dragged value is already in milliseconds, because the poll sets max to the
            // duration. The current playing state is passed along with it.
            videoWindowController.seekTo(seekBar.getProgress(), videoWindowController.isPlaying());
        }
    };


    @Override
    public View rootView() {
        return this;
    }

    @Override
    public int layerPriority() {
        return 50;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    /**
     * Hiding takes effect at once. Showing is only recorded, and the next full-screen window
     * status applies it.
     */
    public void fullScreenAdapterVisibility(boolean visible) {
        //修改视频尺寸的按钮，只影响隐藏，不影响显示
        supportFullScreenAdapterVisibility = visible;
        if(!visible) {
            ViewUtils.fillVisibleOrGone(false, ivFullScreenAdapter);
        }
    }

    public void updateFullScreenAdapter(boolean isFullScreen) {
        ivFullScreenAdapter.setImageResource(isFullScreen ? R.drawable.ic_full_screen_close : R.drawable.ic_full_screen_open);
    }

    public void fullScreenVisibility(boolean visible) {
        // Stored so that a later switch back to the small window applies the same choice again.
        supportFullScreenVisibility = visible;
        ViewUtils.fillVisibleOrGone(visible, tvFullScreen);
    }

    @Override
    public void onWindowStatusChanged(PlayWindowStatus status) {

        // STATUE_NORMAL is the small window. Every other status gets the full-screen layout, where
        // the tap area and the adapter button appear and the swell bar is removed.
        switch (status) {
            case STATUE_NORMAL: {
                //小屏
                fillOsd(false);
                ViewUtils.fillVisibleOrGone(supportFullScreenVisibility != null && supportFullScreenVisibility, tvFullScreen);
                ViewUtils.fillVisibleOrGone(false, ivFullScreenAdapter);
                ViewUtils.fillVisibleOrGone(false, vClickArea);
                ViewUtils.fillVisibleOrGone(true, seekbarSwell);
                break;
            }
            default: {
                //全屏
                ViewUtils.fillVisibleOrGone(false, tvFullScreen);
                ViewUtils.fillVisibleOrGone(supportFullScreenAdapterVisibility, ivFullScreenAdapter);
                ViewUtils.fillVisibleOrGone(true, vClickArea);
                ViewUtils.fillVisibleOrGone(false, seekbarSwell);
                break;
            }
        }
    }

    @Override
    public void onUnSupport() {

    }

    @Override
    public void onEnd() {
        // Restores the stopped look: the seek bar is hidden and the play button is shown.
        resetView();
    }

    public void startVideoPlay() {
        if(null == videoWindowController) {
            return;
        }
        // Removing before adding keeps this view registered only once, however often playback is
        // started.
        videoWindowController.removePlayStatusListener(this);
        videoWindowController.addPlayStatusListener(this);
        videoWindowController.play(true);
        startProgressTick();
        startOsdVisibleTick();
        updatePlayPauseImg(false);
    }

    public void stopVideoPlay() {
        if(null == videoWindowController) {
            return;
        }
        // The listener is removed first, so status callbacks from the stopping player no longer
        // reach this view. Both jobs are then cancelled and the views are reset.
        videoWindowController.removePlayStatusListener(this);
        videoWindowController.stop();
        stopProgressTick();
        stopOsdVisibleTick();
        resetView();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach ends playback and cancels both interval jobs, whose subscriptions
        // would otherwise keep referencing this view.
        stopVideoPlay();
    }

    public void setFullScreenAdapterClickListener(View.OnClickListener fullScreenAdapterClickListener) {
        this.fullScreenAdapterClickListener = fullScreenAdapterClickListener;
    }
}
