/*
 * Base for list items that hold an optional ware detail; subclasses with no ware behind them, such
 * as the boot tone title, pass null.
 */
package com.bririrex.app.ui.pistore.bean;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;

/**
 * 描述：列表项Item基类
 */
public class PiStoreCommonItemBean {

    @Nullable
    private final WareDetailInfoBean innerBean;

    public PiStoreCommonItemBean(@Nullable WareDetailInfoBean innerBean) {
        this.innerBean = innerBean;
    }

    @Nullable
    public WareDetailInfoBean getInnerBean() {
        return innerBean;
    }
}
