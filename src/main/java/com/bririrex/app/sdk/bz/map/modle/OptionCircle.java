/*
 * Collects circle parameters through chained setters and turns them into the options of either map
 * SDK, converting the center with VLatLng.
 */
package com.bririrex.app.sdk.bz.map.modle;

import com.google.android.gms.maps.model.CircleOptions;

/** The parameters of a circle (a fence): center, radius in meters and fill colour. */
public class OptionCircle implements VOption<CircleOptions, com.baidu.mapapi.map.CircleOptions> {

    private VLatLng center;
    private int radius;
    private int color = 0x4DF59DA1;

    public OptionCircle center(VLatLng center) {
        this.center = center;
        return this;
    }

    public OptionCircle radius(int radius) {
        this.radius = radius;
        return this;
    }

    public OptionCircle color(int color) {
        this.color = color;
        return this;
    }

    @Override
    public com.baidu.mapapi.map.CircleOptions getBaidu() {
        // center must be set before either getter runs, because both getters read it without a
        // null check.
        return new com.baidu.mapapi.map.CircleOptions().center(center.getBaidu()).radius(radius).fillColor(color);
    }

    @Override
    public CircleOptions getGoogle() {
        // Stroke width 0 leaves only the fill visible on Google; the Baidu options set no stroke
        // here.
        return new CircleOptions().center(center.getGoogle()).radius(radius).fillColor(color).strokeWidth(0);
    }
}
