package com.bririrex.app.ui.widget.seekbar.rulerseek;

/**
 * A stretch of recorded time on the ruler: from startMs to endMs, the day it starts on (date),
 * and where it is drawn (positionStart..positionEnd, in ruler pixels).
 */
public class RulerSpan {
    public long startMs;
    public long endMs;
    /** The start's day as TimeUtils.formatDate writes it. */
    public String date;
    /** The span starts and ends on the same day. */
    public boolean isSameday;
    public boolean isToday;
    public long positionStart;
    public long positionEnd;

    public RulerSpan() {
    }

    public RulerSpan(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }

    /** Time covered, in ms. */
    public long duration() {
        return endMs - startMs;
    }

    /** Width on the ruler, in pixels. */
    public long length() {
        return positionEnd - positionStart;
    }

    public boolean isInSpanTime(long timeMs) {
        return timeMs >= startMs && timeMs <= endMs;
    }
}
