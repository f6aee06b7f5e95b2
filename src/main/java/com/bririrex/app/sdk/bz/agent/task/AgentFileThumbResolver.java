/*
 * Picks a thumbnail location for an album file by trying sources in a fixed order and returning
 * the first one that yields a usable value. When a folder preview is found, its path is written
 * back into the file's cacheImgUrl, so later calls stop at the earlier local-file check. Any
 * throwable raised along the way is logged and ends the chain at the localUrl fallback.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.service.PlaybackMgr;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;

/**
 * 为文件求缩略图地址：依次尝试缓存 url、本地文件夹中的预览图、回放缩略图，最后回退到本地路径。
 */
public final class AgentFileThumbResolver {

    private static final String TAG = "AgentThumbResolver";

    private AgentFileThumbResolver() {}

    public static String resolve(VBaseFile file) {
        if (file == null) return "";
        String result = "";
        try {
            String cacheUrl = file.cacheImgUrl;

            // A cached value beginning with http is returned as it is, with no check that it can
            // be reached.
            if (cacheUrl != null && cacheUrl.startsWith("http")) {
                return cacheUrl;
            }

            if (cacheUrl != null && !cacheUrl.isEmpty()) {
                File cached = new File(cacheUrl);
                if (cached.exists()) return cacheUrl;
            }

            Device dev = file.getDevice();
            if (dev != null && file.name != null) {
                String folderPath = AppLib.getInstance().liveMgr.getNewFolderFilePath(
                        dev, file.name, false);
                if (folderPath != null && new File(folderPath).exists()) {
                    file.cacheImgUrl = folderPath;
                    return folderPath;
                }
            }

            // Only videos with a device reach the playback lookup. An associated device's
            // rear-camera file is looked up on the slave device's playback manager, and startTime
            // is scaled by 1000 before the lookup.
            if (file instanceof VVideo && dev != null) {
                PlaybackMgr pm = null;
                if (dev.isAssociated() && VBaseFile.isRearCamFile(file.name)) {
                    pm = AppLib.getInstance().liveMgr.getDevPlaybackMgr(dev.getSlaveDev());
                } else {
                    pm = AppLib.getInstance().liveMgr.getDevPlaybackMgr(dev);
                }
                String volcUrl = pm != null ? pm.getThumbImgByTime(((VVideo) file).startTime * 1000L) : null;
                if (volcUrl != null && !volcUrl.isEmpty()) {
                    return volcUrl;
                }
            }

            // Refreshes cacheImgUrl through the file's own method, then accepts the result only if
            // it names an existing local file.
            file.updateCacheImgUrl();
            cacheUrl = file.cacheImgUrl;
            if (cacheUrl != null && !cacheUrl.isEmpty() && new File(cacheUrl).exists()) {
                return cacheUrl;
            }
        } catch (Throwable t) {
            VLog.w(TAG, "resolve failed for " + file.name + ": " + t.getMessage());
        }
        // Reached when no branch returned or an exception was caught; a null localUrl gives an
        // empty string, so the method never returns null.
        result = file.localUrl != null ? file.localUrl : "";
        return result;
    }
}
