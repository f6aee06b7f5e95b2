/*
 * Draws a horizontal bar for a downloaded playback range: a background, colored segments for S and
 * G event files, an optional secondary (download) progress, a primary progress that recolors the
 * event segments it has passed, and a clip-marker bitmap. setDataSource turns a list of device
 * files into bar segments and sets the time range that onDraw maps onto the view width. It closes
 * the gaps between files and shortens S files by their compression ratio. onSizeChanged supplies
 * the width and height, and the progress setters clamp to 0..mMax and redraw. setMax and
 * setProgressMode do not invalidate, so their changes show on the next redraw.
 */
package com.bririrex.app.ui.widget.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.player.VPlayerFile;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * 回放下载片段seekbar
 */
public class DownPlaybackSeekBar extends View {

    /**
     * Pixel size stored by onSizeChanged; it stays 0 until the first layout, so earlier draws
     * produce zero-width rectangles.
     */
    private float mWidth;
    private float mHeight;

    /** 事件列表 */
    private List<EventProgress> mEventProgressList;

    /** 进度模式 */
    @ProgressMode
    private int mProgressMode;
    /** 第一进度 */
    private int mProgress;
    /** 第二进度 */
    private int mSecondaryProgress;
    /** 最大进度 */
    private int mMax;
    /** 背景进度颜色 */
    private int mBackgroundProgressColor;
    /** 进度颜色 */
    private int mProgressColor;
    /** 第二进度颜色 */
    private int mSecondaryProgressColor;
    /** s文件进度颜色 */
    private int mSFileProgressColor;
    /** g文件进度颜色 */
    private int mGFileProgressColor;
    /** 覆盖的s文件进度颜色 */
    private int mCoverSFileProgressColor;
    /** 覆盖的g文件进度颜色 */
    private int mCoverGFileProgressColor;
    /** 覆盖的s文件进度颜色（第二进度下） */
    private int mCoverSFileSecondaryProgressColor;
    /** 覆盖的g文件进度颜色（第二进度下） */
    private int mCoverGFileSecondaryProgressColor;
    /** 进度圆角 */
    private float mProgressRoundCorner;

    private Paint mProgressPaint;
    private RectF mProgressRectF;

    private Paint mSecondaryProgressPaint;
    private RectF mSecondaryProgressRectF;

    private Paint mEventProgressPaint;
    private RectF mEventProgressRectF;

    private Paint mBackgroundProgressPaint;
    private RectF mBackgroundProgressRectF;

    private Paint mCoverProgressPaint;
    private RectF mCoverProgressRectF;

    private Paint mBitmapPaint;
    private Bitmap mBitmap;

    /** 开始时间 */
    private long mStartTime;
    /** 结束时间 */
    private long mEndTime;
    /** 滑动监听 */
    private OnSeekBarChangeListener mOnSeekBarChangeListener;

    /**
     * Fraction (0..1) of the width where the clip bitmap is drawn; 0 means unset and makes onDraw
     * fall back to the position of progress value 5.
     */
    private float m5SecondLocation;

    /**
     * 进度模式
     */
    public static final int MODE_DOWNLOAD = 1;
    public static final int MODE_NORMAL = 2;
    /**
     * Restricts mProgressMode: MODE_DOWNLOAD also draws the secondary progress and its cover
     * colors, MODE_NORMAL draws only the event segments and the primary progress.
     */
    @IntDef({MODE_DOWNLOAD, MODE_NORMAL,})
    private @interface ProgressMode {
    }

    private static final String TAG = "DownPlaybackSeekBar";

    public DownPlaybackSeekBar(Context context) {
        this(context, null);
    }

    public DownPlaybackSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownPlaybackSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = null;
        try {
            // Each attribute falls back to the default shown when absent from the layout; the
            // TypedArray is recycled in finally even if a read throws.
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.DownPlaybackSeekBar);
            mProgressMode = typedArray.getInt(R.styleable.DownPlaybackSeekBar_progressMode,MODE_DOWNLOAD);
            //第一进度
            mProgress = typedArray.getInteger(R.styleable.DownPlaybackSeekBar_progress, 0);
            //第二进度
            mSecondaryProgress = typedArray.getInteger(R.styleable.DownPlaybackSeekBar_secondaryProgress, 0);
            //最大进度
            mMax = typedArray.getInteger(R.styleable.DownPlaybackSeekBar_max, 100);
            //背景进度颜色
            mBackgroundProgressColor = typedArray.getColor(R.styleable.DownPlaybackSeekBar_backgroundProgressColor, ContextCompat.getColor(context, R.color.color_323232));
            //进度颜色
            mProgressColor = typedArray.getColor(R.styleable.DownPlaybackSeekBar_progressColor, ContextCompat.getColor(context, R.color.color_4559D6));
            //第二进度颜色
            mSecondaryProgressColor = typedArray.getColor(R.styleable.DownPlaybackSeekBar_secondaryProgressColor, ContextCompat.getColor(context, R.color.color_6E75CC));
            //s文件进度颜色
            mSFileProgressColor = typedArray.getColor(R.styleable.DownPlaybackSeekBar_sFileProgressColor, ContextCompat.getColor(context, R.color.color_FBBD00));
            //g文件进度颜色
            mGFileProgressColor = typedArray.getColor(R.styleable.DownPlaybackSeekBar_gFileProgressColor, ContextCompat.getColor(context, R.color.color_FF0712));
            //覆盖的s文件进度颜色
            mCoverSFileProgressColor = typedArray.getColor(R.styleable.DownPlaybackSeekBar_coverSFileProgressColor, ContextCompat.getColor(context, R.color.color_A09967));
            //覆盖的g文件进度颜色
            mCoverGFileProgressColor = typedArray.getColor(R.styleable.DownPlaybackSeekBar_coverGFileProgressColor, ContextCompat.getColor(context, R.color.color_913272));
            //覆盖的s文件进度颜色（第二进度下）
            mCoverSFileSecondaryProgressColor = typedArray.getColor(R.styleable.DownPlaybackSeekBar_coverSFileSecondaryProgressColor, ContextCompat.getColor(context, R.color.color_DAAE42));
            //覆盖的g文件进度颜色（第二进度下）
            mCoverGFileSecondaryProgressColor = typedArray.getColor(R.styleable.DownPlaybackSeekBar_coverGFileSecondaryProgressColor, ContextCompat.getColor(context, R.color.color_CB474D));
            //进度圆角
            mProgressRoundCorner = typedArray.getDimension(R.styleable.DownPlaybackSeekBar_progressRoundCorner, DisplayUtils.dip2px(context, 3));
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        // All paints fill, so the stroke width has no effect on the rectangles drawn; each paint's
        // color is set in onDraw right before use.
        mProgressPaint = new Paint();
        mProgressPaint.setStyle(Paint.Style.FILL);
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStrokeWidth(4);
        mProgressRectF = new RectF();

        mSecondaryProgressPaint = new Paint();
        mSecondaryProgressPaint.setStyle(Paint.Style.FILL);
        mSecondaryProgressPaint.setAntiAlias(true);
        mSecondaryProgressPaint.setStrokeWidth(4);
        mSecondaryProgressRectF = new RectF();

        mEventProgressPaint = new Paint();
        mEventProgressPaint.setStyle(Paint.Style.FILL);
        mEventProgressPaint.setAntiAlias(true);
        mEventProgressPaint.setStrokeWidth(4);
        mEventProgressRectF = new RectF();

        mBackgroundProgressPaint = new Paint();
        mBackgroundProgressPaint.setStyle(Paint.Style.FILL);
        mBackgroundProgressPaint.setAntiAlias(true);
        mBackgroundProgressPaint.setStrokeWidth(4);
        mBackgroundProgressRectF = new RectF();

        mCoverProgressPaint = new Paint();
        mCoverProgressPaint.setStyle(Paint.Style.FILL);
        mCoverProgressPaint.setAntiAlias(true);
        mCoverProgressPaint.setStrokeWidth(4);
        mCoverProgressRectF = new RectF();


        mBitmapPaint = new Paint();
        mBitmapPaint.setStyle(Paint.Style.FILL);
        // Decoded once here; onDraw skips the marker if decoding returns null.
        mBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ic_video_crop_5s);
    }

    public void adjust5SecondLocation(){
        // Snapshots the current progress as a fraction, e.g. progress 30 with mMax 60 gives 0.5,
        // so the marker sits at mid-width. Later progress changes do not move it; a progress of 0
        // yields 0, which onDraw treats as unset.
        m5SecondLocation = mProgress * 1.0f / mMax;
        invalidate();
    }

    public int getMax() {
        return mMax;
    }

    public int getProgress() {
        return mProgress;
    }

    public int getSecondaryProgress() {
        return mSecondaryProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Time span mapped onto the full width; it comes from setDataSource and may have been
        // shortened there by trimming.
        long duration = mEndTime - mStartTime;
        mBackgroundProgressPaint.setColor(mBackgroundProgressColor);
        mBackgroundProgressRectF.set(0, 0, mWidth, mHeight);
        canvas.drawRect(mBackgroundProgressRectF, mBackgroundProgressPaint);
        // setDataSource only adds types 2 (G) and 4 (S), so one of the two colors is always set
        // before each segment is drawn.
        if (mEventProgressList != null && !mEventProgressList.isEmpty()) {
            for (EventProgress eventProgress : mEventProgressList) {
                @EventProgress.EventType
                int eventType = eventProgress.eventType;
                // 2: g文件, 4: s文件
                if (eventType == 2) {
                    mEventProgressPaint.setColor(mGFileProgressColor);
                } else if (eventType == 4) {
                    mEventProgressPaint.setColor(mSFileProgressColor);
                }
                // A time maps to x = (t - mStartTime) / duration * width; e.g. start 0, duration
                // 60000 and width 600 put 15000 at 150 px.
                float left = (eventProgress.startTime - mStartTime) * 1.0f / duration * mWidth;
                float right = (eventProgress.endTime - mStartTime) * 1.0f / duration * mWidth;
                mEventProgressRectF.set(left, 0, right, mHeight);
                canvas.drawRect(mEventProgressRectF, mEventProgressPaint);
            }
        }
        float secondaryProgress = 0, secondaryProgressWidth = 0;
        if (mProgressMode == MODE_DOWNLOAD) {
            // Fraction of mMax; e.g. 50 of 100 fills half the width.
            secondaryProgress = mSecondaryProgress * 1.0f / mMax;
            secondaryProgressWidth = secondaryProgress * mWidth;
            mSecondaryProgressPaint.setColor(mSecondaryProgressColor);
            mSecondaryProgressRectF.set(0, 0, secondaryProgressWidth, mHeight);
            canvas.drawRect(mSecondaryProgressRectF, mSecondaryProgressPaint);
        }
        // 覆盖第二进度
        if (mEventProgressList != null && !mEventProgressList.isEmpty() && mProgressMode == MODE_DOWNLOAD) {
            // Converts the secondary fraction back to a time on the compressed timeline, e.g. 0.5
            // of a 60000 duration gives mStartTime + 30000.
            long secondaryTime = mStartTime + (long) (secondaryProgress * duration);
            for (EventProgress eventProgress : mEventProgressList) {
                // The event containing the secondary time is split: everything left of the event
                // start is repainted in plain secondary color, and the event part up to the
                // secondary time gets the S or G cover color.
                if (secondaryTime >= eventProgress.startTime && secondaryTime <= eventProgress.endTime) {
                    float left = (eventProgress.startTime - mStartTime) * 1.0f / duration * mWidth;
                    float right = (secondaryTime - mStartTime) * 1.0f / duration * mWidth;
                    // secondaryTime is truncated to a whole unit, so its x can fall slightly short
                    // of the secondary bar; taking the larger value keeps the cover flush with the
                    // bar's end.
                    right = secondaryProgressWidth > right ? secondaryProgressWidth : right;
                    mCoverProgressPaint.setColor(mSecondaryProgressColor);
                    // This 0..left fill paints over any covers already drawn to its left, so
                    // events that end before the secondary time must be handled after the
                    // containing one. The reversal at the end of setDataSource gives that order
                    // when files arrive in ascending time.
                    mCoverProgressRectF.set(0, 0, left, mHeight);
                    canvas.drawRect(mCoverProgressRectF, mCoverProgressPaint);
                    if (eventProgress.eventType == 4) {
                        mCoverProgressPaint.setColor(mCoverSFileSecondaryProgressColor);
                    } else {
                        mCoverProgressPaint.setColor(mCoverGFileSecondaryProgressColor);
                    }
                    mCoverProgressRectF.set(left, 0, right, mHeight);
                    canvas.drawRect(mCoverProgressRectF, mCoverProgressPaint);
                } else if (secondaryTime >= eventProgress.endTime) {
                    float left = (eventProgress.startTime - mStartTime) * 1.0f / duration * mWidth;
                    float right = (eventProgress.endTime - mStartTime) * 1.0f / duration * mWidth;
                    if (eventProgress.eventType == 4) {
                        mCoverProgressPaint.setColor(mCoverSFileSecondaryProgressColor);
                    } else {
                        mCoverProgressPaint.setColor(mCoverGFileSecondaryProgressColor);
                    }
                    mCoverProgressRectF.set(left, 0, right, mHeight);
                    canvas.drawRect(mCoverProgressRectF, mCoverProgressPaint);
                }
            }
        }

        // The primary progress is drawn after the secondary layer in both modes, so it sits on top
        // and repeats the same split and cover logic with the primary colors.
        float progress = mProgress * 1.0f / mMax;
        float progressWidth = progress * mWidth;
        mProgressPaint.setColor(mProgressColor);
        mProgressRectF.set(0, 0, progressWidth, mHeight);
        canvas.drawRect(mProgressRectF, mProgressPaint);
        // 覆盖播放进度
        if (mEventProgressList != null && !mEventProgressList.isEmpty()) {
            long progressTime = mStartTime + (long) (progress * duration);
            for (EventProgress eventProgress : mEventProgressList) {
                if (progressTime >= eventProgress.startTime && progressTime <= eventProgress.endTime) {
                    float left = (eventProgress.startTime - mStartTime) * 1.0f / duration * mWidth;
                    float right = (progressTime - mStartTime) * 1.0f / duration * mWidth;
                    right = progressWidth > right ? progressWidth : right;
                    mCoverProgressPaint.setColor(mProgressColor);
                    mCoverProgressRectF.set(0, 0, left, mHeight);
                    canvas.drawRect(mCoverProgressRectF, mCoverProgressPaint);
                    if (eventProgress.eventType == 4) {
                        mCoverProgressPaint.setColor(mCoverSFileProgressColor);
                    } else {
                        mCoverProgressPaint.setColor(mCoverGFileProgressColor);
                    }
                    mCoverProgressRectF.set(left, 0, right, mHeight);
                    canvas.drawRect(mCoverProgressRectF, mCoverProgressPaint);
                } else if (progressTime >= eventProgress.endTime) {
                    float left = (eventProgress.startTime - mStartTime) * 1.0f / duration * mWidth;
                    float right = (eventProgress.endTime - mStartTime) * 1.0f / duration * mWidth;
                    if (eventProgress.eventType == 4) {
                        mCoverProgressPaint.setColor(mCoverSFileProgressColor);
                    } else {
                        mCoverProgressPaint.setColor(mCoverGFileProgressColor);
                    }
                    mCoverProgressRectF.set(left, 0, right, mHeight);
                    canvas.drawRect(mCoverProgressRectF, mCoverProgressPaint);
                }
            }
        }

        //五秒剪切按键
        if (mBitmap != null){
            // The marker's left edge is at the stored fraction, or else at progress value 5; e.g.
            // mMax 60 and width 600 give 5/60*600 = 50 px. It is drawn at the top edge without
            // centering.
            float vauale = m5SecondLocation != 0 ? m5SecondLocation * mWidth: 5f / mMax * mWidth;
            canvas.drawBitmap(mBitmap,vauale,0,mBitmapPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // 4 dp converted to pixels for the current display density.
        int defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        // Unless the height is EXACTLY, it defaults to 4 dp and is capped by any AT_MOST limit.
        // The width is taken from the width spec with MeasureSpec.getSize.
        if (mode != MeasureSpec.EXACTLY) {
            if (mode == MeasureSpec.AT_MOST) {
                size = Math.min(size, defaultHeight);
            } else {
                size = defaultHeight;
            }
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // These sizes feed every rectangle in onDraw, which reads them rather than
        // getWidth/getHeight.
        mWidth = w;
        mHeight = h;
    }

    /**
     * 设置下载的时间段
     */
    public void setDataSource(@NonNull List<DevFileInfo> devFileInfoList, long startTime, long endTime) {
        // Start and end are stored before the empty check, so an empty list still sets the range
        // and leaves no segments.
        mStartTime = startTime;
        mEndTime = endTime;
        // The list is reused and cleared, so segments from a previous call never carry over.
        if (mEventProgressList == null) {
            mEventProgressList = new ArrayList<>();
        } else {
            mEventProgressList.clear();
        }
        if (devFileInfoList.isEmpty()) {
            VLog.v(TAG, "devFileInfoList is empty");
            return;
        }

        long duration = endTime - startTime;
        // removedTime accumulates time removed so far from the timeline: the gaps between
        // consecutive files plus the time saved by compressed S files. barLength sums the on-bar
        // length of S and normal files. prevEndTime holds the previous file's end time and is
        // seeded with the first file's start, so the first gap is zero.
        long removedTime = 0, barLength = 0, prevEndTime = devFileInfoList.get(0).startTime;
        for (VPlayerFile vPlayerFile : devFileInfoList) {
            // This adds the gap between the previous file's end and this file's start. It runs
            // before this file is placed, so the gap shifts this file and the files after it.
            removedTime += vPlayerFile.startTime - prevEndTime;
            prevEndTime = vPlayerFile.endTime;
            // Length the file takes on the bar: its real span divided by its compression ratio;
            // e.g. an S file of 10000 with ratio 2 takes 5000.
            long runTime = (long) ((vPlayerFile.endTime - vPlayerFile.startTime) / vPlayerFile.compressRaito);
            EventProgress eventProgress;
            if (PlaybackFileInfo.isSFile(vPlayerFile.name)) {
                eventProgress = new EventProgress();
                // Each file is shifted left by everything removed before it, so files sit back to
                // back on the bar. For example, if removedTime is 3000, a file starting at 10000
                // is placed at 7000.
                eventProgress.startTime = vPlayerFile.startTime - removedTime;
                eventProgress.endTime = eventProgress.startTime + runTime;
                eventProgress.eventType = 4;
                // Relies on EventProgress.equals, so a segment with the same start, end and type
                // is added only once. The check runs before the start is clamped below.
                if (!mEventProgressList.contains(eventProgress)) {
                    mEventProgressList.add(eventProgress);
                }
                // The object is already in the list, so clamping here changes the listed segment
                // too; only the part after the requested start counts toward barLength.
                if (eventProgress.startTime < startTime) {
                    eventProgress.startTime = startTime;
                }
                barLength += eventProgress.endTime - eventProgress.startTime;
                // The compression saving of an S file (real span minus runTime) is added to
                // removedTime, so later files move left by it.
                removedTime += vPlayerFile.endTime - vPlayerFile.startTime - runTime;
            } else if (PlaybackFileInfo.isGsensorFile(vPlayerFile.name)) {
                // G segments are shifted like the others, but they neither add to barLength nor
                // add a compression saving to removedTime.
                eventProgress = new EventProgress();
                eventProgress.startTime = vPlayerFile.startTime - removedTime;
                eventProgress.endTime = eventProgress.startTime + runTime;
                eventProgress.eventType = 2;
                if (!mEventProgressList.contains(eventProgress)) {
                    mEventProgressList.add(eventProgress);
                }
            } else {
                // Normal files are not added to the list and are not drawn; they only count toward
                // barLength, which can trigger the trim below.
                eventProgress = new EventProgress();
                eventProgress.startTime = vPlayerFile.startTime - removedTime;
                eventProgress.endTime = eventProgress.startTime + runTime;
                if (eventProgress.startTime < startTime) {
                    eventProgress.startTime = startTime;
                }
                barLength += eventProgress.endTime - eventProgress.startTime;
            }
            // Once the summed length passes the requested duration, the current segment's end is
            // pulled back by the excess and mEndTime is reduced to match. For example, with a
            // duration of 60000 and barLength at 65000, the end moves back by 5000. G files do not
            // add to barLength, so they are never the ones that trigger this.
            if (barLength > duration) {
                // For a normal file the trimmed object is not in the list, so only mEndTime
                // changes. The check repeats for every later S or normal file with the excess at
                // that point.
                mEndTime = eventProgress.endTime -= barLength - duration;
            }
        }
        VLog.v(TAG, "duration = " + duration + ", mStartTime = "
                + mStartTime + ", mEndTime = " + mEndTime);
        VLog.v(TAG, "mDevFileInfoList = " + devFileInfoList);
        VLog.v(TAG, "EventProgressList = " + mEventProgressList);
        // Reverses the list so onDraw visits the last-added segment first; the cover logic in
        // onDraw depends on this order.
        Collections.reverse(mEventProgressList);
    }

    /**
     * 设置最大进度
     */
    public void setMax(int max) {
        // Does not reclamp the current progress values and does not redraw.
        mMax = max;
    }

    /**
     * 设置滑动监听
     */
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        mOnSeekBarChangeListener = onSeekBarChangeListener;
    }

    /**
     * 设置第一进度
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        // Clamped to 0..mMax, e.g. 150 with mMax 100 becomes 100, and a redraw is requested.
        mProgress = progress >= mMax ? mMax : progress;
        invalidate();
    }

    /**
     * 设置进度模式
     */
    public void setProgressMode(@ProgressMode int mode) {
        // Takes effect on the next redraw, because no invalidate is issued here.
        mProgressMode = mode;
    }

    /**
     * 设置第二进度
     */
    public void setSecondaryProgress(int secondaryProgress) {
        if (secondaryProgress < 0) {
            secondaryProgress = 0;
        }
        // Same clamping as the primary progress, e.g. -5 becomes 0.
        mSecondaryProgress = secondaryProgress >= mMax ? mMax : secondaryProgress;
        invalidate();
    }

    /**
     * One colored bar segment whose times are on the compressed timeline built by setDataSource,
     * not the device file times.
     */
    private static final class EventProgress {
        private @interface EventType {
        }

        /** 开始时间 */
        long startTime;
        /** 结束时间 */
        long endTime;
        /** 事件类型（2: g文件, 4: s文件） */
        @EventType
        int eventType;

        @Override
        public boolean equals(Object o) {
            // Compares all three fields so that List.contains in setDataSource detects duplicate
            // segments.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            EventProgress that = (EventProgress) o;
            return startTime == that.startTime &&
                    endTime == that.endTime &&
                    eventType == that.eventType;
        }

        @Override
        public int hashCode() {
            // Hashes the same fields equals compares, keeping the two consistent.
            return Objects.hash(startTime, endTime, eventType);
        }

        @NonNull
        @Override
        public String toString() {
            // Used by the segment-list log output in setDataSource.
            return "EventProgress{" +
                    "startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", eventType=" + eventType +
                    '}';
        }
    }

    /**
     * Callbacks for progress changes and for touch tracking, each receiving this seek bar.
     */
    public interface OnSeekBarChangeListener {

        /**
         * 在进度改变后通知
         */
        void onProgressChanged(DownPlaybackSeekBar seekBar, int progress, boolean fromUser);

        /**
         * 在开始跟踪触摸的通知。
         */
        void onStartTrackingTouch(DownPlaybackSeekBar seekBar);

        /**
         * 在停止跟踪触摸的通知。
         */
        void onStopTrackingTouch(DownPlaybackSeekBar seekBar);
    }
}
