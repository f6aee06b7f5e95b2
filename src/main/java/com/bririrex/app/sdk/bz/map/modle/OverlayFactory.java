/*
 * Builds overlay option objects for the map SDK picked by GlobalConfig.IS_GOOGLE_MAP: track
 * polylines, a ground image overlay and a shaded rectangle behind other content. Methods return
 * Object, so callers must cast to the Baidu or Google options type that matches the same flag.
 * Track lines come either from a track file or from a list of GPS records. Both paths duplicate a
 * lone point so the line has two vertices, and both cap the count at 9999. The shaded-rectangle
 * methods return null on Google, and getFuzzyBoundsPolygonOverlay rewrites the shared static
 * TRACK_BG_COLOR on each call.
 */
package com.bririrex.app.sdk.bz.map.modle;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolygonOptions;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsTrack;
import com.bririrex.app.sdk.bz.map.util.MapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OverlayFactory {

	public static final VLatLng northeast = new VLatLng(90, 190, 0);
	public static final VLatLng southwest = new VLatLng(-90, -180, 0);

	public static final int TYPE_FOR_TRACK_DETAIL = 0;
	public static final int TYPE_FOR_OTHER = 1;

	/***
	 * 相对于模糊判断而已，边界范围在地球外不需要精确
	 * @param type 0为足迹详细地图的，1为其它的
	 */
	public static Object getFuzzyBoundsPolygonOverlay(int type) {
		if(GlobalConfig.IS_GOOGLE_MAP) {
			return null;
		}
		// Type 0 (TYPE_FOR_TRACK_DETAIL) picks the darker translucent colour and any other value
		// the light one; the choice stays in the static field for later readers.
		if(type == 0) {
			TRACK_BG_COLOR = 0x4428292E;
		} else {
			TRACK_BG_COLOR = 0xAAF9FEF8;
		}
		return getFuzzyBoundsPolygonColorOverlay(TRACK_BG_COLOR);
	}

	private static final int TRACK_COLOR_DFT = 0xFF4E9AFF;
	private static final int TRACK_COLOR_ROADEYES = 0xFF2DA7E0;
	
	/**
	 * Mutable and shared: each getFuzzyBoundsPolygonOverlay call on Baidu overwrites it.
	 */
	public static int TRACK_BG_COLOR = 0xAAF9FEF8;

	public static final int TRACK_WIDTH = 6;
	public static final int TRACK_WIDTH_10 = 10;
    
    public static OptionLine getOptionLine(GpsTrack track) {
    	// A null track, or one whose alreadyTime is 0 or less, gives null without reading the
    	// file.
    	if(track!=null&&track.alreadyTime>0){
    		List<VLatLng> latlngs = MapUtils.getLatlngs(new File(track.getTrackFilePath()));
    		if (latlngs.isEmpty()) {
    			return null;
    		}
    		if (latlngs.size() == 1) {
    			// A single point is inserted again at index 0 so the polyline has two vertices,
    			// e.g. [P] becomes [P, P].
    			latlngs.add(0, latlngs.get(0));
    		}
    		if (latlngs.size() > 9999) {
                // subList returns a view of the first 9999 entries, not a copy.
                latlngs = latlngs.subList(0, 9999); //最多取9999个点
            }
    		return new OptionLine().points(latlngs).color(getTrackColor()).width(TRACK_WIDTH);
    	}
        return null;
    }
    
    public static int getTrackColor() {
        // Custom_roadeyes mode gets its own colour; every other mode uses TRACK_COLOR_DFT.
        switch (GlobalConfig.appMode) {
            case Custom_roadeyes:
                return TRACK_COLOR_ROADEYES;
            default:
                return TRACK_COLOR_DFT;
        }
    }
    
    public static OptionLine getOptionLine(List<GpsRmcInfo> gpsRmcInfos) {
        if (gpsRmcInfos == null || gpsRmcInfos.isEmpty()) {
            return null;
        }
        if (gpsRmcInfos.size() == 1) {
            // This inserts into the caller's list, so a one-element list passed in holds two
            // elements afterwards.
            gpsRmcInfos.add(0, gpsRmcInfos.get(0));
        }
        if (gpsRmcInfos.size() > 9999)
            gpsRmcInfos = gpsRmcInfos.subList(0, 9999); //最多取9999个点
        return new OptionLine().points(MapUtils.getLatlngs(gpsRmcInfos)).color(getTrackColor()).width(
                TRACK_WIDTH);
    }

	/***
	 * --------------------------------地图覆盖物-----------------------------------------
	 * 百度图层和谷歌图层对象兼容用
	 */
    
    /***
	 * GroundOverlayOptions：大地覆盖物，构造显示在地图上的一个图标
	 */
	public static Object getFuzzyBoundsGroundOverlay(float transparence, int color, VLatLng origin, VLatLng extent) {
		if(GlobalConfig.IS_GOOGLE_MAP) {
			// Here color is used as a drawable resource id, not a colour value; origin and extent
			// are joined into the smallest bounds that holds both.
			BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(color);
			LatLngBounds latLngBounds = new LatLngBounds.Builder().include(origin.getGoogle())
            .include(extent.getGoogle()).build();
			GroundOverlayOptions options = new GroundOverlayOptions().positionFromBounds(latLngBounds) ;
			options.transparency(transparence).image(bitmapDescriptor);
			return options;
		} else {
			com.baidu.mapapi.map.BitmapDescriptor gd = com.baidu.mapapi.map.BitmapDescriptorFactory.fromResource(color);
			com.baidu.mapapi.model.LatLngBounds latlngBounds = new com.baidu.mapapi.model.LatLngBounds.Builder()
			.include(origin.getBaidu()).include(extent.getBaidu()).build();
			com.baidu.mapapi.map.GroundOverlayOptions options = new com.baidu.mapapi.map.GroundOverlayOptions().positionFromBounds(latlngBounds);
			options.transparency(transparence).image(gd);
			return options;
		}
	}

	//矩形，色值一般为半透明才起作用，若为24位的，则显示时，立即为透明了
    public static Object getFuzzyBoundsPolygonColorOverlay(int color) {
		if(GlobalConfig.IS_GOOGLE_MAP) {
			return null;
		}
        com.baidu.mapapi.map.PolygonOptions optionsb = null;
        PolygonOptions optionsg = null;
        if(GlobalConfig.IS_GOOGLE_MAP) {
        	List<LatLng> vpts = new ArrayList<>();
        	vpts.add(new LatLng(northeast.latitude, southwest.longitude));
        	vpts.add(new LatLng(northeast.latitude, northeast.longitude));
        	vpts.add(new LatLng(southwest.latitude, northeast.longitude));
        	vpts.add(new LatLng(southwest.latitude, southwest.longitude));
        	optionsg = new PolygonOptions().addAll(vpts).fillColor(color).visible(true).zIndex(-1);
        	return optionsg;
        } else {
        	// The four corners run NW, NE, SE, SW; zIndex -1 places the fill below overlays left
        	// at the default 0.
        	List<com.baidu.mapapi.model.LatLng> vpts = new ArrayList<>();
        	vpts.add(new com.baidu.mapapi.model.LatLng(northeast.latitude, southwest.longitude));
        	vpts.add(new com.baidu.mapapi.model.LatLng(northeast.latitude, northeast.longitude));
        	vpts.add(new com.baidu.mapapi.model.LatLng(southwest.latitude, northeast.longitude));
        	vpts.add(new com.baidu.mapapi.model.LatLng(southwest.latitude, southwest.longitude));
        	optionsb = new com.baidu.mapapi.map.PolygonOptions().points(vpts).fillColor(color).visible(true).zIndex(-1);
        	return optionsb;
        }
    }
}
