package com.bririrex.app.sdk.bz.ddsport.model;

/**
 * The watermark's elevation curve, drawn in its curve frame. The curve frame is "left#top#width#height" inside the element.
 */
public class WElevationCurveInfo extends AbsBaseWater {
    public String curveFrame;
}
