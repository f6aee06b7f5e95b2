package com.bririrex.app.sdk.bz.devmgr.model;

/**
 * One recording resolution a riding camera offers: the value sent to the camera (settingContent),
 * its short and full titles, and whether it is the one in use.
 */
public class RidingResolution {
    private String settingContent;
    private String title;
    private String smallTitle;
    private boolean check;

    public String getSettingContent() {
        return settingContent;
    }

    public void setSettingContent(String settingContent) {
        this.settingContent = settingContent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSmallTitle() {
        return smallTitle;
    }

    public void setSmallTitle(String smallTitle) {
        this.smallTitle = smallTitle;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public String toString() {
        return "RidingResolution{settingContent=" + settingContent + ", title=" + title + ", check=" + check + "}";
    }
}
