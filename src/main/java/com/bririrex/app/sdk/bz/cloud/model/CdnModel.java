package com.bririrex.app.sdk.bz.cloud.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The CDN host table of the app's cloud: each original storage host (ohost) maps to the CDN host
 * (nhost) that serves it. Read from the saved server answer ({"error_info":{"data":[...]}}).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CdnModel {

    @JsonIgnore
    private Map<String, CdnMapping> cdnMappingList = new HashMap<>();

    public void setCdnMappingList(Map<String, CdnMapping> cdnMappingList) {
        this.cdnMappingList = cdnMappingList == null ? new HashMap<String, CdnMapping>() : cdnMappingList;
    }

    public Map<String, CdnMapping> getCdnMappingList() {
        return cdnMappingList;
    }

    @JsonProperty("error_info")
    private void setErrorInfo(ErrorInfo info) {
        if (info != null && info.data != null) {
            for (CdnMapping mapping : info.data) {
                cdnMappingList.put(mapping.getOhost(), mapping);
            }
        }
    }

    /**
     * The path with its host replaced by the CDN host, and a thumbnail size appended when width and
     * height are given; unknown hosts stay as they are.
     */
    public String replaceCdn(String origPath, int width, int height) {
        if (origPath == null || origPath.isEmpty()) {
            return origPath;
        }
        String path = origPath;
        try {
            String host = URI.create(origPath).getHost();
            CdnMapping mapping = host == null ? null : cdnMappingList.get(host);
            if (mapping != null && mapping.getNhost() != null && !mapping.getNhost().isEmpty()) {
                path = origPath.replaceFirst(java.util.regex.Pattern.quote(host), mapping.getNhost());
            }
        } catch (IllegalArgumentException e) {
            return origPath;
        }
        if (width > 0 && height > 0) {
            path += (path.contains("?") ? "&" : "?") + String.format("imageView2/1/w/%d/h/%d", width, height);
        }
        return path;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    static class ErrorInfo {
        public List<CdnMapping> data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CdnMapping {
        private String ohost;
        private String nhost;

        public String getOhost() {
            return ohost;
        }

        public void setOhost(String ohost) {
            this.ohost = ohost;
        }

        public String getNhost() {
            return nhost;
        }

        public void setNhost(String nhost) {
            this.nhost = nhost;
        }
    }
}
