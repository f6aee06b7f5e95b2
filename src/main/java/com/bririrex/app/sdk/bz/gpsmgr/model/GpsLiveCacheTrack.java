/*
 * Keeps a GPS track that is being recorded live: parsed RMC points in cacheList, event points in
 * dataList, and peak speed, average speed and mileage figures. add appends new points, updateCache
 * prepends older history and merges events, and clearByTime trims the head. reStati then
 * recomputes the figures over whatever is cached. One read-write lock guards both lists: every
 * mutation takes the write lock, while size, getFirst, getCache and getEventDatas read under the
 * read lock. peakSpeed, avgSpeed and totalMileage are public and are read without it.
 */
package com.bririrex.app.sdk.bz.gpsmgr.model;

import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * gps实时生成的轨迹
 */

public class GpsLiveCacheTrack {
    private static final String   TAG        = "GpsLiveCacheTrack";
    /**
     * Points stay oldest first as long as callers feed them in time order: add appends at the
     * tail, while updateCache and clearByTime insert at the head. The early stop in clearByTime
     * relies on this order.
     */
    private ArrayList<GpsRmcInfo> cacheList = new ArrayList<GpsRmcInfo>();
    /**
     * Most recent point: set by add and updateCache, cleared by clearAll, and filled lazily by
     * getLast.
     */
    private GpsRmcInfo            lastGprmc = null;
    /**
     * Event points; updateCache skips ones already present, while add(TrackPointData) appends
     * without that check.
     */
    private ArrayList<TrackPointData> dataList = new ArrayList<>();
    /**
     * Same unit as GpsRmcInfo.floorSpeed; within this class it only rises through Math.max, until
     * clearAll resets it.
     */
    public float                  peakSpeed;                            //最高速度
    public float                  avgSpeed;                               //平均速度
    public float                  totalMileage;                         //公里（总里程）

    private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    private final ReentrantReadWriteLock.ReadLock readLock = rwLock.readLock();
    private final ReentrantReadWriteLock.WriteLock writeLock = rwLock.writeLock();

    /**
     * Reports the cached count with the UTC times of the first and last points, or a fixed message
     * when the cache is empty.
     */
    public String toString() {
        int size = size();
        if (size == 0) {
            return "GpsLiveCacheTrackcache is empty.";
        } else if (size <= cacheList.size()) {
            return "cache.size:" + size + " " + cacheList.get(0).utcTime + " " + cacheList.get(size-1).utcTime;
        } else {
            return "";
        }
    }

    public int size() {
        readLock.lock();
        try {
            return cacheList.size();
        } finally {
            readLock.unlock();
        }
    }

    /** 清除指定gprmc之间的轨迹 */
    public void clearByTime(GpsRmcInfo gprmc, long gforcetime) {
        writeLock.lock();
        try {
            // Moves the cutoff one second earlier: with gforcetime 10000, points at 8000 and 8500
            // are dropped and one at 9500 stays.
            gforcetime -= 1000;
            Iterator<GpsRmcInfo> itera = cacheList.iterator();
            while (itera.hasNext()) {
                GpsRmcInfo gprmc1 = itera.next();
                if(gprmc1.time < gforcetime){
                    itera.remove();
                }else {
                    // Stops at the first point at or after the cutoff, so any earlier point that
                    // follows it out of order is kept.
                    break;
                }
            }
            // The given point becomes the new head whatever its own time is.
            cacheList.add(0,gprmc);
        } finally {
            writeLock.unlock();
        }
    }

    /** 清除轨迹数据 */
    public void clearAll() {
        writeLock.lock();
        try {
            peakSpeed=0f;
            avgSpeed=0f;
            totalMileage=0f;
            lastGprmc = null;
            cacheList = new ArrayList<GpsRmcInfo>();
            dataList = new ArrayList<TrackPointData>();
        } finally {
            writeLock.unlock();
        }
    }

    /** 更新缓存数据 */
    public void updateCache(final List<GpsRmcInfo> rmcinfos, List<TrackPointData> apiDatas) {
        // An empty point batch returns before apiDatas is read, so its events are not merged.
        if (rmcinfos.isEmpty()) {
            return;
        }
        writeLock.lock();
        try {
            if (!cacheList.isEmpty()) {
                // Only points earlier than the current head are taken. With a head time of 5000
                // and batch times 3000, 4000, 5000, 6000, the loop stops at i = 2 and prepends
                // 3000 and 4000, dropping the overlap.
                GpsRmcInfo other = cacheList.get(0);
                for (int i = 0; i <= rmcinfos.size(); i++) {
                    // If no point reaches the first cached time, the whole batch is prepended.
                    if (i == rmcinfos.size() || rmcinfos.get(i).time >= other.time) {
                        List<GpsRmcInfo> subRmcs = rmcinfos.subList(0, i);
                        cacheList.addAll(0, subRmcs);//向前补轨迹
                        break;
                    }
                }
            } else {
                // With an empty cache the whole batch is taken in the order given.
                cacheList.addAll(rmcinfos);
            }
            // lastGprmc follows the tail even when only older points were prepended.
            lastGprmc = cacheList.get(cacheList.size() - 1);
        } finally {
            writeLock.unlock();
        }

        //根据最新的事件列表更新缓存
        writeLock.lock();
        try {
            // Events are merged under a second, separate hold of the write lock, so another thread
            // can act between the point update and the event update. An event counts as present
            // when an entry of the same type has an equal originalFlag, with two nulls also
            // matching. Because dataList grows inside the loop, repeats within apiDatas itself are
            // added only once.
            for (TrackPointData apiData : apiDatas) {
                boolean exist = false;
                for (TrackPointData data : dataList) {
                    if (apiData.type !=data.type) {
                        continue;
                    }
                    if (apiData.originalFlag != null ? apiData.originalFlag.equals(data.originalFlag) : data.originalFlag == null) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    dataList.add(apiData);
                }
            }
        } finally {
            writeLock.unlock();
        }
    }

    public void add(GpsRmcInfo gprmc) {
        // lastGprmc and peakSpeed are set under the lock.
        writeLock.lock();
        try {
            lastGprmc = gprmc;
            peakSpeed = Math.max(gprmc.floorSpeed,peakSpeed);
            cacheList.add(gprmc);
        } finally {
            writeLock.unlock();
        }
    }

    /** 增加事件数据 */
    public void add(TrackPointData trackData) {
        writeLock.lock();
        try {
            dataList.add(trackData);
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Recomputes over the whole cache: totalMileage becomes the sum of MapUtils.getDistance over
     * each consecutive pair, and peakSpeed keeps its earlier value as a floor.
     */
    public void reStati() {
        writeLock.lock();
        try {
            avgSpeed = 0;
            totalMileage = 0; //公里（总里程）
            GpsRmcInfo last = null;
            GpsRmcInfo first = null;
            Iterator<GpsRmcInfo> itera = cacheList.iterator();
            while (itera.hasNext()) {
                GpsRmcInfo gprmc1 = itera.next();
                peakSpeed = Math.max(gprmc1.floorSpeed,peakSpeed);

                if(last!=null){
                    totalMileage += MapUtils.getDistance(last,gprmc1); //最后两个点的距离
                }
                if (first==null) {
                    first =gprmc1;
                }
                last = gprmc1;
            }
            // Needs two distinct point objects, so a single cached point leaves avgSpeed at 0. The
            // span is in milliseconds, e.g. a total of 1000 over 3600000 ms gives 1000 * 3600 /
            // 3600000 = 1.
            if (last!=null&&last!=first) {
                avgSpeed = totalMileage*3600/(last.time-first.time);
            }
        } finally {
            writeLock.unlock();
        }
    }

    public VLatLng getFirst() {
        readLock.lock();
        try {
            if (cacheList.isEmpty()) {
                return null;
            } else {
                return cacheList.get(0).getLatLng();
            }
        } finally {
            readLock.unlock();
        }
    }

    public VLatLng getLast() {
        // The null check runs outside the lock; when the field is unset, the tail is read under
        // the read lock.
        if (lastGprmc == null) {
            readLock.lock();
            try {
                if (!cacheList.isEmpty()) {
                    lastGprmc = cacheList.get(cacheList.size() - 1);
                }
            } finally {
                readLock.unlock();
            }
        }
        return lastGprmc == null ? null : lastGprmc.getLatLng();
    }

    public List<GpsRmcInfo> getCache() {
        readLock.lock();
        try {
            // Compresses a copy taken under the read lock, passing 2000 to MapUtils.compresGprmcs,
            // so the call does not touch the live list.
            return MapUtils.compresGprmcs(new ArrayList<GpsRmcInfo>(cacheList), 2000);
        } finally {
            readLock.unlock();
        }
    }

    public List<TrackPointData> getEventDatas() {
        readLock.lock();
        try {
            // A new list holding the same event objects, so callers can iterate it without the
            // lock.
            List<TrackPointData> datas = new ArrayList<>();
            datas.addAll(dataList);
            return datas;
        } finally {
            readLock.unlock();
        }
    }

    public void init() {
    }
}
