package com.bririrex.app.sdk.utils;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.devmgr.model.Device;

/** Facts about a local media file that come from the album (camera) it belongs to. */
public class DDPFileBaseUtils {

    /** The model of the camera whose album holds the file: the album is named by the camera's bssid. "" when unknown. */
    public static String getModelByAlbumId(int albumsId) {
        VAlbum album = VAlbum.getAlbum(albumsId);
        if (album == null || album.devName == null) {
            return "";
        }
        Device dev = AppLib.getInstance().devMgr.getDevByBSSID(album.devName);
        return dev == null || dev.model == null ? "" : dev.model;
    }
}
