package com.bririrex.app.sdk.bz.devnet.model;

/**
 * The token of the WeChat account bound to the user's cameras, and when it expires (ms).
 */
public class WechatToken {
    public String token;
    public String name;
    public long expire;

    public boolean isExpired() {
        return System.currentTimeMillis() >= expire;
    }

    @Override
    public String toString() {
        return "WechatToken{name=" + name + ", expire=" + expire + "}";
    }
}
