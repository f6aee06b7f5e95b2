/*
 * Hosts a map and returns an adapter over it, choosing a Google Maps or Baidu map view by
 * GlobalConfig.IS_GOOGLE_MAP. The map child is created on the first getAdapter call and the
 * adapter is cached, so later calls reuse the same map.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.android.gms.maps.MapView;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.bz.map.view.BaiduMapAdapter;
import com.bririrex.app.sdk.bz.map.view.GoogleMapAdapter;
import com.bririrex.app.sdk.utils.VLog;

public class VMapView extends MapWrapLinear {
	AbsMapAdapter adapter;
	
	public VMapView(Context context) {
		super(context);
	}

	public VMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public AbsMapAdapter getAdapter(){
		// Returning the cached adapter keeps a second map view from being added.
		if(null != adapter)return adapter;
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		VLog.v("GlobalConfig.IS_GOOGLE_MAP", "GlobalConfig.IS_GOOGLE_MAP："+GlobalConfig.IS_GOOGLE_MAP);
		// Both branches add a new map view filling this layout and wrap it with the same adapter
		// arguments.
		if(GlobalConfig.IS_GOOGLE_MAP){
			MapView map = new MapView(getContext());
			addView(map);
			map.setLayoutParams(lp);
			adapter = new GoogleMapAdapter(getContext(), map, null, true);
		}else{
			com.baidu.mapapi.map.MapView map = new com.baidu.mapapi.map.MapView(getContext());
			addView(map);
			map.setLayoutParams(lp);
			adapter = new BaiduMapAdapter(getContext(), map, null, true);
		}
		return adapter;
	}
}
