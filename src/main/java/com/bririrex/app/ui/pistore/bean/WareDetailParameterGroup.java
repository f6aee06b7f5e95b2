/*
 * Named group heading for detail parameters, implementing IItem with a single immutable name.
 */
package com.bririrex.app.ui.pistore.bean;

import com.bririrex.app.sdk.common.bean.IItem;

/**
 * desc : 详情参数分组
 */

public class WareDetailParameterGroup implements IItem {

    private final String name;

    public WareDetailParameterGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
