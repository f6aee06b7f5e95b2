/*
 * Holds one row of app-wide settings: locale, automatic download switches per file kind, storage,
 * playback support, usage counters, clip threshold and the two data-collection flags. ConfigMgr
 * loads or creates it, raises the counters and writes it back through its DAO, and fields are
 * public and changed in place.
 */
package com.bririrex.app.sdk.bz.confmgr.model;

import com.bririrex.app.sdk.GlobalConfig;

/**
 * <P>标题: 系统/app配置</>
 */
public class VConfig{
	
	/**
	 * Starts at -1 on a fresh instance; ConfigMgr reads the row back after its first insert and
	 * keeps that copy instead of this one.
	 */
	public int id=-1;
	
    /**
     * While language is null, ConfigMgr.getCurLocale ignores both fields and returns the system
     * default locale.
     */
    public String language = null;
    public String country = null;
	/**文件下载设置:指示是否允许行车记录仪自动下载文件到APP端(wifi)*/
	public boolean isAutoDownFileOnWifi =GlobalConfig.isAutoDownload;
	/**指示是否允许行车记录仪自动下载文件到APP端(4G/3G/wifi)*/
	public boolean isAutoDownImageOnWifi =GlobalConfig.isAutoDownload;
	/** 指示是否允许行车记录仪自动下载文件到APP端(4G/3G/wifi) */
	public boolean isAutoDownVideoOnWifi =GlobalConfig.isAutoDownload;
	/** 指示是否允许抓图自动下载文件到APP端(4G/3G/wifi) */
	public boolean isAutoDownSnapshotOnWifi =true;
	/**指示是否允许抓图视频自动下载文件到APP端(4G/3G/wifi)*/
	public boolean isAutoDownSnapshotVideoOnWifi =true;
	/**指示是否允许抓图照片自动下载文件到APP端(4G/3G/wifi)*/
	public boolean isAutoDownSnapshotPhotoOnWifi =true;
	/**指示是否允许紧急事件自动下载文件到APP端(4G/3G/wifi)*/
	public boolean isAutoDownUrgencyOnWifi =false;
	/**指示是否允许紧急事件视频自动下载文件到APP端(4G/3G/wifi)*/
	public boolean isAutoDownUrgencyVideoOnWifi =false;
	/**指示是否允许紧急事件照片自动下载文件到APP端(4G/3G/wifi)*/
	public boolean isAutoDownUrgencyPhotoOnWifi =false;
	/**指示程序切换到后台是否允许行车记录仪文件自动下载到应用程序缓存区*/
	public boolean isAutoDownFileOnBgRun=false;
	/** 指示是否显示播放器表盘 */
	public boolean isShwoPlayerDial=true;
	/**文件存储大小*/
    public long appStorageSize = 500;
    /**文件存储路径*/
    public String appStoragePath=null;
    /**指示是否下载全部1080p分辨率的文件*/
    public boolean isDownFull1080p=false;  
    /**指示是否支持原生播放*/
    public int isSupportNativePlay=-1;  
    /**指示是否支持视频缩略图*/
    public boolean isSupportThumb=false;
    /**指示app使用次数*/
    public int appUseTimes=0;
    /**指示appcrash次数*/
    public int crashNum=0;
    /**指示是否自动wifi自动控制 true:程序自动打开关闭wifi false:用户手动控制wifi*/
    public boolean autoWifiCtrl =true;
    /**剪辑相关，视频切割的阈值，
     * 0~25代表30帧率时每秒可切割的视频数(最多25个),
     * 25~50代表60帧率时每秒可切割的视频数(最多50个)，
     * 第一位代表30帧率的处理速度(默认25个)，
     * 第二位代表60帧率的处理速度(默认25个)*/
	public double clipThreshold = 25;
	/**是否允许主动上传百年数据=是否允许上传驾驶数据*/
	public boolean allowCollectBainianData = true;
	/**是否允许上传驾驶数据*/
	public boolean allowCollectDriveData = false;


	
	
	/**
	 * Prints only part of the fields: the per-kind download flags after isAutoDownFileOnWifi,
	 * clipThreshold and both collection flags are left out.
	 */
	@Override
	public String toString() {
		return "VConfig [id=" + id + ", language=" + language + ", country=" + country + ", isAutoDownFileOnWifi=" + isAutoDownFileOnWifi + ", isAutoDownFileOnBgRun="
				+ isAutoDownFileOnBgRun + ", isShwoPlayerDial=" + isShwoPlayerDial + ", appStorageSize=" + appStorageSize + ", appStoragePath=" + appStoragePath
				+ ", isDownFull1080p=" + isDownFull1080p + ", isSupportNativePlay=" + isSupportNativePlay + ", isSupportThumb=" + isSupportThumb + ", appUseTimes="
				+ appUseTimes + ", crashNum=" + crashNum + ", autoWifiCtrl=" + autoWifiCtrl + "]";
	}

}
