/*
 * A music range picker that plays an audio file on a MediaPlayer and loops it between a chosen
 * start and end time, in milliseconds. play prepares the track, works out the initial range from
 * the video and music lengths, and wires a RulerView (a scrolling window over the track) to a
 * RangeSeekBarMusic (a selection inside that window). Either widget's callback recomputes
 * startTime and endTime as the ruler's start time plus the bar's selected values. A Timer task
 * polls the player every 250 ms and calls replay to keep playback inside the range. stop and pause
 * end both the timer and playback.
 */
package com.bririrex.app.ui.widget.seekbar;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.callback.IPauseSupport;
import com.bririrex.app.sdk.utils.callback.VoidAction;
import com.bririrex.vcameraclient.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements IPauseSupport so a host can halt looping playback through pause, which calls stop.
 */
public class MusicFilterView extends FrameLayout implements IPauseSupport {

    private final RangeSeekBarMusic rangeSeekBarMusic;
    private RulerView rulerView;
    private MediaPlayer mediaPlayer;
    private float startTime;

    public float getEndTime() {
        return endTime;
    }

    public float getStartTime() {
        return startTime;
    }

    private float endTime;
    private Timer musicPlayTimer;
    private TimerTask timerTask;
    /**
     * The shortest selectable span, in the same millisecond units as MediaPlayer positions; it is
     * passed to the seek bar on each play.
     */
    private final long minCutTime = 5000;
    private static final String TAG = "MusicFilterView";
    /**
     * These cached bounds are saved at the end of play and can be set by callers. resetStartAndEnd
     * copies them back into startTime and endTime.
     */
    private float cacheEndTime;
    private float cacheStartTime;
    private long videoDuration;
    private VoidAction videoReplayAction;
    public static final long DEFAULT_DURATION = 30 * 1000;

    public MusicFilterView(@NonNull Context context) {
        this(context, null);
    }

    public MusicFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The player comes from MySingleMediaPlayer rather than being created here. play may swap
        // in a fresh instance if reset throws.
        mediaPlayer = MySingleMediaPlayer.getInstance().getMediaPlayer();
        View view = inflate(context, R.layout.layout_music_filter_view, this);
        rangeSeekBarMusic = view.findViewById(R.id.rsbm);
        rulerView = view.findViewById(R.id.ruler_view);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This runs only the first time the view gains a width. post defers resetStartAndEnd until
        // this size change is done, so the widgets are redrawn with their new size.
        if (w > 0 && oldw == 0) {
            post(this::resetStartAndEnd);
        }
    }

    @Override
    public void pause() {
        stop();
    }

    public void play(String path) {
        // Passing 0 and 0 makes isContainMusic false, so the default range from the start of the
        // track is used.
        play(path, 0, 0);
    }
    public void play(String path, int startTime, int endTime) {
        boolean isContainMusic = startTime != 0 || endTime != 0;
        if (path == null) {
            stop();
            return;
        }
        // The old polling task restarts a player that is not playing, so it is stopped before the
        // player is reset and loaded again.
        stopTimer();
        int musicDuration = 0;
        try {
            try {
                mediaPlayer.reset();
            } catch (Exception e) {
                VLog.e(TAG, "mediaPlayer.reset 失败，重新获取实例", e);
                mediaPlayer = MySingleMediaPlayer.getInstance().getMediaPlayer();
                mediaPlayer.reset();
            }
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.setDataSource(path);
            mediaPlayer.setLooping(false);
            mediaPlayer.prepare();
            musicDuration = mediaPlayer.getDuration();
            // If the duration is not positive, play returns here without starting the timer or
            // setting up any widget.
            if (musicDuration <= 0) {
                return;
            }
            // A saved start past the end of this track falls back to 0.
            if (startTime > musicDuration) {
                startTime = 0;
            }
            if (isContainMusic) {
                mediaPlayer.seekTo(startTime);
            }
            mediaPlayer.start();
            startTimer();
        } catch (Exception e) {
            // failed before the music duration was known: start from the beginning
            if (musicDuration == 0) {
                startTime = 0;
            }
            VLog.e(TAG, e);
        }
        if (isContainMusic) {
            this.startTime = startTime;
            // The span is capped by the shorter of the video and the music, and by the track end.
            // For example, start 10000, video 15000 and music 60000 give min(25000, 60000) =
            // 25000. A requested end of 30000 then becomes 25000.
            float maxTime = Math.min(this.startTime + Math.min(videoDuration, musicDuration), musicDuration);
            if (endTime == 0) {
                this.endTime = maxTime;
            } else {
                this.endTime = Math.min(endTime, maxTime);
            }
        } else {
            this.startTime = 0;
            // With no saved range, the end is the shortest of video, music and 30000. For example,
            // video 45000 and music 60000 give 30000.
            this.endTime = Math.min(Math.min(videoDuration, musicDuration), DEFAULT_DURATION);
        }
        this.cacheStartTime = this.startTime;
        this.cacheEndTime = this.endTime;
        rangeSeekBarMusic.setSelectedMinValue(0L);
        // The bar's selection is relative to the ruler window, so it starts at 0. Its maximum uses
        // the same cap as the default end time.
        rangeSeekBarMusic.setSelectedMaxValue(Math.min(Math.min(videoDuration, musicDuration), DEFAULT_DURATION));
        rangeSeekBarMusic.setMinCutTime(minCutTime);
        rangeSeekBarMusic.setMaxCutTime(Math.min(videoDuration, DEFAULT_DURATION));
        rangeSeekBarMusic.setNotifyWhileDragging(true);
        rangeSeekBarMusic.setOnRangeSeekBarChangeListener((bar, minValue, maxValue, action, isMin, pressedThumb) -> {
            Log.d(TAG, "minValue:" + minValue + "   maxValue:" + maxValue);
            // For example, a ruler start of 20000 and a bar minimum of 3000 give startTime 23000.
            this.startTime = rulerView.getStartTime() + minValue;
            this.endTime = rulerView.getStartTime() + maxValue;
            rangeSeekBarMusic.setStartTimeText(this.startTime, this.endTime);
            // The player only seeks and the ruler only redraws when action equals 1. Other actions
            // only update the time text.
            if (action == 1) {
                mediaPlayer.seekTo((int) this.startTime);
                if (videoReplayAction != null) {
                    videoReplayAction.invoke();
                }
                float startProgress = this.startTime / mediaPlayer.getDuration();
                float endProgress = this.endTime / mediaPlayer.getDuration();
                rulerView.setStartProgress(startProgress);
                rulerView.setCurrentProgress(startProgress);
                rulerView.setEndProgress(endProgress);
            }
            Log.d(TAG, "startTime:" + this.startTime + "   endTime:" + this.endTime);
        });
        rulerView.setVideoDuration(videoDuration);
        rulerView.setMusicTime(musicDuration);
        // The ruler takes fractions of the track. For example, 10000 / 60000 ≈ 0.167.
        rulerView.setStartProgress(this.startTime / mediaPlayer.getDuration());
        rulerView.setEndProgress(this.endTime / mediaPlayer.getDuration());
        rulerView.setOnMoveListener(() -> {
            // Scrolling the ruler keeps the bar's selection and moves both bounds by the new ruler
            // start. Playback then restarts from the new start.
            this.startTime = rulerView.getStartTime() + rangeSeekBarMusic.getSelectedMinValue();
            this.endTime = rulerView.getStartTime() + rangeSeekBarMusic.getSelectedMaxValue();
            float startProgress = this.startTime / mediaPlayer.getDuration();
            float endProgress = this.endTime / mediaPlayer.getDuration();
            rulerView.setStartProgress(startProgress);
            rulerView.setEndProgress(endProgress);
            mediaPlayer.seekTo((int) this.startTime);
            if (videoReplayAction != null) {
                videoReplayAction.invoke();
            }
            rangeSeekBarMusic.setStartTimeText(this.startTime, this.endTime);
        });

        rulerView.setSingleClickListener(progress -> {
            // A tap maps a fraction to a position. For example, 0.25 on a 60000 ms track seeks to
            // 15000.
            int touchProgress = (int) (progress * mediaPlayer.getDuration());
            mediaPlayer.seekTo(touchProgress);
        });
        if (isContainMusic) {
            // The ruler scrolls to the saved start first. The bar positions are then offsets from
            // the ruler's resulting start time, so the selection lines up with the saved range.
            rulerView.moveTo((int) this.startTime);
            int minPosition = (int) (this.startTime - rulerView.getStartTime());
            int maxPosition = (int) (this.endTime - rulerView.getStartTime());
            rangeSeekBarMusic.setMinPosition(minPosition);
            rangeSeekBarMusic.setMaxPosition(maxPosition);
            float minValue = rulerView.getStartTime() + rangeSeekBarMusic.getSelectedMinValue();
            float maxValue = rulerView.getStartTime() + rangeSeekBarMusic.getSelectedMaxValue();
            rangeSeekBarMusic.setStartTimeText(minValue, maxValue);
        } else {
            rulerView.moveTo(0);
            rangeSeekBarMusic.setMinPosition(0);
            int maxPosition = (int) (Math.min(Math.min(videoDuration, musicDuration), DEFAULT_DURATION) - rulerView.getStartTime());
            rangeSeekBarMusic.setMaxPosition(maxPosition);
            rangeSeekBarMusic.setStartTimeText(0, Math.min(Math.min(videoDuration, musicDuration), DEFAULT_DURATION));
        }
    }

    /**
     * The timer task calls this to jump back to startTime. It also restarts the player when it has
     * stopped, such as at the end of the file.
     */
    public void replay() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.seekTo((int) startTime);
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            VLog.e(TAG, "replay 出现异常", e);
        }
    }

    /**
     * Restores the cached range and redraws both widgets in the same order as play's saved-range
     * branch. If there is no player or no positive duration, only the fields are restored.
     */
    public void resetStartAndEnd() {
        startTime = cacheStartTime;
        endTime = cacheEndTime;
        if (mediaPlayer == null) {
            return;
        }
        int duration = 0;
        try {
            duration = mediaPlayer.getDuration();
        } catch (Exception e) {
            VLog.e(TAG, "resetStartAndEnd getDuration 异常", e);
            return;
        }
        if (duration <= 0) {
            return;
        }
        rulerView.setStartProgress(startTime / duration);
        rulerView.setEndProgress(endTime / duration);
        rulerView.moveTo((int) startTime);
        int minPosition = (int) (this.startTime - rulerView.getStartTime());
        int maxPosition = (int) (this.endTime - rulerView.getStartTime());
        rangeSeekBarMusic.setMinPosition(minPosition);
        rangeSeekBarMusic.setMaxPosition(maxPosition);
        float minValue = rulerView.getStartTime() + rangeSeekBarMusic.getSelectedMinValue();
        float maxValue = rulerView.getStartTime() + rangeSeekBarMusic.getSelectedMaxValue();
        rangeSeekBarMusic.setStartTimeText(minValue, maxValue);
    }

    public void setCacheEndTime(float cacheEndTime) {
        this.cacheEndTime = cacheEndTime;
    }

    public void setCacheStartTime(float cacheStartTime) {
        this.cacheStartTime = cacheStartTime;
    }

    public void setEndTime(float endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoReplayAction(VoidAction videoReplayAction) {
        this.videoReplayAction = videoReplayAction;
    }

    /**
     * Each call makes a new Timer. play calls stopTimer before this, so only one polling task runs
     * after play.
     */
    public void startTimer() {
        musicPlayTimer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    if (mediaPlayer == null) {
                        return;
                    }
                    int currentPosition = mediaPlayer.getCurrentPosition();
                    if (mediaPlayer.isPlaying()) {
                        // 播放状态下，检测时间
                        if (currentPosition >= endTime || currentPosition < startTime - 4) {
                            replay();
                        }
                    } else {
                        replay();
                    }
                    if (rulerView != null) {
                        int duration = mediaPlayer.getDuration();
                        // For example, position 12000 on a 60000 ms track gives 0.2. A zero
                        // duration gives 0 instead of dividing.
                        float currentProgress = duration == 0 ? 0F : currentPosition / (float)duration;
                        // The task runs on the Timer's thread, so the progress update is posted to
                        // the ruler's UI thread.
                        rulerView.post(() -> rulerView.setCurrentProgress(currentProgress));
                        Log.d("MusicFilterViewProgress", "currentProgress = " + currentProgress);
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "startTimer TimerTask 异常", e);
                }
            }
        };
        // The first run is immediate, and later runs repeat every 250 ms.
        musicPlayTimer.scheduleAtFixedRate(timerTask, 0, 250);
    }

    /**
     * The timer is stopped before the player, so the task cannot call replay and restart playback
     * after this stop. A failing stop is only logged.
     */
    public void stop() {
        stopTimer();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {
            VLog.i("MusicFilterView", "mediaPlayer.stop error:" + e);
        }
    }

    /**
     * Setting the field to null makes repeated calls harmless, and lets startTimer create a fresh
     * Timer.
     */
    public void stopTimer() {
        if (musicPlayTimer != null) {
            musicPlayTimer.cancel();
            musicPlayTimer.purge();
            musicPlayTimer = null;
        }
    }
}
