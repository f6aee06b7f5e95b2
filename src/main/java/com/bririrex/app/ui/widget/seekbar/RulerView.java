package com.bririrex.app.ui.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * The music track under the music range bar: bars for the whole track, of which the view shows
 * a window as long as the video (at most MusicFilterView.DEFAULT_DURATION, and no longer than
 * the music). Dragging scrolls the window along the music (getStartTime, OnMoveListener on
 * release); a tap reports its place in the whole music. The chosen part (start to end progress)
 * is drawn bright, the played position as a line.
 */
public class RulerView extends View {

    public interface OnMoveListener {
        void onMove();
    }

    public interface SingleClickListener {
        /** progress: the tapped place, as a share of the whole music. */
        void onSingleClick(float progress);
    }

    private static final float BAR_MS = 250f;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint chosenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector detector;
    private long videoDuration;
    private long musicTime;
    private float startTime;
    private float startProgress;
    private float endProgress;
    private float currentProgress;
    private boolean moved;
    private OnMoveListener onMoveListener;
    private SingleClickListener singleClickListener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        barPaint.setColor(0x66FFFFFF);
        barPaint.setStrokeWidth(2 * d);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        chosenPaint.set(barPaint);
        chosenPaint.setColor(0xFFFF6A00);
        cursorPaint.setColor(0xFFFFFFFF);
        cursorPaint.setStrokeWidth(2 * d);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                float pxPerMs = pxPerMs();
                if (pxPerMs > 0) {
                    setStart(startTime + distanceX / pxPerMs);
                    moved = true;
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (singleClickListener != null && musicTime > 0 && pxPerMs() > 0) {
                    float ms = startTime + e.getX() / pxPerMs();
                    singleClickListener.onSingleClick(Math.max(0f, Math.min(1f, ms / musicTime)));
                }
                return true;
            }
        });
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
        setStart(startTime);
    }

    public void setMusicTime(long musicTime) {
        this.musicTime = musicTime;
        setStart(startTime);
    }

    /** The music time (ms) at the left edge of the window. */
    public float getStartTime() {
        return startTime;
    }

    /** Scrolls the window to start at ms (as far as the music allows). */
    public void moveTo(int ms) {
        setStart(ms);
    }

    public void setStartProgress(float progress) {
        startProgress = progress;
        invalidate();
    }

    public void setEndProgress(float progress) {
        endProgress = progress;
        invalidate();
    }

    public void setCurrentProgress(float progress) {
        currentProgress = progress;
        invalidate();
    }

    public void setOnMoveListener(OnMoveListener listener) {
        onMoveListener = listener;
    }

    public void setSingleClickListener(SingleClickListener listener) {
        singleClickListener = listener;
    }

    /** The window's length: the video's, at most the default cut and the music's length. */
    private long windowMs() {
        long w = Math.min(videoDuration > 0 ? videoDuration : MusicFilterView.DEFAULT_DURATION, MusicFilterView.DEFAULT_DURATION);
        return musicTime > 0 ? Math.min(w, musicTime) : w;
    }

    private float pxPerMs() {
        long w = windowMs();
        return w > 0 ? getWidth() / (float) w : 0f;
    }

    private void setStart(float ms) {
        float max = Math.max(0f, musicTime - windowMs());
        startTime = Math.max(0f, Math.min(max, ms));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
            if (moved) {
                moved = false;
                if (onMoveListener != null) {
                    onMoveListener.onMove();
                }
            }
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pxPerMs = pxPerMs();
        if (musicTime <= 0 || pxPerMs <= 0) {
            return;
        }
        float h = getHeight();
        float mid = h / 2f;
        float chosenFrom = startProgress * musicTime;
        float chosenTo = endProgress * musicTime;
        int first = (int) (startTime / BAR_MS);
        for (int i = first; i * BAR_MS <= startTime + windowMs() && i * BAR_MS <= musicTime; i++) {
            float ms = i * BAR_MS;
            float x = (ms - startTime) * pxPerMs;
            // bars of varying height along the track, the same for the same place
            float len = h * (0.25f + 0.6f * (float) Math.abs(Math.sin(i * 0.7) * Math.cos(i * 0.23)));
            Paint p = ms >= chosenFrom && ms <= chosenTo ? chosenPaint : barPaint;
            canvas.drawLine(x, mid - len / 2, x, mid + len / 2, p);
        }
        float cur = (currentProgress * musicTime - startTime) * pxPerMs;
        if (cur >= 0 && cur <= getWidth()) {
            canvas.drawLine(cur, 0, cur, h, cursorPaint);
        }
    }
}
