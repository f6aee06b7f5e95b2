/*
 * Read-only holder for one device guide page's text, image path and identifiers. It is
 * Serializable so DeviceGuideFragment can carry it through a Bundle.
 */
package com.bririrex.app.ui.device.guide;

import java.io.Serializable;

/**
 * Description: 设备引导实体
 */
public class DeviceGuideBean implements Serializable {

    /**
     * A fixed serialization id keeps Bundle serialization of this class stable when fields are
     * added.
     */
    private static final long serialVersionUID = -1336919729437686645L;
    private String language;
    private String model;
    private long id;
    /**
     * DeviceGuideFragment shows subtitle as the page heading; title is not read there.
     */
    private String subtitle;
    private String title;
    private String button;
    private String des;
    /**
     * Passed to GlideUtils.loadImage as the page picture.
     */
    private String filePath;

    public String getButton() {
        return button;
    }

    public String getDes() {
        return des;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getModel() {
        return model;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }
}
