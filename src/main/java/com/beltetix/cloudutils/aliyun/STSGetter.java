/*
 * Builds an OSSFederationToken each time the OSS SDK asks this provider for keys, by parsing the
 * JSON text that the FederationTokenCallback returns. A missing callback, a result that is not a
 * String, or unreadable JSON ends in a ClientException.
 */
package com.beltetix.cloudutils.aliyun;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

import org.json.JSONObject;

/**
 * Gives the OSS client temporary keys, fetched through the app's FederationTokenCallback.
 */
class STSGetter extends OSSFederationCredentialProvider {

    private final FederationTokenCallback callback;

    STSGetter(FederationTokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        Object result = callback == null ? null : callback.callback();
        // An Integer error code, a null result or a null callback all end up here, and the result
        // is put into the message.
        if (!(result instanceof String)) {
            throw new ClientException("no STS token: " + result);
        }
        try {
            JSONObject json = new JSONObject((String) result);
            return new OSSFederationToken(json.getString("AccessKeyId"), json.getString("AccessKeySecret"),
                    json.getString("SecurityToken"), json.getString("Expiration"));
        } catch (Exception e) {
            // getString throws when a field is missing, so a missing field ends here along with
            // any other parse failure.
            Log.e("STSGetter", "bad STS token", e);
            throw new ClientException("bad STS token", e);
        }
    }
}
