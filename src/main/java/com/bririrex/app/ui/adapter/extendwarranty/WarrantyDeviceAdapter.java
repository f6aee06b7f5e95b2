/*
 * Binds each Device to a row that shows its name and a model-specific image. Tapping anywhere on
 * the row passes that device to the ResultAction, if one has been set.
 */
package com.bririrex.app.ui.adapter.extendwarranty;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.utils.callback.ResultAction;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import java.util.List;

public class WarrantyDeviceAdapter extends BaseRecyclerAdapter<Device> {

    private ResultAction<Device> resultAction;

    public WarrantyDeviceAdapter(Context context, List<Device> datas){
        super(context, R.layout.item_warranty_devices, datas);
    }

    public void setResultAction(ResultAction<Device> resultAction){
        this.resultAction = resultAction;
    }

    @Override
    public void convert(BaseRecyclerViewHolder mHolder, int position, final Device item){
        ImageView imgIcon = mHolder.getView(R.id.iv_device_image);
        mHolder.<TextView>getView(R.id.tv_device_name).setText(item.getName());

        // The image is chosen from the device's model field.
        DisplayUtils.setDeviceImage(imgIcon, item.model, false);
        // The listener is rebuilt on each bind so a recycled row reports its current device.
        mHolder.itemView.setOnClickListener(v -> {
            if (resultAction != null) {
                resultAction.invoke(item);
            }
        });
    }
}
