/*
 * Store list view model for the "watermark" code, which reloads its list once the base class has
 * handled an activated ware.
 */
package com.bririrex.app.ui.pistore.viewmodel;

import androidx.annotation.NonNull;

import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;

public class WaterMarkViewModel extends PiStoreListViewModel {
    @NonNull
    @Override
    String getCode() {
        return "watermark";
    }

    @Override
    protected void afterActiveWare(String wareId, WareDetailInfoBean ware) {
        super.afterActiveWare(wareId, ware);
        refreshList();
    }
}
