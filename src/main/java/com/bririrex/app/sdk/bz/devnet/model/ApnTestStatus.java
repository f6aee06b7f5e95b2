/*
 * Carries the result of a cellular APN test: a status code, a message, a JSON extension and a raw
 * AT-command log. analyDetailInfo mines the log to fill intensity and imei when they are empty.
 * getPinRetryCount reads the remaining PIN tries from ext, but only when the code reports a PIN
 * error.
 */
package com.bririrex.app.sdk.bz.devnet.model;

import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

public class ApnTestStatus {
    public static final int FREQUENCY = 0;

    public static final int CODE_OK = 0;
    public static final int CODE_NO_MODULE = 1;
    public static final int CODE_NO_DEVNODE = 2;
    public static final int CODE_NO_APN = 3;
    public static final int CODE_NO_IP = 4;
    public static final int CODE_PING_FAILED = 5;
    public static final int CODE_NO_SIM = 6;
    public static final int CODE_PIN_ERR = 7;

    /**
     * Defaults to CODE_NO_DEVNODE, so a fresh object counts as a SIM alarm until a code is set.
     */
    public int code = CODE_NO_DEVNODE;
    public String msg = "";
    public String ext = "";
    public String detail = "";
    public String imei = "";
    public String intensity = "";

    public void analyDetailInfo() {
        if (detail == null || detail.isEmpty()) {
            return;
        }

        VLog.v("ApnTestStatus", "detail:" + detail);

        // A missing "OK" makes indexOf return -1 and substring throw. The exception is swallowed,
        // so intensity and imei keep whatever was appended before it.
        try {
            if (intensity == null || intensity.isEmpty()) {
                // Finds the last echo of the query that is followed by three spaces and the reply
                // header. It copies from there up to the next "OK", command text included, and the
                // COPS, QNWINFO and CSQ segments are joined with commas.
                final int copsIndex = detail.lastIndexOf("AT+COPS?" + " " + " " + " " + "+COPS:");
                if (copsIndex >= 0 && copsIndex <= detail.length()) {
                    int okIndex = detail.indexOf("OK", copsIndex);
                    intensity += detail.substring(copsIndex, okIndex);
                    intensity += ",";
                }

                final int qnwIndex = detail.lastIndexOf("AT+QNWINFO" + " " + " " + " " + "+QNWINFO:");
                if (qnwIndex >= 0 && qnwIndex <= detail.length()) {
                    int okIndex = detail.indexOf("OK", qnwIndex);
                    intensity += detail.substring(qnwIndex, okIndex);
                    intensity += ",";
                }

                final int csqIndex = detail.lastIndexOf("AT+CSQ" + " " + " " + " " + "+CSQ:");
                if (csqIndex >= 0 && csqIndex <= detail.length()) {
                    int okIndex = detail.indexOf("OK", csqIndex);
                    intensity += detail.substring(csqIndex, okIndex);
                }
            }

            if (imei == null || imei.isEmpty()) {
                final int socIndex = detail.lastIndexOf("AT+GSN");
                if (socIndex >= 0 && socIndex <= detail.length()) {
                    int okIndex = detail.indexOf("OK", socIndex);
                    // Skips the six characters of "AT+GSN" and keeps everything up to the next
                    // "OK", surrounding whitespace included.
                    imei = detail.substring(socIndex + 6, okIndex);
                    VLog.v("ApnTestStatus", "imei:" + imei);
                }
            }

        } catch (Exception e) {}
    }

    public boolean isPinError() {
        return code == CODE_PIN_ERR;
    }

    public int getPinRetryCount() {
        if (!isPinError()) return 0;

        try {
            // optInt yields 0 when the key is absent, and malformed ext also ends in 0 through the
            // catch.
            return new JSONObject(ext).optInt("tryRemainCnt");
        } catch (Exception ignore) {}

        return 0;
    }

    /** 是否有sim卡报警出现 */
    public boolean isSimCardAlarm() {
        return code != CODE_OK;
    }

    @Override
    public String toString() {
        return "ApnTestStatus{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", ext='" + ext + '\'' +
                ", detail='" + detail + '\'' +
                ", imei='" + imei + '\'' +
                ", intensity='" + intensity + '\'' +
                '}';
    }
}
