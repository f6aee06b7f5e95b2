/*
 * TrackMonthInfo holds one month of per-day track entries. bulid sets the time range; the caller
 * fills days; clearData then keeps only the days in start's month, drops duplicates and pads
 * missing earlier days. validDayNum counts the real entries and leaves out the padding.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.bean.VTime;

import java.util.ArrayList;
import java.util.HashMap;

public class TrackMonthInfo {
    public long start;
    public long end;
    public int month;
    public ArrayList<TrackDayInfo> days=new ArrayList<>();
    public int validDayNum;


    /**
     * On day 1 of the month the range is the previous month: it runs from
     * TimeUtils.getBeginMonth(-1) to 1000 ms before getBeginMonth(0). On any other day it runs
     * from getBeginMonth(0) to 1000 ms before getBeginDay(0).
     */
    public static TrackMonthInfo bulid(){
        VTime time = new VTime();
        long rStartTime = TimeUtils.getBeginMonth(0);
        long rEndTime = TimeUtils.getBeginDay(0)-1000;
        if (time.day == 1) {
           rStartTime =  TimeUtils.getBeginMonth(-1);
           rEndTime = TimeUtils.getBeginMonth(0)-1000;
        }
        TrackMonthInfo info = new TrackMonthInfo();
        info.start = rStartTime;
        info.end = rEndTime;
        return info;
    }

    /**
     * Calls clear() on every entry, then groups the entries by "year_month". Only the group
     * matching start's year and month is kept; if there is none, days becomes an empty list.
     */
    public void clearData() {
        HashMap<String, ArrayList<TrackDayInfo>> filterDayInfos = new HashMap<>();
        for (TrackDayInfo frag : days) {
            frag.clear();
            String key = frag.year+"_"+frag.month;
            ArrayList<TrackDayInfo> dayInfoslist = filterDayInfos.get(key);
            if (dayInfoslist == null) {
                dayInfoslist = new ArrayList<>();
                filterDayInfos.put(key,dayInfoslist);
            }
            dayInfoslist.add(frag);
        }
        VTime time = new  VTime(start);
        this.month = time.month;
        ArrayList<TrackDayInfo> dayInfoslist = filterDayInfos.get(time.year+"_"+time.month);
        this.days = dayInfoslist;
        this.validDayNum = 0;
        if (this.days == null) {
            this.days = new ArrayList<TrackDayInfo>();
        } else {
 			if (!this.days.isEmpty()) {
 				 ArrayList<TrackDayInfo> removeInfos = new ArrayList<>();
 			
 				 // Entries that repeat a monthDay are dropped, and the first one of each day is
 				 // kept.
 				 HashMap<Integer, TrackDayInfo> dayInfoMap = new HashMap<Integer, TrackDayInfo>();
 				 for (TrackDayInfo info : this.days){
 					if (dayInfoMap.containsKey(info.monthDay)){
 						removeInfos.add(info);
 					}else{
 						dayInfoMap.put(info.monthDay, info);
 					}
 				 }
 				 this.days.removeAll(removeInfos);
 				 // Counts only distinct real entries; the placeholders added below are not
 				 // included.
 				 this.validDayNum = this.days.size();
 				 TrackDayInfo.sort(this.days);
 				 // Takes the last element after sorting as the reference day.
 				 TrackDayInfo lastInfo = this.days.get(this.validDayNum - 1);
 				 // Adds a cleared placeholder for each missing day from 1 up to, but not
 				 // including, the reference day. Days after the reference day are not filled.
 				 for (int index = 1;index < lastInfo.monthDay;index++) {
 					if (!dayInfoMap.containsKey(index)) {
 						TrackDayInfo info = new TrackDayInfo();
 						// Example: reference monthDay 5 at time T and missing day 2 give T −
 						// 3·86,400,000 ms. The long cast keeps the product from overflowing int;
 						// 30 days is 2,592,000,000 ms.
 						info.time = lastInfo.time - (long)(lastInfo.monthDay-index)*24*3600*1000;
 						info.clear();
 						this.days.add(info);
 					}
 				}
 				TrackDayInfo.sort(this.days);
 			}
 		}
    }
}
