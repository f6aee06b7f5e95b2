/*
 * Finds, classifies, builds and writes the .gpx sport sidecar files that belong to a video. Each
 * file is named by a type prefix plus the video's name and kept either in the external track-sport
 * directory or in the sport cache directory. The isHas* methods probe those places, plus
 * per-device track folders and motion tracks, and report what they find as small integer codes,
 * which the get*Path methods turn back into paths through createSportFileName. When
 * getNetworkingMainGpsOwner finds a separate GPS owner device for a video, a $GPSOWNER line in the
 * sidecar ties the data to that device, and only sidecars whose owner matches are used.
 * saveNormalData and fetchNativeTrack collect $GPRMC points from track files and write them
 * through saveSportDataNoThread, which serialises writers on one lock and ends every file with a
 * $GPSENDTIME line carrying the data rate that getFileRefreshCount reads back.
 */
package com.bririrex.app.ui.handlerview.ddsport;

import android.system.Os;
import android.util.LruCache;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsTrack;
import com.bririrex.app.sdk.bz.gpsmgr.model.TrackFile;
import com.bririrex.app.sdk.bz.gpsmgr.service.GprmcUtils;
import com.bririrex.app.sdk.bz.gpsmgr.utils.GpsDataOwnerResolver;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.jni.model.input.SR_S_INPUT_INFO;
import com.bririrex.app.sdk.jni.model.output.SR_S_FEATURE_INFO;
import com.bririrex.app.sdk.jni.sranalysis.SRAnalysisService;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.ui.util.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SportHandHelper {
    private static final String TAG = "SportHandHelper";
    /**
     * Held by saveSportDataNoThread for the whole create-directory, write-temp, rename sequence,
     * so concurrent saves from any thread, including the background one that saveSportData starts,
     * run one at a time.
     */
    private static final Object SPORT_DATA_FILE_LOCK = new Object();
    /**
     * Line prefix recording which device's GPS a sidecar holds. It is written as
     * "$GPSOWNER,<trimmed bssid>" just before the end marker and read back by
     * getGpsOwnerFromSidecar, which matches the prefix plus a comma.
     */
    private static final String GPS_OWNER_TAG = "$GPSOWNER";
    /**
     * Holds up to 256 remembered answers from hasValidGpsForBadge. The key includes the file size,
     * the modification time and the time window, so a rewritten file or a different window never
     * reuses an old answer.
     */
    private static final LruCache<String, Boolean> GPS_BADGE_CACHE = new LruCache<>(256);

    /** 行分隔符**/
    public static final String LINE_SPLIT = System.getProperty("line.separator", "\n");

    /**
     * Maps a file name to a share type by case-insensitive substring, tested in order: "normal_"
     * gives 1, "sr_" gives 2, "sr2_" gives 3, and anything else gives -1. For example
     * "SRGPS_clip.gpx" contains none of them and yields -1, while "sr2_clip.gpx" fails the "sr_"
     * test because the 2 breaks that substring, and so reaches 3.
     */
    public static int getVideoShareType(String path){
        int type;
        if(FileUtils.getFileName(path).toLowerCase().contains("normal_")){
            type=1;
        }else if (FileUtils.getFileName(path).toLowerCase().contains("sr_")){
            type=2;
        }else if(FileUtils.getFileName(path).toLowerCase().contains("sr2_")){
            type=3;
        }else {
            type=-1;
        }
        return type;
    }

    /**
     * Reads the data rate back from the end marker that a saved sidecar finishes with. Only a last
     * line of exactly two comma fields beginning "$GPSENDTIME" counts: "$GPSENDTIME,10" returns
     * 10, while an empty last line, "$GPSENDTIME,abc" or "$GPSENDTIME,10,x" all fall back to 1.
     */
    public static int getFileRefreshCount(String sportPath) {
        String lineStr = SportUtils.getFileLastLine(sportPath);
        if(StringUtils.isEmpty(lineStr)){
            return 1;
        }

        if(lineStr.startsWith("$GPSENDTIME")){
            String[] vals = lineStr.split(",");
            if(vals.length==2){
                try {
                    return Integer.valueOf(vals[1]);
                } catch (Exception e) {
                    return 1;
                }
            }
        }
        return 1;
    }

    /**
     * Uses the video's createTime as the window start. When that is zero or negative, the start is
     * derived from the video's file name instead, and the window length is always the video's
     * duration.
     */
    public static List<GpsRmcInfo> AnalysisNormalData(String sportPath,VVideo video) {
        VLog.v(TAG,"AnalysisNormalData " + video + ", sportPath = " + sportPath);
        long start = video.createTime;
        if (start <= 0) {
            start = SportUtils.getVideoCreateTimeByName(SportUtils.getVideoNameNoExByPath(video.localUrl));
        }
        return AnalysisNormalData(sportPath, start, video.duration);
    }

    /**
     * Returns null when the file is absent. Otherwise it parses every route point in the file and
     * keeps the ones GprmcUtils.checkoutGpsInfoByTime selects for the window that begins at start
     * and lasts duration.
     */
    public static List<GpsRmcInfo> AnalysisNormalData(String sportPath, long start, long duration) {
        File file = new File(sportPath);
        if (!file.exists()) {
            VLog.e(TAG, "AnalysisNormalData sportPath = " + sportPath + ", no exits, return.");
            return null;
        }
        VLog.v(TAG, "AnalysisNormalData createTime = " + start + ", duration = " + duration);
        List<GpsRmcInfo> infos = MapUtils.getRoutesByFlie(null, file, null, true);
        return GprmcUtils.checkoutGpsInfoByTime(infos, start, duration);
    }

    /**
     * Fills the native SR analysis input and runs it. With no gpxPath, the input folder becomes
     * the video device's track folder under the cache, or its gsn subfolder when any entry there
     * has "gsn" in its path; if the video or its device is not found, srFilePath keeps the empty
     * value it was given. Output is saved, after any old file is deleted, to the external sr_ path
     * whenever gpxPath is empty, or when gpxPath lies under the sport cache and isNeedSave is set.
     */
    public static SR_S_FEATURE_INFO AnalysisSrData(String videoPath, String gpxPath, int refreshCount,boolean isNeedSave) {
        boolean isNeedSaveData = (StringUtils.isEmpty(gpxPath))?true:gpxPath.contains(StorageMgr.CACHE_PATH_SPORT) && isNeedSave;
        VLog.v(TAG,"AnalysisSrData videoPath:"+videoPath+" gpxPath:"+gpxPath+" isNeedSaveData:"+isNeedSaveData+" refreshCount:"+refreshCount);
        SR_S_INPUT_INFO inputInfo = new SR_S_INPUT_INFO();
        inputInfo.videoName=FileUtils.getFileName(videoPath);
        inputInfo.srFilePath=gpxPath;
        inputInfo.dataRate=refreshCount;
        if(StringUtils.isEmpty(gpxPath)){
            VBaseFile file = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(videoPath);
            if(file!=null && file.getDevice()!=null){
                Device device = file.getDevice();
                inputInfo.srFilePath=StorageMgr.CACHE_PATH_TRACK+FileUtils.forceTrimFileName(device.bssid)+"/";
                // listFiles returns null when the folder is missing or unreadable, and then the
                // folder path is kept without the gsn suffix.
                File[] files = new File(inputInfo.srFilePath).listFiles();
                if(files!=null){
                    for(File f:files){
                        if(f.toString().contains("gsn")){
                            inputInfo.srFilePath=inputInfo.srFilePath+"gsn/";
                            break;
                        }
                    }
                }
            }
        }
        if(isNeedSaveData){
            String extTrackSportDir = StorageMgr.getExtTrackSportDir();
            String outSaveSportPath=extTrackSportDir+createSportFileName(1,videoPath);
            VLog.v(TAG,"AnalysisSrData outSaveSportPath:"+outSaveSportPath);
            FileUtils.deleteFile(outSaveSportPath);
            inputInfo.dataSavePath=outSaveSportPath;
        }
        return SRAnalysisService.SRAnalysisAllFeature(inputInfo);
    }


    /**
     * 分享视频 裁剪 - SR数据
     */
    public static SR_S_FEATURE_INFO shareVideoCropSrData(String videoPath, String gpxPath, int refreshCount,boolean isNeedSave) {
        // Unlike AnalysisSrData, an existing external sr_ file is left alone. Saving happens only
        // when that file is absent and isNeedSave is set, or always when no gpxPath is given.
        // Without gpxPath the input folder comes from the album's devName rather than from the
        // video's device, and there is no gsn subfolder lookup.
        String extTrackSportDir = StorageMgr.getExtTrackSportDir();
        String outSaveSportPath=extTrackSportDir+createSportFileName(1,videoPath);
        boolean isNeedSaveData = !new File(outSaveSportPath).exists() && isNeedSave;
        VLog.v(TAG,"AnalysisSrData videoPath:"+videoPath+" gpxPath:"+gpxPath+" refreshCount:"+refreshCount);
        SR_S_INPUT_INFO inputInfo = new SR_S_INPUT_INFO();
        inputInfo.videoName=FileUtils.getFileName(videoPath);
        inputInfo.srFilePath=gpxPath;
        inputInfo.dataRate=refreshCount;
        if(StringUtils.isEmpty(gpxPath)){
            VBaseFile file = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(videoPath);
            if(file!=null){
                VAlbum album = VAlbum.getAlbum(file.albumsId);
                if(album!=null){
                    String devName = album.devName;
                    inputInfo.srFilePath=StorageMgr.CACHE_PATH_TRACK+FileUtils.forceTrimFileName(devName)+"/";
                }
            }
            // With no source path the result is always saved, even if that replaces an existing
            // sr_ file.
            isNeedSaveData = true;
        }
        if(isNeedSaveData){
            VLog.v(TAG,"AnalysisSrData outSaveSportPath:"+outSaveSportPath);
            FileUtils.deleteFile(outSaveSportPath);
            inputInfo.dataSavePath=outSaveSportPath;
        }
        return SRAnalysisService.SRAnalysisAllFeature(inputInfo);
    }

    /**
     * Looks in the folder's gsn subfolder when any entry's path contains "gsn", otherwise in the
     * folder itself, and asks the native service how many SR data files there overlap the video. A
     * failed native initialisation is logged and counted as zero, so the method answers false
     * instead of throwing; a missing folder also gives false.
     */
    private static boolean SR_HasIntersectSRDataFile(String videoFileName, String path) {
        File[] files = new File(path).listFiles();
        if(files==null)
            return false;
        String gsnPath=path;
        for(File f:files){
            if(f.toString().contains("gsn")){
                gsnPath=gsnPath+"gsn/";
                break;
            }
        }
        VLog.v(TAG,"SR_HasIntersectSRDataFile:"+videoFileName+" : "+gsnPath);
        int count=0;
        try {
            count = SRAnalysisService.SRHasIntersectSRDataFile(videoFileName, gsnPath);
        } catch (ExceptionInInitializerError e) {
            VLog.e(TAG, e.toString());
        }
        if(count>0)
            return true;
        return false;
    }

    /**获取保存生成GPX文件的本地路径**/
    public static String getGPSSportPathByVideoPath(String videoPath){
        // isHasLoclGPSData yields -1, 0 or 4. Code 0 gives the normal_ path in the external
        // directory and 4 the one in the cache directory, since only codes below 3 count as saved
        // locally.
        int loclDataType = isHasLoclGPSData(videoPath);
        if(loclDataType<0)
            return null;
        return getSportPathByVideoPath(0,videoPath,loclDataType<3);
    }

    /**获取保存生成GPX文件的本地路径**/
    public static String getSRSportPathByVideoPath(String videoPath){
        // isHasLocalSRData yields only -1, 1 or 5, so the type here is always sr_. Code 1 points
        // into the external directory, and 5, which is not below 3, points into the cache
        // directory.
        int loclDataType = isHasLocalSRData(videoPath);
        if(loclDataType<0)
            return null;
        return getSportPathByVideoPath(loclDataType==1||loclDataType==5?1:0,videoPath,loclDataType<3);
    }

    /**
     * Builds the external-directory ride_ path whether or not the file exists.
     */
    public static String getRideSportPathByVideoPath(String videoPath){
        return StorageMgr.getExtTrackSportDir() + createSportFileName(4, videoPath);
    }

    /**
     * Only builds a path: isSaveLocal picks the external track-sport directory over the sport
     * cache directory, and no file is checked or created.
     */
    public static String getSportPathByVideoPath(int dataType,String videoPath,boolean isSaveLocal){
        String navFilesPath;
        if(isSaveLocal){
            navFilesPath = StorageMgr.getExtTrackSportDir() + SportHandHelper.createSportFileName(dataType, videoPath);
        }else{
            navFilesPath = StorageMgr.CACHE_PATH_SPORT + SportHandHelper.createSportFileName(dataType, videoPath);
        }
        VLog.v(TAG,"getLoclPath--->videoPath:"+videoPath+" sportPath:"+navFilesPath);
        return navFilesPath;
    }

    /** 查找 sr2 数据文件，找不到时依次尝试 ride 数据和按视频时间命名的 sr2 文件 **/
    public static String getSportPathByVideoPathSR2(String videoPath){
        // Searches in this order: sr2_ in the external directory, sr2_ in the cache, the ride_
        // file, and last an sr2_ file named by the video's time value and second value. The first
        // file that exists wins, and null means none did.
        String name = createSportFileName(3, videoPath);
        File extFile = new File(StorageMgr.getExtTrackSportDir() + name);
        if(extFile.exists()){
            return extFile.getPath();
        }
        File cacheFile = new File(StorageMgr.CACHE_PATH_SPORT + name);
        if(cacheFile.exists()){
            return cacheFile.getPath();
        }
        File rideFile = new File(getRideSportPathByVideoPath(videoPath));
        if(rideFile.exists()){
            return rideFile.getPath();
        }
        long[] nameAndDuration = SportUtils.getVideoNameAndDuration(videoPath);
        // Element 0 is formatted with the default locale as yyyyMMddHHmmss and element 1 is
        // appended after an underscore, giving a name of the form sr2_<14 digits>_<number>.gpx.
        String timeName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
                .format(Long.valueOf(nameAndDuration[0])) + "_" + nameAndDuration[1];
        String sr2Name = "sr2_" + timeName + ".gpx";
        File sr2File = new File(StorageMgr.getExtTrackSportDir() + sr2Name);
        if(sr2File.exists()){
            return sr2File.getPath();
        }
        return null;
    }


    /**是否有本地的SR数据，或轨迹数据
     * @return
     *      < 0  无数据
     *      0 - normal_数据
     *      1 - sr_数据
     *      2 - srgps_数据
     *      3 - ride_数据
     *      4 - 缓存目录中的 normal_数据
     *      5 - 缓存目录中的 sr_或ride_数据
     *      6 - 缓存目录中的 srgps_数据
     */
    public static int isHasLocalData(String videoPath) {
        // A ride_ file in the external directory takes priority over everything else. Within the
        // external directory sr_ beats normal_, which beats srgps_. The cache directory is
        // consulted only when none of those exist, trying sr_ or ride_ first, then normal_, then
        // srgps_. For instance, a video with normal_ only in the cache and srgps_ only externally
        // returns 2.
        if(StringUtils.isEmpty(videoPath))
            return -1;

        String rideSportPath = SportHandHelper.getRideSportPathByVideoPath(videoPath);
        File rideF = new File(rideSportPath);
        if(rideF.exists()){
            VLog.d(TAG,"检查是否有轨迹数据，isHasLocalData rideSportPath = "+rideSportPath+ " isHasData = 3");
            return 3;
        }

        int isHasSrData = -1;
        String name = SportUtils.getVideoNameNoExByPath(videoPath);
        String extTrackSportDir = StorageMgr.getExtTrackSportDir();
        File srF = new File(extTrackSportDir + "sr_" + name + ".gpx");
        if(srF.exists()){
            isHasSrData=1;
        }else{
            File normalSR = new File(extTrackSportDir + "normal_" + name + ".gpx");
            if(normalSR.exists()){
                isHasSrData=0;
            }else{
                File sr2 = new File(extTrackSportDir + "srgps_" + name + ".gpx");
                if(sr2.exists()){
                    isHasSrData=2;
                }
            }
        }
        File srF2 = new File(StorageMgr.CACHE_PATH_SPORT + "sr_" + name + ".gpx");
        File rideF2 = new File(StorageMgr.CACHE_PATH_SPORT + "ride_" + name + ".gpx");
        if(isHasSrData < 0 && (srF2.exists() || rideF2.exists())){
            isHasSrData = 5;
        }else if(isHasSrData < 0){
            File normalF = new File(StorageMgr.CACHE_PATH_SPORT + "normal_" + name + ".gpx");
            if(normalF.exists()){
                isHasSrData = 4;
            }else{
                File sr2F = new File(StorageMgr.CACHE_PATH_SPORT + "srgps_" + name + ".gpx");
                if(sr2F.exists()){
                    isHasSrData = 6;
                }
            }
        }
        VLog.v(TAG,"检查是否有轨迹数据，isHasLocalData :"+isHasSrData+" videoPath:"+videoPath);
        return isHasSrData;
    }

    /**是否有本地的SR数据
     * @return
     *      < 0  无数据
     *      1 - 本地sr数据
     *      5 - 缓存目录中的sr数据
     */
    public static int isHasLocalSRData(String videoPath) {
        // Checks the cache first and the external directory second, so when both sr_ files exist
        // the external one wins and the result is 1.
        if(StringUtils.isEmpty(videoPath))
            return -1;

        int isHasSrData = -1;
        String name = SportUtils.getVideoNameNoExByPath(videoPath);
        File srF2 = new File(StorageMgr.CACHE_PATH_SPORT + "sr_" + name + ".gpx");
        if(srF2.exists()){
            isHasSrData=5;
        }
        File srF = new File(StorageMgr.getExtTrackSportDir() + "sr_" + name + ".gpx");
        if(srF.exists()){
            isHasSrData=1;
        }
        VLog.v(TAG,"isHasLoclData :"+isHasSrData+" videoPath:"+videoPath);
        return isHasSrData;
    }

    /**是否有本地的运动数据，返回值同 isHasLocalSportData(String, boolean)
     */
    public static int isHasLocalSportData(String videoPath) {
        // Passes false, so the name filter applies unless the path is a network URL.
        return  isHasLocalSportData(videoPath, false);
    }

    /** Same as {@link #isHasLocalSportData(String)}, under the name the crop screen uses. */
    public static int isHasLoclSportData(String videoPath) {
        return isHasLocalSportData(videoPath);
    }

    /**是否有本地的运动数据
     * @param isNameFilter          为 true 时不按文件名过滤（网络地址同样不过滤）
     * @return
     *      < 0  无数据
     *      0 - normal_数据
     *      1 - sr_数据
     *      2 - srgps_数据
     *      3 - ride_数据
     *      4 - 缓存目录中的 normal_数据
     *      5 - 缓存目录中的 sr_或ride_数据
     *      6 - 缓存目录中的 srgps_数据
     *      7 - 轨迹目录中有与视频相交的SR数据
     *      8 - motionTrack数据，或联网主设备GPS
     *      9 - Ride数据
     */
    public static int isHasLocalSportData(String videoPath, boolean isNameFilter) {
        // Rejects empty paths and, when names are checked, excluded files. It then uses
        // owner-checked normal_ sidecars for videos with a networking GPS owner, or isHasLocalData
        // for all others. Last it falls back to track folders and motion tracks through
        // isHasPictureVideoData.
        if(StringUtils.isEmpty(videoPath))
            return -1;
        String name = FileUtils.getFileName(videoPath);
        boolean isCheckName = !isNameFilter && !StringUtils.isNetworkUrl(videoPath);
        VBaseFile videoFile = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(videoPath);
        // A non-empty networking owner changes both the filters below and which sidecars are
        // accepted. Resolving it may also store the owner on the video record.
        boolean networkingMainGpsSelected = canUseNetworkingMainGps(videoFile);
        // A positionLabel above 1 excludes the video, except when a networking GPS owner was
        // found.
        boolean isPositionLabel = videoFile != null && videoFile.positionLabel>1 && !networkingMainGpsSelected;
        if(isCheckName && (name.contains("f_sport_") || name.contains("f_video_")
                || name.contains("f_shrink_")
                || isPositionLabel
                || VBaseFile.isRearCamFile(name))){
            VLog.v(TAG,"查看是否有本地 SR 数据，fileName = "+name);
            return -1;
        }

        // Videos with a networking owner accept only normal_ sidecars whose $GPSOWNER line matches
        // that owner, giving 0 or 4 and never the unchecked codes from isHasLocalData.
        int loclData = networkingMainGpsSelected
                ? getTrustedNetworkingMainGpsDataType(videoPath)
                : isHasLocalData(videoPath);
        if(loclData>=0)
            return loclData;
        // A video with a networking owner reports 8 even without a matching sidecar. It never
        // reaches isHasPictureVideoData, which would search the video's own device folders.
        if (networkingMainGpsSelected) {
            return 8;
        }
        return isHasPictureVideoData(videoPath);
    }

    /**
     * Unless ignoreNetworkingMainGps is set, a video with a networking GPS owner returns -1 before
     * any file is checked.
     */
    public static int isHasLocalSportData(String videoPath, boolean isNameFilter, boolean ignoreNetworkingMainGps) {
        if(!ignoreNetworkingMainGps && canUseNetworkingMainGps(videoPath)){
            return -1;
        }
        return isHasLocalSportData(videoPath, isNameFilter);
    }

    /**
     * True exactly when getNetworkingMainGpsOwner finds an owner. That call may look up the owner
     * and persist it as a side effect.
     */
    public static boolean canUseNetworkingMainGps(@Nullable VBaseFile file){
        return !StringUtils.isEmpty(getNetworkingMainGpsOwner(file));
    }

    /**
     * Empty paths answer false without a database query.
     */
    public static boolean canUseNetworkingMainGps(String videoPath){
        if(StringUtils.isEmpty(videoPath)){
            return false;
        }
        return canUseNetworkingMainGps(AppLib.getInstance().localResMgr.videoDao.queryByFilePath(videoPath));
    }

    /**
     * Requires both a networking owner and a normal_ sidecar, external or cached, tagged with that
     * owner.
     */
    public static boolean hasTrustedNetworkingMainGpsSidecar(String videoPath){
        return canUseNetworkingMainGps(videoPath)
                && getTrustedNetworkingMainGpsDataType(videoPath) >= 0;
    }

    /**
     * canUseNetworkingMainGps returns false for a null file, so the later reads of the file's
     * fields never see null.
     */
    public static boolean hasTrustedNetworkingMainGpsSidecar(@Nullable VBaseFile file){
        if (!canUseNetworkingMainGps(file) || StringUtils.isEmpty(file.localUrl)) {
            return false;
        }
        String ownerBssid = getNetworkingMainGpsOwner(file);
        return !StringUtils.isEmpty(ownerBssid)
                && hasGpsSidecarForOwner(file.localUrl, ownerBssid);
    }

    /**
     * Returns 0 for a matching normal_ sidecar in the external directory, 4 for one in the cache,
     * and -1 otherwise. A sidecar with no $GPSOWNER line, or with another owner, is ignored.
     */
    private static int getTrustedNetworkingMainGpsDataType(String videoPath){
        String ownerBssid = getNetworkingMainGpsOwner(videoPath);
        if(StringUtils.isEmpty(ownerBssid)){
            return -1;
        }

        String name = createSportFileName(0,videoPath);
        if(isGpsOwnerMatched(new File(StorageMgr.getExtTrackSportDir() + name), ownerBssid)){
            return 0;
        }
        if(isGpsOwnerMatched(new File(StorageMgr.CACHE_PATH_SPORT + name), ownerBssid)){
            return 4;
        }
        return -1;
    }

    /**
     * Runs the same two sidecar checks as getTrustedNetworkingMainGpsDataType, but for a caller
     * that already holds the owner, so no database lookup is needed.
     */
    private static boolean hasGpsSidecarForOwner(String videoPath, String ownerBssid){
        String name = createSportFileName(0,videoPath);
        return isGpsOwnerMatched(new File(StorageMgr.getExtTrackSportDir() + name), ownerBssid)
                || isGpsOwnerMatched(new File(StorageMgr.CACHE_PATH_SPORT + name), ownerBssid);
    }

    /**
     * Decides whether a video gets a sport-data badge. Files with excluded prefixes and
     * isRearCamFile names never do. Without a networking owner, any found data type other than 0,
     * 4 or 8 is enough. Otherwise at least one valid $GPRMC point must fall inside the video's
     * time span, taken either from a qualifying normal_ sidecar or from a matching file in the
     * owner's track folders.
     */
    public static boolean hasLocalSportDataForBadge(VBaseFile file){
        if(!(file instanceof VVideo) || StringUtils.isEmpty(file.localUrl)){
            return false;
        }

        String name = FileUtils.getFileName(file.localUrl);
        String ownerBssid = getNetworkingMainGpsOwner(file);
        // useMainOnly means the video's own device is the GPS source. In that case sidecars with
        // no owner line are accepted too.
        boolean useMainOnly = StringUtils.isEmpty(ownerBssid);
        if(name.contains("f_sport_") || name.contains("f_video_") || name.contains("f_shrink_")
                || VBaseFile.isRearCamFile(name) || (file.positionLabel>1 && useMainOnly)){
            return false;
        }

        int sportDataType = isHasLocalSportData(file);
        if(useMainOnly && sportDataType >= 0
                && sportDataType != 0 && sportDataType != 4 && sportDataType != 8){
            return true;
        }

        VVideo video = (VVideo) file;
        long duration = video.duration;
        long startTime = file.createTime;
        // Fallback timing taken from the video file: element 0 replaces a non-positive createTime,
        // and element 1, multiplied by 1000, replaces a non-positive duration; a value of 30
        // becomes a 30000 ms span.
        long[] infoFromTSX = SportUtils.getVideoCreateTimeAndDuration(file.localUrl);
        if(file.createTime <= 0){
            startTime = infoFromTSX[0];
        }
        if(video.duration <= 0){
            duration = infoFromTSX[1]*1000;
        }
        // Without a positive start and length, no point could fall inside the span, so the answer
        // is false.
        if(startTime <= 0 || duration <= 0){
            return false;
        }
        long endTime = startTime + duration;

        String deviceOwnerBssid = null;
        if(useMainOnly){
            Device device = GpsDataOwnerResolver.resolveMediaDevice(video);
            deviceOwnerBssid = (device != null && !StringUtils.isEmpty(device.bssid)) ? device.bssid : video.deviceBssid;
        }
        // In the own-device case, the allowed owner is the trimmed bssid of the resolved device,
        // else the video's deviceBssid, else "" when neither exists. In the networking case it is
        // the networking owner.
        String allowedOwnerBssid = useMainOnly
                ? (StringUtils.isEmpty(deviceOwnerBssid) ? "" : FileUtils.forceTrimFileName(deviceOwnerBssid))
                : ownerBssid;
        String normalName = createSportFileName(0, file.localUrl);
        String[] sidecarDirs = new String[]{StorageMgr.getExtTrackSportDir(), StorageMgr.CACHE_PATH_SPORT};
        for (String dir : sidecarDirs){
            File gpxFile = new File(dir, normalName);
            String gpsOwnerBssid = getGpsOwnerFromSidecar(gpxFile.getPath());
            // An owner line equal to the allowed owner qualifies. In the own-device case, a
            // sidecar with no owner line also qualifies, while one tagged with any other device
            // never does.
            if((allowedOwnerBssid.equalsIgnoreCase(gpsOwnerBssid)
                    || (useMainOnly && StringUtils.isEmpty(gpsOwnerBssid)))
                    && hasValidGpsForBadge(gpxFile,startTime,endTime)){
                return true;
            }
        }

        // Without an owner there is no track folder name to search.
        if(StringUtils.isEmpty(allowedOwnerBssid)){
            return false;
        }

        File floder = new File(StorageMgr.CACHE_PATH_TRACK,allowedOwnerBssid);
        File[] ss = floder.listFiles();
        if(ss == null){
            return false;
        }
        // Folder names are 14 digits, an underscore and up to 8 digits. File names are 14 digits,
        // an underscore, up to 5 digits and the gpx suffix. The 14 digits are parsed as the start
        // time, and the trailing number is taken as the length in seconds.
        Pattern motionPattern = Pattern.compile("([0-9]{14})_([0-9]{1,5}).gpx");
        for(File f:ss){
            if(f.isDirectory() && f.getName().matches("([0-9]{14})_([0-9]{1,8})")){
                File[] files = f.listFiles();
                if(files == null){
                    continue;
                }
                for(File gpsF:files){
                    Matcher matcher = motionPattern.matcher(gpsF.getName());
                    if(!matcher.matches()){
                        continue;
                    }
                    long fileStartTime = MapUtils.parseCameraTimeStr(matcher.group(1),true);
                    long fileEndTime = fileStartTime + Long.parseLong(matcher.group(2))*1000;
                    // Keeps files whose span overlaps the video before reading them. A file
                    // starting at S and lasting 60 s covers S to S+60000. It passes if S is before
                    // the video's end and S+60000 is not before the video's start.
                    if(fileStartTime<endTime && fileEndTime>=startTime
                            && hasValidGpsForBadge(gpsF,startTime,endTime)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Cached answers are reused until the file's size or timestamp changes. Reading stops at the
     * $GPSENDTIME marker, and any $GPRMC line whose parsed fix is valid with a time in [startTime,
     * endTime) makes the answer true. A missing file or a read error returns false, and a read
     * error is not cached.
     */
    private static boolean hasValidGpsForBadge(File gpxFile, long startTime, long endTime){
        if(!gpxFile.isFile()){
            return false;
        }
        long fileLength = gpxFile.length();
        long fileModifiedTime = gpxFile.lastModified();
        String key = gpxFile.getPath() + ":" + fileLength + ":" + fileModifiedTime + ":" + startTime + ":" + endTime;
        Boolean cached = GPS_BADGE_CACHE.get(key);
        if(cached != null){
            return cached;
        }

        boolean isValid = false;
        SimpleDateFormat dateFormat = GpsRmcInfo.getDateFormat();
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(gpxFile))){
            String line;
            while((line = bufferedReader.readLine()) != null){
                if(line.startsWith("$GPSENDTIME")){
                    break;
                }
                if(!line.startsWith("$GPRMC")){
                    continue;
                }
                GpsRmcInfo rmcInfo = new GpsRmcInfo(line, dateFormat);
                if(rmcInfo.isValid && rmcInfo.time>=startTime && rmcInfo.time<endTime){
                    isValid = true;
                    break;
                }
            }
        } catch (IOException e) {
            VLog.e(TAG, "Read GPS for SR badge failed: " + gpxFile, e);
            return false;
        }
        // 读取期间文件未变化时才缓存结果
        if(gpxFile.length() == fileLength && gpxFile.lastModified() == fileModifiedTime){
            GPS_BADGE_CACHE.put(key, isValid);
        }
        return isValid;
    }

    /**
     * 返回 gpx 文件名（不含目录）。
     *
     * @return
     *      1 - sr_...
     *      2 - srgps_...
     *      3 - sr2_...
     *      4 - ride_...
     *      其他值 - normal_...
     */
    public static String createSportFileName(int dataType, String videoPath){
        // Only 1 to 4 pick a special prefix; 0 and every other value produce normal_. The rest of
        // the name comes from SportUtils.getVideoNameNoExByPath, so dataType 4 gives "ride_" plus
        // that name plus ".gpx".
        String name = dataType == 1 ? "sr_" :
                dataType ==2?"srgps_":
                dataType ==3?"sr2_":
                        dataType ==4?"ride_":"normal_";
        name=name+SportUtils.getVideoNameNoExByPath(videoPath)+".gpx";
        VLog.v(TAG,"createSportFileName:"+name);
        return name;
    }

    /**
     * Moves the source to the target only when the target does not exist yet and the source does.
     * An existing target is never overwritten, and nothing is reported back.
     */
    public static void saveSportFile(String sportPathSource, String sportPath){
        File targetSportFile = new File(sportPath);
        if(!targetSportFile.exists()){
            File sourceSportFile = new File(sportPathSource);
            if(sourceSportFile.exists()){
                VLog.v(TAG,"source:"+sportPathSource+" target:"+sportPath);
                SportUtils.renameSportFile(sportPathSource, sportPath);
            }
        }
    }

    /**
     * Returns a bare file name, not a path: the video's name without extension, a dot and the
     * extension. Names of 30 or more characters come back unchanged. Shorter ones get f_sport_ if
     * the original name already contained it, else f_network_ when a GPS owner is given, else
     * f_video_. The f_sport_ and f_video_ prefixes are ones the isHas* name filters reject.
     */
    public static String getNetWorkVideoPath(String vidoePAth,String videoGpsOwnerBssid){
        String name = SportUtils.getVideoNameNoExByPath(vidoePAth)+"."+FileUtils.getFileExtension(vidoePAth);
        if(name.length()<30){
            if(FileUtils.getFileName(vidoePAth).contains("f_sport_")){
                name = "f_sport_"+name;
            }else if(!StringUtils.isEmpty(videoGpsOwnerBssid)){
                name = "f_network_"+name;
            }else{
                name = "f_video_"+name;
            }
        }
        VLog.v(TAG,"getNetWorkVideoPath:"+name);
        return name;
    }

    /**
     * Applies only to files whose isFishEyeFile is true. A saved owner wins. Otherwise the video's
     * device must report isNetworking and must resolve to a different GPS device, compared both by
     * object and by bssid ignoring case. The found bssid is trimmed and stored on the video, and
     * for stored downloaded videos also in the database, so later calls can take the saved-owner
     * branch.
     */
    @Nullable
    private static String getNetworkingMainGpsOwner(@Nullable VBaseFile file){
        if(file == null || !file.isFishEyeFile()){
            return null;
        }
        String savedOwnerBssid = getSavedNetworkingGpsOwner(file);
        if(!StringUtils.isEmpty(savedOwnerBssid)){
            return savedOwnerBssid;
        }

        Device videoDevice = GpsDataOwnerResolver.resolveMediaDevice(file);
        if(videoDevice == null || !videoDevice.isNetworking()){
            return null;
        }

        Device gpsDevice = GpsDataOwnerResolver.resolve(videoDevice, true);
        if(gpsDevice == null || gpsDevice == videoDevice || StringUtils.isEmpty(gpsDevice.bssid)
                || gpsDevice.bssid.equalsIgnoreCase(videoDevice.bssid)){
            return null;
        }

        String ownerBssid = FileUtils.forceTrimFileName(gpsDevice.bssid);
        rememberNetworkingGpsOwner(file, ownerBssid);
        return ownerBssid;
    }

    /**
     * Empty paths give null without a database query.
     */
    @Nullable
    private static String getNetworkingMainGpsOwner(String videoPath){
        if(StringUtils.isEmpty(videoPath)){
            return null;
        }
        return getNetworkingMainGpsOwner(AppLib.getInstance().localResMgr.videoDao.queryByFilePath(videoPath));
    }

    /**
     * Returns the external normal_ sidecar tagged with this owner, else the cached one, else null;
     * empty inputs also give null.
     */
    @Nullable
    public static String getGpsSportPathForOwner(String videoPath, @Nullable String ownerBssid){
        if(StringUtils.isEmpty(videoPath) || StringUtils.isEmpty(ownerBssid)){
            return null;
        }
        String name = createSportFileName(0,videoPath);
        File sportFile = new File(StorageMgr.getExtTrackSportDir() + name);
        if(isGpsOwnerMatched(sportFile, ownerBssid)){
            return sportFile.getPath();
        }
        sportFile = new File(StorageMgr.CACHE_PATH_SPORT + name);
        if(isGpsOwnerMatched(sportFile, ownerBssid)){
            return sportFile.getPath();
        }
        return null;
    }

    /**
     * Videos with no networking GPS owner get the normal_ lookup with no owner check. For all
     * others, only owner-matching sidecars count.
     */
    @Nullable
    public static String getTrustedGPSSportPathByVideoPath(String videoPath){
        if(!canUseNetworkingMainGps(videoPath)){
            return getGPSSportPathByVideoPath(videoPath);
        }
        String ownerBssid = getNetworkingMainGpsOwner(videoPath);
        if(StringUtils.isEmpty(ownerBssid)){
            return null;
        }
        String name = createSportFileName(0,videoPath);
        File sportFile = new File(StorageMgr.getExtTrackSportDir() + name);
        if(isGpsOwnerMatched(sportFile, ownerBssid)){
            return sportFile.getPath();
        }
        sportFile = new File(StorageMgr.CACHE_PATH_SPORT + name);
        if(isGpsOwnerMatched(sportFile, ownerBssid)){
            return sportFile.getPath();
        }
        return null;
    }

    /**
     * Only VVideo objects can carry an owner. The stored gpsOwnerBssid is used first. Otherwise,
     * for a finished download with positionLabel above 1 and an existing local file, the external
     * normal_ sidecar's owner line is accepted if it is 12 hex characters and differs from the
     * video's own trimmed deviceBssid. An accepted owner is then remembered; the cached sidecar is
     * not consulted.
     */
    @Nullable
    private static String getSavedNetworkingGpsOwner(VBaseFile file){
        if(!(file instanceof VVideo)){
            return null;
        }
        VVideo video = (VVideo)file;
        if(!StringUtils.isEmpty(video.gpsOwnerBssid)){
            return FileUtils.forceTrimFileName(video.gpsOwnerBssid);
        }
        if(!video.isDownFinish || video.positionLabel <= 1 || StringUtils.isEmpty(video.localUrl)
                || !new File(video.localUrl).isFile()){
            return null;
        }

        String ownerBssid = getGpsOwnerFromSidecar(StorageMgr.getExtTrackSportDir() + createSportFileName(0, video.localUrl));
        if(!StringUtils.isEmpty(ownerBssid) && ownerBssid.matches("[0-9a-fA-F]{12}")
                && (StringUtils.isEmpty(video.deviceBssid) || !ownerBssid.equalsIgnoreCase(FileUtils.forceTrimFileName(video.deviceBssid)))){
            rememberNetworkingGpsOwner(video, ownerBssid);
            return ownerBssid;
        }
        return null;
    }

    /**
     * Always updates the in-memory field. The database row changes only for stored videos (id
     * above 0) that finished downloading and have a local path.
     */
    private static void rememberNetworkingGpsOwner(VBaseFile file, String ownerBssid){
        if(!(file instanceof VVideo)){
            return;
        }
        VVideo video = (VVideo)file;
        video.gpsOwnerBssid = ownerBssid;
        if(video.id > 0 && video.isDownFinish && !StringUtils.isEmpty(video.localUrl)){
            AppLib.getInstance().localResMgr.videoDao.rememberGpsOwner(video.localUrl, ownerBssid);
        }
    }

    /**
     * A null file, a missing file or a file without an owner line all give false. The log line
     * appears only for an existing file whose owner is absent or differs.
     */
    private static boolean isGpsOwnerMatched(File sportFile, String ownerBssid){
        String actualOwnerBssid = getGpsOwnerFromSidecar(sportFile == null ? null : sportFile.getPath());
        boolean isTrusted = !StringUtils.isEmpty(actualOwnerBssid) && actualOwnerBssid.equalsIgnoreCase(ownerBssid);
        if(sportFile != null && sportFile.exists() && !isTrusted){
            VLog.v(TAG, "Ignore untrusted normal sidecar, path = " + sportFile
                    + ", expectedOwner = " + ownerBssid + ", actualOwner = " + actualOwnerBssid);
        }
        return isTrusted;
    }

    /**
     * Scans the file and returns the trimmed text after the first "$GPSOWNER," line, so
     * "$GPSOWNER, 0a1b2c3d4e5f " yields "0a1b2c3d4e5f". An empty value, a missing file or a read
     * error give null.
     */
    @Nullable
    public static String getGpsOwnerFromSidecar(@Nullable String sportPath){
        if(StringUtils.isEmpty(sportPath)){
            return null;
        }
        File sportFile = new File(sportPath);
        if(!sportFile.exists()){
            return null;
        }
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(sportFile))){
            String line;
            while((line = bufferedReader.readLine()) != null){
                if(line.startsWith(GPS_OWNER_TAG + ",")){
                    String ownerBssid = line.substring((GPS_OWNER_TAG + ",").length()).trim();
                    return StringUtils.isEmpty(ownerBssid) ? null : ownerBssid;
                }
            }
        } catch (IOException e) {
            VLog.e(TAG, "Read GPS owner failed: " + sportPath, e);
        }
        return null;
    }

    /**
     * Rejects f_sport_ and f_video_ names, and videos unknown to the database, before the track
     * search. Names containing f_shrink_ are not rejected here.
     */
    public static int isHasPictureVideoData(String videoPath){
        String fileName = FileUtils.getFileName(videoPath);
        if (fileName.contains("f_sport_") || fileName.contains("f_video_")) {
            VLog.v(TAG, "name:" + fileName);
            return -1;
        }
        VVideo videoFile = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(videoPath);
        if (videoFile == null) {
            VLog.v(TAG, "isHasPictureVideoData videoFile == null");
            return -1;
        }

        return isHasPictureVideoData(videoFile);
    }

    /**
     * Returns 7 when native analysis finds overlapping SR data in the device's track folder. It
     * returns 8 when a motion track matching the video's time has an existing GPS file. It returns
     * 9 when no such track exists but isSupportPiRide is true and a gpx for the file name exists
     * in the external directory. It returns -1 otherwise, including when no device resolves.
     */
    public static int isHasPictureVideoData(VBaseFile videoFile){
        if (videoFile == null) {
            return -1;
        }
        String trackFolder;

        Device device = GpsDataOwnerResolver.resolveMediaDevice(videoFile);
        if (device == null) {
            VLog.v(TAG, "isHasPictureVideoData device == null");
            return -1;
        }
        trackFolder = StorageMgr.CACHE_PATH_TRACK + FileUtils.forceTrimFileName(device.bssid) + "/";

        VLog.v(TAG, "SR_HasIntersectSRDataFile");
        String fileName = FileUtils.getFileName(videoFile.localUrl);
        boolean isHas = SR_HasIntersectSRDataFile(fileName, trackFolder);
        VLog.v(TAG, "SR_HasIntersectSRDataFile isHas:" + isHas);
        if (isHas) {
            return 7;
        }
        VLog.v(TAG, "findMotionTrackByTime");
        MotionTrack motionTrack = AppLib.getInstance().sportsTrackMgr.findMotionTrackByTime(videoFile);
        VLog.v(TAG, "motionTrack:" + motionTrack);
        if (motionTrack == null || StringUtils.isEmpty(motionTrack.gpsDataPath) || !new File(motionTrack.gpsDataPath).exists()) {
            if (device.isSupportPiRide()) {
                String gpsDataPath = SportUtils.findGpxPathByFileName(fileName, StorageMgr.getExtTrackSportDir());
                VLog.v(TAG, "isHasPictureVideoData Ride : gpxPath " + gpsDataPath + " " + videoFile);
                return !TextUtils.isEmpty(gpsDataPath) ? 9 : -1;
            } else {
                VLog.v(TAG, "isHasPictureVideoData:-1 path" + trackFolder + " " + videoFile);
                return -1;
            }
        } else {
            return 8;
        }
    }

    /**
     * 是否有本地GPS数据
     *
     * @return
     * < 0  无数据
     * 0 - normal数据
     * 4 - 缓存目录中的normal数据
     */
    public static int isHasLoclGPSData(String videoPath){
        // The external check runs after the cache check, so when both normal_ files exist the
        // result is 0.
        if(StringUtils.isEmpty(videoPath))
            return -1;
        int isHasGPSData = -1;
        String name = SportUtils.getVideoNameNoExByPath(videoPath);
        File normalSR = new File(StorageMgr.CACHE_PATH_SPORT + "normal_" + name + ".gpx");
        if(normalSR.exists()){
            isHasGPSData = 4;
        }
        File extNormalSR = new File(StorageMgr.getExtTrackSportDir() + "normal_" + name + ".gpx");
        if(extNormalSR.exists()){
            isHasGPSData=0;
        }
        VLog.v(TAG,"isHasLoclData :"+isHasGPSData+" videoPath:"+videoPath);
        return isHasGPSData;
    }

    /**
     * When isCheck is set or the path is a network URL, the name filter is skipped; otherwise
     * excluded and isRearCamFile names return -1. Both branches then try the normal_ sidecars (0
     * or 4) before the track-folder search.
     */
    public static int isHasGPSLoclSportData(String videoPath,boolean isCheck){
        if(StringUtils.isEmpty(videoPath))
            return -1;
        String name = FileUtils.getFileName(videoPath);
        if(isCheck || StringUtils.isNetworkUrl(videoPath)) {
            int loclGPSData = isHasLoclGPSData(videoPath);
            if(loclGPSData>=0)
                return loclGPSData;
            return isHasPictureVideoData(videoPath);
        }
        if(name.contains("f_sport_") || name.contains("f_video_")
                || name.contains("f_shrink_")
                || VBaseFile.isRearCamFile(name)){
            VLog.v(TAG,"name:"+name);
            return -1;
        }else{
            int loclGPSData = isHasLoclGPSData(videoPath);
            if(loclGPSData>=0)
                return loclGPSData;

            return isHasPictureVideoData(videoPath);
        }
    }

    /**是否有本地视频运动数据，返回值同 isHasLocalSportData(String, boolean)
     */
    public static int isHasLocalSportData(VBaseFile videoFile) {
        // Makes the same decision as isHasLocalSportData(String, boolean) with filtering on, but
        // works from the file object. There is no network-URL exemption, and the final search uses
        // this object directly instead of querying the database by path.
        if(videoFile==null)
            return -1;
        String localUrl = videoFile.localUrl;
        if(StringUtils.isEmpty(localUrl)){
            VLog.d(TAG,"检查是否有轨迹数据，isHasLocalSportData localUrl 为空，isHasData = "+-1);
            return -1;
        }
        String name = FileUtils.getFileName(localUrl);
        VLog.d(TAG,"检查是否有轨迹数据，isHasLocalSportData localUrl = "+localUrl+"，name = "+name);
        boolean networkingMainGpsSelected = canUseNetworkingMainGps(videoFile);
        boolean isPositionLabel = videoFile.positionLabel>1 && !networkingMainGpsSelected;
        if(name.contains("f_sport_") || name.contains("f_video_")
                || name.contains("f_shrink_")
                || isPositionLabel
                || VBaseFile.isRearCamFile(name)){
            return -1;
        }

        int loclData = networkingMainGpsSelected
                ? getTrustedNetworkingMainGpsDataType(localUrl)
                : isHasLocalData(localUrl);
        if(loclData>=0)
            return loclData;
        if (networkingMainGpsSelected) {
            return 8;
        }
        return isHasPictureVideoData(videoFile);
    }

    /**是否有本地视频运动数据
     * @param isNameFilter          为 false 时，使用联网主设备GPS的视频直接返回 -1
     */
    public static int isHasLocalSportData(VBaseFile videoFile, boolean isNameFilter) {
        if(!isNameFilter && canUseNetworkingMainGps(videoFile)){
            return -1;
        }
        return isHasLocalSportData(videoFile);
    }

    /**
     * Builds the normal_ GPS sidecar for a stored video and returns its points after
     * GprmcUtils.checkoutGpsInfo. For videos with a networking owner, an owner-matching sidecar is
     * reused as is; otherwise the owner device's native tracks are fetched and tagged with that
     * owner. For other videos, the GPS device resolved from the video's device (or its album's
     * devName) supplies track files around the video's time, from the matching motion track or
     * else from native tracks. It returns null when no device, track or point is found.
     */
    public static List<GpsRmcInfo> saveNormalData(String videoPath){
        VVideo videoFile = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(videoPath);
        if(videoFile==null){
            VLog.v(TAG,"saveNormalData videoFile = null");
            return null;
        }

        // Every path inside this branch returns, so the code after it runs only when there is no
        // owner, and it writes a sidecar without a $GPSOWNER line.
        String savedOwnerBssid = getNetworkingMainGpsOwner(videoFile);
        if(!StringUtils.isEmpty(savedOwnerBssid)){
            String savedGpxPath = getGpsSportPathForOwner(videoPath, savedOwnerBssid);
            if(!StringUtils.isEmpty(savedGpxPath)){
                List<GpsRmcInfo> infos = AnalysisNormalData(savedGpxPath, videoFile);
                // The rate passed on is the one stored in the sidecar's end marker, or 1 when
                // absent.
                return GprmcUtils.checkoutGpsInfo(infos,videoFile,getFileRefreshCount(savedGpxPath));
            }
            Device ownerDevice = findGpsDeviceByOwner(savedOwnerBssid);
            if(ownerDevice == null){
                return null;
            }
            return fetchNativeTrack(ownerDevice, videoFile, savedOwnerBssid);
        }

        VAlbum albumFile = VAlbum.getAlbum(videoFile.albumsId);
        Device device = GpsDataOwnerResolver.resolveMediaDevice(videoFile);
        // The album's devName is used as a bssid lookup only when the resolver gives no device.
        if (device == null && albumFile != null) {
            device = AppLib.getInstance().devMgr.devDao.queryDeviceByBSSID(albumFile.devName);
        }

        if(device==null){
            VLog.v(TAG,"saveNormalData device = null");
            return null;
        }

        Device gpsDevice = GpsDataOwnerResolver.resolve(device, videoFile);
        if(gpsDevice == null || StringUtils.isEmpty(gpsDevice.bssid)){
            VLog.v(TAG,"saveNormalData gpsDevice = null");
            return null;
        }

        // 根据时间匹配运动轨迹
        MotionTrack motionTrack = AppLib.getInstance().sportsTrackMgr.findMotionTrackByTime(videoFile);
        if(motionTrack == null || StringUtils.isEmpty(motionTrack.gpsDataPath)
                || !new File(motionTrack.gpsDataPath).exists()){
            VLog.e(TAG,"saveNormalData null");
            return fetchNativeTrack(gpsDevice, videoFile, null);
        }

        String trackFolder = StorageMgr.CACHE_PATH_TRACK + FileUtils.forceTrimFileName(motionTrack.devBssid) + "/";
        VLog.v(TAG,"track floder = " + trackFolder);
        // totalTime is multiplied by 1000 to form the track's length in the same millisecond units
        // as createTime.
        GpsTrack gpsTrack = new GpsTrack(trackFolder,motionTrack.createTime,motionTrack.totalTime * 1000L);
        gpsTrack.updateTrackFolderName();
        gpsTrack.scan();
        List<String> gsnDataArr = new ArrayList<String>();
        for(TrackFile trackFile : gpsTrack.gpsFileNames){
            // Skips only files that lie entirely before or after the video; touching ends still
            // count. A file spanning 0 to 60000 ms against a video that starts at 60000 is kept,
            // because 60000 is not below 60000.
            if(trackFile.start + trackFile.duration < videoFile.createTime ||
                    trackFile.start > videoFile.createTime + videoFile.duration) {
                VLog.v(TAG,"trackFile.start = " + trackFile.start + ", trackFile.duration = " + trackFile.duration +
                        ", videoFile.startTime = " + videoFile.startTime + ", videoFile.endTime = " + videoFile.endTime +
                        ", videoFile.createTime = " + videoFile.createTime + "< videoFile.duration = " + videoFile.duration);
                continue;
            }
            gsnDataArr.add(gpsTrack.getTrackFolderPath() + trackFile.name);
        }

        // Runs when the motion track's scan matched nothing. Every subfolder of the device's track
        // folder is searched for files named by 14-digit time, with their start and length read
        // through SportUtils.getVideoCreateTimeAndDuration from the file path.
        if(gsnDataArr.isEmpty()){
            File[] files = new File(trackFolder).listFiles();
            String pattern = "([0-9]{14})_([0-9]{1,5}).gpx";
            Pattern pt = Pattern.compile(pattern);
            if(files!=null){
                for(File f:files){
                    File[] files1 = f.listFiles();
                    if(files1!=null){
                        for(File f2:files1){
                            Matcher matcher = pt.matcher(f2.getName());
                            boolean b = matcher.matches();
                            if(!b)
                                continue;

                            long[] gpsTimeAndDuration = SportUtils.getVideoCreateTimeAndDuration(f2.getPath());
                            long startGpsTime = gpsTimeAndDuration[0];
                            long endGpsTime = startGpsTime + gpsTimeAndDuration[1]*1000L;
                            // 视频开始或结束落在该段轨迹内，或该段轨迹完全落在视频内
                            if(!((startGpsTime<=videoFile.createTime && videoFile.createTime<=endGpsTime)
                                    || (startGpsTime<=videoFile.createTime+videoFile.duration && videoFile.createTime+videoFile.duration<=endGpsTime)
                                    || (videoFile.createTime<=startGpsTime && endGpsTime<=videoFile.createTime+videoFile.duration))){
                                continue;
                            }
                            if(!gsnDataArr.contains(f2.getPath())){
                                gsnDataArr.add(f2.getPath());
                            }
                        }
                    }
                }
            }
        }

        VLog.v(TAG,"tmpTrackFilePath = " + gsnDataArr);

        // The device's gsensorRefreshTime is both written into the end marker and used for the
        // filtering of the returned points.
        int dataRate = gpsDevice.gsensorRefreshTime;
        List<GpsRmcInfo> gpsRmcInfoList = new ArrayList<>();
        if(!gsnDataArr.isEmpty()){
            for(String tmpFile : gsnDataArr){
                // Each file is cut to the video's window by AnalysisNormalData. Files that are
                // missing or have no points in the window add nothing.
                List<GpsRmcInfo> tmpList = AnalysisNormalData(tmpFile,videoFile);
                VLog.v(TAG,"tmpList = "
                        +((tmpList != null && tmpList.size() > 0) ? (tmpList.get(0) + tmpList.get(tmpList.size() - 1).toString()) : "null"));
                if(tmpList != null && tmpList.size() > 0){
                    gpsRmcInfoList.addAll(tmpList);
                }
            }
        }

        if(gpsRmcInfoList.isEmpty()){
            VLog.e(TAG,"轨迹解析失败！！！");
            return null;
        }

        String gpxPath=StorageMgr.getExtTrackSportDir()+createSportFileName(0,videoPath);
        VLog.v(TAG,"saveSportData:"+gpxPath);
        // A failed write is only logged. The points are still returned, so callers get data even
        // when no sidecar was saved.
        if(!saveSportDataNoThread(gpxPath, gpsRmcInfoList, gpsDevice.gsensorRefreshTime, savedOwnerBssid)){
            VLog.e(TAG, "saveNormalData sidecar failed: " + gpxPath);
        }
        return GprmcUtils.checkoutGpsInfo(gpsRmcInfoList,videoFile,dataRate);
    }

    /**
     * Scans the device's native track folder and keeps the first track overlapping the video that
     * yields any overlapping file. It parses those files into the video's window and writes them
     * as the normal_ sidecar, tagged with savedOwnerBssid when one is given.
     */
    private static List<GpsRmcInfo> fetchNativeTrack(Device device, VVideo videoFile, @Nullable String savedOwnerBssid){
        String videoPath = videoFile.localUrl;
        String floder = StorageMgr.CACHE_PATH_TRACK + FileUtils.forceTrimFileName(device.bssid) + "/";
        ArrayList<GpsTrack> tracksList = AppLib.getInstance().trackMgr.trackDownMgr.scanNativeTrack(device,floder);
        VLog.v(TAG,"fetchNativeTrack floder = " + floder + "tracksList = " + tracksList.size());
        if(tracksList.isEmpty()){
            VLog.e(TAG,"GpsTrack不存在！");
            return null;
        }

        List<String> tmpTrackFilePath = new ArrayList<String>();
        for(GpsTrack gpsTrack : tracksList){
            if(gpsTrack.start + gpsTrack.duration < videoFile.createTime ||
                    gpsTrack.start > videoFile.createTime + videoFile.duration)
                continue;
            gpsTrack.scan(false);
            for(TrackFile trackFile : gpsTrack.gpsFileNames){
                if(trackFile.start + trackFile.duration < videoFile.createTime ||
                        trackFile.start > videoFile.createTime + videoFile.duration)
                    continue;
                tmpTrackFilePath.add(gpsTrack.getTrackFolderPath() + trackFile.name);
            }
            // Stops at the first track with matches, so files from later overlapping tracks are
            // not added.
            if(!tmpTrackFilePath.isEmpty())
                break;
        }

        if(tmpTrackFilePath.isEmpty()){
            VLog.e(TAG,"gpx文件不存在！！");
            return null;
        }

        VLog.v(TAG,"tmpTrackFilePath = " + tmpTrackFilePath);
        int dataRate = device.gsensorRefreshTime;
        List<GpsRmcInfo> gpsRmcInfoList = new ArrayList<>();
        for(String tmpFile : tmpTrackFilePath){
            List<GpsRmcInfo> tmpList = AnalysisNormalData(tmpFile,videoFile);
            VLog.v(TAG,"tmpList = "
                     + ((tmpList != null && !tmpList.isEmpty()) ? (tmpList.get(0) + tmpList.get(tmpList.size() - 1).toString()) : "null"));
            if(tmpList != null && tmpList.size() > 0){
                gpsRmcInfoList.addAll(tmpList);
            }
        }

        if(gpsRmcInfoList.isEmpty()){
            VLog.e(TAG,"轨迹解析失败！！！");
            return null;
        }

        String gpxPath=StorageMgr.getExtTrackSportDir()+createSportFileName(0,videoPath);
        VLog.v(TAG,"saveSportData:"+gpxPath);
        if(!saveSportDataNoThread(gpxPath,gpsRmcInfoList, device.gsensorRefreshTime, savedOwnerBssid)){
            VLog.e(TAG, "fetchNativeTrack sidecar failed: " + gpxPath);
        }

        return GprmcUtils.checkoutGpsInfo(gpsRmcInfoList, videoFile, dataRate);
    }

    /**
     * Matches the owner against the trimmed bssid of every known device, ignoring case. Failing
     * that, a 12-hex-digit owner is lowercased and given a colon after every pair but the last, so
     * 0A1B2C3D4E5F becomes 0a:1b:2c:3d:4e:5f, and that is looked up in the device table. Other
     * owners give null.
     */
    @Nullable
    private static Device findGpsDeviceByOwner(String ownerBssid){
        for(Device device : AppLib.getInstance().devMgr.getDevs()){
            if(!StringUtils.isEmpty(device.bssid) && ownerBssid.equalsIgnoreCase(FileUtils.forceTrimFileName(device.bssid))){
                return device;
            }
        }
        if(!ownerBssid.matches("[0-9a-fA-F]{12}")){
            return null;
        }
        String rawBssid = ownerBssid.toLowerCase(Locale.ROOT).replaceAll("(..)(?!$)", "$1:");
        return AppLib.getInstance().devMgr.devDao.queryDeviceByBSSID(rawBssid);
    }

    /**
     * Writes on a new background thread through VRunnable and returns at once, with no result and
     * no owner line. A null list does nothing.
     */
    public static void saveSportData(String gpxPath,List<GpsRmcInfo> gpsRmcInfoList,int dataRate){
        VLog.v(TAG,"saveSportData gpxPath:"+gpxPath+" hz:"+dataRate);
        if(gpsRmcInfoList==null)
            return;
        new VRunnable("saveSportData:") {
            @Override
            public void vrun() {
                saveSportDataNoThread(gpxPath,gpsRmcInfoList, dataRate);
            }
        }.start();
    }


    /**
     * Synchronous save with no owner line.
     */
    public static boolean saveSportDataNoThread(String gpxPath,List<GpsRmcInfo> gpsRmcInfoList,int dataRate) {
        return saveSportDataNoThread(gpxPath, gpsRmcInfoList, dataRate, null);
    }

    /**
     * Returns true only after the temp file is fully written, closed and renamed over gpxPath. An
     * empty path, a null list, a directory failure or any write or rename error gives false. Each
     * file holds every point's lines in list order, then the optional $GPSOWNER line, then
     * "$GPSENDTIME,<dataRate>" as the last line, which getFileRefreshCount depends on.
     */
    public static boolean saveSportDataNoThread(String gpxPath,List<GpsRmcInfo> gpsRmcInfoList,int dataRate,
                                                @Nullable String gpsOwnerBssid) {
        VLog.v(TAG,"saveSportData gpxPath:"+gpxPath+" hz:"+dataRate);
        if(StringUtils.isEmpty(gpxPath) || gpsRmcInfoList == null){
            return false;
        }
        synchronized (SPORT_DATA_FILE_LOCK) {
            File targetFile = new File(gpxPath);
            File targetDir = targetFile.getParentFile();
            if (targetDir != null && !targetDir.exists() && !targetDir.mkdirs()) {
                VLog.e(TAG, "Create track directory failed: " + targetDir);
                return false;
            }

            boolean saveSuc = false;
            // 先写入临时文件，再重命名为目标文件
            File tempFile = new File(gpxPath + "." + System.nanoTime() + ".tmp");
            FileWriter fileWriter = null;
            try {
                fileWriter = new FileWriter(tempFile, false);
                for(GpsRmcInfo gpsRmcInfo : gpsRmcInfoList){
                    saveGpsRmcInfo(fileWriter,gpsRmcInfo);
                }
                if(!StringUtils.isEmpty(gpsOwnerBssid)){
                    // Written before the end marker so that the last line stays the data rate.
                    fileWriter.append(GPS_OWNER_TAG + "," + FileUtils.forceTrimFileName(gpsOwnerBssid) + LINE_SPLIT);
                }
                saveGpsRmcInfoEndFlg(fileWriter,dataRate);
                // Closing before the rename flushes all buffered text. Setting the writer to null
                // keeps the finally block from closing it a second time.
                fileWriter.close();
                fileWriter = null;

                // Os.rename uses the rename system call, which replaces an existing target in one
                // step, so readers see either the old file or the complete new one. On failure it
                // throws ErrnoException, which the catch below handles.
                Os.rename(tempFile.getAbsolutePath(), targetFile.getAbsolutePath());
                saveSuc = true;
                VLog.v(TAG, "saveSportData complete, path = " + gpxPath + ", size = " + gpsRmcInfoList.size());
                return true;
            }catch (Exception e){
                VLog.e(TAG, "Write new track file failed: " + gpxPath, e);
                return false;
            } finally {
                IoUtils.closeSilently(fileWriter);
                // Only an unfinished save removes the temp file; after a successful rename no file
                // exists under the temp name.
                if (!saveSuc) {
                    tempFile.delete();
                }
            }
        }
    }

    /**
     * For each point the order is its event lines, then the $GPRMC sentence, then the getGpgga
     * line when not null, then the sensor line when present. The writer is left open for the
     * caller.
     */
    public static void saveGpsRmcInfo(FileWriter fileWriter, GpsRmcInfo gpsRmcInfo) throws IOException {
        if(gpsRmcInfo.eventDatas!=null){
            for(TrackPointData eventData : gpsRmcInfo.eventDatas){
                fileWriter.append(eventData.originalFlag+LINE_SPLIT);
            }
        }
        fileWriter.append(gpsRmcInfo.getRmc()+LINE_SPLIT);
        if (gpsRmcInfo.getGpgga() != null){
            fileWriter.append(gpsRmcInfo.getGpgga()+LINE_SPLIT);
        }
        if(gpsRmcInfo.sensorDatas!=null && gpsRmcInfo.sensorDatas.originalFlag!=null)
            fileWriter.append(gpsRmcInfo.sensorDatas.originalFlag+LINE_SPLIT);
    }

    /**
     * hasValidGpsForBadge stops reading at this marker and getFileRefreshCount reads the rate from
     * it, so it must be the last line written.
     */
    public static void saveGpsRmcInfoEndFlg(FileWriter fileWriter, int hz) throws IOException {
        fileWriter.append("$GPSENDTIME,"+hz+LINE_SPLIT);
    }

    /**
     * Passes straight through to SportUtils.downFile with the same arguments.
     */
    public static void downFile(@Nullable String fileUrl, File saveFile, VCallBack downCall) {
        SportUtils.downFile(fileUrl,saveFile,downCall);
    }
}
