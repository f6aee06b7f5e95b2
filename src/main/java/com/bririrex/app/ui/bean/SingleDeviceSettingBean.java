/*
 * Immutable entry for one device setting: a title, a description, an icon and the action that
 * invoke runs. The shorter constructors chain to the full one and fill a missing title or
 * description with an empty string.
 */
package com.bririrex.app.ui.bean;

import androidx.annotation.DrawableRes;

import com.bririrex.app.sdk.utils.callback.VoidAction;

/**
 * 单个设备设置
 */
public class SingleDeviceSettingBean {

    /**
     * 标题
     */
    private final String title;

    /**
     * 描述
     */
    private final String des;

    /**
     * 图片资源ID
     */
    @DrawableRes
    private final int iconSrcId;

    /**
     * 处理事件
     */
    private final VoidAction action;


    /**
     * Icon-only form; e.g. (icon, action) becomes ("", "", icon, action) through the chain.
     */
    public SingleDeviceSettingBean(@DrawableRes int iconSrcId, VoidAction action) {
        this("", iconSrcId, action);
    }

    /**
     * Fills only the description with an empty string.
     */
    public SingleDeviceSettingBean(String title,  @DrawableRes int iconSrcId, VoidAction action) {
        this(title, "",iconSrcId, action);
    }

    public SingleDeviceSettingBean(String title, String des, @DrawableRes int iconSrcId, VoidAction action) {
        this.title = title;
        this.des = des;
        this.iconSrcId = iconSrcId;
        this.action = action;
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
}
