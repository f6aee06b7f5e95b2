/*
 * Mutable holder for a user's cover path and nickname; both stay null until set, and neither
 * setter checks its value.
 */
package com.bririrex.app.sdk.bz.shopping.model;

public class HaveToBuyUser {
    private String coverPath;
    private String nickname;

    public String getCoverPath() {
        return coverPath;
    }

    public String getNickname() {
        return nickname;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
