/*
 * Binds store wares through the shared base adapter with its own item layout. A tap opens ware
 * detail by group code and code only, without a device id.
 */
package com.bririrex.app.ui.pistore.adapter;

import android.content.Context;

import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.vcameraclient.R;

public class PiStoreSrSkinAdapter extends PiStoreBaseAdapter {

    public PiStoreSrSkinAdapter(Context context) {
        super(context, R.layout.item_pi_store_sr_skin);
    }

    @Override
    protected void onClick(int position, WareDetailInfoBean data) {
        PiStoreIntents.routeToPiStoreDetail(mContext, data.getGroupCode(), data.getCode());
    }

}
