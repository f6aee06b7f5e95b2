/*
 * One detail image or video entry: a resource path plus an optional video cover.
 */
package com.bririrex.app.ui.pistore.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * 描述：详情图片数据
 */
public class WareDetailBanner {

    public String resFiles;

    @Nullable
    public String videoCover;

    public WareDetailBanner(String resFiles) {
        this.resFiles = resFiles;
    }

    public WareDetailBanner(String resFiles, @Nullable String videoCover) {
        this.resFiles = resFiles;
        this.videoCover = videoCover;
    }

    /**
     * True only for a non-empty path ending in lowercase .mp4; a null path, or one such as
     * clip.MP4, gives false.
     */
    public boolean isVideoFiles() {
        return !TextUtils.isEmpty(resFiles) && resFiles.endsWith(".mp4");
    }

    @Override
    public String toString() {
        return "WareDetailBanner{resFiles='" + resFiles + '\'' + ", videoCover='" + videoCover + '\'' + '}';
    }
}
