/*
 * Models one album video. The constructors match the file name against NAME_PATTERN to set type,
 * codeRate and createTime, and read a duration in milliseconds through SportUtils; names that
 * don't match fall back to the file's own times. Later calls build on the localUrl and name set
 * there: the thumbnail image and short thumbnail video paths are worked out on demand and kept in
 * fields, and the display duration is cached after it is first computed. The trip helpers join
 * this clip with the fragments in tripVideo to give paths and a total length. The device
 * constructors fill in more fields through updateByDev.
 */
package com.bririrex.app.sdk.bz.albummgr.mode;

import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.utils.GpsDataOwnerResolver;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.contast.SRInfo;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.file.FilePathUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VVideo extends VBaseFile {
    private static final String TAG         = "VVideo";
    /**
     * Matched against the upper-cased name. Group 1 is the optional prefix and group 5 the
     * fourteen-digit yyyyMMddHHmmss stamp. Group 12 is the optional B/S/T rate letter; it is an
     * empty string, not null, when the letter is absent. Groups 16 and 19 are the first and second
     * digit runs. The dot before the extension matches any character.
     */
    private static final String NAME_PATTERN = "((Q|S|J|G|N|L|UE|ND|R|U|O|F|M|W|H|X|V|I)?)((_)?)((19|20)[0-9]{2}" +
            "(0[1-9]|1[012])(0[1-9]|[12][0-9]|3[01])(0[0-9]|1[0-9]|2[0-3])([0-5][0-9])([0-5][0-9]))" +
            "_((B|S|T)?)((_)?)([0-9]{0,10})((_)?)([0-9]{0,10})((_S|_A|_B|_H)?)(?:_Y)?.(FLV|MP4|MOV)";
    public static final int  CODE_RATE_BIG    = 0;
    public static final int  CODE_RATE_MIDDLE = 1;
    public static final int  CODE_RATE_SMALL  = 2;
    /**
     * THIRD is 4 and UNKNOWN is 3, so the values do not follow declaration order.
     */
    public static final int  CODE_RATE_THIRD  = 4;
    public static final int  CODE_RATE_NUKNOWN  = 3;
    public static final String SUFFIX_1 = ".FLV";
    public static final String SUFFIX_2 = ".flv";

    /**
     * Set only in updateByDev, and only when a different GPS owner device is resolved; once set,
     * it is never resolved again.
     */
    public String            gpsOwnerBssid;
    public int               codeRate         = 0;
//    视频开始或结束时间
    public long              startTime        = 0;
    public long              endTime          = 0;
    /**
     * Milliseconds, taken from the seconds value returned by SportUtils times 1000.
     */
    public long              duration         = 0;
    /**
     * A temporary file skips the seconds offset from its name and the compress-ratio division in
     * getShowDuration.
     */
    public boolean           isTempPlaybackFile = false;
    /**
     * Cache for getShowDuration; an empty value makes the next call compute it again.
     */
    private String           showDuration = "";
    /**
     * Filled lazily by updateCacheThumbVideoUrl when it is empty.
     */
    private String thumbVideo = null;
    @SRInfo
    public int srInfo = -200;
    // 已经获取封面的数量
    public int obtainThumbUrlNum;

    public VVideo() {

    }

    /**
     * @param parentPath
     *            父路径，需以"/"结尾，方法中直接与文件名拼接
     */
    public VVideo(String name, String parentPath) {
        this(name, parentPath, false);
    }

    @Override
    public boolean isVideoFile() {
        return true;
    }

    /**
     * parentPath must end with "/", because it is joined to the name directly. Names matching
     * NAME_PATTERN get their time from the name; other names get it from the file.
     */
    public VVideo(String name, String parentPath, boolean isTempPlaybackFile) {
        super();
        this.isTempPlaybackFile = isTempPlaybackFile;
        this.name = name;
        localUrl = parentPath + this.name;
        albumsId = VAlbum.getIdByPath(localUrl);
        // 判断动态还是固定命名规则
        Pattern ximiPattern = Pattern.compile(NAME_PATTERN);
        String compName = PlaybackFileInfo.removeHistoricalOverlapSuffix(name);
        Matcher mc = ximiPattern.matcher(compName.toUpperCase(Locale.getDefault()));
        if (mc.matches()) {
            String prefix = mc.group(1)!=null?mc.group(1):"";
            switch (prefix) {
                case "G":
                case "U":
                case "V":
                case "W":
                    this.type = 0;
                    break;
                case "N":
                case "R":
                case "F":
                case "I":
                    this.type = 1;
                    break;
                case "L":
                    this.type = 3;
                    break;
                case "ND":
                    this.type = 6;
                    break;
                case "UE":
                    this.type = 5;
                    break;
                case "H":
                case "X":
                    this.type = 9;
                    break;
                 default:
                     this.type = 4;
                    break;
            }
            DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            try {
                // On a parse error the time falls back to now, so createTime is always set.
                createTime = format.parse(mc.group(5)).getTime();
            } catch (ParseException e) {
                createTime = System.currentTimeMillis();
                VLog.e(TAG, e);
            }
            // An absent letter (empty group) gives CODE_RATE_BIG, the same as B; CODE_RATE_MIDDLE
            // is never chosen here.
            String cRate = mc.group(12);
            if (cRate.equals("B")) {
                codeRate = CODE_RATE_BIG;
            } else if (cRate.equals("S")) {
                codeRate = CODE_RATE_SMALL;
            } else if (cRate.equals("T")) {
                codeRate = CODE_RATE_THIRD;
            }else{
                codeRate = CODE_RATE_BIG;
            }
            String sF = mc.group(16);
            // 针对汇总视频，非镜像视频，文件名后拼接秒数，秒数从0秒开始计数
            if (!StringUtils.isEmpty(mc.group(19)) && !isTempPlaybackFile && this.type != 3) {
                try {
                    int tf = Integer.parseInt(sF) * 1000;
                    createTime += tf;
                } catch (Exception ignored) {
                }
            }
            try {
                long[] sportInfo = SportUtils.getVideoCreateTimeAndDuration(localUrl);
                duration = sportInfo[1] * 1000;
            } catch (Exception e) {
                VLog.e(TAG, "解析时长出错，localUrl = " + localUrl, e);
            }
        }else{
            // lastModified is the fallback time, replaced by the SportUtils value only if that
            // call succeeds; a missing file uses the current time.
            File ff = new File(localUrl);
            if (ff.exists()) {
                createTime = ff.lastModified();
                try {
                    long[] sportInfo = SportUtils.getVideoCreateTimeAndDuration(localUrl);
                    createTime = sportInfo[0];
                    duration = sportInfo[1] * 1000;
                } catch (Exception e) {
                    VLog.e(TAG, "解析时长出错，localUrl = " + localUrl, e);
                }
            }else{
                createTime = System.currentTimeMillis();
            }
            // Every unmatched name gets type 4.
            type = 4;
        }
    }

	public VVideo(File ff) {
		// The file must have a parent directory. The slash is appended because the delegated
		// constructor joins parentPath and the name directly.
		this(ff.getName(), ff.getParentFile().getAbsoluteFile()+"/", false);
		//截帧的缩略图缓存目录路径
		if (ff.exists()) {
            // Only an existing file gets its absolute path, size, thumbnail paths and metaInfo.
            initWhenDownloaded(ff);
		}
	}

    public VVideo(String name, Device device) {
        // The directory comes from the device's trunk path; device fields are applied only for a
        // non-null device.
        this(name, StorageMgr.getTrunkPath(device, 1));
        if (device != null) {
            updateByDev(device);
        }
    }

    public VVideo(String name, Device device, boolean isTemp) {
        this(name, StorageMgr.getTrunkPath(device, 1), isTemp);
        if (device != null) {
            updateByDev(device);
        }
    }

    @Override
    public boolean delete() {
    	// The thumbnail video is removed only after the main file is deleted, and the result
    	// reflects the main file alone.
    	if (!com.bririrex.app.sdk.utils.file.FileUtils.deleteFile(localUrl)) {
    		return false;
    	}
    	com.bririrex.app.sdk.utils.file.FileUtils.deleteFile(thumbVideo);
    	return true;
    }
    
    /**
     * 通过命名判断视频类型（码率）
     * @param name 视频名称
     */
    public int findTypeByName(String name){
        Pattern ximiPattern = Pattern.compile(NAME_PATTERN);
        String compName = PlaybackFileInfo.removeHistoricalOverlapSuffix(name);
        Matcher mc = ximiPattern.matcher(compName.toUpperCase(Locale.getDefault()));
        boolean bb = mc.matches();
        int codeRate = 4;
        if (bb) {
            String cRate = mc.group(1);
            if (cRate.equals("G")||cRate.equals("U")||cRate.equals("V")) {
                codeRate = CODE_RATE_BIG;
            } else if (cRate.equals("N")||cRate.equals("R")||cRate.equals("I")) {
                codeRate = CODE_RATE_MIDDLE;
            } else if (cRate.equals("L")) {
                codeRate = 3;
            } else if (cRate.equals("UE")) { //碰撞，急刹车
                codeRate = 5;
            } else if (cRate.equals("ND")) {//车后碰撞移动侦测
                codeRate = 6;
            }
        }
        return codeRate;
    }

    private void initWhenDownloaded(File ff) {
        // localUrl must be set first, because the cache paths below are derived from it.
        localUrl = ff.getAbsolutePath();
        fileSize = ff.length();
        updateCacheImgUrl();
        updateCacheThumbVideoUrl();
        updateMetaInfo(ff);
    }

    public String getShowDuration() {
        if (!StringUtils.isEmpty(showDuration)) {
            return showDuration;
        }
        try {
            long mills = VideoOperateService.getVideoDuration(localUrl);
            // A probed length of under one second is ignored in favour of the stored duration.
            if (mills >= 1000) {
                showDuration = TimeUtils.generateTimeMinSec(mills);
                return showDuration;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        if (duration > 0) {
            // 解析s文件的真实时长
            long actualDuration = duration;
            if (!isTempPlaybackFile && PlaybackFileInfo.isSFile(name)) {
                // 非临时文件，s打头文件，需压缩比
                actualDuration = (long) (actualDuration / PlaybackFileInfo.getCompressRaitoByName(name));
            }

            if (isSupportTripVideo()) {
                for (VVideo video : tripVideo) {
                    actualDuration = actualDuration + video.duration;
                }
            }

            showDuration = TimeUtils.generateTimeMinSec(actualDuration);
        } else {
            showDuration = "";
        }
        return showDuration;
    }

    /**
     * 获取视频文件缩略图路径
     * 
     * @return SD卡全路径
     */
    public String getThumbImg() {
        // cacheImgUrl must be set before this call; returns null when no image file exists yet.
        File ff = new File(cacheImgUrl);
        if (ff.exists()) {
            return cacheImgUrl;
        }
        return null;
    }

    /**
     * 获取视频文件缩略短视频的文件名
     */
    public String getThubmVideoName() {
        // The "_S.mp4" suffix is what isThumbVideo recognises.
        return FileUtils.getUrlFileName(localUrl) + "_S.mp4";
    }

    /**
     * 获取缩略短视频路径
     *
     * @return 缩略短视频的本地路径
     */
    public String getThubmVideoPath() {
        if (StringUtils.isEmpty(thumbVideo)) {
            updateCacheThumbVideoUrl();
        }
        return thumbVideo;
    }
    
    /**
     *  获取  缩略图 压缩时 待生成的处理路径
     */
    public   String getThubmVideoProcessPath(){
    	if (StringUtils.isEmpty(thumbVideo)) {
            updateCacheThumbVideoUrl();
        }
    	// The path comes from thumbVideo via getFileNameNoEx, with ".process.mp4" appended.
    	return FileUtils.getFileNameNoEx(thumbVideo)+".process"+".mp4";
    }

    /**
     * 获取视频文件缩略短视频路径
     *
     * @return SD卡全路径
     */
    public String getThubmVideo() {
        if (StringUtils.isEmpty(thumbVideo)) {
            updateCacheThumbVideoUrl();
        }
        File ff = new File(thumbVideo);
        // A zero-length file counts as absent, so a partly written thumbnail is not returned.
        if (ff.exists() && ff.length() > 0) {
            return thumbVideo;
        }
        return null;
    }

    /**
     * 更新缩略图缓存目录路径--视频与图路径要一致
     */
    @Override
    public void updateCacheImgUrl() {
        if (StringUtils.isEmpty(name)) {
            name = FileUtils.getFileName(localUrl);
        }
        // The path from createThumbPath(false) is kept if its file exists; otherwise the path from
        // createThumbPath(true) is used.
        cacheImgUrl = createThumbPath(false);
        File ff = new File(cacheImgUrl);
        if (ff.exists()) {
            return;
        }
        cacheImgUrl = createThumbPath(true);
    }

    /**
     * 更新缩略短视频缓存路径
     */
    public void updateCacheThumbVideoUrl() {
        if (StringUtils.isEmpty(name)) {
            name = FileUtils.getFileName(localUrl);
        }
        // Built the same way as in getThumbVideo(String), so both point to one file.
        thumbVideo = StorageMgr.getThumbVideoPathByFileLocalUrl(localUrl)+FileUtils.getUrlFileName(localUrl)+"_S.mp4";
    }

    /**
     * 判断是否为缩略短视频
     */
    public static boolean isThumbVideo(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return false;
        }
        if (filePath.endsWith("_S.mp4")) {
            return true;
        }
        return false;
    }


    public static String getThumbVideo(String localUrl) {
        String targetName = StorageMgr.getThumbVideoPathByFileLocalUrl(localUrl) + FileUtils.getUrlFileName(localUrl) + "_S.mp4";
        if (localUrl.startsWith("file://")) {
            targetName = targetName.substring(targetName.indexOf("/") + 2);
        }
        VLog.d(TAG, "thumbVideo:" + targetName);
        File ff = new File(targetName);
        VLog.d(TAG, "thumbVideo:" + targetName);
        if (ff.exists() && ff.length() > 0) {
            return targetName;
        }
        return null;
    }

    public static String makeFileUrl(String path) {
        return path == null ? null : "file://" + path;
    }

    /**
     * 获取 汇总视频+碎片  的路径
     */
    public List<String> getTripVideoPaths() {
        List<String> paths = new ArrayList<>();
        // The main clip comes first, followed by the fragments in tripVideo order.
        paths.add(localUrl);
        List<String> fragPaths = CollectionUtils.map(tripVideo, (obj)->obj.localUrl);
        if(!CollectionUtils.isNullOrEmpty(fragPaths)) {
            paths.addAll(fragPaths);
        }

        return paths;
    }

    public List<String> getTripVideoTempPaths() {
        List<String> paths = new ArrayList<>();
        // The same order as getTripVideoPaths, but with each file name placed under the temp
        // directory.
        paths.add(FilePathUtils.getTemp()+ FileUtils.getFileName(localUrl));
        List<String> fragPaths = CollectionUtils.map(tripVideo,
                (obj)-> FilePathUtils.getTemp()+ FileUtils.getFileName(obj.localUrl));
        if(!CollectionUtils.isNullOrEmpty(fragPaths)) {
            paths.addAll(fragPaths);
        }

        return paths;
    }
    
    /**
     * 获取汇总视频+碎片 总时长
     */
    public long getTripVideoDuration() {
    	if(tripVideo==null) {
    		return duration;
    	}
    	
    	 long tempDuration = duration;
    	 for (VVideo video : tripVideo) {
    		 tempDuration += video.duration;
    	 }
    	 
    	 return tempDuration;
    }

    /**
     * 获取汇总视频+碎片汇总后视频压缩时获取最终路径  的路径
     */
    public String getTripVideoDownloadPath() {

        String localUrl = this.localUrl;

        //汇总视频总时长
        long tripVideoDuration = this.getTripVideoDuration();

        long[] sportInfo = SportUtils.getVideoCreateTimeAndDuration(localUrl);
        //原视频默认压缩比
        int oraRatio = (int) sportInfo[2];

        //原视频文件名中的时长
        long oraDuration = sportInfo[1];

        // The duration text in the name is ratio times seconds. It is swapped for the total trip
        // seconds times the ratio, e.g. 60 s at ratio 2 becomes "120" and 90 s becomes "180".
        // Only the first whole underscore-led digit run in the file name is changed, not the
        // directory or a later field.
        String oraDurStr = String.valueOf(oraDuration * oraRatio);
        // Milliseconds are cut down to whole seconds before scaling.
        String newDurStr = String.valueOf((tripVideoDuration / 1000) * oraRatio);

        VLog.d("tripVideoHandle", "原时长 = " + oraDurStr + "，新时长 = " + newDurStr);
        VLog.d("tripVideoHandle", "原路径 = " + localUrl);

        // With no slash this is 0, so the whole string is treated as the name; if no run matches,
        // the path is returned unchanged.
        int nameStart = localUrl.lastIndexOf('/') + 1;
        String filePath = localUrl.substring(0, nameStart)
                + localUrl.substring(nameStart).replaceFirst("_" + oraDurStr + "(?![0-9])", "_" + newDurStr);

        return filePath;
    }
    
    @Override
    public void updateByDev(Device dev,String all) {
    	super.updateByDev(dev,all);
    	// Resolution is tried only while no owner is recorded and the video is unsaved (id ≤ 0) or
    	// not fully downloaded.
    	if (StringUtils.isEmpty(gpsOwnerBssid) && (id <= 0 || !isDownFinish)) {
	    	if (dev != null && !StringUtils.isEmpty(dev.bssid) && dev.bssid.equals(deviceBssid) && isFishEyeFile()) {
	    		Device gpsDev = GpsDataOwnerResolver.resolve(dev, true);
	    		// The resolver result must be a different Device object with a bssid.
	    		if (gpsDev != null && gpsDev!=dev && !StringUtils.isEmpty(gpsDev.bssid)) {
	    			gpsOwnerBssid = gpsDev.bssid;
	    		}
			}
    	}
    }
    
    public void updateMetaInfo(File localFile) {
    	if (localFile != null) {
    		// A null file leaves metaInfo as it is.
    		metaInfo = " " + SystemUtils.storageSize2Kb(localFile.length());
		}
    }
    
    private void updateMetaInfo(String channelName) {
    	File thumbFile = new File(cacheImgUrl);
    	// Uses the thumbnail image size, not the video size; cacheImgUrl must be non-null.
    	metaInfo = channelName + " " + SystemUtils.storageSize2Kb(thumbFile.length());
    }

    @Override
    public String toString() {
        // The identity hash tells apart instances that have equal fields.
        return TAG + System.identityHashCode(this) + " [codeRate=" + codeRate + ", id=" + id + ", localUrl=" + localUrl + ", uriStr=" + uriStr
                + ", remoteUrl=" + remoteUrl + ", name=" + name + ", fileAttr=" + fileAttr + ", isNeedDelete=" + isNeedDelete + ", fileSize=" + fileSize
                + ", type=" + type + ", albumsId=" + albumsId + ", isNew=" + isNew + ", isFave=" + isFave + ", isDeleted=" + isDeleted + ", location="
                + location + ", longitude=" + longitude + ", latitude=" + latitude + ", createTime=" + createTime + ", metaInfo=" + metaInfo
                + ", cacheImgUrl=" + cacheImgUrl + ", isCheck=" + isCheck +", startTime=" + startTime +", endTime=" + endTime + ", isDownFinish=" + isDownFinish
                + ", duration=" + duration + ", showDuration='" + showDuration + "', thumbVideo='" + thumbVideo + "']";
    }
}
