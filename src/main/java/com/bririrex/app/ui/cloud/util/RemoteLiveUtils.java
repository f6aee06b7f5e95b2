/*
 * Turns a device's recording list into timeline data for a ruler seek bar, and keeps the cached
 * recording and event lists in step with add and delete notices. assembleRulerInfo groups
 * recordings into RulerInfo runs and marks each run's gaps, time-lapse stretches and event times.
 * assembleRulerSpan then cuts those runs into per-date RulerSpan pieces. It reads the isSameday
 * flags set by the first pass, so it must be given that pass's result. Every method is static
 * synchronized, so all of them share one lock on the class, and a list update made here cannot
 * interleave with an assembly call.
 */
package com.bririrex.app.ui.cloud.util;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.gpsmgr.service.TrackService;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.widget.seekbar.rulerseek.RulerInfo;
import com.bririrex.app.ui.widget.seekbar.rulerseek.RulerSpan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class RemoteLiveUtils {
    public static final boolean IS_TIMESTAMP_OFFSET_0 = false;
    private static final String TAG = "RemoteLiveUtils";

    /**
     * Walks devFileList in order, which is ascending by startTime as updateDevVideoFileList keeps
     * it, and turns second timestamps into ms by multiplying by 1000. A file joins the current run
     * when it starts no more than TrackService.TRACE_SPLIT_TIME after the previous file ended;
     * otherwise a new RulerInfo is opened. An empty devFileList gives an empty result.
     */
    public static synchronized List<RulerInfo> assembleRulerInfo(List<DevFileInfo> devFileList, @Nullable List<VVideo> eventList) {
        int tzOffset = TimeZone.getDefault().getRawOffset();
        List<RulerInfo> rulerInfos = new ArrayList<>();
        DevFileInfo lastDevFileInfo = null;
        RulerSpan tlmsRulerSpan = null; // 标识需要显示的延时摄影最后一段
        RulerInfo lastRulerInfo = null;
        String todayStr = TimeUtils.formatDate(System.currentTimeMillis(), true);
        for (DevFileInfo devFileInfo : devFileList) {
            if (lastDevFileInfo != null && devFileInfo.startTime - lastDevFileInfo.endTime <= TrackService.TRACE_SPLIT_TIME) {
                // 间隔超过1秒时记录为空白段
                long endMs = lastRulerInfo.endMs;
                // Example: the run ends at 100000 ms and the next file starts at 103 s, so 103000
                // - 100000 = 3000 > 1000 and [100000, 103000] is stored as an empty span. A gap of
                // exactly 1 s is not recorded.
                if (devFileInfo.startTime * 1000 - endMs > 1000) {
                    lastRulerInfo.emptySpans.add(new RulerSpan(endMs, devFileInfo.startTime * 1000));
                }
            } else {
                // Closes the previous run: it counts as same-day when its end formats to the same
                // date string as its start.
                if (lastRulerInfo != null) {
                    lastRulerInfo.isSameday = lastRulerInfo.date.equals(TimeUtils.formatDate(lastRulerInfo.endMs, false));
                }
                lastRulerInfo = new RulerInfo();
                rulerInfos.add(lastRulerInfo);
                lastRulerInfo.date = TimeUtils.formatDate(devFileInfo.startTime * 1000, false);
                lastRulerInfo.startMs = devFileInfo.startTime * 1000;
                lastRulerInfo.isToday = todayStr.equals(lastRulerInfo.date);
                // Time-lapse tracking restarts with each run, so a time-lapse span never crosses
                // two runs.
                tlmsRulerSpan = null; // 初始化操作
            }
            // The run's end always follows the latest file added to it.
            lastRulerInfo.endMs = devFileInfo.endTime * 1000;

            // Consecutive files with compressRaito above 1 extend one time-lapse span, and a file
            // with ratio 1 or less between them starts a new one. For example, ratios 1,4,4,1,4
            // give two spans, the first covering both 4s.
            if (devFileInfo.compressRaito > 1) {
                if (tlmsRulerSpan == null) {
                    tlmsRulerSpan = new RulerSpan();
                    lastRulerInfo.tlmsSpans.add(tlmsRulerSpan);
                    tlmsRulerSpan.startMs = devFileInfo.startTime * 1000;
                } else if (lastDevFileInfo != null && lastDevFileInfo.compressRaito <= 1) {
                    tlmsRulerSpan = new RulerSpan();
                    lastRulerInfo.tlmsSpans.add(tlmsRulerSpan);
                    tlmsRulerSpan.startMs = devFileInfo.startTime * 1000;
                }
                tlmsRulerSpan.endMs = devFileInfo.endTime * 1000;
            }

            lastDevFileInfo = devFileInfo;
        }
        // Runs are closed only when the next one opens, so the last run's flag is set here.
        if (lastRulerInfo != null) {
            lastRulerInfo.isSameday = lastRulerInfo.date.equals(TimeUtils.formatDate(lastRulerInfo.endMs, false));
        }
        if (rulerInfos.isEmpty() || eventList == null || eventList.isEmpty()) {
            return rulerInfos;
        }
        for (VVideo video : eventList) {
            /*目前指令返回的时间戳是视频真正的时间戳+5S*/
            long realEventTimestampMs = video.createTime + tzOffset - 5000L;
            // The event's createTime is moved by the zone's raw offset, which ignores daylight
            // saving, and 5 s earlier. It is then added to every run whose isInSpanTime accepts
            // it, so one event can appear in several runs.
            for (RulerInfo rulerInfo : rulerInfos) {
                if (rulerInfo.isInSpanTime(realEventTimestampMs)) {
                    rulerInfo.eventListMs.add(realEventTimestampMs);
                }
            }
        }
        return rulerInfos;
    }

    /**
     * Splits each run that crosses a date into pieces of at most a day, and merges same-day runs
     * on one date into a single span reaching the last of them. With the zone set to GMT+0,
     * formatting as yyyyMMdd and parsing back truncates a time to UTC midnight. The starting
     * placeholder span is never added to the result.
     */
    public static synchronized List<RulerSpan> assembleRulerSpan(List<DevFileInfo> devFileList, List<RulerInfo> rulerInfos) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        List<RulerSpan> rulerSpans = new ArrayList<>();
        RulerSpan lastRulerInfo = new RulerSpan();
        for (RulerInfo rulerInfo : rulerInfos) {
            if (!rulerInfo.isSameday) {
                RulerSpan tmp = null;
                long startTime = rulerInfo.startMs;
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                // Example: a run from 23:00 UTC day 1 to 02:00 UTC day 3 yields 23:00 to 23:59:59
                // on day 1, then 00:00 to 23:59:59 on day 2, then 00:00 to 02:00 on day 3. The
                // loop ends once a piece reaches the run's end.
                while (tmp == null || tmp.endMs < rulerInfo.endMs) {
                    try {
                        tmp = new RulerSpan();
                        if (startTime == rulerInfo.startMs) {
                            tmp.startMs = startTime;
                        } else {
                            // Later pieces start at UTC midnight, but if that instant lies inside
                            // a recording, the start moves to 1 s after that recording ends. When
                            // several files match, the last one in the list wins.
                            tmp.startMs = dateFormat.parse(dateFormat.format(startTime)).getTime();
                            for (DevFileInfo devFileInfo : devFileList) {
                                if (devFileInfo.startTime * 1000 <= tmp.startMs && tmp.startMs <= devFileInfo.endTime * 1000) {
                                    tmp.startMs = devFileInfo.endTime * 1000 + 1000;
                                }
                            }
                        }

                        startTime += 86400000; //当前时间不断+24小时,到第二天的0:00
                        // The end is one second before the next UTC midnight, capped at the run's
                        // end.
                        tmp.endMs = Math.min(dateFormat.parse(dateFormat.format(startTime)).getTime() - 1000, rulerInfo.endMs);
                        tmp.date = TimeUtils.formatDate(tmp.startMs, false);
                        // The piece's date comes from TimeUtils, not from the UTC formatter, so a
                        // piece dated like the previous span only extends that span.
                        if (tmp.date.equals(lastRulerInfo.date)) {
                            lastRulerInfo.endMs = tmp.endMs;
                        } else {
                            rulerSpans.add(tmp);
                            lastRulerInfo = tmp;
                        }

                    } catch (Exception e) {
                        // A parse or other exception stops splitting this run; pieces already
                        // added are kept.
                        break;
                    }
                }
            } else {
                // A same-day run on the previous span's date is merged into that span.
                if (!rulerInfo.date.equals(lastRulerInfo.date)) {
                    lastRulerInfo = new RulerSpan();
                    rulerSpans.add(lastRulerInfo);
                    lastRulerInfo.date = rulerInfo.date;
                    lastRulerInfo.startMs = rulerInfo.startMs;
                }
            }
            lastRulerInfo.endMs = rulerInfo.endMs;
        }
        return rulerSpans;
    }

    /** @return  true 真实处理 false 忽略不处理*/
    public static synchronized boolean updateDevEventFileList(boolean isDel, List<VVideo> eventList,
                                                              List<VBaseFile> files) {
        // Takes only video files of type 0, cast to VVideo. A delete removes by equals. An add
        // appends at the end unless the item is already contained, so no duplicates arise. The
        // result is always true.
        for (VBaseFile vBaseFile : files) {
            if (!vBaseFile.isVideoFile() || vBaseFile.type != 0) continue;
            VVideo vBaseEvtFile = (VVideo) vBaseFile;
            if (isDel) {
                eventList.remove(vBaseEvtFile);
                continue;
            }
            if (eventList.contains(vBaseEvtFile)) continue;
            eventList.add(vBaseEvtFile);
        }
        return true;
    }

    /** @return  true 真实处理 false 忽略不处理*/
    public static synchronized boolean updateDevVideoFileList(boolean isDel, /*正序*/List<DevFileInfo> devFileList, DevFileInfo deleteDevFile) {
        // A delete removes only the first file that isSameFile matches, and returns whether one
        // was found.
        if (isDel) {
            Iterator<DevFileInfo> iterator = devFileList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isSameFile(deleteDevFile)) {
                    iterator.remove();
                    return true;
                }
            }
            return false;
        }
        // An add that matches an existing file is refused with false.
        for (DevFileInfo devFileInfo1 : devFileList) {
            if (devFileInfo1.isSameFile(deleteDevFile)) {
                VLog.v(TAG, "devFileInfo exits, return. fileInfo = " + deleteDevFile);
                return false;
            }
        }
        boolean add = false;
        // Scans from the end for the last file starting strictly earlier and inserts after it,
        // which keeps ascending order. For example, starts 10,20,30 with 25 go in at index 2. A
        // file starting at the same time as existing ones goes before them, and one earlier than
        // all goes to index 0.
        for (int i = devFileList.size() - 1; i >= 0; i--) {
            DevFileInfo info = devFileList.get(i);
            if (info.startTime < deleteDevFile.startTime) {
                devFileList.add(i + 1, deleteDevFile);
                add = true;
                break;
            }
        }
        if (!add) {
            devFileList.add(0, deleteDevFile);
        }
        return true;
    }

}
