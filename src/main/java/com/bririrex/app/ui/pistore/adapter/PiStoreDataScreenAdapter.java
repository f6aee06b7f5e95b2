/*
 * Binds store wares through the shared base adapter using the data-screen item layout, and opens a
 * ware's detail page for the device currently selected in the view model when a row is tapped.
 */
package com.bririrex.app.ui.pistore.adapter;

import android.content.Context;

import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.ui.pistore.viewmodel.PiStoreChildViewModel;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.vcameraclient.R;

public class PiStoreDataScreenAdapter extends PiStoreBaseAdapter {

    private final PiStoreChildViewModel viewModel;

    public PiStoreDataScreenAdapter(Context context, PiStoreChildViewModel viewModel) {
        super(context, R.layout.item_pi_store_data_screen);
        this.viewModel = viewModel;
    }

    @Override
    protected void onClick(int position, WareDetailInfoBean data) {
        PiStoreIntents.routeToPiStoreDetail(mContext, data.getGroupCode(), data.getCode(), viewModel.getSelectDevice().devUuid);
    }
}
