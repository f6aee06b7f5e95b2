/*
 * Describes one function entry shown after a device connects: a title, an optional description, an
 * icon, a lock flag and the action that invoke runs.
 */
package com.bririrex.app.ui.bean;

import androidx.annotation.DrawableRes;

import com.bririrex.app.sdk.utils.callback.VoidAction;

/**
 * 设备连接后 功能bean
 */
public class DeviceFunctionBean {

    /**
     * 标题
     */
    private String title;
    /**
     * 描述
     */
    private String des = "";
    /**
     * 图片资源id
     */
    @DrawableRes
    private final int iconSrcId;
    /**
     * 是否锁定
     */
    private final boolean isLock;
    /**
     * 点击事件
     */
    private final VoidAction action;

    public DeviceFunctionBean(String title, @DrawableRes int iconSrcId, boolean isLock, VoidAction action) {
        this.title = title;
        this.iconSrcId = iconSrcId;
        this.isLock = isLock;
        this.action = action;
    }

    /**
     * Delegates to the shorter constructor, then replaces des, which otherwise stays an empty
     * string.
     */
    public DeviceFunctionBean(String title, String des, @DrawableRes int iconSrcId, boolean isLock, VoidAction action) {
        this(title, iconSrcId, isLock, action);
        this.des = des;
    }

    public String getDes() {
        return des;
    }

    public int getIconSrcId() {
        return iconSrcId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Runs the stored action without a null check, so a null action throws here.
     */
    public void invoke() {
        action.invoke();
    }

    /**
     * Only reported; invoke does not check it, so callers decide whether a locked entry may run.
     */
    public boolean isLock() {
        return isLock;
    }
}
