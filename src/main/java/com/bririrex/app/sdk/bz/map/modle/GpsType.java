package com.bririrex.app.sdk.bz.map.modle;

/**
 * The coordinate systems a position can be in (PositionUtil.transfrom converts between them).
 */
public class GpsType {
	/** WGS84, as the camera's GPS gives it. */
	public static final int WGS84 = 0;
	/** Baidu's BD-09. */
	public static final int BAIDU = 1;
	/** GCJ-02, the offset system of maps inside China. */
	public static final int GCJ02 = 2;
}
