/*
 * Holds one playback segment, with its time range, duration, compression ratio, warning times and
 * the start times of segments merged into it, plus static helpers that read recording file names.
 * getCompressRaitoByName first drops anything between a _Y tag and the extension with
 * removeHistoricalOverlapSuffix, then matches the upper-cased name against
 * PLAYBACK_FILENAME_PATTERN. Segments grow with appendFile, which records each appended start in
 * splitTimeList, and shrink or split with delPartFile, which keeps warnTimeList and splitTimeList
 * within the new bounds. clone copies both lists so that a copy can be cut without touching the
 * original, and compareTo orders by startTime.
 */
package com.bririrex.app.sdk.bz.livemgr.mode;

import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlaybackFileInfo implements Cloneable, Comparable<PlaybackFileInfo> {
    private static String TAG = "PlaybackFileInfo";

    /**
     * Group 1 is the S, Q or J prefix, group 2 a 14-digit field, and groups 3 and 4 up to five
     * digits each, the fourth read as the compression ratio. Group 5 is an optional _S, _A or _H
     * suffix, and an optional _Y tag may come before MP4.
     */
    public final static String PLAYBACK_FILENAME_PATTERN = "(S|Q|J)_([0-9]{14})_([0-9]{0,5})_([0-9]{0,5})((_S|_A|_H)?)(?:_Y)?.MP4";

    public static final int G_SENSOR_DURATION = 10;

    /**
     * 返回视频文件压缩系数。
     *
     * @param name 视频文件名
     * @return 文件名中的压缩系数，不匹配时返回 1
     */
    public static float getCompressRaitoByName(String name) {
        if (name != null) {
            // Stripping first keeps names such as "S_12345678901234_60_8_Y_A.MP4" matchable,
            // because the pattern allows nothing between _Y and the extension.
            name = removeHistoricalOverlapSuffix(name);
            Pattern pattern = Pattern.compile(PLAYBACK_FILENAME_PATTERN);
            Matcher matcher = pattern.matcher(name.toUpperCase()); // 忽略大小写
            if (matcher.matches()) {
                VLog.v(TAG, "name:" + name + ":matcher PLAYBACK_FILENAME_PATTERN");
                // Group 4 may match zero digits; an empty group falls back to the default ratio 1.
                String ratio = matcher.group(4);
                // For "S_12345678901234_60_8.mp4", group 4 is "8", giving 8.0.
                return ratio.isEmpty() ? 1.0f : Float.parseFloat(ratio);
            }
        }
        return 1.0f;
    }

    /** 文件名中含 _Y 标记时，去掉该标记之后到扩展名之前的部分，忽略大小写。 */
    public static String removeHistoricalOverlapSuffix(String name) {
        if (name == null || name.isEmpty()) {
            return name;
        }
        int queryQ = name.indexOf('?');
        int endIdx = queryQ >= 0 ? queryQ : name.length();
        // dot and sep are searched for only before the query string, so a '.' or '/' inside the
        // query is ignored; when no dot follows the last separator there is no extension and the
        // name is returned as is.
        int last = endIdx - 1;
        int dot = name.lastIndexOf('.', last);
        int sep = Math.max(name.lastIndexOf('/', last), name.lastIndexOf('\\', last));
        if (dot <= sep) {
            return name;
        }
        // Scans the base name for the first _Y, in any case, that is directly followed by '_' or
        // the extension; a _Y followed by another character, as in _YZ, is passed over.
        for (int tagStart = sep + 1; tagStart + 2 <= dot; tagStart++) {
            if (!name.regionMatches(true, tagStart, "_Y", 0, 2)) {
                continue;
            }
            int afterTag = tagStart + 2;
            if (afterTag == dot || name.charAt(afterTag) == '_') {
                if (afterTag == dot) {
                    return name;
                }
                // Keeps the tag and everything from the dot on, including any query, so
                // "S_1_Y_A.mp4?t=1" becomes "S_1_Y.mp4?t=1".
                return name.substring(0, afterTag) + name.substring(dot);
            }
        }
        return name;
    }
    
    /**
     * 检查是否 G 感应文件
     */
    public static boolean isGsensorFile(String name) {
        // These prefix checks, like those in isSFile, are case-sensitive, unlike the upper-cased
        // match in getCompressRaitoByName.
        if (name.startsWith("G_") ||
                name.startsWith("U_") ||
                name.startsWith("V_")) {
            return true;
        }

        return false;
    }

	/**
	 * 检查是否 S/Q/J 类文件
     */
	public static boolean isSFile(String name) {
		if (name != null && (name.startsWith("S_") ||
                name.startsWith("Q_") || name.startsWith("J_"))) {
			return true;
		}
		return false;
	}

    /**
     * 文件名
     */
    public String name;

    /**
     * 文件起始时间
     */
    public long startTime;

    /**
     * 文件结束时间
     */
    public long endTime;

    /**
     * 文件时长，即结束时间-起始时间
     */
    public long duration;

    /**
     * 压缩倍数
     */
    public float compressRaito = 1;

    /**
     * 提醒时间集合
     */
    public List<Long> warnTimeList = new ArrayList<Long>();

    /**
     * 合并的片段起始时间集合
     */
    public List<Long> splitTimeList;
    
    
    /**
     * 开始切除长度
     */
    public int cropStart;

    /**
     * 结束切除长度
     */
    public int cropEnd;

    /**
     * 时间轴进度缩放掉长度起始
     */
    public int scaleStart;

    /**
     * 时间轴进度缩放掉长度结束
     */
    public int scaleEnd;

    /**
     * 是否删除标记
     */
    public boolean isDelete = false;

    public long fileSize;

    public PlaybackFileInfo(String name, long startTime, long endTime, long duration, float compressRaito) {
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        // duration is taken as given rather than derived from the times, and only a negative value
        // is raised to 0.
        if (this.duration < 0) {
            this.duration = 0;
        }
        this.compressRaito = compressRaito;
    }

    public PlaybackFileInfo(String name, long startTime, long endTime, long duration, float compressRaito, long fileSize) {
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        if (this.duration < 0) {
            this.duration = 0;
        }
        this.compressRaito = compressRaito;
        this.fileSize = fileSize;
    }
    
    public PlaybackFileInfo(String name, long startTime, long endTime, long duration, float compressRaito, List<Long> splitTimeList, long fileSize) {
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        if (duration < 0) {
            this.duration = 0;
        }
        this.compressRaito = compressRaito;
        // An empty list leaves splitTimeList null; a non-empty one is stored by reference, so
        // later appendFile and delPartFile calls change the caller's list.
        if (splitTimeList.size() > 0) {
            this.splitTimeList = splitTimeList;
        }
        this.fileSize = fileSize;
    }
    
    /**
     * Same as the previous constructor, except that it leaves name null and keeps a negative
     * duration as given.
     */
    public PlaybackFileInfo(long startTime, long endTime, long duration, float compressRaito, List<Long> splitTimeList, long fileSize) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.compressRaito = compressRaito;
        if (splitTimeList.size() > 0) {
            this.splitTimeList = splitTimeList;
        }
        this.fileSize = fileSize;
    }

    public PlaybackFileInfo() {

    }

    /**
     * Merges a following segment: the end comes from the appended file, the duration is
     * recomputed, and the appended start becomes a split point. For example, 100-200 plus 200-300
     * gives 100-300 with duration 200 and splitTimeList [200]; the appended warnTimeList is not
     * merged.
     */
    public void appendFile(PlaybackFileInfo fileInfo) {
        this.endTime = fileInfo.endTime;
        this.duration = this.endTime - this.startTime;
        if (this.duration < 0) {
            this.duration = 0;
        }
        if (this.splitTimeList == null) {
            this.splitTimeList = new ArrayList<>();
        }
        this.splitTimeList.add(fileInfo.startTime);
    }

    @Override
    public Object clone() {
        Object retObj = null;
        try {
            // Because the class implements Cloneable, super.clone does not throw here. It copies
            // fields shallowly, so both lists are replaced by fresh copies below.
            retObj = super.clone();
            if (this.warnTimeList != null) {
                List<Long> retlList = new ArrayList<>();
                retlList.addAll(this.warnTimeList);
                ((PlaybackFileInfo) retObj).warnTimeList = retlList;
            }
            if (this.splitTimeList != null) {
                List<Long> retlList = new ArrayList<>();
                retlList.addAll(this.splitTimeList);
                ((PlaybackFileInfo) retObj).splitTimeList = retlList;
            }
        } catch (CloneNotSupportedException e) {
        }
        return retObj;
    }

    /**
     * Cuts deleteFile's range out of this segment. A range sharing the start trims the head, one
     * sharing the end trims the tail, and any other range splits the segment; in that last case
     * the part after the range is returned as a new file, while the other two cases return null.
     */
    public PlaybackFileInfo delPartFile(PlaybackFileInfo deleteFile) {
        PlaybackFileInfo newFile = null;
        if (deleteFile.startTime == this.startTime) {
            this.startTime = deleteFile.endTime;
            this.duration = this.endTime - this.startTime;
            if (this.duration < 0) {
                this.duration = 0;
            }
            Iterator<Long> it = this.warnTimeList.iterator();
            while (it.hasNext()) {
                if (it.next() < this.startTime) {
                    it.remove();
                }
            }
            if (this.splitTimeList != null) {
                // Drops the first split time, which is the boundary of the removed head piece:
                // 0-300 with splits [100,200] minus 0-100 becomes 100-300 with [200]. A list left
                // empty becomes null.
                this.splitTimeList.remove(0);
                if (this.splitTimeList.size() == 0) {
                    this.splitTimeList = null;
                }
            }
        } else {
            if (deleteFile.endTime == this.endTime) {
                this.endTime = deleteFile.startTime;
                this.duration = this.endTime - this.startTime;
                if (this.duration < 0) {
                    this.duration = 0;
                }
                Iterator<Long> it = this.warnTimeList.iterator();
                while (it.hasNext()) {
                    if (it.next() > this.endTime) {
                        it.remove();
                    }
                }
                if (this.splitTimeList != null && this.splitTimeList.size() > 0) {
                    // Drops the last split time, which is the boundary of the removed tail piece.
                    this.splitTimeList.remove(this.splitTimeList.size() - 1);
                    if (this.splitTimeList.size() == 0) {
                        this.splitTimeList = null;
                    }
                }
            } else {
                // The new tail segment takes deleteFile's name and runs from deleteFile.endTime to
                // the old end.
                newFile = new PlaybackFileInfo(deleteFile.name,
                        deleteFile.endTime, this.endTime, this.endTime - deleteFile.endTime, this.compressRaito);

                // This segment now ends one unit before the deleted range, so 0-300 minus 100-200
                // leaves 0-99 here and 200-300 in newFile.
                this.endTime = deleteFile.startTime - 1;
                this.duration = this.endTime - this.startTime;
                if (this.duration < 0) {
                    this.duration = 0;
                }
                Iterator<Long> it = this.warnTimeList.iterator();
                while (it.hasNext()) {
                    Long time = it.next();
                    // Warnings after the new end move to newFile when they fall at or after its
                    // start, and those inside the deleted range are dropped; in the example above,
                    // 150 is lost and 250 moves.
                    if (time > this.endTime) {
                        if (time >= newFile.startTime) {
                            newFile.warnTimeList.add(time);
                        }
                        it.remove();
                    }
                }

                // 把删除区间之后的片段时间移到新文件
                List<Long> carryList = new ArrayList<>();
                if (this.splitTimeList != null) {
                    Iterator<Long> slIt = this.splitTimeList.iterator();
                    while (slIt.hasNext()) {
                        Long time = slIt.next();
                        // Split times at or after the new end leave this list, and only those
                        // strictly after newFile's start are carried over. With splits [100,200]
                        // in the example above, both are dropped.
                        if(time >= this.endTime){
                            if (time > newFile.startTime) {
                                carryList.add(time);
                            }
                            slIt.remove();
                        }
                    }
                }

                if(carryList.size() > 0){
                    newFile.splitTimeList = carryList;
                }
            }
        }

        return newFile;
    }

    @Override
    public String toString() {
        return "PlaybackFileInfo [name=" + name + ", startTime=" + startTime
                + ", endTime=" + endTime + ", duration=" + duration
                + ", warnTimeList=" + warnTimeList
                + ", splitTimeList=" + splitTimeList
                + ", scaleStart=" + scaleStart + ", scaleEnd=" + scaleEnd
                + ", isDelete=" + isDelete + ", fileSize=" + fileSize
                + "]";
    }

    @Override
    public int compareTo(PlaybackFileInfo fileInfo) {
        if (fileInfo == null) {
            return 1;
        }
        // Only startTime is compared, so segments with equal starts compare as 0 whatever their
        // other fields; a null argument sorts before this.
        if (this.startTime > fileInfo.startTime) {
            return 1;
        }
        if (this.startTime < fileInfo.startTime) {
            return -1;
        }
        return 0;
    }

}
