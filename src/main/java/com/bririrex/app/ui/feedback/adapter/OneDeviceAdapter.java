/*
 * Shows one page of devices as cells with the model's image and the device name, highlighting
 * cells whose SelectItem is checked. A tap passes that SelectItem to the FeedbackDeviceCallBack
 * but does not change its check state here, so the highlight follows isCheck at the next bind.
 */
package com.bririrex.app.ui.feedback.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.ui.common.SelectItem;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

public class OneDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<SelectItem<Device>> deviceList = new ArrayList<>();
    /**
     * Set by FeedbackDevicePageAdapter when it builds the page.
     */
    private FeedbackDevicePageAdapter.FeedbackDeviceCallBack callback;

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates DeviceViewViewHolder instances.
        DeviceViewViewHolder deviceViewViewHolder = (DeviceViewViewHolder) holder;
        deviceViewViewHolder.bind(position);
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_device_layout, parent, false);
        return new DeviceViewViewHolder(view);
    }

    public void update(List<SelectItem<Device>> deviceList) {
        // Copies the references, and a null list clears the page.
        this.deviceList.clear();
        if (deviceList != null) {
            this.deviceList.addAll(deviceList);
        }
        notifyDataSetChanged();
    }

    public void setCallback(FeedbackDevicePageAdapter.FeedbackDeviceCallBack callback) {
        this.callback = callback;
    }

    /**
     * It is not static, so it reads the adapter's deviceList and callback directly.
     */
    class DeviceViewViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivDeviceImage;
        private final TextView tvDeviceName;
        /**
         * It is the item bound last, so the click listener, set once per holder, acts on whatever
         * the recycled cell shows now; it is null before the first bind.
         */
        private SelectItem<Device> device;

        public DeviceViewViewHolder(@NonNull View itemView) {
            super(itemView);
            ivDeviceImage = itemView.findViewById(R.id.iv_device_image);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            itemView.setOnClickListener(v -> {
                // Taps before the first bind or with no callback set are ignored.
                if (device != null && callback != null) {
                    callback.selectDevices(device);
                }
            });
        }

        void bind(int position) {
            device = deviceList.get(position);
            DisplayUtils.setDeviceImage(ivDeviceImage, device.getData().model, false);
            tvDeviceName.setText(device.getData().getName());
            // Resource 0 removes the background, which clears a highlight left on a recycled cell
            // by a checked device.
            itemView.setBackgroundResource(device.isCheck() ? R.drawable.bg_feedback_select_pre : 0);
        }
    }
}
