/*
 * Read-only holder for a titled group of usage guides, with its id, name, model and language, and
 * the list of guide items under it; fields are exposed only through getters.
 */
package com.bririrex.app.ui.device.guide.bean;

import java.util.List;

public class UsageGuideTitleBean {
    private long id;
    private String name;
    private String model;
    private String language;
    private List<UsageGuideItemBean> guides;

    public List<UsageGuideItemBean> getGuides() {
        return guides;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public String getLanguage() {
        return language;
    }
}
