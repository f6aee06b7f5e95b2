/*
 * Base for route-trace animations on a map: it holds the map adapter, the start, progress, timeout
 * and end callbacks, and the view settings that subclasses read while animating. Setters return
 * this so configuration can be chained. A caller then calls initTraceOptions with the points
 * before start, and destroy removes what a subclass drew.
 */
package com.bririrex.app.ui.device.utils.track;

import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.utils.callback.ResultAction;
import com.bririrex.app.sdk.utils.callback.VoidAction;

import java.util.List;

public abstract class AbsTraceAnimate {

    protected final AbsMapAdapter mapAdapter;

    /**
     * BaiduTraceAnimateHelper checks each callback for null before calling it, so any of them may
     * be left unset.
     */
    protected VoidAction startAction;
    /**
     * Receives the progress percentage, truncated to an int.
     */
    protected ResultAction progressAction;
    protected VoidAction timeOutAction;
    protected VoidAction endAction;

    /**
     * The camera position to return to after the trace. The restore is skipped unless both this
     * center and a zoom above 0 are set.
     */
    protected VLatLng defaultCenter;
    protected float defaultZoom;

    protected VLatLng startPoint;

    /**
     * Multiplies the trace and camera durations; for example, 0.5 halves them.
     */
    protected float animationTimeScale = 1f;

    /**
     * When this is 0, initTraceOptions leaves the trace duration unset in the options.
     */
    protected int animationTime = 0;

    /**
     * Set by start and cleared when the camera is restored, so a second start during a run is
     * ignored.
     */
    protected boolean running = false;

    /**
     * When false, the camera neither moves to the start nor returns afterwards. The value is also
     * passed to the trace options' setTrackMove.
     */
    protected boolean mapVisible = true;

    public AbsTraceAnimate(AbsMapAdapter<?, ?, ?> mapAdapter) {
        this.mapAdapter = mapAdapter;
    }

    public boolean isRunning() {
        return running;
    }

    public AbsTraceAnimate setAnimationTime(int animationTime, float animationTimeScale) {
        this.animationTime = animationTime;
        this.animationTimeScale = animationTimeScale;
        return this;
    }

    public AbsTraceAnimate setDefaultCenter(VLatLng defaultCenter) {
        this.defaultCenter = defaultCenter;
        return this;
    }

    public AbsTraceAnimate setDefaultZoom(float defaultZoom) {
        this.defaultZoom = defaultZoom;
        return this;
    }

    public AbsTraceAnimate setEndAction(VoidAction endAction) {
        this.endAction = endAction;
        return this;
    }

    public AbsTraceAnimate setMapVisibility(boolean mapVisible) {
        this.mapVisible = mapVisible;
        return this;
    }

    public AbsTraceAnimate setProgressAction(ResultAction<Integer> progressAction) {
        this.progressAction = progressAction;
        return this;
    }

    public AbsTraceAnimate setStartAction(VoidAction startAction) {
        this.startAction = startAction;
        return this;
    }

    public AbsTraceAnimate setTimeOutAction(VoidAction timeOutAction) {
        this.timeOutAction = timeOutAction;
        return this;
    }

    public abstract void destroy();

    /**
     * 初始化动画配置。
     *
     * @param points 要绘制的点
     * @return 当前动画实例
     */
    public abstract AbsTraceAnimate initTraceOptions(List<VLatLng> points);

    public abstract void start();

}
