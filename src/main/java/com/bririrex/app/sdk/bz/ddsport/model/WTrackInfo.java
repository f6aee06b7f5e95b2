package com.bririrex.app.sdk.bz.ddsport.model;

/**
 * The watermark's track: the route drawn in its curve frame. The curve frame is "left#top#width#height" inside the element.
 */
public class WTrackInfo extends AbsBaseWater {
    public String curveFrame;
}
