/*
 * Binds store wares through the shared base adapter with the screensaver item layout. Tapping a
 * row opens that ware's detail page for the device currently selected in the view model.
 */
package com.bririrex.app.ui.pistore.adapter;

import android.content.Context;

import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.ui.pistore.viewmodel.PiStoreChildViewModel;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.vcameraclient.R;

/**
 * 系统屏保
 */
public class PiStoreScreensaverAdapter extends PiStoreBaseAdapter {
    private final PiStoreChildViewModel viewModel;

    public PiStoreScreensaverAdapter(Context context, PiStoreChildViewModel viewModel) {
        super(context, R.layout.item_pi_store_screensaver);
        this.viewModel = viewModel;
    }

    @Override
    protected void onClick(int position, WareDetailInfoBean data) {
        PiStoreIntents.routeToPiStoreDetail(mContext, data.getGroupCode(), data.getCode(), viewModel.getSelectDevice().devUuid);
    }

}
