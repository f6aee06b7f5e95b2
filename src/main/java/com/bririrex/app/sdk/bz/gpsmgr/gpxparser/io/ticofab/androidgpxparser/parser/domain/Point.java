/*
 * Holds one immutable GPX point. Its six values are filled in through a self-typed Builder and
 * copied into final fields once, at build time. Each subclass supplies the concrete builder, so
 * chained setters keep returning that subclass's builder and build yields the matching point type.
 * Extension values are read by position from the Extensions data array.
 */
package com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain;

import org.joda.time.DateTime;

/**
 * A GPX point: position, elevation, time and the app's extension values (a comma list, see the
 * Extensions indexes).
 */
public abstract class Point implements Cloneable {
    private final Double mLatitude;
    private final Double mLongitude;
    private final Double mElevation;
    private final DateTime mTime;
    private final String mName;
    private final Extensions mExtensions;

    Point(Builder<?> builder) {
        mLatitude = builder.mLatitude;
        mLongitude = builder.mLongitude;
        mElevation = builder.mElevation;
        mTime = builder.mTime;
        mName = builder.mName;
        mExtensions = builder.mExtensions;
    }

    public Double getLatitude() {
        return mLatitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    public Double getElevation() {
        return mElevation;
    }

    public DateTime getTime() {
        return mTime;
    }

    /** The time in ms, 0 when the point has none. */
    public long getMillis() {
        // Zero also stands for a missing time, so this value alone cannot tell a point without a
        // time from one at the epoch.
        return mTime == null ? 0 : mTime.getMillis();
    }

    public String getName() {
        return mName;
    }

    public Extensions getExtensions() {
        return mExtensions;
    }

    /** The extension value at index, or null. */
    public String getExtensionValue(int index) {
        // A missing Extensions, missing data or out-of-range index gives null rather than an
        // exception; with three values, index 3 or -1 returns null.
        if (mExtensions == null || mExtensions.getData() == null || index < 0 || index >= mExtensions.getData().length) {
            return null;
        }
        return mExtensions.getData()[index];
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // The copy is shallow and shares the DateTime and Extensions objects with the original.
        return super.clone();
    }

    /**
     * The unchecked casts to T hold when each subclass names its own builder as T, as RoutePoint,
     * TrackPoint and WayPoint do, so new TrackPoint.Builder().setLatitude(1.0) is still a
     * TrackPoint.Builder.
     */
    @SuppressWarnings("unchecked")
    public static abstract class Builder<T extends Builder<T>> {
        private Double mLatitude;
        private Double mLongitude;
        private Double mElevation;
        private DateTime mTime;
        private String mName;
        private Extensions mExtensions;

        public T setLatitude(Double latitude) {
            mLatitude = latitude;
            return (T) this;
        }

        public T setLongitude(Double longitude) {
            mLongitude = longitude;
            return (T) this;
        }

        public T setElevation(Double elevation) {
            mElevation = elevation;
            return (T) this;
        }

        public T setTime(DateTime time) {
            mTime = time;
            return (T) this;
        }

        public T setName(String name) {
            mName = name;
            return (T) this;
        }

        public T setExtensions(Extensions extensions) {
            mExtensions = extensions;
            return (T) this;
        }

        public abstract Point build();
    }
}
