/*
 * Drives the on-screen controls of a video preview: a seek bar, a time label and a play/pause
 * button. refreshControlBar reads the total and current time from mediaPlayerLib and copies them
 * into the bar and the label. During a drag, the seek bar listener sets isRefreshPaused so those
 * updates stop; on release it seeks the player to the chosen position. Play/pause taps go to the
 * OnOsdControlListener, and the caller sets the button image through updatePauseButton.
 */
package com.bririrex.app.ui.widget.osdcontroller;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.ui.player.CommonOsdController;
import com.bririrex.vcameraclient.R;

import java.util.Locale;

/**
 * 选择视频编辑的播放页面控制器
 */
public class SelectVideoPreviewOsdController extends CommonOsdController {

    private View llPauseContainer;
    private ImageView ivPause;
    private TextView tvVideoTime;
    private SeekBar mVideoSeekBar;
    private long totalTime;
    private OnOsdControlListener onOsdControlListener;

    public SelectVideoPreviewOsdController(AbsMediaPlayerLib mediaPlayerLib, View osdView) {
        super(mediaPlayerLib, osdView);
        init(osdView);
    }

    private void init(View view) {
        llPauseContainer = view.findViewById(R.id.iv_select_video_preview_pause_container);
        ivPause = view.findViewById(R.id.iv_select_video_preview_pause);
        tvVideoTime = view.findViewById(R.id.tv_select_video_preview_time);
        mVideoSeekBar = view.findViewById(R.id.select_video_preview_seek_bar);
        initListener();
    }

    private void initListener() {
        mVideoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // refreshCount is reset only by user drags while the OSD is showing; the
                // setProgress calls from refreshControlBar do not reset it.
                if (fromUser && isOsdShowing()) refreshCount = 0;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While isRefreshPaused is true, refreshControlBar returns early, so playback
                // updates do not move the thumb under the user's finger.
                isRefreshPaused = true;
                refreshCount = 0;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                refreshControlBar();
                // The bar's max is the player's total time, so progress is already in the player's
                // time units and passes straight to seekTo.
                mediaPlayerLib.seekTo(progress);
                isRefreshPaused = false;
            }
        });

        // onOsdControlListener is not checked for null, so it must be set before the pause button
        // can be tapped.
        llPauseContainer.setOnClickListener(v -> onOsdControlListener.onPlayPauseVideo());
    }

    @Override
    public void refreshControlBar(){
        // totalTime is only read when mediaPlayerLib is set; a null player returns below.
        if (mediaPlayerLib != null) totalTime = mediaPlayerLib.getTotalTime();
        // A total under 1000 ms leaves the bar and the label untouched.
        if (isRefreshPaused || mediaPlayerLib == null || totalTime < 1000) {
            return;
        }
        super.refreshControlBar();
        if(totalTime != mVideoSeekBar.getMax()){
            mVideoSeekBar.setMax((int) totalTime);
        }
        long curTime = mediaPlayerLib.getCurTime();
        // Clamping keeps the progress and the label from going past the end.
        if(curTime >=totalTime){
            curTime = totalTime;
        }
        mVideoSeekBar.setProgress((int)curTime);
        String videoCurTime = getSeekTime(curTime);
        String videoTotalTime = getSeekTime(totalTime);
        tvVideoTime.setText(videoCurTime+"/"+videoTotalTime);
    }

    /**
     * 进度条重置到初始
     */
    public void resetProgress(){
        mVideoSeekBar.setProgress(0);
        String videoCurTime = getSeekTime(0);
        // Uses the totalTime last read by refreshControlBar, which is 0 if that method has not
        // read a player yet.
        String videoTotalTime = getSeekTime(totalTime);
        tvVideoTime.setText(videoCurTime+"/"+videoTotalTime);
    }

    /**
     * Formats milliseconds as mm:ss. For example, 125400 ms is 125 s, which gives 02:05. Minutes
     * wrap at 60, so 3725000 ms also shows 02:05.
     */
    private String getSeekTime(long time){
        time = Math.abs(time);
        time = time / 1000;
        int s = (int) (time % 60);
        int m = (int) (time / 60 % 60);
        return String.format(Locale.getDefault(),"%02d:%02d",m,s);
    }

    public interface OnOsdControlListener {
        void onPlayPauseVideo();
    }

    public void setOnOsdControlListener(OnOsdControlListener onOsdControlListener) {
        this.onOsdControlListener = onOsdControlListener;
    }

    /**
     * 播放、暂停按钮状态设置
     */
    public void updatePauseButton(int resId){
        ivPause.setImageResource(resId);
    }

}
