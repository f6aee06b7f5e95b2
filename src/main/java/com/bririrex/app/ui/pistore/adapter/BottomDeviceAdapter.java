/*
 * Lists devices as rows showing each device's name and model image, and reports the tapped device.
 * The device list is given to the base adapter at construction, and convert binds every row, each
 * through the same BottomDeviceHolder layout. A tap on a row passes that row's Device to the
 * optional callback.
 */
package com.bririrex.app.ui.pistore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.utils.callback.ResultAction;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import java.util.List;

public class BottomDeviceAdapter extends BaseRecyclerAdapter<Device> {

    @Nullable
    private final ResultAction<Device> resultAction;

    public BottomDeviceAdapter(Context mContext, List<Device> data, @Nullable ResultAction<Device> resultAction) {
        super(mContext, 0, data);
        this.resultAction = resultAction;
    }

    @Override
    public void convert(BaseRecyclerViewHolder baseHolder, int position, Device d) {
        if (baseHolder instanceof BottomDeviceHolder) {
            BottomDeviceHolder holder = (BottomDeviceHolder) baseHolder;
            holder.getTvName().setText(d.getName());
            // The image is chosen from the device's model field.
            DisplayUtils.setDeviceImage(holder.getIvIcon(), d.model, false);
            // The listener captures the Device bound at this position, so a rebind replaces it
            // with the new row's device.
            holder.itemView.setOnClickListener(v -> {
                if (resultAction != null) {
                    resultAction.invoke(d);
                }
            });
        }
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one view type exists, so every row uses the same layout.
        return new BottomDeviceHolder(mInflater.inflate(R.layout.item_dialog_bottom_device_select, parent, false));
    }

    private static class BottomDeviceHolder extends BaseRecyclerViewHolder {

        private final ImageView ivIcon;
        private final TextView tvName;

        private BottomDeviceHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
        }

        public ImageView getIvIcon() {
            return ivIcon;
        }

        public TextView getTvName() {
            return tvName;
        }
    }



}
