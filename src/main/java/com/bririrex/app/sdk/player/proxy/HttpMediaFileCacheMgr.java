package com.bririrex.app.sdk.player.proxy;

import com.bririrex.app.sdk.player.VPlayerConfig;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The blocks of the camera's video files that the media proxy caches while playing them
 * (under the player's temp cache folder), and the device's file list they belong to.
 */
public class HttpMediaFileCacheMgr {

    private static final String TAG = "HttpMediaFileCacheMgr";
    private static final HttpMediaFileCacheMgr instance = new HttpMediaFileCacheMgr();

    private List<Object> devVideoFiles = Collections.emptyList();

    public static HttpMediaFileCacheMgr getInstance() {
        return instance;
    }

    /** The video files of the device being played */
    public synchronized void setDevVideoFiles(List<?> files) {
        devVideoFiles = files == null ? Collections.emptyList() : new ArrayList<Object>(files);
    }

    public synchronized List<Object> getDevVideoFiles() {
        return devVideoFiles;
    }

    /** Folder of the cached blocks */
    public String getCacheDir() {
        return VPlayerConfig.getTempCachePath() + "tmp/";
    }

    /** Deletes the cached blocks */
    public synchronized void clearCache() {
        File[] files = new File(getCacheDir()).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile() && !f.delete()) {
                VLog.w(TAG, "delete failed: " + f);
            }
        }
    }
}
