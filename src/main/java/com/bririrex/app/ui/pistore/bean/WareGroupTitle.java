/*
 * Holds one group heading for the service product list, as an item with a fixed title.
 */
package com.bririrex.app.ui.pistore.bean;

import com.bririrex.app.sdk.common.bean.IItem;

/**
 * 描述：服务商品列表中按类型分组的标题
 */
public class WareGroupTitle implements IItem {

    private final String title;

    public WareGroupTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
