/*
 * Tracks a crop taken from playback that may span several consecutive video files, computes its
 * length from the player position, and saves the result as one local video. Files are added in
 * order with addFile; the cut starts at offsetStart in the first file and ends at the current
 * player time in the last, and calculateDuration and concatVideo apply the same first/middle/last
 * rule. One of the three complete methods stops tracking and freezes the end position, then
 * saveFile splits, joins and stores the clip inside a VRunnable and reports through
 * PlaybackCropCallback.
 */
package com.bririrex.app.ui.handlerbean;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlaybackCropHandler {
    public String                                TAG   = getClass().getSimpleName();
    private final        AbsMediaPlayerLib          playerLib;
    /**
     * Insertion order is playback order; values are file durations in milliseconds, null until set
     * or queried.
     */
    private final        LinkedHashMap<String, Long> files = new LinkedHashMap<>();
    public final         long                 start;
    /**
     * Position inside the first file where the crop begins.
     */
    public final         long                 offsetStart;
    private final        PlaybackCropCallback callback;
    private              VVideo                    video;
    String firstFile, lastFile;
    /**
     * Player position inside the last file; addFile resets it to 0 and calculateDuration clamps
     * negative readings to 0.
     */
    long   curTime;
    long   lastDuration;
    boolean stopped;

    /**
     * Registers the starting file with its known duration, then calls onCreated, counts a cut
     * event and calls onStart, so the callback sees the handler before it starts.
     */
    public PlaybackCropHandler(AbsMediaPlayerLib playerLib, PlaybackCropCallback callback,
            long start, long offsetpos, String fileName, long videoDuration) {
        this.playerLib = playerLib;
        this.start = start;
        this.offsetStart = offsetpos;
        this.callback = callback;
        addFile(fileName);
        setFileDuration(fileName, videoDuration);
        callback.onCreated(PlaybackCropHandler.this);
        reportCutStatistics();
        callback.onStart(true, PlaybackCropHandler.this);
    }

    /**
     * Empty hook run after each completion; subclasses can override it.
     */
    public void onHandlerEnd() {
    }

    /**
     * Ignored after stop, for null names and for files already added. Each new file becomes
     * lastFile, so curTime goes back to 0 because the player position now refers to that file.
     */
    public void addFile(String remoteSrc) {
        if (!stopped && remoteSrc != null && !files.containsKey(remoteSrc)) {
            if (firstFile == null){
                firstFile = remoteSrc;
            }
            lastFile = remoteSrc;
            files.put(remoteSrc, null);
            curTime = 0;
        }
    }

/*
* 检查当前的编辑时长
* */
    public void checkDuration() {
        // While running, getDuration reads the player first, so the callback gets the current
        // length.
        callback.onDurationCheck(PlaybackCropHandler.this, start, getDuration());
    }

/*
* 完成裁剪操作（自动触发）
* */
    public void completeByAuto() {
        // Only the first of the three complete methods takes effect; each reads the player one
        // last time so the length is frozen before the callback runs.
        if (stopped) {
            return;
        }
        stopped = true;
        calculateDuration(true);
        callback.onFinish(PlaybackCropHandler.this, false);
        onHandlerEnd();
    }

/**
 * 取消裁剪处理流程
 */
    public void completeByCancle() {
        // Same stop sequence, but reports onCancel instead of onFinish.
        if (stopped) {
            return;
        }
        stopped = true;
        calculateDuration(true);
        callback.onCancel(PlaybackCropHandler.this);
        onHandlerEnd();
    }

    /**
     * 用户手动触发完成操作,中断裁剪流程
     */
    public void completeByUser() {
        // Same stop sequence; the true flag marks a finish the user asked for, where
        // completeByAuto passes false.
        if (stopped) {
            return;
        }
        stopped = true;
        calculateDuration(true);
        callback.onFinish(PlaybackCropHandler.this, true);
        onHandlerEnd();
    }

    /**
     * Returns null if a single-file split fails; otherwise joins whichever parts succeeded, so a
     * failed first or last split shortens the clip instead of failing it.
     */
    private VVideo concatVideo(Device device) throws Exception {
        boolean crypto = true;
        // The name is L_, the start time as yyyyMMddHHmmss, the length in whole seconds (115000 ms
        // gives 115), then _A when isPostCamDev is true.
        String title =
                "L_" + TimeUtils.format(start, "yyyyMMddHHmmss", false) + "_" + getDuration() / 1000 +
                        (device.getCurOprDev().isPostCamDev() ? "_A" : "") + ".mp4";
        VVideo remoteVideo = new VVideo(title, device.getCurOprDev());
        remoteVideo.updateByDev(device);
        String tempCutResult1 = StorageMgr.CACHE_PATH_TEMP_PLAYBACK + "cutting_part_1";
        String tempCutResult2 = StorageMgr.CACHE_PATH_TEMP_PLAYBACK + "cutting_part_2";
        // Clears leftover parts so that stale data from an earlier run cannot be joined in.
        FileUtils.deleteFile(tempCutResult1);
        FileUtils.deleteFile(tempCutResult2);

        ArrayList<String> listToConcat = new ArrayList<>();
        for (Map.Entry<String, Long> entry : files.entrySet()) {
            String file = entry.getKey();
            Long duration = entry.getValue();
            // Files whose length is unknown or zero, or that are missing on disk, are left out.
            if (duration == null || duration == 0){
                continue;
            }
            if (!new File(file).exists()){
                continue;
            }
        // The crop lies within one file: cut offsetStart to curTime straight into the output.
        if (file.equals(firstFile) && file.equals(lastFile)) {
            int code = VideoOperateService
                    .splitVideo(offsetStart, curTime, duration, file, remoteVideo.localUrl, crypto);
            if (code != 0){
                return null;
            }
            return remoteVideo;
        } else if (file.equals(firstFile)) {
            // First of several files: keep offsetStart to its end.
            int code = VideoOperateService
                    .splitVideo(offsetStart, duration, duration, file, tempCutResult1,
                            crypto);
            if (code == 0){
                listToConcat.add(tempCutResult1);
            }
        } else if (file.equals(lastFile)) {
            // Last file: keep 0 to curTime.
            int code = VideoOperateService
                    .splitVideo(0, curTime, duration, file, tempCutResult2, crypto);
            if (code == 0){
                listToConcat.add(tempCutResult2);
            }
        } else {
            // Middle files are joined whole.
            listToConcat.add(file);
            continue;
        }
        }
        // Parts are joined in map order: first, middles, last.
        VideoOperateService.concatVideo(listToConcat, remoteVideo.localUrl);
        return remoteVideo;
    }

    /**
     * Sums the cropped length of each file. With offsetStart 20000, curTime 15000 and files A
     * (60000), B (60000) and C, A gives 40000, B 60000 and C 15000, a total of 115000. With one
     * file, offsetStart 20000 and curTime 50000 give 30000, and a curTime at or below offsetStart
     * gives 0.
     */
    long calculateDuration(boolean update) {
        long duration = 0;
        // 可能获取时间为负数,修改为curTime = 0
        if (update) {
            // update is false once stopped, which keeps the frozen end position.
            curTime = playerLib.getCurTime();
            if (curTime < 0) {
                curTime = 0;
            }
        }
        for (Map.Entry<String, Long> entry : files.entrySet()) {
            String file = entry.getKey();
            Long fileDuration = entry.getValue();
            if (fileDuration == null || fileDuration <= 0) {
                // The queried length is cached; replacing an existing key's value is not a
                // structural change, so the entrySet iteration can continue.
                fileDuration = VideoOperateService.getVideoDuration(file);
                files.put(file, fileDuration);
            }
            long used;
            if (file.equals(firstFile) && file.equals(lastFile)){
                if (curTime <= offsetStart){ // 只单个文件，当前时间戳小于开始裁剪点，说明本文件没有裁剪内容直接忽略
                    continue;
                }
                used = curTime - offsetStart;
            }else if (file.equals(firstFile)){
                if (fileDuration <= offsetStart) { // 存在多个文件，本文件中没有裁剪内容直接忽略
                    continue;
                }
                used = fileDuration - offsetStart; // 存在多个文件的首文件中已录长度
            }else if (file.equals(lastFile)){
                used = curTime; // 最后一个文件已录长度
            }else {
                if (fileDuration <= 0) { // 中间文件异常时忽略
                    continue;
                }
                used = fileDuration;
            }
            duration += used;
        }
        return duration;
    }

    /*
    * 获取最后一次计算的时长
    * */
    public long getDuration() {
        // Reads the player only while running; on an exception the length computed earlier is
        // returned.
        try {
            lastDuration = calculateDuration(!stopped);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return lastDuration;
    }

    public boolean isStop() {
        return stopped;
    }

    public void saveFile(Device device) {
        if (video != null) {
            return;
        }
        // Splitting, joining and database work run inside a VRunnable started here, and the
        // callback is invoked from its vrun.
        new VRunnable(TAG + "_cutting_saving") {
            @Override
            public void vrun() {
                // This local start shadows the field, hence PlaybackCropHandler.this.start in the
                // log.
                long start = System.currentTimeMillis();
                VVideo video = null;
                VVideo concatResult = null;
                try {
                    // Statistics and the database insert happen only when the joined file exists;
                    // otherwise video stays null and the callback receives null.
                    concatResult = concatVideoSafely(device);
                    if (concatResult != null && new File(concatResult.localUrl).exists()) {
                        reportCompletionStatistics();
                        AppLib.getInstance().localResMgr.videoDao.insert(concatResult);
                        video = (VVideo) AppLib.getInstance().localResMgr
                                .saveDownFile(new File(concatResult.localUrl),
                                        true, device);
                    }
                } catch (Throwable throwable) {
                    VLog.e(PlaybackCropHandler.this.TAG, throwable);
                    // If storing fails after the join, the unsaved joined video is reported
                    // instead.
                    video = concatResult;
                }
                long useTime = System.currentTimeMillis() - start;
                VLog.v(PlaybackCropHandler.this.TAG,
                        "start=" + PlaybackCropHandler.this.start + ", lastDuration=" + lastDuration +
                                "saveUseTime:" + useTime);
                // Pads the save to at least 500 ms: finishing in 120 ms sleeps 380 ms.
                if (useTime < 500) {
                    TimeUtils.sleep(500 - useTime);
                }
                callback.onSaveResult(PlaybackCropHandler.this, video);
            }

            private VVideo concatVideoSafely(Device device) {
                VVideo result = null;
                try {
                    result = concatVideo(device);
                } catch (Throwable e) {
                    VLog.e(PlaybackCropHandler.this.TAG, e);
                }
                return result;
            }
        }.start();
    }

/* 设置文件的总时长 */
    public void setFileDuration(String srcFile, long time) {
        // Unknown names are ignored, so durations can be set only for files added through addFile.
        if (files.containsKey(srcFile)) {
            files.put(srcFile, time);
        }
    }

    @Override
    public String toString() {
        return "CropHandler{" +
                "start=" + start +
                ", lastDuration=" + lastDuration +
                '}';
    }

void reportCompletionStatistics() {
        AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_CUT));
        AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_AXIS_FINISH_TOTAL_DOWNLOAD));
        // Buckets by whole seconds; a boundary value such as 30 or 60 falls in the lower range,
        // and lengths above 180 add no duration event.
        long duration = getDuration() / 1000;
        VLog.v(TAG, "video duration = " + duration);
        // 视频时长统计 开始
        if (duration >= 0 && duration <= 30) {
            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DURATION_RANGE_0_TO_30));
        } else if (duration >= 30 && duration <= 60) {
            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DURATION_RANGE_30_TO_60));
        } else if (duration >= 60 && duration <= 90) {
            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DURATION_RANGE_60_TO_90));
        } else if (duration >= 90 && duration <= 120) {
            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DURATION_RANGE_90_TO_120));
        } else if (duration >= 120 && duration <= 150) {
            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DURATION_RANGE_120_TO_150));
        } else if (duration >= 150 && duration <= 180) {
            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DURATION_RANGE_150_TO_180));
        }
}

void reportCutStatistics() {
        // Called from the constructor; reportCompletionStatistics counts MAIN_FUNCTION_CUT again
        // on a successful save.
        AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_CUT));
}
}
