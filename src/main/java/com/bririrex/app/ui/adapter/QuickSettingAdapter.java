/*
 * Binds DeviceFunctionBean items to quick-setting rows inflated from item_quick_setting_new. Each
 * row shows an icon, a title, an optional description and a lock badge, and a tap runs the item's
 * invoke. convert relies on the holders made by onCreateViewHolder, whose fields cache the row
 * views.
 */
package com.bririrex.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.bean.DeviceFunctionBean;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

public class QuickSettingAdapter extends BaseRecyclerAdapter<DeviceFunctionBean> {

    public QuickSettingAdapter(Context context) {
        super(context, R.layout.item_quick_setting_new);
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, int position, DeviceFunctionBean data) {
        // Only holders of this class carry the cached views, so any other holder is left unbound.
        if (!(holder instanceof ViewHolder)) {
            return;
        }
        ViewHolder vh = (ViewHolder) holder;

        vh.icon.setImageResource(data.getIconSrcId());
        ViewUtils.fillVisibleOrGone(data.isLock(), vh.lock);
        vh.title.setText(data.getTitle());

        String des = data.getDes();
        // The description is hidden when TextUtils reports it empty, so a row with no text gives
        // that view no space.
        ViewUtils.fillVisibleOrGone(!TextUtils.isEmpty(des), vh.des);
        vh.des.setText(des);

        // The listener is set on each bind so that a recycled row invokes its current item.
        vh.itemView.setOnClickListener(v -> {
            data.invoke();
        });
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_quick_setting_new, parent, false));
    }

    /**
     * Looks up the four child views once per row, so binding does not repeat findViewById calls.
     */
    private static class ViewHolder extends BaseRecyclerViewHolder {
        ImageView icon;
        TextView title;
        TextView des;
        ImageView lock;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
            des = itemView.findViewById(R.id.tv_des);
            lock = itemView.findViewById(R.id.iv_lock);
        }
    }
}
