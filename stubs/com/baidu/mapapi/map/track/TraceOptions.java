// Stand-in for the Baidu map SDK's TraceOptions (not served): describes an animated track.
package com.baidu.mapapi.map.track;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class TraceOptions {
    public enum TraceAnimateType {
        TraceOverlayAnimationEasingCurveLinear,
        TraceOverlayAnimationEasingCurveEaseIn,
        TraceOverlayAnimationEasingCurveEaseOut,
        TraceOverlayAnimationEasingCurveEaseInOut
    }

    boolean animate;
    boolean trackMove;
    TraceAnimateType animationType = TraceAnimateType.TraceOverlayAnimationEasingCurveLinear;
    int color = 0xff0000ff;
    int width = 5;
    int animationTime = 300;
    List<LatLng> points = new ArrayList<>();

    public TraceOptions animate(boolean animate) {
        this.animate = animate;
        return this;
    }

    public TraceOptions setTrackMove(boolean trackMove) {
        this.trackMove = trackMove;
        return this;
    }

    public TraceOptions animationType(TraceAnimateType type) {
        this.animationType = type;
        return this;
    }

    public TraceOptions color(int color) {
        this.color = color;
        return this;
    }

    public TraceOptions width(int width) {
        this.width = width;
        return this;
    }

    public TraceOptions animationTime(int ms) {
        this.animationTime = ms;
        return this;
    }

    public TraceOptions points(List<LatLng> points) {
        this.points = points == null ? new ArrayList<>() : new ArrayList<>(points);
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
