package com.bririrex.app.ui.device.guide.bean;

/**
 * One guide entry under a {@link UsageGuideTitleBean}: filled by Gson from the guide list json.
 */
public class UsageGuideItemBean {
    private long id;
    private String name;
    private String coverPath;
    private String link;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getLink() {
        return link;
    }
}
