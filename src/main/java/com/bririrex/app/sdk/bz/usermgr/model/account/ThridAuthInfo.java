package com.bririrex.app.sdk.bz.usermgr.model.account;

import com.bririrex.app.sdk.utils.StringUtils;

import java.io.Serializable;

/**
 * What a third-party sign-in hands back (account id, name, avatar, sex). A third-party account's
 * login name on the app's server starts with the prefix of its type.
 */
public class ThridAuthInfo implements Serializable {

    private static final long serialVersionUID = 8290862123488451290L;

    /** Prefix of each auth type (User.authType 1..5: WeChat, QQ, Facebook, Instagram, Twitter). */
    private static final String[] AUTH_PRES = {"wx_", "qq_", "fb_", "ins_", "tw_"};

    public String uid;
    public String nickName;
    public String headImgUrl;
    public int sex;

    /** The auth type whose prefix starts the name, or -1. */
    public static int getAuthType(String name) {
        if (!StringUtils.isEmpty(name)) {
            for (int i = 0; i < AUTH_PRES.length; i++) {
                if (name.startsWith(AUTH_PRES[i])) {
                    return i + 1;
                }
            }
        }
        return -1;
    }

    public static String getAuthPre(int authType) {
        return (authType >= 1 && authType <= AUTH_PRES.length) ? AUTH_PRES[authType - 1] : "";
    }

    public static boolean isAuthUserName(String name) {
        return getAuthType(name) != -1;
    }

    @Override
    public String toString() {
        return "ThridAuthInfo{uid='" + uid + "', nickName='" + nickName + "', headImgUrl='" + headImgUrl + "', sex=" + sex + '}';
    }
}
