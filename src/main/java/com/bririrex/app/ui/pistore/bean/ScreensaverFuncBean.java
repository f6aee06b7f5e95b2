/*
 * Maps a screensaver function name and an on/off flag to a display label and a drawable icon. Both
 * lookups switch on the same seven names, item001 to item007, and both fall back to the item007
 * result for any other name.
 */
package com.bririrex.app.ui.pistore.bean;

import androidx.annotation.DrawableRes;

import com.bririrex.vcameraclient.R;

public class ScreensaverFuncBean {

    private final String name;

    private final boolean isOn;

    public ScreensaverFuncBean(String name) {
        this(name, false);
    }

    public ScreensaverFuncBean(String name, boolean isOn) {
        this.name = name;
        this.isOn = isOn;
    }

    /**
     * Returns the label for the name, and an unknown name gets the same label as item007. A null
     * name throws NullPointerException, because a switch on a null String does.
     */
    public String getDisplayName() {
        switch (name) {
            case "item001":
                return "静默动画";
            case "item002":
                return "减速提示";
            case "item003":
                return "加速提示";
            case "item004":
                return "前车起步提示";
            case "item005":
                return "长时间驾驶提示";
            case "item006":
                return "整点播报";
            case "item007":
                return "碰撞/侧翻提示";
            default:
                return "碰撞/侧翻提示";
        }
    }

    /**
     * Chooses the on or off drawable for the name from isOn; for example, item003 with isOn false
     * gives ic_item003_off, and an unknown name gives the item007 pair.
     */
    @DrawableRes
    public int getIconId() {
        switch (name) {
            case "item001":
                return isOn ? R.drawable.ic_item001_on : R.drawable.ic_item001_off;
            case "item002":
                return isOn ? R.drawable.ic_item002_on : R.drawable.ic_item002_off;
            case "item003":
                return isOn ? R.drawable.ic_item003_on : R.drawable.ic_item003_off;
            case "item004":
                return isOn ? R.drawable.ic_item004_on : R.drawable.ic_item004_off;
            case "item005":
                return isOn ? R.drawable.ic_item005_on : R.drawable.ic_item005_off;
            case "item006":
                return isOn ? R.drawable.ic_item006_on : R.drawable.ic_item006_off;
            case "item007":
                return isOn ? R.drawable.ic_item007_on : R.drawable.ic_item007_off;
        }
        return isOn ? R.drawable.ic_item007_on : R.drawable.ic_item007_off;
    }

    public String getName() {
        return name;
    }
}
