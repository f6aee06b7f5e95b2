/*
 * Holds region outlines as pairs of parallel arrays, where index i of the latitude array and index
 * i of the longitude array make vertex i. The top-level pair is the mainland outline, and each
 * nested class holds a smaller region of its own. Both arrays of a pair must keep the same length
 * and the same vertex order.
 */
package com.bririrex.app.sdk.bz.map.modle;

/**
 * Coarse outlines (WGS84, vertices in order) of mainland China with Hainan, and of Hong Kong, Macau
 * and Taiwan, for PositionUtil.outOfChina.
 */
public class RegionPolygonChina {

	/**
	 * Fifty vertices, matched index by index with longitudes below. The first vertex is not
	 * repeated at the end, so the closing edge runs from the last entry back to the first.
	 */
	public static final double[] latitudes = {
			53.56, 53.30, 49.60, 46.70, 43.65, 42.50, 42.80, 44.90, 47.00, 49.10,
			47.20, 45.10, 42.80, 40.90, 39.40, 37.00, 35.70, 32.50, 30.40, 27.90,
			28.20, 27.80, 25.20, 23.90, 21.10, 22.50, 21.50, 18.10, 18.10, 20.20,
			21.40, 22.20, 22.40, 23.00, 24.50, 26.50, 28.00, 30.50, 31.80, 34.50,
			36.70, 37.50, 39.00, 39.80, 42.00, 42.40, 44.90, 48.45, 50.30, 53.00};
	public static final double[] longitudes = {
			123.30, 121.00, 117.40, 113.40, 111.98, 105.00, 96.40, 90.50, 90.30, 87.30,
			83.00, 82.40, 80.20, 76.50, 73.50, 74.90, 77.80, 79.30, 81.20, 88.80,
			91.60, 97.10, 98.50, 97.60, 101.20, 103.90, 108.00, 108.60, 109.60, 111.10,
			111.80, 113.50, 114.50, 116.50, 118.20, 120.00, 121.60, 122.50, 121.90, 120.30,
			122.70, 122.60, 121.30, 124.20, 128.10, 130.60, 131.00, 135.08, 127.50, 125.50};

	/**
	 * Six vertices, with the same parallel-array layout as the mainland outline.
	 */
	public static class HongKong {
		public static final double[] latitudes = {22.15, 22.42, 22.51, 22.56, 22.50, 22.15};
		public static final double[] longitudes = {113.83, 113.83, 114.02, 114.23, 114.44, 114.44};
	}

	/**
	 * Four vertices, matched index by index.
	 */
	public static class Macau {
		public static final double[] latitudes = {22.10, 22.22, 22.22, 22.10};
		public static final double[] longitudes = {113.52, 113.53, 113.60, 113.60};
	}

	/**
	 * Nine vertices. As in every outline here, the first vertex is not repeated at the end.
	 */
	public static class TaiWan {
		public static final double[] latitudes = {21.85, 22.50, 23.20, 23.80, 25.00, 25.35, 24.90, 23.00, 21.85};
		public static final double[] longitudes = {120.70, 120.20, 119.30, 119.30, 121.00, 121.60, 122.05, 121.45, 120.90};
	}
}
