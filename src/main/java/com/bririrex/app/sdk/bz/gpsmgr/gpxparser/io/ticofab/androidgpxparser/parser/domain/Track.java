/*
 * Holds a track's name, segments and extensions. Segments can be swapped and extensions rebuilt,
 * so unlike the point classes a Track changes after construction.
 */
package com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain;

import java.util.List;

/** A track (trk): its segments and the ride's extensions (model and calories). */
public class Track implements Cloneable {
    private String mTrackName;
    private List<TrackSegment> mTrackSegments;
    private Extensions mExtensions;

    public Track(String trackName, List<TrackSegment> trackSegments, Extensions extensions) {
        mTrackName = trackName;
        mTrackSegments = trackSegments;
        mExtensions = extensions;
    }

    public String getTrackName() {
        return mTrackName;
    }

    public List<TrackSegment> getTrackSegments() {
        return mTrackSegments;
    }

    public void setTrackSegments(List<TrackSegment> trackSegments) {
        mTrackSegments = trackSegments;
    }

    public Extensions getExtensions() {
        return mExtensions;
    }

    /** Keeps the ride's data and model, with the new calories. */
    public void updateCalories(double calories) {
        // Calories are always set, but data and model are carried over only from an existing
        // Extensions, so a track with none before gets one holding just calories.
        Extensions.Builder builder = new Extensions.Builder().setCalories(calories);
        if (mExtensions != null) {
            builder.setData(mExtensions.getData()).setModel(mExtensions.getModel());
        }
        mExtensions = builder.build();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy: the clone shares the segment list and Extensions with the original until
        // setTrackSegments or updateCalories replaces its own reference.
        return super.clone();
    }
}
