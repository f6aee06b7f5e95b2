package com.beltetix.cloudutils;

/**
 * An upload token of the Qiniu store and the address prefix of the files uploaded with it.
 */
public class VTokenQiniu {
    public final String token;
    public final String downPrePath;
    /** End of validity (ms since 1970); 0 when the server gave none */
    public final long expireTime;

    public VTokenQiniu(String token, String downPrePath) {
        this(token, downPrePath, 0);
    }

    public VTokenQiniu(String token, String downPrePath, long expireTime) {
        this.token = token;
        this.downPrePath = downPrePath == null ? "" : downPrePath;
        this.expireTime = expireTime;
    }

    public boolean isOk() {
        if (token == null || token.isEmpty()) {
            return false;
        }
        return expireTime <= 0 || System.currentTimeMillis() < expireTime;
    }

    @Override
    public String toString() {
        return "VTokenQiniu{downPrePath=" + downPrePath + ", expireTime=" + expireTime + ", ok=" + isOk() + "}";
    }
}
