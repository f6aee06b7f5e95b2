/*
 * The waypoint form of Point; only Builder.build can create one, through the private constructor
 * that hands the builder to Point.
 */
package com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain;

/** A waypoint (wpt). */
public class WayPoint extends Point {

    private WayPoint(Builder builder) {
        super(builder);
    }

    public static class Builder extends Point.Builder<Builder> {
        @Override
        public WayPoint build() {
            return new WayPoint(this);
        }
    }
}
