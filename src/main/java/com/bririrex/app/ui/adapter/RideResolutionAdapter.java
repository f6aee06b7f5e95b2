/*
 * Lists riding resolutions with BaseQuickAdapter, one device_setting_param_list_item row each,
 * showing the title and a checkbox that mirrors whether that resolution is checked.
 */
package com.bririrex.app.ui.adapter;

import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bririrex.app.sdk.bz.devmgr.model.RidingResolution;
import com.bririrex.vcameraclient.R;

public class RideResolutionAdapter extends BaseQuickAdapter<RidingResolution, BaseViewHolder> {

    public RideResolutionAdapter() {
        super(R.layout.device_setting_param_list_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RidingResolution item) {
        holder.setText(R.id.tv_param_title, item.getTitle());
        CheckBox cbChangeParam = holder.getView(R.id.cb_change_param);
        // The box is set on every bind, so a recycled row never keeps another item's state.
        cbChangeParam.setChecked(item.isCheck());
    }
}
