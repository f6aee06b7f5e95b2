/*
 * Abstract base for album media entries. It holds the file's paths, type code, album id, location
 * defaults and camera/sensor flags shared by its subclasses. A file is bound to a device through
 * deviceBssid or by finding a device bssid inside localUrl, and updateByDev copies model, sensor
 * and position data from a matching device. Fish-eye detection combines the file's own flags, the
 * device's flags and a subclass hook that can force flat capture, which then persists across later
 * device updates. Equality and hashing use localUrl only, natural ordering puts newest first, and
 * static helpers classify files by name prefixes and suffixes.
 */
package com.bririrex.app.sdk.bz.albummgr.mode;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * 文件的抽象基类
 * 
 * @ClassName VBaseFile
 * 
 */
public abstract class VBaseFile implements Comparable<VBaseFile>, Serializable {
	private static final long	serialVersionUID	=	6108762674354969932L;
	private static String       TAG                	= "VBaseFile";
    public int                  section;
	// 文件类型分类
	public static final int		TYPE_GSENSOR       = 0; // gsnser文件
	public static final int		TYPE_NB            = 1; // 延时拍照文件
	public static final int		TYPE_SNAPSHOT      = 2; // 快照文件
	public static final int		TYPE_LOCK          = 3; // 锁屏文件
	public static final int		TYPE_OTHER         = 4; // 其他类型文件
    public static final int		TYPE_URGENCY          = 5; // 紧急录像 type=5
	public static final int	    TYPE_NET_DOWN      = 6; // 联网相册
	public static final int		TYPE_CLOUD_ALBUM      = 7; // 云端相册
	public static final int		TYPE_TRIP_VIDEO       = 8; // 行程视频
	public static final int		TYPE_AI_RADAR         = 9;
	// 缩略图尺寸
	public static final int      THUMB_WIDTH				= 320;	//缩略图宽
	public static final int      THUMB_HEIGHT			= 180;	//缩略图长
	// 定位类型
	public static final int      gpsType   				= 0;
	public int                   positionLabel			= 0;
	//传感器类型
	public static final int      SENSOR_TYPE_FISH_EYE	= 3;//鱼眼摄像头
	public static final int      SENSOR_TYPE_FLAT_CAPTURE	= -1;//非鱼眼类型
    public static final int      INVALID_FILE_SZIE							= 1000;
	public static final  String      NULL_LOCATION            = "////";
	public static final  String      NULL_LONGITUDE           = "00000.00000";
	public static final  String      NULL_LATITUDE            = "0000.00000";
	/**
	 * Empty means the file is not yet bound to a device, and updateByDev then accepts any device.
	 */
	public String       deviceBssid                				= "";	//mark for current device bssid
	public int          sensorType								= 0;
	public boolean      isFishEye								= false;//用于标记默认当前文件是否鱼眼文件（默认不是）
	public boolean      isNeedDelete							= true;
	public boolean      isCheck;

	public int		    id;
	public int			type				= TYPE_OTHER;
	/**
	 * Read once at construction, so it holds the "other" album id registered at that moment, or
	 * NUKNOWN_ID if none is registered yet.
	 */
	public int			albumsId			= VAlbum.getOtherId();
	public int			storyId			= -1;
	public String		name;
	public String		datetime;
	public String		des				= "";
	public String		thumUrl            ;
	public String		localUrl;
	public String		remoteUrl;
	public String		uriStr;
	public String		cacheImgUrl = "";
	public String		model               ;
	public boolean		isNew				= true;
	public boolean		isFave				= false;
	public boolean		isDeleted			= false;
	public boolean		isDownFinish		= false;
	/**
	 * Placeholder values mark a file with no position; the constants are public so callers can
	 * compare against them.
	 */
	public String		location			= NULL_LOCATION;
	public String		longitude			= NULL_LONGITUDE;
	public String		latitude			= NULL_LATITUDE;
	public long		    cloudAlbumId;
	public String		camid;

	public long			createTime			= 0;
	public long			fileSize;
	public int			downNum;
	public int fileAttr;
	
	public String		metaInfo			= "";
	public boolean		isLocked			= false;

    /** 是否为关联文件 */
    public boolean	isAssociateFile	=	false;
    //是否是紧急录像文件
	public boolean isUrgentFile =	false;

    public List<VVideo> tripVideo; // 行程视频列表

	/**
	 * Subclasses return true to make isFishEyeFile turn fish-eye files into flat captures.
	 */
	protected boolean isFlatCaptureAllowed() {
	    return false;
    }

	/**
	 * Lookup order: a deviceBssid containing "__" goes straight to the device manager, as does a
	 * file with no local path. Otherwise the first device whose bssid appears in localUrl wins,
	 * and only then is deviceBssid tried again.
	 */
	@Nullable
	public Device getDevice() {
		DeviceService deviceManager = AppLib.getInstance().devMgr;
		/*含"__"的deviceBssid直接按bssid查找*/
		if (!StringUtils.isEmpty(deviceBssid) && deviceBssid.contains("__")) {
			return deviceManager.getDevByBSSID(deviceBssid);
		}

		/*本地路径为空时按deviceBssid查找*/
		if (StringUtils.isEmpty(localUrl)) {
			return deviceManager.getDevByBSSID(deviceBssid);
		}

		/*默认用文件路径对应设备*/
		for (Device dev : AppLib.getInstance().devMgr.getDevs()) {
			// Colons are stripped before matching, so a bssid "AA:BB:CC" matches a path containing
			// "AABBCC".
			if (!StringUtils.isEmpty(dev.bssid) && localUrl.contains(dev.bssid.replace(":", ""))) {
				return dev;
			}
		}

		/*路径找不到设备，再直接用deviceBssid找*/
		return deviceManager.getDevByBSSID(deviceBssid);
	}

    public void setDeviceBssid(Device dev) {
        this.deviceBssid = dev.bssid;
    }

    public boolean isSupportTripVideo() {
        return tripVideo != null;
    }

	/**
	 * Checks localUrl first. Trip videos, and files that carry a trip list, also count as present
	 * when the VVideo trip download path exists.
	 */
	public boolean currentFileExits() {
		File file = new File(localUrl) ;
		if(file.exists())
			return true;
        if(isTripVideo()||isSupportTripVideo()){//兼容行程视频
            file =   new File(((VVideo) this).getTripVideoDownloadPath()) ;
            if(file.exists())
                return true;
        }
        return false;
	}
	
	public boolean isFileDownloaded() {
		// A set isDownFinish flag skips the disk check entirely.
		return isDownFinish || currentFileExits();
	}

    public void markAsFlatCapture() {
        sensorType = SENSOR_TYPE_FLAT_CAPTURE;
        isFishEye = false;
    }

    public boolean isFlatCapture() {
        return sensorType == SENSOR_TYPE_FLAT_CAPTURE;
    }

	/**
	 * Flat capture always wins. Otherwise the file's own flags are checked, then the device's. If
	 * either reports fish-eye and the subclass allows flat capture, the file is marked flat as a
	 * side effect and false is returned, so later calls stop at the first test.
	 */
	public boolean isFishEyeFile() {
	    if(isFlatCapture())
            return false;

		boolean ret = isFishEye || sensorType == SENSOR_TYPE_FISH_EYE;

		if(!ret) {
			Device device = getDevice();
			ret = (device != null) && (device.isFishEye || device.sensorType == SENSOR_TYPE_FISH_EYE);
		}

		if(!ret)
			return false;

        if(isFlatCaptureAllowed()) {
            markAsFlatCapture();
            return false;
        }

		return true;
    }
	
	/**
	 * @Description  文件是否属于内部摄像头的文件
	 * @param fileName
	 * @return
	 */
	public static boolean isInnerCamFile(String fileName) {
        if (StringUtils.isEmpty(fileName))
			return false;
        
        // Extension and directory are stripped and the rest is upper-cased, so "k_x_f.mp4" matches
        // by its "K_" prefix.
        String tempName = FileUtils.getFileNameNoEx(FileUtils.getFileName(fileName)).toUpperCase();
        return tempName.startsWith("K_")   // K_201512171506112_F
        		|| tempName.startsWith("J_")
        		|| tempName.startsWith("I_")
        		|| tempName.startsWith("V_")
                || tempName.endsWith("_B");  // VIDEO_4_4070_0_V2_180531_224344_i_B.MP4
	}

	/**
	 * @Description  文件是否属于后摄像头的文件
	 * @param fileName
	 * @return
	 */
	public static boolean isRearCamFile(String fileName) {
		if (StringUtils.isEmpty(fileName))
			return false;

		String tempName = FileUtils.getFileNameNoEx(FileUtils.getFileName(fileName)).toUpperCase();
		// The "/R/" test runs on the original path, case-sensitively, unlike the name checks. A
		// file in an "R" folder therefore counts as rear whatever its name.
		return tempName.startsWith("R_") || tempName.startsWith("U_") || tempName.startsWith("B_")
				|| tempName.startsWith("Q_")
				|| tempName.startsWith("X_")
				|| tempName.startsWith("D_")
				|| tempName.endsWith("_A") || tempName.endsWith("_R")
                || fileName.contains("/R/");
	}
	
	/**
	 * @Description  是否是标记文件
	 * @param fileUrl
	 * @return
	 */
	public static boolean isTagFile(String fileUrl) {
        if (StringUtils.isEmpty(fileUrl))
        	return false;
         // Runs on the whole URL, case-sensitively, so matching text in a directory name also
         // counts.
         return fileUrl.contains("_F")
        		|| fileUrl.contains("_R")
        		|| fileUrl.contains("D_") || fileUrl.contains("C_");
    }

	public abstract boolean delete();

	@NonNull
	public String getModel() {
		return model == null ? "" : model;
	}

	public void setModel(@Nullable String model) {
		this.model = model == null ? "" : model;
	}

	public void updateByDev(@Nullable Device dev) {
		updateByDev(dev, "");
	}

	public void updateByDev(@Nullable Device dev, String camModel) {
		// Captured before the device copy overwrites sensorType, so a file already marked flat is
		// restored to flat at the end.
		boolean isFlatCapture = isFlatCapture();

		// With no device, the file drops its sensor data and takes camModel as its model.
		if(dev == null) {
			this.model = camModel;
			positionLabel = 0;
			sensorType = 0;
			isFishEye = false;
		} else if(TextUtils.isEmpty(deviceBssid) || deviceBssid.equals(dev.bssid)) {
			if(dev.model==null)
				this.model = camModel;
			else
				this.model = dev.model;
			positionLabel = dev.params.positionLabel;
			// Binds the file to this device, so later updates from other devices are ignored.
			deviceBssid = dev.bssid;

			sensorType = dev.sensorType;
			isFishEye = dev.isFishEye || sensorType == SENSOR_TYPE_FISH_EYE;
		}

		// reset isFishEye behavior
		if(isFlatCapture)
            markAsFlatCapture();
	}

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        // Two files are equal when localUrl matches, with both null also counting, regardless of
        // name or id. hashCode uses the same field.
        VBaseFile other = (VBaseFile) obj;

        if (localUrl == null) {
            if (other.localUrl != null)
                return false;
        } else if (!localUrl.equals(other.localUrl))
            return false;

        return true;
    }




    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((localUrl == null) ? 0 : localUrl.hashCode());
        return result;
    }

    /**
     * 建立缩略图本地路径
     * 
     * @return
     */
    public String createThumbPath(boolean isPhone){
    	String thumbPath = StorageMgr.getThumbPathByFileLocalUrl(localUrl);
    	// Appends the base name to the thumbnail folder for localUrl: "clip.MP4" gives
    	// "clip_thumb.JPG", or "clip_thumb_phone.JPG" for the phone variant.
    	thumbPath+= FileUtils.getFileNameNoEx(FileUtils.getFileName(localUrl));
        if(isPhone){
            thumbPath+= "_thumb_phone.JPG";
        }else{
            thumbPath+= "_thumb.JPG";
        }
    	return thumbPath ;
    }

	
    /**
     * 更新视频用于显示的图片
     */
    public abstract void updateCacheImgUrl();

	abstract public boolean isVideoFile();

    public boolean isTripVideo() {
        return type == VBaseFile.TYPE_TRIP_VIDEO;
    }

	/**
	 * Decided by case-sensitive name prefix only. Names starting with "X_" also pass
	 * isRearCamFile.
	 */
	public boolean isIsAiRadar() {
		if(name==null)
			return false;
		 return name.startsWith("H_") || name.startsWith("X_");
	}

	public String getDownloadName() {
		// Only locked videos are renamed; every other file keeps its name.
		if(type != TYPE_LOCK || !isVideoFile())
			return name;

		/*锁屏视频，名称要处理一下*/
		String[] fileSubName = name.split("_");
		if(name.contains("_A")) {
			/*双镜头*/
			if(fileSubName.length == 5) {
				return fileSubName[0] + "_" + fileSubName[1] + "_" + fileSubName[2] + "_B." + FileUtils.getFileExtension(name);
			}
			if(fileSubName.length == 6) {
				return fileSubName[0] + "_" + fileSubName[1] + "_" + fileSubName[2] + "_B_S." + FileUtils.getFileExtension(name);
			}
		}
		/*单镜头*/
		if(fileSubName.length == 4) {
			return fileSubName[0] + "_" + fileSubName[1] + "_" + fileSubName[2] + "." + FileUtils.getFileExtension(name);
		}
		if(fileSubName.length == 5) {
			return fileSubName[0] + "_" + fileSubName[1] + "_" + fileSubName[2] + "_S." + FileUtils.getFileExtension(name);
		}
		return name;
	}

    public String getTpyeTag() {
        // Types without their own case, including trip video and radar, keep "O".
        String tag = "O";
        switch (type) {
            case TYPE_GSENSOR:
                tag = "G";
                break;
            case TYPE_NB:
                tag = "N";
                break;
            case TYPE_SNAPSHOT:
                tag = "A";
                break;
            case TYPE_LOCK:
                tag = "L";
                break;
            case TYPE_OTHER:
                break;
            case TYPE_URGENCY:
                tag = "UE";
                break;
            case TYPE_NET_DOWN:
                break;
            case TYPE_CLOUD_ALBUM:
                break;
            default:
                break;
        }
        return tag;
    }

    public int getFishEyeInstallSite() {
        Device dev  = getDevice();
        // 2 is the install site reported when no device can be found.
        return dev == null ? 2 : dev.fishEyeInstallSite;
    }

    /**
     * Sorts by createTime descending. On a tie, the longer name comes first, and names of equal
     * length compare as 0 even when their text differs.
     */
    @Override
    public int compareTo(@NonNull VBaseFile otherVBaseFile) {
        if (otherVBaseFile.createTime > createTime) {
            return 1;
        } else if (otherVBaseFile.createTime == createTime) {
            if (name.length() < otherVBaseFile.name.length()) {
                return 1;
            } else if (name.length() == otherVBaseFile.name.length()) {
                return 0;
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

	/**
	 * Caller-owned attachment that this class never reads.
	 */
	private Object tag;
	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
}
