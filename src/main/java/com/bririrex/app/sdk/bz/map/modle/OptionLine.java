/*
 * Holds polyline settings set through chained calls and turns them into option objects for either
 * the Baidu or the Google map SDK. Each getter builds a new options object from the current fields
 * and converts the points through MapUtils, so the same instance can be changed and built again.
 * Only the Baidu form uses the bitmap, as a texture.
 */
package com.bririrex.app.sdk.bz.map.modle;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.PolylineOptions;
import com.bririrex.app.sdk.bz.map.util.MapUtils;

import java.util.List;

/***
 * 画线需要的参数
 */
public class OptionLine implements VOption<PolylineOptions, com.baidu.mapapi.map.PolylineOptions> {
    
    /**
     * Default colour in ARGB with full alpha; both SDKs use it unless color() replaces it.
     */
    private int color = 0xFFF36858;
    
    private List<VLatLng> points;
    
    private int width = 6; // 单位：像素
    
    private Bitmap bitmap;

	private boolean visible = true;

	/**
	 * Passed to zIndex in both SDKs; the default is 0.
	 */
	private int index = 0;
    
    public OptionLine color(int color) {
        this.color = color;
        return this;
    }
    
    public List<VLatLng> getPoints() {
        return points;
    }

	public OptionLine index(int index) {
		this.index = index;
		return this;
	}
    
    public OptionLine points(List<VLatLng> points) {
        this.points = points;
        return this;
    }
    
    public OptionLine setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

	public OptionLine visible(boolean visible) {
		this.visible = visible;
		return this;
	}
    
    public OptionLine width(int width) {
        this.width = width;
        return this;
    }

    @Override
    public com.baidu.mapapi.map.PolylineOptions getBaidu() {
        com.baidu.mapapi.map.PolylineOptions poption = new com.baidu.mapapi.map.PolylineOptions();
        poption.points(MapUtils.getBDLatlng(points)).width(width).color(color)
				.visible(visible).zIndex(index);
        // A texture also switches the Baidu line to dotted drawing; getGoogle ignores bitmap.
        if (bitmap != null) {
            poption.customTexture(BitmapDescriptorFactory.fromBitmap(bitmap)).dottedLine(true);
        }
        return poption;
    }

    @Override
    public PolylineOptions getGoogle() {
        PolylineOptions poption = new PolylineOptions();
        poption.addAll(MapUtils.getGGLatlng(points)).width(width).color(color)
				.visible(visible).zIndex(index);
        return poption;
    }

}
