/*
 * Mutable record for one local video with its paths, duration, id and a selection flag that
 * LocalVideoAdapter toggles.
 */
package com.bririrex.app.ui.bean;

/**
 * 本地视频
 */
public class LocalVideoBean {

    /**
     * 名称
     */
    public String name;
    /**
     * 路径
     */
    public String videoPath;
    /**
     * 缩略图
     */
    public String thumbPath;
    /**
     * 远程连接
     */
    public String remotePath;
    /**
     *  时长
     */
    public int duration;
    /**
     * id
     */
    public long id;
    /**
     * 是否选择
     */
    public boolean isSelected;

    @Override
    public String toString() {
        // isSelected is left out, so two beans that differ only in selection print the same.
        return "LocalVideoBean{" +
                "name='" + name + '\'' +
                ", videoPath='" + videoPath + '\'' +
                ", thumbPath='" + thumbPath + '\'' +
                ", remotePath='" + remotePath + '\'' +
                ", duration=" + duration +
                ", id=" + id +
                '}';
    }
}
