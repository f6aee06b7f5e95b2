/*
 * Holds storage statistics reported for a connected recorder: capacity and free space for internal
 * SD, external SD and eMMC, counts and sizes per recording category, smart-card wear data and a
 * copy status. Its methods turn these numbers into sizes to show: usable free space after a fixed
 * 200 MiB reserve, image and video usage, and per-day usage lists capped at seven entries.
 * Playback file lists come from AppLib's liveMgr, either for one networked device or aggregated
 * across the current connection's device list. The two-argument getNewShowInfoList stores the
 * total duration in allTimeLong before getEventSize divides by it, so that call order matters.
 */
package com.bririrex.app.sdk.bz.devmgr.model;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 对应于车主设备数据
 *
 */
public class RemoteResStatis {
    /**
     * Upper bound on the number of per-day entries either getNewShowInfoList returns.
     */
    private static final int MAX_SHOW_INFO_NUM = 7;
    /**
     * 200 * 1024 * 1024 = 209,715,200 bytes, the reserve subtracted from sdSpare. The product fits
     * in an int before widening to long.
     */
    private static final long SD_REMAIN_SIZE = 200 * 1024 * 1024;

    public long sdCapacity = 0;
    public long sdSpare = 0;
    public long extSdCapacity = 0;
    public long extSdSpare = 0;
    public long extEmmcCapacity = 0;
    public long extEmmcSpare = 0;
    public int total_num;
    public int success_num;
    public long nbNum = 0;
    public long nbSize = 0;
    public long otherSize = 0;
    public long gWarnNum = 0;
    public long gWarnSize = 0;
    public long playbackSize = 0;
    public long playbackRemainSize = 0;
    public long lastUpdateTime = 0;
    /** TF卡状态是否可用-非格式化之类的*/
    public boolean isSdcardOk = true;
    /** 是否正在格式化 **/
    public boolean isSDcardFormating = false;
    private boolean isJustFormat = false;
    public long allTimeLong = 0;
    public int formatTimeout;//ms 内置SD格式化超时时间
    public int extFormatTimeout;//ms 外置SD格式化超时时间

    //-----------智能卡相关
    /** 是否为智能卡 **/
    public boolean isSmartCard;
    /** 智能卡版本号 **/
    public int smartVersion;
    /** 已用备份块数量  **/
    public int backUpBlockUsedNum;
    /** 剩余备份块数量 **/
    public int backUpBlockSpareNum;
    /** 1/100%SD卡理论寿命(单位小时) **/
    public int lifeTime;
    /** 已耗费SD卡寿命1/100% **/
    public int consumeLifeTime;
    /** 剩余SD卡寿命1/100% **/
    public int spareLifeTime;
    public double remainlifeTimedegree;
    public double degreeOfWear;
    public int totalweartime;
    /** 智能卡警告剩余备份块数量 **/
    public static final int SAMRT_SDCARD_BACKUP_BLOCK_THRESHOLD = 2;
    /** 智能卡SD寿命警告阈值 **/
    public static final int SMART_SDCARD_LIFETIME_THRESHOLD = 24;

    //----------UGC汇总信息，区分逗留记录与事件记录 start
    public int playbackFileNum;
    public int iamgeNum;
    /**
     * Default per-video estimate of 150 MiB, used when file sizes are not reported.
     */
    public long singleVideoSize = 150 * 1024 * 1024L;
    /**
     * Default per-image estimate of 1536 KiB (1,572,864 bytes).
     */
    public long singleImageSize= 1536 * 1024;
    public boolean isUseNewStatis=false;
    /**
     * Resets the version, backup-block and lifetime counters. spareLifeTime, remainlifeTimedegree,
     * degreeOfWear and totalweartime are left as they are.
     */
    public void clearSmartInfo() {
        isSmartCard = false;
        smartVersion = 0;
        backUpBlockUsedNum = 0;
        backUpBlockSpareNum = 0;
        lifeTime = 0;
        consumeLifeTime = 0;
    }

    /**
     * With isUseNewStatis the result is iamgeNum times the per-image size. A zero singleImageSize
     * falls back to 15 MiB / 10 = 1.5 MiB, so 4 images give 6,291,456 bytes. Without it the
     * reported nbSize is returned unchanged.
     */
    public long getImageSize(){
        if(isUseNewStatis){
            if(singleImageSize==0){
                return iamgeNum * 15 * 1024 * 1024L / 10;
            }
            return iamgeNum*singleImageSize;
        }
        return nbSize;
    }

    /**
     * Values for status. COPYING means further SD queries must not be sent back to back.
     */
    public static final int SUCCESS = 0;
    /**序列化中，此时不允许连续发送SD卡等查询命令**/
    public static final int COPYING = 1;
    /**序列化失败**/
    public static final int FAIL = 2;
    /** 序列化状态phy卡使用 **/
    public int status;

    /**
     * One per-day summary row: the total bytes for that date, the formatted date, and whether it
     * is today.
     */
    public static class ShowCameraInfo {
        public long size = 0;// 文件大小
        public String dateStr = ""; // 年月日
        public boolean isReamin = false;
        public boolean isToday =false;
        @Override
        public String toString() {
            return "ShowCameraInfo [size=" + size + ", dateStr=" + dateStr + ", isReamin=" + isReamin + "]";
        }
    }

    /**
     * 获取真实的可用空间大小，通过底层获取到的可用空间需要减去底层一直预留的200M空间
     *
     */
    public long getRealAvalibeSize() {
        // Subtracts the 200 MiB reserve and clamps at zero. For example, sdSpare of 500 MiB gives
        // 300 MiB, and any sdSpare at or below 200 MiB gives 0.
        long size;
        size = sdSpare - SD_REMAIN_SIZE;
        if (size <= 0) {
            size = 0;
        }
        return size;
    }

    public boolean isDataValid() {
        // Counts data as present when internal SD or external eMMC capacity is positive. External
        // SD capacity alone does not qualify.
        return sdCapacity > 0||extEmmcCapacity>0;
    }

    @Override
    public String toString() {
        return "RemoteResStatis{" +
                "sdCapacity=" + sdCapacity +
                ", nbNum=" + nbNum +
                ", nbSize=" + nbSize +
                ", sdSpare=" + sdSpare +
                ", otherSize=" + otherSize +
                ", gWarnNum=" + gWarnNum +
                ", gWarnSize=" + gWarnSize +
                ", playbackSize=" + playbackSize +
                ", playbackRemainSize=" + playbackRemainSize +
                ", lastUpdateTime=" + lastUpdateTime +
                ", isSdcardOk=" + isSdcardOk +
                ", isSDcardFormating=" + isSDcardFormating +
                ", isJustFormat=" + isJustFormat +
                ", allTimeLong=" + allTimeLong +
                ", isSmartCard=" + isSmartCard +
                ", smartVersion=" + smartVersion +
                ", backUpBlockUsedNum=" + backUpBlockUsedNum +
                ", backUpBlockSpareNum=" + backUpBlockSpareNum +
                ", lifeTime=" + lifeTime +
                ", consumeLifeTime=" + consumeLifeTime +
                ", spareLifeTime=" + spareLifeTime +
                ", playbackFileNum=" + playbackFileNum +
                ", iamgeNum=" + iamgeNum +
                ", singleVideoSize=" + singleVideoSize +
                ", singleImageSize=" + singleImageSize +
                ", isUseNewStatis=" + isUseNewStatis +
                '}';
    }

    /**是否到达预警 （剩余可用空间小于8900K预警）*/
    public boolean isArriveWarn() {
        // 8900 * 1024 = 9,113,600 bytes. The warning therefore fires once raw sdSpare drops below
        // about 208.7 MiB, the reserve plus this margin.
        return getRealAvalibeSize() < 8900 * 1024L;
    }

    //--------UGC汇总信息，区分逗留记录与事件记录 end

    private List<PlaybackFileInfo> getPlayBackFiles(){
        // Returns an empty list when nothing is connected. Otherwise it merges the playback lists
        // of every device in the current connection and sorts them by PlaybackFileInfo's natural
        // order.
        List<PlaybackFileInfo> playbackFiles = new ArrayList<>();
        Device curDev = AppLib.getInstance().devMgr.getCurConnectDev();
        if (curDev == null) {
            // 可能已经断开连接了，这里不再查找数据
        } else {
            List<Device> list = curDev.getConnectDeviceList();
            for (Device dev : list) {
                playbackFiles.addAll(AppLib.getInstance().liveMgr.getDevPlaybackList(dev));
            }
            Collections.sort(playbackFiles);
        }
        return playbackFiles;
    }

    private long getEventSize(Device dev,long allTimeLong) {
        // Scales the device's total video size by this day's share of the total duration. For
        // example, 600 s out of 1800 s of a 3 GiB total gives 1 GiB. allTimeLong must already be
        // set, and each call fetches the playback list again through getVideoSize.
        double rat = (double)allTimeLong/(double) this.allTimeLong;
        return (long)(getVideoSize(dev)*rat);
    }

    private long getPlayBackFilesSDSize(List<PlaybackFileInfo> playBackFiles){
        long totalSize=0;
        for (PlaybackFileInfo playbackFileInfo : playBackFiles) {
            // fileSize is multiplied by 1024 to give bytes.
            totalSize += playbackFileInfo.fileSize * 1024L;
        }
        return totalSize;
    }

    public List<ShowCameraInfo> getNewShowInfoList(Device dev) {
        List<PlaybackFileInfo> playbackFiles;
        // A networked device reports only its own files. Otherwise the files of all devices on the
        // current connection are merged.
        if(dev.isNetworking()){
            playbackFiles = AppLib.getInstance().liveMgr.getDevPlaybackList(dev);
        }else{
            playbackFiles = getPlayBackFiles();
        }
        List<ShowCameraInfo> list = new ArrayList<ShowCameraInfo>();
        try {
            List<PlaybackFileInfo> temp = new ArrayList<PlaybackFileInfo>();
            // An empty list throws here. The catch below turns that into an empty result.
            VLog.v("RemoteResStatis", " playbackFiles.get(0):"+playbackFiles.get(0));
            // Only the first file decides whether real sizes are summed or the per-file estimate
            // is used.
            boolean isCountFileSize = playbackFiles.get(0).fileSize > 0;
            if(dev.isHasExtStorage()) {
                // When external storage exists, a synchronous file-list query goes to the device
                // before grouping. Its result is not read in this method.
                RemoteOptor.synSendCtrlCmd(dev, AbsApi.FIRSTSTORAGE_FILELIST_QUERY, null);
            }
            // Walks from the last file backwards and groups consecutive files that share a
            // formatted date. This relies on same-date files being adjacent in the list.
            int i = playbackFiles.size() - 1;
            while (i >= 0) {
                temp.clear();
                ShowCameraInfo iii = new ShowCameraInfo();
                PlaybackFileInfo tmp = playbackFiles.get(i);
                temp.add(tmp);
                // startTime is converted from seconds to milliseconds before formatting.
                String date = TimeUtils.formatDate(tmp.startTime * 1000L, false);
                if(date.equalsIgnoreCase(TimeUtils.formatDate(System.currentTimeMillis(), false))) iii.isToday = true;
                iii.dateStr = date;
                i--;
                while (i >= 0) {
                    PlaybackFileInfo tmpInfo = playbackFiles.get(i);
                    String nextDate = TimeUtils.formatDate(tmpInfo.startTime * 1000L, false);
                    if (iii.dateStr.equalsIgnoreCase(nextDate)) {
                        temp.add(tmpInfo);
                        i--;
                        continue;
                    } else {
                        break;
                    }
                }
                if(isCountFileSize){
                    for (PlaybackFileInfo playbackFileInfo : temp) {
                        iii.size += playbackFileInfo.fileSize * 1024L;
                    }
                    VLog.v("RemoteResStatis","isCountFileSize = true, date="+iii.dateStr+", size="+iii.size);
                }else{
                    if (singleVideoSize == 0) {
                        // The fallback is 10 * 1024 * 1024 * 15 = 150 MiB per file, so 3 files on
                        // one day give 450 MiB.
                        iii.size = temp.size() * 10 * 1024 * 1024L * 15;
                    } else {
                        iii.size = temp.size() * singleVideoSize;
                    }
                }
                list.add(iii);
                // 列表中最多只显示7天的数据
                if (list.size() >= MAX_SHOW_INFO_NUM) {
                    break;
                }
            }
        } catch (Exception e) {
            VLog.e("RemoteResStatis.getShowInfoList", e);
        }
        return list;
    }

    /**
     * Side effect: playbackFileNum is updated to the current list size. An empty list returns 0
     * and leaves it unchanged.
     */
    public long getVideoSize(Device dev){
        List<PlaybackFileInfo> playBackFiles;
        if(dev.isNetworking()){
            playBackFiles = AppLib.getInstance().liveMgr.getDevPlaybackList(dev);
        }else{
            playBackFiles = getPlayBackFiles();
        }

        if(playBackFiles.size()==0){
            return 0;
        }
        playbackFileNum = playBackFiles.size();

        long sdSize = getPlayBackFilesSDSize(playBackFiles);
        if(isUseNewStatis){
            if(singleVideoSize==0){
                // This fallback gives 150 MiB per file (10 * 15 * 1024 * 1024), as used
                // elsewhere.
                return playbackFileNum* 10* 15 * 1024L * 1024L;
            }else{
                // A zero size on the first file means sizes are not reported, so the count times
                // singleVideoSize is used. Otherwise the summed real sizes are returned.
                if(playBackFiles.get(0).fileSize==0){
                    return playbackFileNum*singleVideoSize;
                }else{
                    return sdSize;
                }
            }

        }else{
            // The legacy estimate is whatever is used minus images. For example, a 32 GiB card
            // with 10 GiB free and 2 GiB of images gives 20 GiB.
            return sdCapacity-sdSpare-nbSize;
        }

    }

    /**
     * 按日期汇总显示SD卡信息，最多显示7天
     */
    public List<ShowCameraInfo> getNewShowInfoList(Device dev, List<PlaybackFileInfo> playbackFiles) {
        // Sums every duration into allTimeLong first, because getEventSize divides by it. It
        // groups days the same way as the one-argument overload, but sizes them by duration share.
        List<ShowCameraInfo> list = new ArrayList<ShowCameraInfo>();
        try {
            allTimeLong = 0;
            for (PlaybackFileInfo playbackFileInfo : playbackFiles) {
                allTimeLong += playbackFileInfo.duration;
            }
            int i = playbackFiles.size() - 1;
            while (i >= 0) {
                ShowCameraInfo iii = new ShowCameraInfo();
                PlaybackFileInfo tmp = playbackFiles.get(i);
                String date = TimeUtils.formatDate(tmp.startTime * 1000L, false);
                if(date.equalsIgnoreCase(TimeUtils.formatDate(System.currentTimeMillis(), false))) iii.isToday = true;
                iii.dateStr = date;
                // Accumulates the durations of all files on this date. Each day's byte share is
                // then chatLong / allTimeLong of the total video size.
                long chatLong = tmp.duration;
                i--;
                while (i >= 0) {
                    PlaybackFileInfo nextInfo = playbackFiles.get(i);
                    String nextDate = TimeUtils.formatDate(nextInfo.startTime * 1000L, false);
                    if (iii.dateStr.equalsIgnoreCase(nextDate)) {
                        chatLong += nextInfo.duration;
                        i--;
                        continue;
                    } else {
                        break;
                    }
                }
                iii.size = getEventSize(dev,chatLong);
                list.add(iii);
                // 列表中最多只显示7天的数据
                if (list.size() >= MAX_SHOW_INFO_NUM) {
                    break;
                }
            }
        } catch (Exception e) {
            VLog.e("RemoteResStatis.getShowInfoList", e);
        }
        return list;
    }

}
