/*
 * Title row for the boot tone list; it carries only a title string, so getInnerBean always returns
 * null.
 */
package com.bririrex.app.ui.pistore.bean;

/**
 * 描述：开机音列表标题
 */
public class BootToneTitleBean extends PiStoreCommonItemBean {

    private final String title;

    public BootToneTitleBean(String title) {
        super(null);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
