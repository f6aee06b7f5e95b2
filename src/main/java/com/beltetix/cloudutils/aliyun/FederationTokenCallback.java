package com.beltetix.cloudutils.aliyun;

/**
 * Fetches the temporary (STS) keys of the Aliyun store from the app's server.
 */
public interface FederationTokenCallback {
    /**
     * @return the keys as JSON text (AccessKeyId, AccessKeySecret, SecurityToken, Expiration), or
     * an error code (Integer) or null when they could not be had
     */
    Object callback();
}
