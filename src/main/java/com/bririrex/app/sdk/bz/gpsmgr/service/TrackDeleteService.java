/*
 * Keeps one deletion record per camera bssid in the app's content provider and acts on it.
 * handleDeleteTrack gathers the base names of the kept videos and looks up each device's record.
 * For each marked record it deletes the files in the local and cache track folders whose base name
 * matches no kept video, then clears the mark with an update. A record must exist through
 * saveTrackDelete before updateTrackDelete can change it.
 */
package com.bririrex.app.sdk.bz.gpsmgr.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.TrackDeleteInfo;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Remembers the cameras whose tracks the user chose to delete (trackdelete table, by bssid) and,
 * for those, removes the track files on the phone that no kept video still uses.
 */
public class TrackDeleteService extends AbsService {

    private static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath("trackdelete").build();

    public TrackDeleteService(Context context) {
        super(context);
    }

    @Override
    public void preInit() {
    }

    @Override
    public void init() {
    }

    @Override
    public void initData() {
    }

    /**
     * These column names must match the ones queryTrackDeleteByBsid reads back.
     */
    private ContentValues toValues(TrackDeleteInfo info) {
        ContentValues v = new ContentValues();
        v.put("bssid", info.getBssid());
        v.put("is_delete", info.isDelete() ? 1 : 0);
        v.put("delete_time", info.getDeleteTime());
        v.put("local_track_path", info.getLocalTrackDirPath());
        v.put("cache_track_path", info.getCacheTrackDirPath());
        return v;
    }

    public TrackDeleteInfo queryTrackDeleteByBsid(String bssid) {
        if (StringUtils.isEmpty(bssid)) {
            return null;
        }
        // When several rows share a bssid, only the first row the cursor returns is used.
        Cursor c = mContext.getContentResolver().query(CONTENT_URI, null, "bssid=?", new String[]{bssid}, null);
        if (c == null) {
            return null;
        }
        try {
            if (c.moveToFirst()) {
                TrackDeleteInfo info = new TrackDeleteInfo();
                info.setBssid(c.getString(c.getColumnIndexOrThrow("bssid")));
                info.setDelete(c.getInt(c.getColumnIndexOrThrow("is_delete")) == 1);
                info.setDeleteTime(c.getLong(c.getColumnIndexOrThrow("delete_time")));
                info.setLocalTrackDirPath(c.getString(c.getColumnIndexOrThrow("local_track_path")));
                info.setCacheTrackDirPath(c.getString(c.getColumnIndexOrThrow("cache_track_path")));
                return info;
            }
        } finally {
            c.close();
        }
        return null;
    }

    public void saveTrackDelete(TrackDeleteInfo info) {
        mContext.getContentResolver().insert(CONTENT_URI, toValues(info));
    }

    public int updateTrackDelete(TrackDeleteInfo info) {
        // Returns the number of rows changed; this is 0 when no row has this bssid yet, and then
        // nothing is stored.
        return mContext.getContentResolver().update(CONTENT_URI, toValues(info), "bssid=?", new String[]{info.getBssid()});
    }

    /**
     * For each camera marked for deletion: deletes the files of its track folders whose name is not
     * the name of a kept video, then clears the mark.
     */
    public void handleDeleteTrack(List<Device> devices, List<VVideo> existVideos) {
        if (devices == null) {
            return;
        }
        // Holds base names without extension: a video at /dcim/V001.MP4 adds V001, so V001.gpx in
        // a track folder survives.
        Set<String> kept = new HashSet<>();
        if (existVideos != null) {
            for (VVideo video : existVideos) {
                String name = FileUtils.getFileName(video.localUrl);
                if (name != null) {
                    int dot = name.lastIndexOf('.');
                    // The dot > 0 test keeps a name such as .hidden whole instead of reducing it
                    // to an empty string.
                    kept.add(dot > 0 ? name.substring(0, dot) : name);
                }
            }
        }
        for (Device device : devices) {
            TrackDeleteInfo info = queryTrackDeleteByBsid(device.bssid);
            if (info == null || !info.isDelete()) {
                continue;
            }
            // The count covers both folders; a missing or empty path adds 0.
            int count = clearDir(info.getLocalTrackDirPath(), kept) + clearDir(info.getCacheTrackDirPath(), kept);
            VLog.v(TAG, "handleDeleteTrack " + device.bssid + " deleted " + count);
            // The mark is cleared even when some deletes failed, so any remaining files stay until
            // the device is marked again.
            info.setDelete(false);
            updateTrackDelete(info);
        }
    }

    private int clearDir(String dirPath, Set<String> kept) {
        if (StringUtils.isEmpty(dirPath)) {
            return 0;
        }
        // listFiles gives null when the path is not a readable folder, and that counts as nothing
        // deleted.
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return 0;
        }
        int count = 0;
        for (File f : files) {
            String name = f.getName();
            int dot = name.lastIndexOf('.');
            String base = dot > 0 ? name.substring(0, dot) : name;
            // Subfolders are never touched, and count grows only when FileUtils.deleteFile returns
            // true.
            if (f.isFile() && !kept.contains(base) && FileUtils.deleteFile(f)) {
                count++;
            }
        }
        return count;
    }
}
