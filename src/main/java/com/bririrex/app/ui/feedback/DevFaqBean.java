/*
 * One FAQ entry, filled from JSON; it has no setters, so it is read-only afterwards.
 */
package com.bririrex.app.ui.feedback;

/**
 * 设备常见问题条目：标题与帮助页地址。
 */
public class DevFaqBean {

    private String name;
    private String link;

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
