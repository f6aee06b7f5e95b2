/*
 * Runs the video playback overlay: it finds the previous, pause, next and seek-bar views inside
 * the given overlay view and forwards button taps to one registered OnOsdControlListener. On each
 * refresh it keeps the seek bar and time labels in step with the inherited media player. A
 * seek-bar drag sets the inherited refreshPaused flag so refreshes stop moving the thumb; on
 * release it refreshes through the parent, seeks, and clears the flag. Text and button sizes are
 * chosen once, at construction, from the screen aspect ratio.
 */
package com.bririrex.app.ui.hicar.handle;

import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.hicar.AdaptiveMgr;
import com.bririrex.vcameraclient.R;

public class HicarPlayVideoController extends HicarOsdController implements View.OnClickListener {
    private static final String TAG = "HicarPlayVideoController";
    private View mIvLastVideo;
    private ImageView mIvPauseVideo;
    private View mIvPauseVideoLayout;
    private View mIvNextVideo;
    private TextView mTvCurrentVideoTime;
    private TextView mTvTotalVideoTime;
    private SeekBar mVideoSeekBar;

    private OnOsdControlListener mOnOsdControlListener;

    /**
     * Last position shown on the bar, capped at total time; it is written only by
     * refreshControlBar, so it goes stale while refresh is paused or the player is null.
     */
    private long mCurrentPlayTime;

    public HicarPlayVideoController(AbsMediaPlayerLib mp, View osdView) {
        super(mp, osdView);
        // Runs after the parent constructor, so every view field stays null until this returns.
        init(osdView);
    }

    private void init(View osdView) {
        mIvLastVideo = osdView.findViewById(R.id.iv_last_video);
        mIvPauseVideo = osdView.findViewById(R.id.iv_pause_video);
        mIvPauseVideoLayout = osdView.findViewById(R.id.iv_pause_video_layout);
        mIvNextVideo = osdView.findViewById(R.id.iv_next_video);
        mTvCurrentVideoTime = osdView.findViewById(R.id.tv_current_video_time);
        mTvTotalVideoTime = osdView.findViewById(R.id.tv_total_video_time);
        mVideoSeekBar = osdView.findViewById(R.id.time_seek_bar);
        // Listeners and screen sizing both use the views found above, so they must come after the
        // lookups.
        initListener();
        initScreen();
    }

    private void initListener() {
        mIvLastVideo.setOnClickListener(this);
        mIvPauseVideoLayout.setOnClickListener(this);
        mIvNextVideo.setOnClickListener(this);
        mVideoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 判断是否由用户触发
                if (fromUser) {
                    // Only user drags reset the count; the setProgress calls made by
                    // refreshControlBar pass fromUser false and leave it alone.
                    if (isOsdShowing()) {
                        // 滑动进度条, 刷新 OSD
                        refreshCount = 0;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 快进的时候, 暂停更新控制栏
                refreshPaused = true;
                // While refreshPaused is true, refreshControlBar returns early, so the thumb stays
                // under the finger during the drag.
                refreshCount = 0;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int seekTime = seekBar.getProgress();
                // Calls the parent version directly because refreshPaused is still true here, and
                // the override in this class would return at once.
                HicarPlayVideoController.super.refreshControlBar();
                // The bar's max is set from getTotalTime, so progress is already in the player's
                // time units and goes to seekTo unchanged.
                mediaPlayer.seekTo(seekTime);
                refreshPaused = false;
            }
        });
    }

    private void initScreen() {
        // Only the first matching ratio is applied; if none match, the sizes from the layout file
        // stay.
        if (AdaptiveMgr.getInstance().isScreen3_4()) {
            adapt3_4();
        } else if (AdaptiveMgr.getInstance().isScreen4_3()) {
            adapt4_3();
        } else if (AdaptiveMgr.getInstance().isScreen16_9()) {
            adapt16_9();
        } else if (AdaptiveMgr.getInstance().isScreen24_9()) {
            adapt24_9();
        }
    }

    @Override
    public void handleAsynMsgExt(Message msg) {
        // For message 265, pending message 2 is removed and the bar and current-time label are
        // pinned to the total time.
        if (msg.what == 265) {
            uiHandler.removeMessages(2);
            long totalTime = mediaPlayer.getTotalTime();
            mVideoSeekBar.setProgress((int) totalTime);
            mTvCurrentVideoTime.setText(TimeUtils.getDuration(totalTime));
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are matched by view id; with no listener set they are ignored. Pause listens on its
        // layout, not on the image.
        int id = v.getId();
        if (id == R.id.iv_last_video) {
            if (mOnOsdControlListener != null) {
                mOnOsdControlListener.onSwitchLastVideo(v);
            }

        } else if (id == R.id.iv_pause_video_layout) {
            if (mOnOsdControlListener != null) {
                mOnOsdControlListener.onPauseVideo(v);
            }

        } else if (id == R.id.iv_next_video) {
            if (mOnOsdControlListener != null) {
                mOnOsdControlListener.onSwitchNextVideo(v);
            }

        }
    }

    @Override
    public void refreshControlBar() {
        if (refreshPaused) {
            return;
        }

        if (mediaPlayer != null) {
            super.refreshControlBar();
            // The bar's max follows total time, so a length change, e.g. from 0 to 60000 once
            // loaded, rescales the bar.
            if (mediaPlayer.getTotalTime() != mVideoSeekBar.getMax()) {
                mVideoSeekBar.setMax((int) mediaPlayer.getTotalTime());
            }
            long currentTime = mediaPlayer.getCurTime();
            // Clamps the position to the total: current 10500 with total 10000 shows 10000, so the
            // label never passes the length.
            currentTime = currentTime < mediaPlayer.getTotalTime() ?
                    currentTime :
                    mediaPlayer.getTotalTime();
            mCurrentPlayTime = currentTime;
            mVideoSeekBar.setProgress((int) currentTime);
            mTvCurrentVideoTime.setText(TimeUtils.getDuration(currentTime));

            long totalTime = mediaPlayer.getTotalTime();
            // The total label changes only above 1000; a total of 0 or 800 leaves the previous
            // text in place.
            if (totalTime > 1000) {
                mTvTotalVideoTime.setText(TimeUtils.getDuration(totalTime));
            }
        }

    }

    public void setOnOsdControlListener(OnOsdControlListener onOsdControlListener) {
        mOnOsdControlListener = onOsdControlListener;
    }

    /**
     *  更新 上一个 按键
     * @param clickEnable :是否可点击
     */
    public void updateLastBtn(boolean clickEnable) {
        // INVISIBLE rather than GONE keeps the button's space, so the pause button does not shift.
        mIvLastVideo.setVisibility(clickEnable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     *  更新 下一个 按键
     * @param clickEnable :是否可点击
     */
    public void updateNextBtn(boolean clickEnable) {
        mIvNextVideo.setVisibility(clickEnable ? View.VISIBLE : View.INVISIBLE);
    }

    public void updatePauseButton(int drawbleResId) {
        // Sets the background, not the image source, of the pause icon.
        mIvPauseVideo.setBackgroundResource(drawbleResId);
    }

    public long getCurrentPlayTime() {
        return mCurrentPlayTime;
    }

    public long getTotalPlayTime() {
        // With no player this returns 0, while getCurrentPlayTime returns its last cached value.
        if (mediaPlayer == null) {
            return 0;
        }
        return mediaPlayer.getTotalTime();
    }

    /**
     * Each adapt method scales the time-label text size by screen height, sets the three button
     * sizes, and sets the total label's right margin. The 16:9 values are text 48, buttons 150 by
     * 120, and margin 40.
     */
    private void adapt16_9() {
        int textSize = AdaptiveMgr.getInstance().getScaleheigth(48F);
        mTvCurrentVideoTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        mTvTotalVideoTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        AdaptiveMgr.setLinearParamsSite(mIvLastVideo,150F,120F);
        AdaptiveMgr.setLinearParamsSite(mIvPauseVideoLayout,150F,120F);
        AdaptiveMgr.setLinearParamsSite(mIvNextVideo,150F,120F);
        int magine = AdaptiveMgr.getInstance().getScaleheigth(40F);
        AdaptiveMgr.setLinearParamsSite(mTvTotalVideoTime,AdaptiveMgr.WRAP_CONTENT,AdaptiveMgr.WRAP_CONTENT).rightMargin = magine;


    }
    
    /**
     * 24:9 uses text 38, square 110 buttons and margin 40.
     */
    private void adapt24_9() {
        int textSize = AdaptiveMgr.getInstance().getScaleheigth(38F);
        mTvCurrentVideoTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        mTvTotalVideoTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        AdaptiveMgr.setLinearParamsSite(mIvLastVideo,110F,110F);
        AdaptiveMgr.setLinearParamsSite(mIvPauseVideoLayout,110F,110F);
        AdaptiveMgr.setLinearParamsSite(mIvNextVideo,110F,110F);
        int magine = AdaptiveMgr.getInstance().getScaleheigth(40F);
        AdaptiveMgr.setLinearParamsSite(mTvTotalVideoTime,AdaptiveMgr.WRAP_CONTENT,AdaptiveMgr.WRAP_CONTENT).rightMargin = magine;
    }

    /**
     * 4:3 uses text 34, buttons 80 by 100 and margin 40.
     */
    private void adapt4_3() {
        int textSize = AdaptiveMgr.getInstance().getScaleheigth(34F);
        mTvCurrentVideoTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        mTvTotalVideoTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        AdaptiveMgr.setLinearParamsSite(mIvLastVideo,80F,100F);
        AdaptiveMgr.setLinearParamsSite(mIvPauseVideoLayout,80F,100F);
        AdaptiveMgr.setLinearParamsSite(mIvNextVideo,80F,100F);
        int magine = AdaptiveMgr.getInstance().getScaleheigth(40F);
        AdaptiveMgr.setLinearParamsSite(mTvTotalVideoTime,AdaptiveMgr.WRAP_CONTENT,AdaptiveMgr.WRAP_CONTENT).rightMargin = magine;

    }

    /**
     * Same as 4:3 except the right margin, which is 34 instead of 40.
     */
    private void adapt3_4() {
        int textSize = AdaptiveMgr.getInstance().getScaleheigth(34F);
        mTvCurrentVideoTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        mTvTotalVideoTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        AdaptiveMgr.setLinearParamsSite(mIvLastVideo,80F,100F);
        AdaptiveMgr.setLinearParamsSite(mIvPauseVideoLayout,80F,100F);
        AdaptiveMgr.setLinearParamsSite(mIvNextVideo,80F,100F);
        int magine = AdaptiveMgr.getInstance().getScaleheigth(34F);
        AdaptiveMgr.setLinearParamsSite(mTvTotalVideoTime,AdaptiveMgr.WRAP_CONTENT,AdaptiveMgr.WRAP_CONTENT).rightMargin = magine;
    }


    /**
     * Callbacks for the three buttons; each one gets the view that was tapped.
     */
    public interface OnOsdControlListener {
        void onSwitchLastVideo(View v);

        void onPauseVideo(View v);

        void onSwitchNextVideo(View v);
    }
}
