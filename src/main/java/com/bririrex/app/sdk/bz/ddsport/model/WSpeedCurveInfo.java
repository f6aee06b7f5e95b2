package com.bririrex.app.sdk.bz.ddsport.model;

/**
 * The watermark's speed curve, drawn in its curve frame. The curve frame is "left#top#width#height" inside the element.
 */
public class WSpeedCurveInfo extends AbsBaseWater {
    public String curveFrame;
}
