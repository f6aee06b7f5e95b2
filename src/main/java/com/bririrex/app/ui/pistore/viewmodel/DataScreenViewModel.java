/*
 * Lists data screen wares under the category code "dataScreen". Because activeWare is overridden
 * with an empty body, calling it here sends no request, while afterActiveWare still runs the
 * parent's handling and reloads the list.
 */
package com.bririrex.app.ui.pistore.viewmodel;

import androidx.annotation.NonNull;

import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;

public class DataScreenViewModel extends PiStoreListViewModel {

    private static final String TAG = "DataScreenViewModel";

    @Override
    public void activeWare(WareDetailInfoBean item, boolean sync, String devUuId) {
    }

    @Override
    protected void afterActiveWare(String devUUuid, WareDetailInfoBean item) {
        super.afterActiveWare(devUUuid, item);
        refreshList();
    }

    @NonNull
    @Override
    String getCode() {
        return "dataScreen";
    }
}
