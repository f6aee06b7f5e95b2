/*
 * Mutable record for one music track, with local, remote and cover paths, a category from the type
 * constants, and display flags for titles, section ends and in-progress operations. clone gives a
 * shallow copy that can be edited without touching the original.
 */
package com.bririrex.app.ui.bean;

/**
 * 本地音乐
 */
public class LocalMusicBean implements Cloneable {

    /**
     * 未选择
     */
    public static final int UN_SELECT_TYPE = -1;
    /**
     * 春节
     */
    public static final int SPRING_FESTIVAL_TYPE = 0;
    /**
     * 动感
     */
    public static final int DYNAMIC_TYPE = 1;
    /**
     * 欢快
     */
    public static final int REJOICE_TYPE = 2;
    /**
     * 休闲
     */
    public static final int LEISURE_TYPE = 3;
    /**
     * 常用
     */
    public static final int OFTEN_USE_TYPE = 4;

    /**
     * 专辑封面图片资源id
     */
    public int imgSrcId;
    /**
     * 音乐名
     */
    public String name;
    /**
     * 歌手名
     */
    public String artist;
    /**
     * 本地路径
     */
    public String path;
    /**
     * 封面
     */
    public String coverPath;
    /**
     * 在线路径
     */
    public String remotePath;
    /**
     * 是否下载完成
     */
    public boolean isDownload;
    /**
     * 前面是否显示 名称
     */
    public boolean isNeedShowTitle;
    /**
     * 类型
     */
    public int musicType;
    /**
     * 时长
     */
    public long duration;

    /**
     * 是否在操作中
     */
    public boolean isOperating;

    /**
     * 是否章节结束
     */
    public boolean isEnd;

    /**
     * 是否正在裁剪中
     */
    public boolean isCropping;

    public long id;

    public long albumId;

    public long start;
    public long end;
    public long size;

    /**
     * Leaves every field at its default, including musicType 0, which equals SPRING_FESTIVAL_TYPE
     * rather than UN_SELECT_TYPE.
     */
    public LocalMusicBean () {
    }

    /**
     * Sets only the display and download fields; artist, coverPath, id, albumId, start, end, size
     * and the operating and cropping flags keep their defaults.
     */
    public LocalMusicBean(int imgSrcId, String name, String path, String remotePath, boolean isDownload, int musicType, long duration, boolean isNeedShowTitle, boolean isEnd) {
        this.imgSrcId = imgSrcId;
        this.name = name;
        this.path = path;
        this.remotePath = remotePath;
        this.isDownload = isDownload;
        this.musicType = musicType;
        this.duration = duration;
        this.isNeedShowTitle = isNeedShowTitle;
        this.isEnd = isEnd;
    }


    @Override
    public LocalMusicBean clone()  {
        try {
            return (LocalMusicBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
