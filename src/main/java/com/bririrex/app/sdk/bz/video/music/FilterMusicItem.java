/*
 * Holds one selectable music entry: an image resource id, a display name, a remote path, a
 * downloaded flag, a type code and a flag for showing a title. Every field is public and most also
 * have getters and setters, so both routes read and change the same state. The constants give the
 * type codes 0 to 4.
 */
package com.bririrex.app.sdk.bz.video.music;

public class FilterMusicItem {
    /**原声*/
    public static final int ORIGIN_TYPE = 0;
    /**动感*/
    public static final int DYNAMIC_TYPE = 1;
    /**喜悦*/
    public static final int REJOICE_TYPE = 2;
    /**悠闲*/
    public static final int LEISURE_TYPE = 3;
    /**春节*/
    public static final int SPRING_FESTIVAL_TYPE = 4;

    public int drawableResId;
    public String musicName;
    public String musicRemotePath;
    public boolean isDownload;
    /**
     * Meant to hold one of the *_TYPE constants, 0 to 4, but neither the constructor nor
     * setMusicType checks the range.
     */
    public int musicType;
    public boolean isNeedShowTitle;

    public int getMusicType() {
        return musicType;
    }

    public void setMusicType(int musicType) {
        this.musicType = musicType;
    }
    /**
     * The isDownloaded argument is stored in the isDownload field, which isDownload() returns;
     * isNeedShowTitle has no accessor and is only reachable through the public field.
     */
    public FilterMusicItem(int drawableResId, String musicName,
                           String musicRemotePath, boolean isDownloaded,int musicType,boolean isNeedShowTitle) {
        this.drawableResId = drawableResId;
        this.musicName = musicName;
        this.musicRemotePath = musicRemotePath;
        this.isDownload = isDownloaded;
        this.musicType = musicType;
        this.isNeedShowTitle = isNeedShowTitle;
    }

    public String getMusicRemotePath() {
        return musicRemotePath;
    }

    public void setMusicRemotePath(String musicRemotePath) {
        this.musicRemotePath = musicRemotePath;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public void setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }
}
