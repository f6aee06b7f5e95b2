package com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain;

import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A GPX file of a ride: version, creator, waypoints, routes and tracks, with the file's name and
 * path and, once worked out, the ride's summary.
 */
public class Gpx implements Cloneable {
    private String mVersion;
    private String mCreator;
    private List<WayPoint> mWayPoints;
    private List<Route> mRoutes;
    private List<Track> mTracks;
    private String gpxName;
    private String gpxPath;
    private TrackDetailNewBean summarizeData;

    public Gpx(String version, String creator, List<WayPoint> wayPoints, List<Route> routes, List<Track> tracks) {
        mVersion = version;
        mCreator = creator;
        mWayPoints = wayPoints;
        mRoutes = routes;
        mTracks = tracks;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getCreator() {
        return mCreator;
    }

    public List<WayPoint> getWayPoints() {
        return mWayPoints;
    }

    public List<Route> getRoutes() {
        return mRoutes;
    }

    public List<Track> getTracks() {
        return mTracks;
    }

    public void setTracks(List<Track> tracks) {
        mTracks = tracks;
    }

    public String getGpxName() {
        return gpxName;
    }

    public void setGpxName(String gpxName) {
        this.gpxName = gpxName;
    }

    public String getGpxPath() {
        return gpxPath;
    }

    public void setGpxPath(String gpxPath) {
        this.gpxPath = gpxPath;
    }

    public TrackDetailNewBean getSummarizeData() {
        return summarizeData;
    }

    public void setSummarizeData(TrackDetailNewBean summarizeData) {
        this.summarizeData = summarizeData;
    }

    private Extensions firstTrackExtensions() {
        return (mTracks == null || mTracks.isEmpty()) ? null : mTracks.get(0).getExtensions();
    }

    /** The calories of the ride (first track), 0 when not known. */
    public double getCalories() {
        Extensions ext = firstTrackExtensions();
        return ext == null || ext.getCalories() == null ? 0 : ext.getCalories();
    }

    /** The ride model of the first track, 0 when not known. */
    public int getRideModel() {
        Extensions ext = firstTrackExtensions();
        return ext == null || ext.getModel() == null ? 0 : ext.getModel();
    }

    /** All points of the first track, its segments one after the other. */
    public List<TrackPoint> findFirstTrackPoints() {
        List<TrackPoint> points = new ArrayList<>();
        if (mTracks != null && !mTracks.isEmpty() && mTracks.get(0).getTrackSegments() != null) {
            for (TrackSegment segment : mTracks.get(0).getTrackSegments()) {
                if (segment.getTrackPoints() != null) {
                    points.addAll(segment.getTrackPoints());
                }
            }
        }
        return points;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
