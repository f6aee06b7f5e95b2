/*
 * Stores a latitude/longitude pair in degrees together with an integer coordinate type, and
 * converts it to Baidu or Google LatLng objects through PositionUtil. Equality and hashing rely
 * only on flag, a string built from latitude and longitude, so two points with equal values but a
 * different gpsType count as equal. Every constructor sets flag, but direct writes to the public
 * latitude or longitude leave it stale until updateFlag is called. An arbitrary object can be
 * attached with binded.
 */
package com.bririrex.app.sdk.bz.map.modle;

import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.sdk.bz.map.util.PositionUtil;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

/***
 * 经纬度坐标
 */
public class VLatLng extends GpsType implements Cloneable {
	private static final String TAG = "VLatLng";

	/**
	 * 纬度，单位为度
	 */
	public  double latitude;
	/**
	 * 经度，单位为度
	 */
	public  double longitude;

	/**
	 * Final; a point of a different type needs a new object, which getByGpsType builds.
	 */
	public final int gpsType;

	/**
	* 如果value不为空，则是坐标值的标示，
	 * 可用于判断是否同一位置
	 */
	public String flag;

	public VLatLng(){
		this(0.0,0.0, 0);
	}

	public VLatLng(double latitude, double longitude, int gpsType) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.gpsType = gpsType;
		updateFlag();
	}

	public VLatLng(String latitude, String longitude, int gpsType) {
		// PositionUtil.format parses both strings; its result supplies latitude at index 0 and
		// longitude at index 1.
		double[] dd = PositionUtil.format(new String[]{latitude, longitude}, null);
		this.latitude = dd[0];
		this.longitude = dd[1];
		this.gpsType = gpsType;
		updateFlag();
	}

	public VLatLng(VLatLng vLatLng) {
		this.latitude = vLatLng.latitude;
		this.longitude = vLatLng.longitude;
		this.gpsType = vLatLng.gpsType;
		updateFlag();
	}

	public VLatLng(JSONObject json) {
		// optDouble yields NaN for a missing key and optInt yields 0.
		this(json.optDouble("latitude"), json.optDouble("longitude"), json.optInt("gpsType"));
	}


	public VLatLng(LatLng latlng) {
		this(latlng.latitude, latlng.longitude, PositionUtil.getGpsType(latlng));
	}
	
	public VLatLng(com.google.android.gms.maps.model.LatLng gpl) {
		this(gpl.latitude, gpl.longitude, PositionUtil.getGpsType(gpl));
	}

	//绑定的对象
	public Object obj;
	// 插入obj
	public VLatLng binded(Object value) {
		this.obj = value;
		return this;
	}
	
	/**
	 *<p>
	 * 判断相同的标准依据{@link #updateFlag()}
	 */
	@Override
	public boolean equals(Object obj) {
	    if (this == obj) {
	        return true;
	    }
	    if (obj == null) {
	        return false;
	    }
	    if (getClass() != obj.getClass()) {
	        return false;
	    }
	    
	    VLatLng vlatlng = (VLatLng) obj;
	    if (flag == null) {
	        if (vlatlng.flag != null) {
	            return false;
	        }
	    } else if (!flag.equals(vlatlng.flag)) {
	        return false;
	    }
	    return true;
	}

	public LatLng getBaidu() {
		// Converts to target type 1 whatever this point's own type is.
		double[] dd = PositionUtil.transfrom(latitude, longitude, gpsType, 1);
		return new LatLng(dd[0],dd[1]);
	}
	
	/***
	 * 转换为指定坐标类型，类型相同时返回自身
	 */
	public VLatLng getByGpsType(int gpsType) {
		if (this.gpsType == gpsType) {
			return this;
		}
		double[] dd = PositionUtil.transfrom(latitude, longitude, this.gpsType, gpsType);
		return new VLatLng(dd[0], dd[1], gpsType);
	}

	public com.google.android.gms.maps.model.LatLng getGoogle() {
		double[] dd;
		// Outside China the target type is 0 and inside it is 2; both results are logged.
		if(outOfChina()) { //如果在国外
			dd = PositionUtil.transfrom(latitude, longitude, gpsType, 0);
			VLog.i(TAG, "getGoogle outOfChian() = true, latlng = " + dd[0] + ", " + dd[1]);
		} else {
			dd = PositionUtil.transfrom(latitude, longitude, gpsType, 2);
			VLog.i(TAG, "getGoogle outOfChian() = false, latlng = " + dd[0] + ", " + dd[1]);
		}
		return new com.google.android.gms.maps.model.LatLng(dd[0], dd[1]);
	}
	
	@Override
	public int hashCode() {
	    final int prime = 31;
	    int result = 1;
	    result = prime * result + ((flag == null) ? 0 : flag.hashCode());
	    return result;
	}

	/***
	 * 是否有效的坐标：<br/>
	 * 1.不都为0，2.纬度在-91到91之间，3.经度在-181到181之间
	 */
	public boolean isValid() {
		// The bounds are strict, so 91 or -181 still pass while 91.5 fails; (0, 0) is rejected as
		// unset.
		if (latitude == 0 && longitude == 0) {
			return false;
		}
		if (latitude > 91 || latitude < -91) {
			return false;
		}
		if (longitude > 181 || longitude < -181) {
			return false;
		}
		return true;
	}
	
	public boolean outOfChina() {
		return PositionUtil.outOfChina(latitude, longitude, gpsType);
	}
	
	public JSONObject toJson(){
		JSONObject json = new JSONObject();
		try {
			json.put("latitude", latitude);
			json.put("longitude", longitude);
			json.put("gpsType", gpsType);
		} catch (Exception e) {
		}
		return json;
	}
	
	@Override
	public String toString() {
	    return "VLatLng [latitude=" + latitude + ", longitude=" + longitude + ", gpsType=" + gpsType + "]";
	}
	
	/***
	 * 更新用于后续判断的标示
	 * @return 当前对象
	 */
	public VLatLng updateFlag() {
	    // For example, 31.2 and 121.5 give "31.2/121.5".
	    flag = latitude + "/" + longitude;
        return this;
    }

	@Override
	public VLatLng clone(){
		VLatLng vLatLng = null;
		try {
			// Object.clone makes a shallow copy, so flag and obj are shared with the original; on
			// failure this instance itself is returned.
			vLatLng = (VLatLng)super.clone();
		} catch (Exception e) {
			VLog.e("vLatLng.clone()", e);
		}
		return vLatLng==null ? this : vLatLng;
	}
}
