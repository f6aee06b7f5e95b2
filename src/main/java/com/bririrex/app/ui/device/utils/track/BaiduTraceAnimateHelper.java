/*
 * Plays a route as an animated Baidu Map trace overlay and moves the camera around it.
 * initTraceOptions builds the overlay options from the points and records the first point. start
 * then runs moveToStart: when the map is visible it flies the camera to that point and draws the
 * trace only once the move finishes; otherwise it draws at once. drawTrace adds the overlay and
 * forwards progress. When the trace completes, it runs the end callback, clears the overlay and
 * returns the camera to the default view. If a timeout callback is set, reaching 100 percent also
 * starts an 8-tick countdown that runs that callback and the same cleanup, unless the finish event
 * cancels it first.
 */
package com.bririrex.app.ui.device.utils.track;

import android.content.Context;

import androidx.annotation.Nullable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.track.TraceAnimationListener;
import com.baidu.mapapi.map.track.TraceOptions;
import com.baidu.mapapi.map.track.TraceOverlay;
import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.bz.map.IMapAdapter;
import com.bririrex.app.sdk.bz.map.MapConsts;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.modle.VMapStatus;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.utils.TimeKtUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.callback.ResultAction;
import com.bririrex.app.sdk.utils.callback.VoidAction;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

import java.util.List;

import kotlin.Unit;

import kotlinx.coroutines.Job;

public class BaiduTraceAnimateHelper extends AbsTraceAnimate {

    private final String TAG = "BaiduTraceAnimateHelper";

    @Nullable
    private TraceOptions traceOptions;

    @Nullable
    private TraceOverlay traceOverlay;

    /**
     * isHandleTimeOut stops repeated 100 percent updates from starting the countdown again.
     * timeOutJob lets the finish callback cancel the countdown.
     */
    private boolean isHandleTimeOut;
    private Job timeOutJob;

    public BaiduTraceAnimateHelper(AbsMapAdapter<?, ?, ?> mapAdapter) {
        super(mapAdapter);
    }

    private void clearOverlay() {
        // Before any overlay exists, this does nothing.
        if (traceOverlay != null) {
            traceOverlay.clear();
            traceOverlay.remove();
        }
    }

    private void moveToStart() {
        VLog.v(TAG, "moveToStart");
        if (mapVisible) {
            // drawTrace waits until the camera move has finished; the listener removes itself first
            // so later map moves do not start the trace again.
            mapAdapter.setOnMapStatusChangeListener(new IMapAdapter.VMapStatusChangeListener() {
                @Override
                public void onMapStatusChange(VMapStatus<?, ?> status) {

                }

                @Override
                public void onMapStatusChangeStart(VMapStatus<?, ?> status) {

                }

                @Override
                public void onMapStatusChangeFinish(VMapStatus<?, ?> status) {
                    mapAdapter.setOnMapStatusChangeListener(null);

                    drawTrace();
                }
            });

            // The zoom is one level closer than the default view, with a cap. For example, a
            // default of 12 gives 13, and any result above MAP_ZOOM_17 becomes MAP_ZOOM_17.
            float historyZoom = defaultZoom + 1;
            if (historyZoom > MapConsts.MAP_ZOOM_17) {
                historyZoom = MapConsts.MAP_ZOOM_17;
            }

            // The move lasts 800 scaled by animationTimeScale; for example, (int)(800 * 0.5) =
            // 400.
            mapAdapter.animateMapStatus(new VMapStatus(startPoint, historyZoom, 0.0f, -50f), (int) (800 * animationTimeScale), false);

            // startAction fires as the camera starts moving, before the trace is drawn.
            if (startAction != null) {
                startAction.invoke();
            }
        } else {
            if (startAction != null) {
                startAction.invoke();
            }

            drawTrace();
        }

    }

    private void drawTrace() {
        VLog.v(TAG, "drawTrace");
        // Removes any previous overlay so repeated runs do not stack traces.
        destroy();
        traceOverlay = ((BaiduMap) mapAdapter.getMap()).addTraceOverlay(traceOptions, new TraceAnimationListener() {

            @Override
            public void onTraceAnimationFinish() {
                VLog.d(TAG, "动画结束，onTraceAnimationFinish");
                // Cancelling the countdown stops the timeout path from also running
                // restoreDefaultView.
                if (timeOutJob != null) {
                    timeOutJob.cancel(null);
                    timeOutJob = null;
                }
                isHandleTimeOut = false;

                if (endAction != null) {
                    endAction.invoke();
                }

                clearOverlay();

                restoreDefaultView();
            }

            @Override
            public void onTraceUpdatePosition(LatLng latLng) {
                VLog.d(TAG, "onTraceUpdatePosition，latLng = " + latLng);
            }

            @Override
            public void onTraceAnimationUpdate(float percent) {
                VLog.d(TAG, "onTraceAnimationUpdate，progress = " + percent);

                if (progressAction != null) {
                    // Fractions are truncated, so 99.7 is reported as 99.
                    progressAction.invoke((int) percent);
                }

                if (percent >= 100 && !isHandleTimeOut && timeOutAction != null) {
                    VLog.d(TAG, "开启合成后倒计时");

                    isHandleTimeOut = true;

                    // Only tick 0 does any work; the other ticks are just logged. Errors from the
                    // countdown are ignored.
                    timeOutJob = TimeKtUtils.countDown(8, tick -> {
                        VLog.d(TAG, "合成后倒计时，当前 tick = " + tick);
                        if (tick == 0) {
                            VLog.d(TAG, "合成动画超时了，timeOutAction 调用");

                            if (timeOutAction != null) {
                                timeOutAction.invoke();
                            }

                            clearOverlay();

                            restoreDefaultView();

                            // The flag is reset here and on a normal finish, so a later run on
                            // this instance can start a new countdown.
                            isHandleTimeOut = false;
                        }
                        return null;
                    }, throwable -> null);
                }
            }
        });
    }

    private void restoreDefaultView() {
        VLog.v(TAG, "restoreDefaultView");
        // running is cleared even when no camera move follows, so start can run again.
        running = false;

        if (mapVisible) {
            // Without a default center or a positive zoom, the camera stays where the trace left
            // it.
            if (defaultCenter == null || defaultZoom <= 0) {
                return;
            }

            mapAdapter.animateMapStatus(new VMapStatus(defaultCenter, defaultZoom, 0.0f, 0.0f), (int) (800 * animationTimeScale), false);
        }
    }

    @Override
    public void destroy() {
        clearOverlay();
    }

    @Override
    public AbsTraceAnimate initTraceOptions(List<VLatLng> points) {
        final Context applicationContext = VApplication.getContext();

        // Each call builds fresh options, which the next drawTrace uses.
        traceOptions = new TraceOptions();
        traceOptions.animate(true);
        traceOptions.setTrackMove(mapVisible);
        traceOptions.animationType(TraceOptions.TraceAnimateType.TraceOverlayAnimationEasingCurveLinear);
        traceOptions.color(applicationContext.getResources().getColor(R.color.color_49fff8));
        traceOptions.width(DisplayUtils.dip2px(applicationContext,5f));
        traceOptions.points(MapUtils.getBDLatlng(points));
        // With a time of 10000 and a scale of 0.5, the trace lasts 5000; a time of 0 leaves the
        // option unset.
        if (animationTime > 0) {
            traceOptions.animationTime((int) (animationTime * animationTimeScale));
        }

        // points.get(0) requires a non-empty list.
        startPoint = points.get(0);

        return this;
    }

    @Override
    public AbsTraceAnimate setAnimationTime(int animationTime, float animationTimeScale) {

        // Pushes the new duration into options that already exist, so this may be called before or
        // after initTraceOptions. Unlike initTraceOptions, it also applies a time of 0.
        if (traceOptions != null) {
            traceOptions.animationTime((int) (animationTime * animationTimeScale));
        }

        return super.setAnimationTime(animationTime, animationTimeScale);
    }

    @Override
    public AbsTraceAnimate setMapVisibility(boolean mapVisible) {
        // Keeps options that already exist in step with the new visibility.
        if (traceOptions != null) {
            traceOptions.setTrackMove(mapVisible);
        }

        return super.setMapVisibility(mapVisible);
    }

    @Override
    public void start() {
        // Ignored while a run is active, or before initTraceOptions has set the options and a
        // start point.
        if (running) {return;}
        if (traceOptions == null || startPoint == null) {return;}

        running = true;

        moveToStart();
    }
}
