/*
 * Holds one segment's point list, created through Builder. The list is passed through by
 * reference, and a segment built without setTrackPoints holds null.
 */
package com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain;

import java.util.List;

/** A track segment (trkseg): its points in time order. */
public class TrackSegment {
    private final List<TrackPoint> mTrackPoints;

    private TrackSegment(Builder builder) {
        mTrackPoints = builder.mTrackPoints;
    }

    public List<TrackPoint> getTrackPoints() {
        return mTrackPoints;
    }

    public static class Builder {
        private List<TrackPoint> mTrackPoints;

        public Builder setTrackPoints(List<TrackPoint> trackPoints) {
            mTrackPoints = trackPoints;
            return this;
        }

        /**
         * Each build makes a new segment that shares the builder's current list.
         */
        public TrackSegment build() {
            return new TrackSegment(this);
        }
    }
}
