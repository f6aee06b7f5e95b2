/*
 * Orders album files for display: higher section numbers come first, then, within a section, files
 * that support trip video come ahead of those that don't, and finally the newest datetime comes
 * first.
 */
package com.bririrex.app.ui.handlerview.album;

import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;

import java.util.Comparator;

public class DayAndTimeComparator implements Comparator<VBaseFile> {
    /**
     * The arguments are read in reverse order, so later datetimes sort first. Equal datetimes fall
     * back to createTime, compared as text and also in descending order.
     */
    private int compareDayAndTime(VBaseFile hs, VBaseFile hl) {
        if (hl.datetime.compareTo((hs.datetime)) == 0) {
            return String.valueOf(hl.createTime).compareTo(String.valueOf(hs.createTime));
        } else if (hl.datetime.compareTo((hs.datetime)) > 0) {
            return 1;
        } else if (hl.datetime.compareTo((hs.datetime)) < 0) {
            return -1;
        }
        return 0;
    }

    @Override
    public int compare(VBaseFile hs, VBaseFile hl) {
        // 分区排序
        if (hs.section > hl.section) {
            return -1;
        } else if (hs.section < hl.section) {
            return 1;
        }
        if (!hs.isSupportTripVideo() && !hl.isSupportTripVideo()) { // 同为普通视频
            return compareDayAndTime(hs, hl);
        } else if (hs.isSupportTripVideo() && !hl.isSupportTripVideo()) {
            // 同一分区里，支持导航视频优先处理，不区分是否已导出
            return -1;
        } else if (!hs.isSupportTripVideo() && hl.isSupportTripVideo()) {
            return 1;
        } else {
            return compareDayAndTime(hs, hl);
        }
    }
}
