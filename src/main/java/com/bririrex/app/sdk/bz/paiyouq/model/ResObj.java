/*
 * Describes one media resource, an image or video or one of the other Type kinds, with its local
 * and remote paths, position, quality and upload metadata. copyFromBaseFile and copyFromImagePath
 * build instances and route coordinates through formatLocation. That method sets both the location
 * string (an optional address, then '@', then two formatted coordinates joined by '////') and the
 * numeric latitude, longitude and gpsType, and getLatLng, getAddress and getShortAdress parse that
 * string back. writeToParcel and CREATOR share one hand-kept field order, and clone gives an
 * independent copy because every field is a primitive or a String.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.gpsmgr.model.MediaGpsInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.util.PositionUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.Serializable;

/**
 * 参照服务端ResObj，用于视频和图片
 */
public class ResObj implements Parcelable,Serializable,Cloneable {

    private static final long serialVersionUID = 1568613400197728872L;
    /**
     * 资源类型
     */
    public static class Type {
        public static final int UN_KNOW 	= 0;
        public static final int IMG 		= 1;
        public static final int VIDEO   	= 2;
        public static final int GPS 		= 3;
        public static final int GPS_IMG 	= 4;
        public static final int DRIVE_COLLECT 	= 5;// 驾校测速宝视频
        public static final int MEASURE_SPEED 	= 6;// 自由测速宝视频
        public static final int RIDE_TRACK_VIDEO 	= 7;// 骑行轨迹视频

    }
	
//	1080P 对应普通1080P ，720P 对应 标清  1440P 对应2K
	public static final int QUALITY_DEFUALT = 0;//默认,无分辨率
	public static final int QUALITY_LOW	    = 1;//低分辨率
	public static final int QUALITY_MID     = 2;//中分辨率
	public static final int QUALITY_HD      = 3;//1080p
	public static final int QUALITY_UHD     = 4;//1440p
	public static final int QUALITY_1296P   = 5;//1296p
	public static final int QUALITY_1600P   = 6;//1600P
	public static final int QUALITY_2160P   = 7;//2160P
	public static final String RESOLUTION_MID = "720P";
	public static final String RESOLUTION_UHD = "1440P";
	public static final String RESOLUTION_HD  = "1080P";

    public long id = -1;
    public int  quality = QUALITY_DEFUALT;
    public boolean  isCompressed = true;//是否为压缩
	public boolean isH265Video;//是否为H265的视频
    @JsonIgnore
    public String resourcePathLocal;//rawPath
    public String remotePath;//videoPath
    public String remotePathH265;//videoPath
    public String localPath;
    public String name;
    public int type = Type.UN_KNOW;
    public String location;//地址信息@纬度////经度
    public String des;//描述
    public long createTime;
    public int gpsType = 0;//坐标系
    public String thumbPath;
    public long duration;//视频长度
    /**
     * Private so that reads go through getModel, which never returns null; CREATOR stores the raw
     * parceled value through setModelOf.
     */
    private String model;//拍摄设备
    /**
     * Left out of JSON, which carries position through the location string; getLatLng prefers that
     * string and falls back to these fields.
     */
    @JsonIgnore
    public double latitude;
    @JsonIgnore
    public double longitude;
    public String averageColor;
	public String resourcePath;//资源地址
	public long   occurrenceTime;//拍摄时间
	public int    templateType;
	public int srInfo;
	public int srType;
	public String extend;
	public String resWidth;
	public String resHeight;


    public ResObj() {
	}

	/**
	 * Stores the value as-is, null included, unlike setModel, which turns null into an empty
	 * string.
	 */
	static void setModelOf(ResObj resObj, String model) {
		resObj.model = model;
	}

	/**
	 * Builds a ResObj from an album file. type is first copied and then replaced by IMG or VIDEO
	 * for VImage and VVideo, while other file kinds keep their own type with duration 0 and no
	 * thumbnail.
	 */
	public static ResObj copyFromBaseFile(VBaseFile vBaseFile){
		ResObj resObj = new ResObj();
		resObj.name = vBaseFile.name;
		resObj.isH265Video = SportUtils.isH265VideoFileByMedia(vBaseFile.localUrl);
		resObj.localPath = vBaseFile.localUrl;
		resObj.createTime = vBaseFile.createTime;
		// A bare '////' location has no address, so no '@' prefix is added. Any other value is
		// passed on as the address: 'X' gives 'X@' followed by the coordinates, while null also
		// yields no prefix. Both branches force gpsType to 0.
		if("////".equals(vBaseFile.location)){
			formatLocation(resObj, null, new VLatLng(vBaseFile.latitude, vBaseFile.longitude,0));
		}else{
			VLatLng vLatLng = new VLatLng(vBaseFile.latitude,vBaseFile.longitude,0);
			formatLocation(resObj, vBaseFile.location, vLatLng);
		}
		resObj.type = vBaseFile.type;
		resObj.des = vBaseFile.des;

		if(vBaseFile instanceof VImage){
			resObj.type = Type.IMG;
			resObj.duration = 0;
		}else if(vBaseFile instanceof VVideo){
			resObj.type = Type.VIDEO;
			VVideo vVideo = (VVideo) vBaseFile;
			resObj.duration = vVideo.duration;
			resObj.thumbPath = vVideo.getThumbImg();
		}
		return resObj;
	}

	/**
	 * 该方法用于把图像转为ResObj
	 *
	 * @return ResObj
	 */
	public static ResObj copyFromImagePath(String imageFullPath, MediaGpsInfo mediaGpsInfo, long createTime){
		// Always produces an IMG with an empty description; without mediaGpsInfo, the coordinates
		// come from the VLatLng built from the fixed strings, with gpsType 0.
		ResObj resObj = new ResObj();
		resObj.name = FileUtils.getFileName(imageFullPath);
		resObj.createTime = createTime;
		resObj.localPath = imageFullPath;
		resObj.type = Type.IMG;
		// 描述待填
		resObj.des = "";
		if (mediaGpsInfo!=null) {
			VLatLng vLatLng = new VLatLng(mediaGpsInfo.latitude,mediaGpsInfo.longitude,mediaGpsInfo.gpsType);
			ResObj.formatLocation(resObj, null, vLatLng);
		}else{
			ResObj.formatLocation(resObj, null, new VLatLng("0000.00000", "00000.00000", 0));
		}
		return resObj;
	}

	/**
	 * Does nothing when resObj or latlng is null. With cameraAddress 'A', the result is 'A@' + lat
	 * + '////' + lng in PositionUtil's formatting; with null, it is the coordinates alone. The
	 * address should not contain '@', since the getters split on it and take parts 0 and 1.
	 */
	public static void formatLocation(ResObj resObj,String cameraAddress,VLatLng latlng){
		if(resObj==null || latlng==null){
			return;
		}
		String[] locationArr = PositionUtil.format(new double[]{latlng.latitude,latlng.longitude},null);
		String locationStr = locationArr[0]+"////"+locationArr[1];
		if(cameraAddress!=null){
			resObj.location = cameraAddress+"@"+locationStr;
		}else{
			resObj.location = locationStr;
		}
		resObj.latitude = latlng.latitude;
		resObj.longitude = latlng.longitude;
		resObj.gpsType = latlng.gpsType;
	}

	/**
	 * Returns null when StringUtils.isEmpty reports the location empty. Otherwise it takes the
	 * part after the '@' and splits it on the literal '////' (it has no regex metacharacters),
	 * then parses the two parts with the stored gpsType. Any other part count falls back to the
	 * numeric latitude and longitude. For example, 'A@x////y' gives VLatLng('x', 'y', gpsType).
	 */
	@JsonIgnore
	public VLatLng getLatLng() {
		String local ;
		if(StringUtils.isEmpty(location)) {
			return null;
		}
		if(location.contains("@")) {
			local = location.split("@")[1];
		} else {
			local = location;
		}
		String[] strs = local.split("////");
		VLatLng vLatLng = new VLatLng(latitude,longitude,gpsType);
		if(strs.length==2) {
			vLatLng = new VLatLng(strs[0],strs[1],gpsType);
		}
		return vLatLng;

	}
    
    /**
     * Returns an empty string unless the location holds an '@'; the text before the '@' goes to
     * VLocationInfo for a short position.
     */
    @JsonIgnore
    public String getAddress(){
		if(location == null){
			return "";
		}
    	if(location.contains("@")){
    		String address = location.split("@")[0];
    		VLocationInfo locationInfo = new VLocationInfo(address);
    		return locationInfo.getShortPosition();
    	}
    	return "";
    }

	@NonNull
	public String getModel() {
		return model == null ? "" : model;
	}

	/**
	 * Normalizes null to an empty string, so after this setter getModel never needs its fallback.
	 */
	public void setModel(@Nullable String model) {
		this.model = model == null ? "" : model;
	}

	/**
	 * Same address extraction as getAddress, with length and replacements forwarded to
	 * VLocationInfo.getShortAdress.
	 */
	@JsonIgnore
	public String getShortAdress(int length,String replacements){
		if(location == null){
			return "";
		}
		if(location.contains("@")){
			String address = location.split("@")[0];
			VLocationInfo locationInfo = new VLocationInfo(address);
			return locationInfo.getShortAdress(length,replacements);
		}
		return "";
	}
    
    /**
     * Only VIDEO and RIDE_TRACK_VIDEO count; DRIVE_COLLECT and MEASURE_SPEED return false here.
     */
    public boolean isVideo() {
        return (type==Type.VIDEO||type==Type.RIDE_TRACK_VIDEO);
    }

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("ResObj{");
		sb.append("id=").append(id);
		sb.append(", remotePath='").append(remotePath);
		sb.append(", resourcePathLocal='").append(resourcePathLocal).append('\'');
		sb.append(", averageColor='").append(averageColor).append('\'');
		sb.append(", localPath='").append(localPath).append('\'');
		sb.append(", name='").append(name).append('\'');
		sb.append(", type=").append(type);
		sb.append(", quality=").append(quality);
		sb.append(", isCompressed=").append(isCompressed);
		sb.append(", location='").append(location).append('\'');
		sb.append(", createTime=").append(createTime);
		sb.append(", des='").append(des).append('\'');
		sb.append(", thumbPath='").append(thumbPath).append('\'');
		sb.append(", duration=").append(duration);
		sb.append(", latitude=").append(latitude);
		sb.append(", longitude=").append(longitude);
		sb.append(", model = ").append(model);
		sb.append(", gpsType=").append(gpsType);
		sb.append('}');
		return sb.toString();
	}


	/**
	 * Writes 27 values in a fixed order that CREATOR reads back one for one. A new field has to be
	 * added at the same position in both, and resourcePathLocal is not included.
	 */
	@Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.remotePath);
        dest.writeString(this.remotePathH265);
        dest.writeString(this.localPath);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.location);
        dest.writeString(this.des);
        dest.writeLong(this.createTime);
        dest.writeInt(this.gpsType);
        dest.writeString(this.thumbPath);
        dest.writeLong(this.duration);
        dest.writeString(this.model);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
		dest.writeString(this.averageColor);
		dest.writeInt(this.quality);
		// Booleans travel as ints, with 1 for true; CREATOR treats only 1 as true.
		dest.writeInt(this.isCompressed?1:0);
		dest.writeString(this.resourcePath);
		dest.writeLong(this.occurrenceTime);
		dest.writeInt(this.templateType);
		dest.writeInt(this.srInfo);
		dest.writeInt(this.srType);
		dest.writeString(this.extend);
		dest.writeString(this.resWidth);
		dest.writeString(this.resHeight);
		dest.writeInt(this.isH265Video?1:0);
    }

	/**
	 * super.clone copies every field, and since all fields are primitives or immutable Strings,
	 * changing the copy does not touch the original.
	 */
	@Override
	public ResObj clone(){
		ResObj resObj = null;
		try{
			resObj = (ResObj) super.clone();
		}catch (Exception e){
			// On failure it logs and returns this, so callers would then be changing the original
			// instance.
			VLog.e("ResObj.clone()",e);
		}
		return resObj == null ? this : resObj;
	}


    public static final Parcelable.Creator<ResObj> CREATOR = new Parcelable.Creator<ResObj>() {
        @Override
        public ResObj createFromParcel(Parcel source) {
            // Starts from the no-arg constructor and overwrites every parceled field in
            // writeToParcel's order; model goes through setModelOf so that a parceled null stays
            // null.
            ResObj mUploadObj = new ResObj();
            mUploadObj.id = source.readLong();
            mUploadObj.remotePath = source.readString();
            mUploadObj.remotePathH265 = source.readString();
            mUploadObj.localPath = source.readString();
            mUploadObj.name = source.readString();
            mUploadObj.type = source.readInt();
            mUploadObj.location = source.readString();
            mUploadObj.des = source.readString();
            mUploadObj.createTime = source.readLong();
            mUploadObj.gpsType = source.readInt();
            mUploadObj.thumbPath = source.readString();
            mUploadObj.duration = source.readLong();
			ResObj.setModelOf(mUploadObj, source.readString());
            mUploadObj.latitude = source.readDouble();
            mUploadObj.longitude = source.readDouble();
			mUploadObj.averageColor = source.readString();
			mUploadObj.quality = source.readInt();
			mUploadObj.isCompressed = source.readInt() == 1;
			mUploadObj.resourcePath = source.readString();
			mUploadObj.occurrenceTime = source.readLong();
			mUploadObj.templateType = source.readInt();
			mUploadObj.srInfo = source.readInt();
			mUploadObj.srType = source.readInt();
			mUploadObj.extend = source.readString();
			mUploadObj.resWidth = source.readString();
			mUploadObj.resHeight = source.readString();
			mUploadObj.isH265Video = source.readInt() == 1;

			return mUploadObj;
        }

        @Override
        public ResObj[] newArray(int size) {
            return new ResObj[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
