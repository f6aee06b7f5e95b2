package com.bririrex.app.sdk.bz.ddsport.model;

/**
 * A watermark element drawn as text or picture (logo, speed, direction, distance, elevation,
 * g-sensor).
 */
public class WTextInfo extends AbsBaseWater {
}
