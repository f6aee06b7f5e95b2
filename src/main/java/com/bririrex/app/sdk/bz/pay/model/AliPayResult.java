/*
 * Wraps the map returned by the Alipay SDK's payV2 and copies only the resultStatus, result and
 * memo entries; other keys are ignored.
 */
package com.bririrex.app.sdk.bz.pay.model;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝支付成功后返回字段
 *
 */
public class AliPayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, so getResultStatus can return null.
        if (rawResult == null) {
            return;
        }
        // Keys are compared with TextUtils.equals, so a null key matches nothing and is skipped
        // without error.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
