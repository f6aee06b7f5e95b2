/*
 * Lists the login and share targets, each carrying two flags: whether it supports login and
 * whether it supports sharing a link.
 */
package com.bririrex.app.ui.logonshare;

public enum Platform {
    OnRoad(true, true),
    WeChat(true, true),
    WeChat_Friend(false, true),
    WeiBo(true, true),
    Facebook(true, true),
    Twitter(true, true),
    Instagram(true, false),
    OsCopy(false, false),
    QQ(true, true),
    QQZone(true, true),
    WhatsApp(false, true),
    shareError(false, true),
    ;

    public boolean isSupportLogin;
    public boolean isSupportShareLink;
    /**
     * Arguments run login first, then link share, so WhatsApp(false, true) shares links but cannot
     * log in.
     */
    Platform(boolean isSupportLogin, boolean isSupportShareLink) {
        this.isSupportLogin = isSupportLogin;
        this.isSupportShareLink = isSupportShareLink;
    }
}
