/*
 * Collects an image, its two corners and an opacity, then builds the ground overlay options of
 * either SDK from them. The bounds and bitmap must be set before either getter runs.
 */
package com.bririrex.app.sdk.bz.map.modle;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLngBounds;

/** The parameters of a picture laid on the map over a rectangle (south-west to north-east). */
public class OptionGround implements VOption<GroundOverlayOptions, com.baidu.mapapi.map.GroundOverlayOptions> {

    private VLatLng southWest;
    private VLatLng northEast;
    private Bitmap bitmap;
    /**
     * The default of 1 means fully opaque on this class's scale.
     */
    private float transparency = 1f;

    public OptionGround bounds(VLatLng southWest, VLatLng northEast) {
        this.southWest = southWest;
        this.northEast = northEast;
        return this;
    }

    public OptionGround bitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    /** 0 invisible to 1 opaque. */
    public OptionGround transparency(float transparency) {
        this.transparency = transparency;
        return this;
    }

    @Override
    public com.baidu.mapapi.map.GroundOverlayOptions getBaidu() {
        // Baidu's bounds builder includes both corners, so it accepts them in either order;
        // Google's LatLngBounds constructor takes the south-west corner first.
        com.baidu.mapapi.model.LatLngBounds bounds = new com.baidu.mapapi.model.LatLngBounds.Builder()
                .include(southWest.getBaidu()).include(northEast.getBaidu()).build();
        return new com.baidu.mapapi.map.GroundOverlayOptions().positionFromBounds(bounds)
                .image(com.baidu.mapapi.map.BitmapDescriptorFactory.fromBitmap(bitmap)).transparency(transparency);
    }

    /**
     * Baidu gets the value unchanged while Google gets its complement, so 0.8 here becomes 1 - 0.8
     * = 0.2 for Google, which gives the same near-opaque look on both.
     */
    @Override
    public GroundOverlayOptions getGoogle() {
        // Google counts transparency the other way round (0 opaque).
        return new GroundOverlayOptions().positionFromBounds(new LatLngBounds(southWest.getGoogle(), northEast.getGoogle()))
                .image(BitmapDescriptorFactory.fromBitmap(bitmap)).transparency(1f - transparency);
    }
}
