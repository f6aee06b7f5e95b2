/*
 * Describes one device recording on top of the inherited name and time range, and decides whether
 * it is a historical overlap recording, which is true when hasOverlap is set or when the base file
 * name holds a standalone Y segment after its first underscore. isSameFile builds on that test to
 * match records with identical start and end times. getPlayDurationMs turns the time span into
 * playing milliseconds through compressRaito, and compareTo orders records by startTime alone.
 */
package com.bririrex.app.sdk.bz.livemgr.mode;

import androidx.annotation.NonNull;

import com.bririrex.app.sdk.player.VPlayerFile;

public class DevFileInfo extends VPlayerFile implements Comparable<DevFileInfo> {
    
    /**
     * Values for matchval; a new instance starts at MATCHVAL_NOT_DG.
     */
    public static int MATCHVAL_NOT_DG = 0;
    public static int MATCHVAL_ONLY_BIG = 1;
    public static int MATCHVAL_ONLY_SMALL = 2;
    public static int MATCHVAL_ALL = 3;
    
    public int camid;

    
    /**
     * 与 dg 的匹配结果
     */
    public int matchval = MATCHVAL_NOT_DG;

    public long fileSize;
    
    public String s3ThumbUrl = "";
    
    public boolean s3IsDelet;

    public boolean hasOverlap; // 历史补拍重复片段标记
 
    /**
     * 输入文件名，去掉查询参数、路径和扩展名后返回
     */
    @NonNull
    private static String getString(String name) {
        String s;
        // Strips, in this order, the query string, the directory part and the extension, so
        // "a/b/S_1_2_Y.MP4?x=1" becomes "S_1_2_Y".
        int i = name.indexOf('?');
        if (i >= 0) {
            s = name.substring(0, i);
        } else {
            s = name;
        }
        int sep = Math.max(s.lastIndexOf('/'), s.lastIndexOf('\\'));
        if (sep >= 0) {
            s = s.substring(sep + 1);
        }
        int dot=s.lastIndexOf('.');
        // Requiring dot > 0 keeps a name that only starts with a dot, such as ".hidden", whole.
        if (dot > 0) {
            return s.substring(0, dot);
        }
        return s;
    }

    /** 文件名按 _ 分段，除首段外有一段为 Y（忽略大小写），即为历史补拍 */
    public static boolean hasHistoricalOverlapNameToken(String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        String str = getString(name);
        String[] parts = str.split("_");
        // Starts at 1, so only segments after the first count: "Y_1.mp4" gives false, while
        // "S_1_Y.mp4" gives true.
        for (int i = 1; i < parts.length; i++) {
            if ("Y".equalsIgnoreCase(parts[i])) {
                return true;
            }
        }
        return false;
    }

    /** 历史补拍：重叠字段 || 文件名含重叠标 */
    public boolean isHistoricalOverlapFile() {
        return hasOverlap || hasHistoricalOverlapNameToken(name);
    }

    /** 同一文件：时刻相同，且任一方无名、文件名相同或重叠标相同 */
    public boolean isSameFile(DevFileInfo o) {
        if (o == null) {
            return false;
        }
        if (startTime != o.startTime || endTime != o.endTime) {
            return false;
        }
        // When either side has no name, equal times alone decide.
        if (name == null || name.isEmpty() || o.name == null || o.name.isEmpty()) {
            return true;
        }
        if (name.equalsIgnoreCase(o.name)) {
            return true;
        }
        // Different names still match when both are historical overlap files, or when neither is.
        return isHistoricalOverlapFile() == o.isHistoricalOverlapFile();
    }

    /**
     * 播放时长(ms，按压缩系数折算，至少 1 秒)。
     */
    public long getPlayDurationMs() {
        // A span of 60 with compressRaito 2 gives 30, returned as 30000; a span that scales to
        // under 1 is raised to 1, giving 1000.
        float sec = (endTime - startTime) / compressRaito;
        if (sec < 1.0f) {
            sec = 1.0f;
        }
        return (long) (sec * 1000);
    }

    @Override
    public String toString() {
        return "DevFileInfo{" +
                "name:" + name +
                ",startTime:" + startTime +
                ",endTime:" + endTime +
                ",compressRaito=" + compressRaito +
                ",s3ThumbUrl=" + s3ThumbUrl +
                "}";
    }

    @Override
    public int compareTo(DevFileInfo other) {
        if (other == null) {
            return 1;
        }
        if (this.startTime > other.startTime) {
            return 1;
        }
        if (this.startTime < other.startTime) {
            return -1;
        }
        return 0;
    }
}
