/*
 * List item for a boot tone entry; it only wraps a non-null ware detail in the shared item base
 * class.
 */
package com.bririrex.app.ui.pistore.bean;

import androidx.annotation.NonNull;

import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;

/**
 * 描述：开机音
 */
public class BootToneItemBean extends PiStoreCommonItemBean {

    public BootToneItemBean(@NonNull WareDetailInfoBean bean) {
        super(bean);
    }
}
