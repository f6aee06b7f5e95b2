/*
 * Saves a device or cloud-album video to local storage and derives its display labels.
 * downloadVideo builds a save name with getFileName and a target path with getVideoSavePath, and
 * stops with a toast when that file already exists. Otherwise it copies the matching sport track
 * via saveSportFile, then either copies a cached copy of the video or hands the transfer to a
 * CaptureProgressDialog. getFileTag and getTitleTime turn a video path into a camera label and a
 * title time string.
 */
package com.bririrex.app.ui.util;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper;
import com.bririrex.app.ui.widget.dialog.CaptureProgressDialog;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.MessageFormat;

/**
 * DDP 文件操作工具类
 * 
 *
 */
public class DDPFileUtils {
    private static final String TAG = "DDPFileUtils";

    /** 下载视频（本地）
     * @param context
     * @param downVideoPath
     * @param downSportPath
     * @param srInfo
     * @param listener
     */
    public static void downloadVideo(Context context, String downVideoPath, String downSportPath,int srInfo, CaptureProgressDialog.OnFileDownloadedListener listener){
        // Local download: empty ssid, not a collection, not a cloud file.
        downloadVideo(context,downVideoPath,downSportPath,srInfo,"",false,false,listener);
    }

    /**根据视频或者运动路径获取存储视频名字
     * @param videoPath 视频路径
     * @param sportPath 运动路径
     * @param isCloud 是否是云相册
     * @return fileName
     */
    private static String getFileName(String videoPath, String sportPath, boolean isCloud){
        String fileName = "";
        // Cloud files keep their own file name. Device files get a name built from both the video
        // path and the sport path.
        if (isCloud) {
            fileName = FileUtils.getFileName(videoPath);
        } else {
            fileName = SportHandHelper.getNetWorkVideoPath(videoPath, sportPath);
            if (PhoneMgr.supportHardDecode!=PhoneMgr.HD_DECODE) {
                // 不支持硬解码时去掉文件名中的H265标识
                fileName = SportUtils.removeH265VideoName(fileName);
            }
        }
        return fileName;
    }
    /**
     * 获取视频文件标签名
     * @param context
     * @param dev 设备
     * @param bfile 文件
     * @param videoPath
     * @return
     */
    public static String getFileTag(Context context, Device dev, VBaseFile bfile, String videoPath){
        String tag;
        String model = dev != null ? dev.model : null;
        // Checked first, so this model gets a blank tag even for rear or inner camera files.
        if (!android.text.TextUtils.isEmpty(model) && VerConstant.modeMatchMethod(model).equals("BelteTix Mini5")) {//"BelteTix Mini5"
            tag = " ";
        }else if (VBaseFile.isRearCamFile(videoPath)) {
            // A rear-camera file is labeled inner when either the device or the file's own model
            // supports an inner camera. A null dev or bfile just skips its own check.
            boolean isInner = (dev != null && VerConstant.isSupportCameraInner(dev.model))
                    || (bfile != null && VerConstant.isSupportCameraInner(bfile.model));
            if (isInner) {
                tag =  context.getString(R.string.record_camera_inner);
            }else{
                tag = context.getString(R.string.record_camera_behind);
            }
        }else {
            if (VBaseFile.isInnerCamFile(videoPath)) {
                tag =  context.getString(R.string.record_camera_inner);
            }else {
                tag = context.getString(R.string.record_camera_front);
            }
        }
        return tag;
    }

    /**
     * 获取视频标题时间
     * @param videoPath
     * @return
     */
    public static String getTitleTime(String videoPath) {
        String title = "";
        // A null or empty path gives an empty title.
        if (StringUtils.isEmpty(videoPath)) {
            return title;
        }
        // 展示剪辑时间戳
        String editedTimeStamp = SportUtils.getEditedFileTimestamp(videoPath);
        // Only a 13-character stamp is parsed, as epoch milliseconds. A parse failure is logged,
        // and the title falls back to the file name below.
        if (editedTimeStamp != null && editedTimeStamp.length()==13) {
            VLog.v(TAG, "isEdited, time = "+editedTimeStamp);
            try {
                long localeTime = Long.parseLong(editedTimeStamp);
                String day = TimeUtils.format(localeTime, "yyyy/MM/dd", true);
                String timeSlot = SportUtils.getStringTimeSlot("HH:mm:ss", localeTime);
                return day+" "+timeSlot;
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
        }

        // 去掉视频后缀（包括F\R）
        String videoNameNoEx = SportUtils.getVideoNameNoExByPath(videoPath);
        // 拆分后的名字
        String[] split;
        // An empty base name leaves the title empty.
        if (!StringUtils.isEmpty(videoNameNoEx)) {
            // 正常文件只取文件名中的录像开始时间
            // 剪辑文件有两个时间，如果是剪辑时间则和需要取创建时间
            long localeTime;
            // Edited files carry two times in their name, so the edit time is read from the name
            // instead of the create time.
            if (SportUtils.isEditedFile(videoPath)) {
                localeTime = SportUtils.getVideoEditedTimeByName(videoNameNoEx);
            } else {
                localeTime = SportUtils.getVideoCreateTimeByPath(videoPath);
            }
            split = videoNameNoEx.split("_");
            if (split.length > 0) {
                // Edited names take the second "_" segment and others take the first. For example,
                // an edited name "A_B" uses "B", while a name with no "_" uses its whole text
                // either way.
                if (SportUtils.isEditedFile(videoPath) && split.length > 1) {
                    title = SportUtils.getFileTitle(split[1], localeTime);
                } else {
                    title = SportUtils.getFileTitle(split[0], localeTime);
                }
            }
        }
        return title;
    }


    /**获取视频存储路径
     * @param fileName 存储文件名
     * @param ssid 原文件所在ssid
     * @param isCollection 是否是收藏
     * @param isCloud 是否是云相册
     * @return saveFilePath
     */
    private static String getVideoSavePath(String fileName, String ssid, boolean isCollection, boolean isCloud){
        String saveFilePath ;
        // Collections go to the trunk path with an "album_collections_" prefix on the file name.
        if (isCollection) {
            saveFilePath = StorageMgr.getTrunkPath(null, 1) + "album_collections_" + fileName ;
        }else {
            //原文件存在该ssid下，则下载也存在改目录下
            if (isCloud) {
                String dirPath = StorageMgr.getTrunkPathBySsid(ssid, 1,VBaseFile.isRearCamFile(fileName));
                saveFilePath = dirPath + fileName;
            } else {
                saveFilePath = StorageMgr.getTrunkPath(null, 1) + fileName;
            }
        }
        return saveFilePath;
    }

    /**
     * 运动文件保存到本地
     * @param downSportPath
     */
    private static void saveSportFile(String downSportPath){
        // Copies at most one track. The "sr_" GPX in the sport cache wins over the "normal_" one,
        // and when neither exists nothing is copied.
        String videoNameNoEx = SportUtils.getVideoNameNoExByPath(downSportPath);
        String extTrackSportDir = StorageMgr.getExtTrackSportDir();
        String cacheSportPath = StorageMgr.CACHE_PATH_SPORT;
        File srSportFile = new File(cacheSportPath + "sr_" + videoNameNoEx + ".gpx");
        if (srSportFile.exists()) {
            String srSavePath =extTrackSportDir + "sr_" + videoNameNoEx + ".gpx";
            SportHandHelper.saveSportFile(cacheSportPath + "sr_" + videoNameNoEx + ".gpx", srSavePath);
        } else {
            File normalSportFile = new File(cacheSportPath + "normal_" + videoNameNoEx
                    + ".gpx");
            if (normalSportFile.exists()) {
                String normalSavePath =extTrackSportDir+ "normal_" + videoNameNoEx + ".gpx";
                SportHandHelper.saveSportFile(cacheSportPath + "normal_" + videoNameNoEx
                        + ".gpx", normalSavePath);
            }
        }
    }

    /**下载视频
     * @param context
     * @param downVideoPath 要下载的视频路径
     * @param downSportPath 要下载的运动文件路径
     * @param srInfo SR 信息
     * @param ssid  当前视频所在ssid
     * @param isCollection 是否是收藏
     * @param isCloud 是否是云相册
     * @param listener  下载完成回调参数
     */
    public static void downloadVideo(Context context, String downVideoPath,String downSportPath, int srInfo, String ssid, boolean isCollection, boolean isCloud, CaptureProgressDialog.OnFileDownloadedListener listener) {
        CaptureProgressDialog progressDialog;
        //cacheFile
        File cacheFile = new File(StorageMgr.CACHE_VIDEO_FILE + StringUtils.md5hash(downVideoPath));
        String fileName = getFileName(downVideoPath,downSportPath,isCloud);
        String saveFilePath = getVideoSavePath(fileName,ssid,isCollection,isCloud);

        VLog.d(TAG, "下载视频，cacheFile = "+cacheFile.getAbsolutePath()+"，fileName = "+fileName+"，saveFilePath = "+saveFilePath);
        // vd存储位置提前判断
        if (new File(saveFilePath).exists()) {
            VLog.d(TAG, "下载视频，本段视频已经下载");
            VToast.makeLong(context.getString(R.string.download_msg_video_lock_already_down));
            return;
        }

        // 保存运动文件
        if (downSportPath != null) {
            VLog.d(TAG, "保存 SR，downSportPath = "+downSportPath);
            saveSportFile(downSportPath);
        }
        // Set up before the branch because both the copy-failure path and the no-cache path start
        // the download on it.
        progressDialog = new CaptureProgressDialog(context);
        progressDialog.setCloseVisible(false);
        progressDialog.setMax(100);
        progressDialog.setProgressDes(MessageFormat.format(context.getString(R.string.dialog_operate_file_des),context.getString(R.string.dialog_operate_file_download)));
        progressDialog.setOnFileDownloadedListener(listener);
        progressDialog.setBandWidthMode(1);
        // cache 目录下是否有原始文件，有直接复制到视频目录
        if (cacheFile.exists()) {
            // A successful copy skips the network and registers the file itself: cloud files
            // through saveDownload2UrgentFile, others through saveDownFile with srInfo.
            if (FileUtils.copyFile(cacheFile.getAbsolutePath(), saveFilePath)) {
                if (isCloud) {
                    // 加入云相册列表
                    VLog.d(TAG, "cacheFile 存在，是云相册文件，saveFilePath = "+saveFilePath);
                    AppLib.getInstance().localResMgr.saveDownload2UrgentFile(new File(saveFilePath), true, null,true);
                }else {
                    // 加入下载文件列表
                    VLog.d(TAG, "cacheFile 存在，不是云相册文件，saveFilePath = "+saveFilePath);
                    AppLib.getInstance().localResMgr.saveDownFile(new File(saveFilePath), srInfo, true, null);
                }
                VToast.makeLong(context.getString(R.string.title_download_finish));
            }else{
                VLog.d(TAG, "cacheFile 复制粘贴失败，videoPath = "+downVideoPath+"，saveFilePath = "+saveFilePath+"，srInfo = "+srInfo);
                // A failed copy falls back to a full download of the same source path.
                progressDialog.startDownload(downVideoPath, saveFilePath, true, srInfo, null);
            }
        } else {
            VLog.d(TAG, "cacheFile 不存在，开始下载，videoPath = "+downVideoPath+"，saveFilePath = "+saveFilePath+"，srInfo = "+srInfo);
            progressDialog.startDownload(downVideoPath, saveFilePath, true, srInfo, null);
        }

    }


}
