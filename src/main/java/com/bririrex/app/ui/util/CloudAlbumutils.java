package com.bririrex.app.ui.util;

import android.net.Uri;
import android.text.TextUtils;

import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;

/**
 * 云相册文件下载到本地的保存路径: 设备(bssid)的图片或视频目录 + 远程文件名
 */
public class CloudAlbumutils {

    public static String getImagePath(String bssid, String remoteUrl, boolean isRear) {
        return StorageMgr.getTrunkPathByName(bssid, 0, isRear) + fileNameOf(remoteUrl);
    }

    public static String getVideoSavePath(String bssid, String remoteUrl, boolean isRear) {
        return StorageMgr.getTrunkPathByName(bssid, 1, isRear) + fileNameOf(remoteUrl);
    }

    /** 远程地址路径的最后一段(去掉查询参数) */
    private static String fileNameOf(String remoteUrl) {
        if (TextUtils.isEmpty(remoteUrl)) {
            return "";
        }
        String name = Uri.parse(remoteUrl).getLastPathSegment();
        return name == null ? "" : name;
    }
}
