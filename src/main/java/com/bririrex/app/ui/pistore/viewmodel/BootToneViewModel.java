/*
 * Lists boot tone wares under the category code "bootTone", and reloads the list after the
 * parent's activation handling so the new active state shows.
 */
package com.bririrex.app.ui.pistore.viewmodel;

import androidx.annotation.NonNull;

import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;

public class BootToneViewModel extends PiStoreListViewModel {

    @Override
    protected void afterActiveWare(String devUUuid, WareDetailInfoBean item) {
        super.afterActiveWare(devUUuid, item);
        refreshList();
    }

    @NonNull
    @Override
    String getCode() {
        return "bootTone";
    }
}
