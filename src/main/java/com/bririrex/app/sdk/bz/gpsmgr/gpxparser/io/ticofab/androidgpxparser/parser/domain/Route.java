/*
 * Pairs a route name with its route points; the list reference is stored as given, so later
 * changes to the caller's list show through getRoutePoints.
 */
package com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain;

import java.util.List;

/** A route (rte): its name and points. */
public class Route {
    private final String mRouteName;
    private final List<RoutePoint> mRoutePoints;

    public Route(String routeName, List<RoutePoint> routePoints) {
        mRouteName = routeName;
        mRoutePoints = routePoints;
    }

    public String getRouteName() {
        return mRouteName;
    }

    public List<RoutePoint> getRoutePoints() {
        return mRoutePoints;
    }
}
