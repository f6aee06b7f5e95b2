/*
 * The track-point form of Point; the private constructor leaves Builder.build as the only way to
 * create one, passing the builder's values to Point.
 */
package com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain;

/** A point of a track segment (trkpt). */
public class TrackPoint extends Point {

    private TrackPoint(Builder builder) {
        super(builder);
    }

    public static class Builder extends Point.Builder<Builder> {
        @Override
        public TrackPoint build() {
            return new TrackPoint(this);
        }
    }
}
