/*
 * Holds the signed WeChat Pay request that Jackson reads from the cloud's reply. Unknown keys in
 * that reply are skipped. Each value is kept as a private field with a plain getter and setter.
 */
package com.bririrex.app.sdk.bz.pay.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** The WeChat Pay request that the cloud signs for an order (the fields of the SDK's PayReq). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WechatPayParam {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The JSON key is package, a Java keyword, so the field is named packages and this annotation
     * maps it back. Without it the value would not be read.
     */
    @JsonProperty("package")
    private String packages;
    private String noncestr;
    /**
     * A String, so Jackson's default coercion also accepts a numeric timestamp in the JSON.
     */
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
