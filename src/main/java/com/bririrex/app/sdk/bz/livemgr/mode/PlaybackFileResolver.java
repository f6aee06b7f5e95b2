/*
 * Static helpers, with no state, that pick playback candidates from DevFileInfo lists while
 * passing over historical overlap recordings as judged by isHistoricalOverlapFile. A candidate is
 * chosen by nearest start time, by its position after a named file, or by the time it covers, and
 * filterTimelineFiles returns the whole list with overlap files removed.
 */
package com.bririrex.app.sdk.bz.livemgr.mode;

import com.bririrex.app.sdk.player.VPlayerFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程回放文件解析器，集中处理重叠文件过滤和播放候选筛选。
 */
public final class PlaybackFileResolver {

    private PlaybackFileResolver() {
    }

    /**
     * 过滤历史重叠文件
     * @param fileList 待过滤的文件列表
     * @return 过滤后的文件列表
     */
    public static List<DevFileInfo> filterTimelineFiles(List<DevFileInfo> fileList) {
        // Always returns a new list, which is empty for a null input, so callers may change it
        // without touching fileList.
        List<DevFileInfo> list = new ArrayList<>();
        if (fileList == null) {
            return list;
        }
        for (DevFileInfo info : fileList) {
            if (info != null && !info.isHistoricalOverlapFile()) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * 按开始时间选最接近的非重叠段。
     */
    public static DevFileInfo findClosestByStart(List<DevFileInfo> files, long startMs) {
        if (files == null) {
            return null;
        }
        DevFileInfo best = null;
        long bestDist = Long.MAX_VALUE;
        for (DevFileInfo f : files) {
            if (f == null || f.isHistoricalOverlapFile()) {
                continue;
            }
            long dist = Math.abs(startMs - f.startTime);
            // Strict < keeps the earlier file on ties: for startMs 100, starts 90 and 110 are both
            // 10 away, and the one listed first wins.
            if (dist < bestDist) {
                bestDist = dist;
                best = f;
            }
        }
        return best;
    }

    /**
     * 在列表里，取当前文件名之后的首个非重叠段（用于下一个）。
     */
    public static DevFileInfo findNextPreferred(List<DevFileInfo> timeline, String currentName) {
        if (timeline == null || currentName == null) {
            return null;
        }
        int idx = -1;
        for (int i = 0; i < timeline.size(); i++) {
            VPlayerFile f = timeline.get(i);
            // The first case-insensitive name match fixes the position; a name that is not found
            // gives null.
            if (f != null && f.name != null && f.name.equalsIgnoreCase(currentName)) {
                idx = i;
                break;
            }
        }
        if (idx < 0) {
            return null;
        }
        for (int i = idx + 1; i < timeline.size(); i++) {
            DevFileInfo c = timeline.get(i);
            if (c != null && !c.isHistoricalOverlapFile()) {
                return c;
            }
        }
        return null;
    }

    /**
     * 在回放列表（可含历史重叠，升序）中，依时刻 {@code tMs} 取播放候选：二分命中区间后跳过 {@link DevFileInfo#isHistoricalOverlapFile}，再顺序兜底。
     */
    public static DevFileInfo findPreferredAt(List<DevFileInfo> sorted, long tMs) {
        if (sorted == null || sorted.isEmpty()) {
            return null;
        }
        // The binary search relies on the list being sorted ascending by startTime, and both ends
        // of each range are inclusive.
        int lo = 0;
        int hi = sorted.size() - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            DevFileInfo cur = sorted.get(mid);
            long start = cur.startTime;
            long end = cur.endTime;
            if (tMs >= start && tMs <= end) {
                if (!cur.isHistoricalOverlapFile()) {
                    return cur;
                }
                // A hit on an overlap file stops the search and falls through to the linear scan,
                // which finds any other file covering tMs. With A at 0-100 flagged and B at 50-150
                // unflagged, tMs 60 hits A first and the scan returns B.
                break;
            }
            if (tMs < start) {
                hi = mid - 1;
            } else {
                lo = mid + 1;
            }
        }
        for (DevFileInfo f : sorted) {
            if (f != null && tMs >= f.startTime && tMs <= f.endTime && !f.isHistoricalOverlapFile()) {
                return f;
            }
        }
        return null;
    }
}
