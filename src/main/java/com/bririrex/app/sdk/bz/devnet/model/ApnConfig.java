/*
 * Holds one APN profile as public fields. Its identity is the APN code alone, so hash-based
 * collections treat entries with the same code as one.
 */
package com.bririrex.app.sdk.bz.devnet.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.Serializable;
import java.util.regex.Pattern;

public class ApnConfig implements Serializable {
    /**
     * Accepts a single letter or digit, or a run that starts and ends with one and has only
     * letters, digits, dots and hyphens between. "cmnet" and "a.b-c" match; "-abc" and "abc." do
     * not.
     */
    private final static Pattern APN_PATTERN = Pattern.compile("^[A-Za-z0-9](?:[A-Za-z0-9.-]*[A-Za-z0-9])?$");

    /**
     * Excluded from Jackson mapping, so after deserialization it keeps its default of -1 unless
     * set in code.
     */
    @JsonIgnore
    public int id = -1;
    public String countryCode = "";
    public String brand = "";
    public String operators = "";
    public String apnCode = "";
    public String apnType = "";
    public String userName = "";
    public String password = "";
    public String authType = "";
    public String proxy = "";
    public String port = "";
    public String mcc = "";
    public String mnc = "";
    public String protocol = "";
    public boolean isFromServer;

    public static boolean isValidApnName(String name) {
        return APN_PATTERN.matcher(name).matches();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final ApnConfig config = (ApnConfig) o;

        // Only apnCode decides equality, matching hashCode; two configs that differ in brand or
        // credentials are still equal.
        if (apnCode != null ? !apnCode.equals(config.apnCode) : config.apnCode != null) {
            return false;
        }

        return true;
    }

    public String getName() {
        // Uses brand for display and falls back to apnCode when StringUtils reports brand as
        // empty.
        return StringUtils.isEmpty(brand) ? apnCode : brand;
    }

    @Override
    public int hashCode() {
        return apnCode != null ? apnCode.hashCode() : 0;
    }

    @JsonIgnore
    public boolean isValid() {
        // Rejects an empty code and any code containing the text "null", such as "null" or
        // "cmnet_null".
        return !StringUtils.isEmpty(apnCode) && !apnCode.contains("null");
    }

    @Override
    public String toString() {
        return "ApnConfig{" +
                "id=" + id +
                ", countryCode='" + countryCode + '\'' +
                ", brand='" + brand + '\'' +
                ", operators='" + operators + '\'' +
                ", apnCode='" + apnCode + '\'' +
                ", apnType='" + apnType + '\'' +
                ", userName='" + userName + '\'' +
                ", password='" + password + '\'' +
                ", authType='" + authType + '\'' +
                ", proxy='" + proxy + '\'' +
                ", port='" + port + '\'' +
                ", mcc='" + mcc + '\'' +
                ", mnc='" + mnc + '\'' +
                ", protocol='" + protocol + '\'' +
                '}';
    }
}
