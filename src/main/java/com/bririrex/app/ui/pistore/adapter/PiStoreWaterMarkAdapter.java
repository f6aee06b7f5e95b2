/*
 * Binds store wares through the shared base adapter with its own item layout and opens ware detail
 * for the view model's selected device on tap. Binding also sets each cover view's background.
 */
package com.bririrex.app.ui.pistore.adapter;

import android.content.Context;
import android.graphics.Color;

import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.ui.pistore.viewmodel.PiStoreChildViewModel;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundImageView;

/**
 * 水印
 */
public class PiStoreWaterMarkAdapter extends PiStoreBaseAdapter {

    private final PiStoreChildViewModel viewModel;

    public PiStoreWaterMarkAdapter(Context context, PiStoreChildViewModel viewModel) {
        super(context, R.layout.item_pi_store_water_mark);
        this.viewModel = viewModel;
    }

    @Override
    protected void onClick(int position, WareDetailInfoBean data) {
        PiStoreIntents.routeToPiStoreDetail(mContext, data.getGroupCode(), data.getCode(), viewModel.getSelectDevice().devUuid);
    }


    @Override
    public void convert(BaseRecyclerViewHolder viewHolder, int position, WareDetailInfoBean data) {
        // Base binding runs first so the shared fields are filled, then the cover view's
        // background is set to a fixed colour on every bind.
        super.convert(viewHolder, position, data);
        RoundImageView ivCover = viewHolder.getView(R.id.iv_cover);
        ivCover.setBackgroundColor(Color.parseColor("#E0E0E0"));
    }
}
