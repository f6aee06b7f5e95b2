/*
 * Reads one track's GPS file in the background, keeps at most its first 9999 points, gathers their
 * bounds and turns them into Google or Baidu LatLng objects, depending on SdkConfig.useGoogleMap.
 * On the main thread, drawTrack replaces the activity's map overlays with a polyline and start and
 * end markers, then centers and zooms the activity map on the bounds. It writes the activity's
 * mapCenter, currentZoom and currentTrack, which the activity's map-state listener reads when the
 * move finishes to save a thumbnail snapshot. When there is nothing to draw or drawing fails, it
 * clears thumbPending instead.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.bz.map.model.GpsPoint;
import com.bririrex.app.sdk.bz.map.model.TrackBounds;
import com.bririrex.app.sdk.bz.map.model.MapStyle;
import com.bririrex.app.sdk.bz.map.utils.MapStatusUtils;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Each instance has its own track and bounds, so every run starts with empty bounds.
 */
class TracesActivity$3$1 extends AsyncTask<Object, Object, List<?>> {
    final TracesActivity$3 outer;
    MotionTrack track;
    final Resfrag val$resfrag;
    TrackBounds bounds = new TrackBounds();

    TracesActivity$3$1(TracesActivity$3 this$1, Resfrag resfrag) {
        super();
        outer = this$1;
        val$resfrag = resfrag;
        // The track reference is taken when the task is built, so a later reassignment of
        // val$resfrag.track does not change what this run draws.
        track = val$resfrag.track;
    }

    @Override
    protected List<?> doInBackground(Object... params) {
        try {
            TimeUtils.sleep(300);
            // An empty gpsDataPath falls through to the final return null, which drawTrack treats
            // as nothing to draw.
            if (!StringUtils.isEmpty(track.gpsDataPath)) {
                List<GpsPoint> gpsPoints = MapStatusUtils
                        .readGpsPoints(new File(track.gpsDataPath));
                // A line needs at least two points, so a null read result or a single point
                // returns null.
                if (gpsPoints == null || gpsPoints.size() < 2) {
                    return null;
                }

                // Long tracks are cut to the first 9999 points. A file with 12000 points draws
                // only indices 0 to 9998, and the bounds cover only those.
                if (gpsPoints.size() >= 10000) {
                    gpsPoints = gpsPoints.subList(0, 9999);
                }
                for (GpsPoint point : gpsPoints) {
                    bounds.include(point);
                }
                // The element type must match the SDK in use, because drawTrack casts the elements
                // to that same SDK's LatLng.
                List<?> allPoints = SdkConfig.useGoogleMap ? MapStatusUtils
                        .toGoogleLatLngs(gpsPoints) : MapStatusUtils.toBaiduLatLngs(gpsPoints);
                return allPoints;
            }
        } catch (Exception e) {
            // A read or conversion error is logged and ends as a null result.
            Logger.error("TracesActivity", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<?> result) {
        drawTrack(result);
    }

    protected void drawTrack(List<?> result) {
        // With no points there is nothing to snapshot, so thumbPending is cleared here. On success
        // it stays set, and the map-state listener's snapshot clears it.
        if (result == null) {
            outer.activity.thumbPending = false;
            return;
        }

        try {
            // Both markers use one layout and differ only by their background drawable.
            View startShow = View.inflate(outer.activity.getActivityContext(), R.layout.track_marker_pup, null);
            startShow.setBackgroundResource(R.drawable.track_marker_start);
            View endShow = View.inflate(outer.activity.getActivityContext(), R.layout.track_marker_pup, null);
            endShow.setBackgroundResource(R.drawable.track_marker_end);
            Object trackPoly = null;
            Object startMarker = null;
            Object endMarker = null;
            if (SdkConfig.useGoogleMap) {
                LatLng start = (LatLng) result.get(0);
                LatLng end = (LatLng) result.get(result.size() - 1);
                PolylineOptions po = new PolylineOptions().width(6).color(MapStyle.trackColor())
                        .addAll((List<LatLng>) result).visible(true);
                // The Google SDK needs a bitmap, so the view is rendered with viewToBitmap. The
                // Baidu branch builds its descriptor straight from the view.
                BitmapDescriptor startIcon = BitmapDescriptorFactory
                        .fromBitmap(MapStatusUtils
                                .viewToBitmap(startShow));
                MarkerOptions sp = new MarkerOptions()
                        .position(start).icon(startIcon).visible(true);
                BitmapDescriptor endIcon = BitmapDescriptorFactory
                        .fromBitmap(MapStatusUtils
                                .viewToBitmap(endShow));
                MarkerOptions ep = new MarkerOptions()
                        .position(end).icon(endIcon).visible(true);

                trackPoly = po;
                startMarker = sp;
                endMarker = ep;
            } else {
                com.baidu.mapapi.model.LatLng start = (com.baidu.mapapi.model.LatLng) result
                        .get(0);
                com.baidu.mapapi.model.LatLng end = (com.baidu.mapapi.model.LatLng) result
                        .get(result.size() - 1);
                com.baidu.mapapi.map.PolylineOptions po = new com.baidu.mapapi.map.PolylineOptions()
                        .width(6).color(MapStyle.trackColor())
                        .points((List<com.baidu.mapapi.model.LatLng>) result)
                        .visible(true);
                com.baidu.mapapi.map.BitmapDescriptor startIcon = com.baidu.mapapi.map.BitmapDescriptorFactory
                        .fromView(startShow);
                com.baidu.mapapi.map.MarkerOptions sp = new com.baidu.mapapi.map.MarkerOptions()
                        .position(start).icon(startIcon).visible(true);
                com.baidu.mapapi.map.BitmapDescriptor endIcon = com.baidu.mapapi.map.BitmapDescriptorFactory
                        .fromView(endShow);
                com.baidu.mapapi.map.MarkerOptions ep = new com.baidu.mapapi.map.MarkerOptions()
                        .position(end).icon(endIcon).visible(true);

                trackPoly = po;
                startMarker = sp;
                endMarker = ep;
            }
            // Overlays from the previous draw are removed before the new list is made; otherwise
            // tracks would pile up on the one activity map.
            for (Object o : outer.activity.overlays) {
                outer.activity.mapAdapter.removeOverlay(o);
            }
            outer.activity.overlays = new ArrayList<Object>();
            outer.activity.overlays.add(outer.activity.mapAdapter.addOverlay(trackPoly));
            outer.activity.overlays.add(outer.activity.mapAdapter.addOverlay(startMarker));
            outer.activity.overlays.add(outer.activity.mapAdapter.addOverlay(endMarker));
            outer.activity.overlays.add(outer.activity.mapAdapter.addOverlay(MapStyle.of(1)));
            // Center, zoom and track are stored before moveTo, so the listener that runs when the
            // move finishes compares against this zoom and snapshots this track.
            outer.activity.mapCenter = bounds.getCenter();
            outer.activity.currentZoom = bounds.calcZoom(outer.width, outer.height, bounds);
            outer.activity.currentTrack = track;

            outer.activity.mapAdapter.moveTo(outer.activity.mapCenter, outer.activity.currentZoom, 1);
        } catch (Exception e) {
            // On failure thumbPending is cleared so that no snapshot waits on a draw that did not
            // happen.
            Logger.error("TracesActivity", e);
            outer.activity.thumbPending = false;
        }
    }

}
