/*
 * The route-point form of Point. Its constructor is private, so instances come only from
 * Builder.build, which hands the builder to Point's constructor.
 */
package com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain;

/** A point of a route (rtept). */
public class RoutePoint extends Point {

    private RoutePoint(Builder builder) {
        super(builder);
    }

    public static class Builder extends Point.Builder<Builder> {
        @Override
        public RoutePoint build() {
            return new RoutePoint(this);
        }
    }
}
