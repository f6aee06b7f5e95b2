package com.bririrex.app.sdk.bz.map.modle;

import java.util.ArrayList;

/**
 * What a map view of mapW x mapH pixels shows at a zoom level: its size in meters (pixWidth,
 * pixHeight) and in degrees (latSpan, lngSpan). getBounds() is the reference table of levels 3 to
 * 21 for a 1080 x 1920 view, from the Web Mercator scale (256 * 2^zoom pixels round the equator).
 */
public class VMapZoomBound {

    private static final int REF_W = 1080;
    private static final int REF_H = 1920;
    private static final double EQUATOR_METERS = 40075016.686;
    private static ArrayList<VMapZoomBound> bounds;

    public final float zoom;
    public final int mapW;
    public final int mapH;
    public final double pixWidth;
    public final double pixHeight;
    public final double latSpan;
    public final double lngSpan;

    public VMapZoomBound(float zoom, int mapW, int mapH, double pixWidth, double pixHeight, double latSpan, double lngSpan) {
        this.zoom = zoom;
        this.mapW = mapW;
        this.mapH = mapH;
        this.pixWidth = pixWidth;
        this.pixHeight = pixHeight;
        this.latSpan = latSpan;
        this.lngSpan = lngSpan;
    }

    private static VMapZoomBound reference(int zoom) {
        double worldPx = 256 * Math.pow(2, zoom);
        double lngSpan = 360.0 * REF_W / worldPx;
        double latSpan = 360.0 * REF_H / worldPx;
        double metersPerPx = EQUATOR_METERS / worldPx;
        return new VMapZoomBound(zoom, REF_W, REF_H, metersPerPx * REF_W, metersPerPx * REF_H, latSpan, lngSpan);
    }

    /** The reference levels, widest (zoom 3) first. */
    public static synchronized ArrayList<VMapZoomBound> getBounds() {
        if (bounds == null) {
            bounds = new ArrayList<>();
            for (int z = 3; z <= 21; z++) {
                bounds.add(reference(z));
            }
        }
        return bounds;
    }

    /** The reference level of the zoom (clamped to 3..21). */
    public static VMapZoomBound getBoundByZoom(float zoom) {
        int z = Math.max(3, Math.min(21, (int) zoom));
        return getBounds().get(z - 3);
    }
}
