/*
 * Holds one activity as Jackson-bound data read from the server, with unknown fields ignored, and
 * as a Serializable so it can be stored or passed whole. Plain getters and setters carry the
 * fields. getCDNFilePath is the one derived view, and the nested Ext holds the launch settings
 * parsed from the same JSON.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.bririrex.app.sdk.utils.RemoteUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A featured activity of the community home (and an entrance of the on-road page): pictures, title
 * and the link it opens; ext says how (type 2 an app page by viewType/marketCode, else a web page).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivitiesBean implements Serializable {

    /**
     * Keep this value unchanged while the field set stays compatible, or copies serialised earlier
     * fail to deserialise.
     */
    private static final long serialVersionUID = 1617447702346532270L;

    private long id;
    private String title;
    private String subtitle;
    private String remark;
    private String adLink;
    /** [0] the tall cover, [1] the long banner */
    private List<String> filePath;
    private Ext ext;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAdLink() {
        return adLink;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    public List<String> getFilePath() {
        return filePath;
    }

    public void setFilePath(List<String> filePath) {
        this.filePath = filePath;
    }

    /** The pictures as the CDN serves them. */
    public List<String> getCDNFilePath() {
        // A new list is built on every call and returned even when filePath is null, so callers
        // get an empty list, never null. Entries keep the order of filePath, so index 0 is still
        // the tall cover.
        List<String> paths = new ArrayList<>();
        if (filePath != null) {
            for (String path : filePath) {
                // Each stored path is passed to RemoteUtils.getImgDownUrls one at a time; a null
                // entry in filePath is passed as it is.
                paths.add(RemoteUtils.getImgDownUrls(path));
            }
        }
        return paths;
    }

    public Ext getExt() {
        return ext;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }

    /**
     * Needs its own annotation: the one on the outer class does not reach this nested type.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Ext implements Serializable {
        private static final long serialVersionUID = -4217165237404622817L;

        private int type;
        private int code;
        private boolean login;
        private int viewType;
        private String marketCode;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public boolean isLogin() {
            return login;
        }

        public void setLogin(boolean login) {
            this.login = login;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public String getMarketCode() {
            return marketCode;
        }

        public void setMarketCode(String marketCode) {
            this.marketCode = marketCode;
        }
    }
}
