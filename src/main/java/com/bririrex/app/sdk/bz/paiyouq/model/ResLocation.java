/*
 * Serializable record of one located item (an image, video or track) with its cover, average
 * color, coordinates and coordinate system. Equality and hash depend on id only, and getLatlng and
 * setLatlng translate between the three coordinate fields and a VLatLng.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;

import java.io.Serializable;

public class ResLocation implements Serializable{
	private static final long serialVersionUID = -7142892560779036010L;
	/**
	 * Defaults to -1, so two instances that were never given an id are equal under equals below.
	 */
	public long id = -1;
	public String coverPath;//图片等的封面
	public String averageColor;//图片等的平均值
	public int contentType = 0;//0:图片，1：视频，2：轨迹
	public double latitude;
	public double longitude;
	public int gpsType;
	public static final int CONTENT_TYPE_IMAGE = 0;
	public static final int CONTENT_TYPE_VIDEO = 1;
	public static final int CONTENT_TYPE_TRACK = 2;

	public static final int STROY_SINGLE_TYPE = 1;
	public static final int STROY_TRAVEL_TYPE = 2;
	public static final int STROY_TRAVEL_AD = 3;
	public static final int STROY_EXTERNAL_AD_TYPE = 4;
	public static final int STROY_EXTERNAL_EVENT_TYPE = 6;

	public int storyShowType = STROY_SINGLE_TYPE;//故事模式的展示类型

	//无经纬度状态
	public static final int NULL_LOCATION = 999;

	public ResLocation() {
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ResLocation other = (ResLocation) obj;
		if (id != other.id)
			return false;
		return true;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (id ^ (id >>> 32));
		return result;
	}
	
	public static final int PERMISSION_TYPE_PUBLIC = 0;// 公开
	public static final int PERMISSION_TYPE_PRIVATE = 1;// 私有，或者仅自己可见
	public static final int PERMISSION_TYPE_PROTECT = 2;
	
	@JsonIgnore
	public VLatLng getLatlng(){
		return new VLatLng(latitude,longitude,gpsType);
	}

	/**
	 * Copies all three fields; a null argument throws NullPointerException.
	 */
	@JsonIgnore
	public void setLatlng(VLatLng latlng){
		latitude = latlng.latitude;
		longitude = latlng.longitude;
		gpsType = latlng.gpsType;
	}

}
