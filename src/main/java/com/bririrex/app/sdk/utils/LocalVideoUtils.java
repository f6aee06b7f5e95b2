/*
 * Builds a VVideo model for a video file on local storage, filling its cached thumbnail, its GPS
 * position read from the file and its album id, with a variant that only does so for a logged-in
 * admin.
 */
package com.bririrex.app.sdk.utils;

import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.map.util.MapUtils;

import java.io.File;

public class LocalVideoUtils {

    /**
     * 登录了不为管理员，不获取本地视频
     */
    public static VVideo getAdminVVideo(String localUrl){
        VVideo vVideo = null;
        if (AdminUtils.judgeIsAdminAndLogin()) {
            vVideo = getVVideo(localUrl);
        }
        return vVideo;
    }

    /**
     * Returns null for a null or empty path or a file that does not exist; otherwise the model is
     * built from the file.
     */
    public static VVideo getVVideo(String localUrl){
        VVideo vv = null;
        if (localUrl != null && !localUrl.isEmpty()) {
            boolean isFileExist = FileUtils.isFileExist(localUrl);
            if (!isFileExist) {
                return null;
            }
            vv = new VVideo(new File(localUrl));
            vv.updateCacheImgUrl();
            // Latitude and longitude stay unset when the file yields no GPS pair; index 0 is
            // latitude and index 1 longitude.
            String[] gps = MapUtils.readGpsByVideoFile(vv.localUrl);
            if (gps != null) {
                vv.latitude = gps[0];
                vv.longitude = gps[1];
            }
            vv.albumsId = VAlbum.getIdByPath(vv.localUrl);
            // Marked finished because the file is already on local storage.
            vv.isDownFinish = true;
        }
        return vv;
    }
}
