package com.bririrex.app.sdk.bz.ddsport.model;

import android.graphics.drawable.Drawable;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;

/**
 * A sports watermark template (its watermarkJSON.txt): where each element goes and what it looks
 * like. localUrl is the folder the template's pictures were unpacked to.
 */
public class WatermarkModel {
    @JsonIgnore
    public String localUrl;
    public WTextInfo logoInfo;
    public WTrackInfo trackInfo;
    public WTextInfo speedInfo;
    public WSpeedCurveInfo speedCurveInfo;
    public WTextInfo directionInfo;
    public WTextInfo distanceInfo;
    public WTextInfo elevationInfo;
    public WElevationCurveInfo elevationCurveInfo;
    public WTextInfo totalElevationInfo;
    public WTextInfo gsensorInfo;

    /** A picture of the template by its file name, or null when it has none. */
    public Drawable getFilePathDrawable(String name) {
        if (name == null || name.isEmpty() || localUrl == null) {
            return null;
        }
        File file = new File(localUrl, name);
        return file.exists() ? Drawable.createFromPath(file.getAbsolutePath()) : null;
    }
}
