/*
 * Binds the list of per-device setting entries. Each entry shows an icon, a title and a
 * description, hides the title or description when it is empty, and on click hands the entry's own
 * action to the disconnect-and-use-4G dialog helper.
 */
package com.bririrex.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bririrex.app.ui.bean.SingleDeviceSettingBean;
import com.bririrex.app.ui.util.DeviceConnectUtils;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

public class SingleDeviceSettingAdapter extends BaseRecyclerAdapter<SingleDeviceSettingBean> {

    public SingleDeviceSettingAdapter(Context context) {
        // No layout id is passed, because onCreateViewHolder inflates item_single_device_setting
        // itself.
        super(context, 0);
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, int position, SingleDeviceSettingBean itemData) {
        // The check always holds for holders made by onCreateViewHolder below; any other holder is
        // left untouched.
        if (holder instanceof SingleDeviceSettingHolder) {
            final SingleDeviceSettingHolder viewHolder = (SingleDeviceSettingHolder) holder;
            String title = itemData.getTitle();
            String des = itemData.getDes();
            // Visibility is set in both branches because holders are recycled, and a row may reuse
            // one that had hidden or shown the view.
            if (TextUtils.isEmpty(title)) {
                viewHolder.getTitleView().setVisibility(View.GONE);
            } else {
                viewHolder.getTitleView().setVisibility(View.VISIBLE);
                viewHolder.getTitleView().setText(title);
            }
            if (TextUtils.isEmpty(des)) {
                viewHolder.tvDes.setVisibility(View.GONE);
            } else {
                viewHolder.tvDes.setVisibility(View.VISIBLE);
                viewHolder.tvDes.setText(des);
            }
            viewHolder.getIcon().setImageResource(itemData.getIconSrcId());

            // The entry's invoke is passed as the callback to the dialog helper instead of being
            // called directly.
            viewHolder.itemView.setOnClickListener(v -> DeviceConnectUtils.showDisconnectAndUse4GDialogAndDisconnect(itemData::invoke));
        }
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SingleDeviceSettingHolder(mInflater.inflate(R.layout.item_single_device_setting, parent, false));
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not repeat the findViewById
     * calls.
     */
    private static class SingleDeviceSettingHolder extends BaseRecyclerViewHolder {
        private final ImageView icon;
        private final TextView tvTitle;
        TextView tvDes;
        ImageView ivLock;

        SingleDeviceSettingHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDes = itemView.findViewById(R.id.tv_des);
            ivLock = itemView.findViewById(R.id.iv_lock);
        }

        ImageView getIcon() {
            return icon;
        }

        TextView getTitleView() {
            return tvTitle;
        }
    }
}
