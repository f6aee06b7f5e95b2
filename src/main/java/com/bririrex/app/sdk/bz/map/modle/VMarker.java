package com.bririrex.app.sdk.bz.map.modle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A marker to place on a track map: its position (lg), icon size in pixels, type and the object
 * it stands for. mergeMarkers folds markers whose icons would overlap at the current zoom.
 */
public class VMarker {

    public static final int MARKER_TYPE_NORMAL = 0;
    public static final int MARKER_TYPE_SPEED_UP = 1;
    public static final int MARKER_TYPE_TURN_CORNER = 2;
    public static final int MARKER_TYPE_CAPABILITY = 3;
    public static final int MARKER_TYPE_BRAKE = 4;
    public static final int MARKER_TYPE_CAPTURE = 5;

    public final int markerType;
    public final VLatLng lg;
    public final int width;
    public final int height;
    public Object bindObj;

    public VMarker(VLatLng lg, int width, int height) {
        this(MARKER_TYPE_NORMAL, lg, width, height);
    }

    public VMarker(int markerType, VLatLng lg, int width, int height) {
        this.markerType = markerType;
        this.lg = lg;
        this.width = width;
        this.height = height;
    }

    public VMarker bind(Object obj) {
        this.bindObj = obj;
        return this;
    }

    /**
     * Each kept marker with the markers folded into it (in list order): a marker folds into the
     * first kept one whose icon it overlaps on the map of the zoom bound.
     */
    public static Map<VMarker, MergeInfo> mergeMarkers(VMapZoomBound bound, List<VMarker> markers) {
        Map<VMarker, MergeInfo> result = new LinkedHashMap<>();
        if (markers == null) {
            return result;
        }
        for (VMarker marker : markers) {
            VMarker into = null;
            if (bound != null && bound.mapW > 0 && bound.mapH > 0) {
                double lngPerPx = bound.lngSpan / bound.mapW;
                double latPerPx = bound.latSpan / bound.mapH;
                for (VMarker kept : result.keySet()) {
                    if (Math.abs(kept.lg.longitude - marker.lg.longitude) < marker.width * lngPerPx
                            && Math.abs(kept.lg.latitude - marker.lg.latitude) < marker.height * latPerPx) {
                        into = kept;
                        break;
                    }
                }
            }
            if (into == null) {
                MergeInfo info = new MergeInfo();
                info.add(marker);
                result.put(marker, info);
            } else {
                result.get(into).add(marker);
            }
        }
        return result;
    }

    /** The markers folded into one. */
    public static class MergeInfo {
        public int num;
        public final List<VMarker> markers = new ArrayList<>();

        void add(VMarker marker) {
            markers.add(marker);
            num = markers.size();
        }

        /** The object of the first marker. */
        public Object firstObj() {
            return markers.isEmpty() ? null : markers.get(0).bindObj;
        }
    }
}
