/*
 * Binds DeviceFunctionBean items to item_device_function rows. For each row, convert fills the
 * icon, title, description and lock badge, and makes a tap call the item's invoke. Rows are
 * inflated in onCreateViewHolder, and convert fetches their child views by id through
 * holder.getView.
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
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

public class FunctionListAdapter extends BaseRecyclerAdapter<DeviceFunctionBean> {

    public FunctionListAdapter(Context context) {
        super(context, R.layout.item_device_function);
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, int position, DeviceFunctionBean data) {
        ImageView ivBg = (ImageView) holder.getView(R.id.iv_bg);
        TextView title = (TextView) holder.getView(R.id.tv_title);
        TextView des = (TextView) holder.getView(R.id.tv_des);
        ImageView lock = (ImageView) holder.getView(R.id.iv_lock);

        boolean isLock = data.isLock();
        // The lock icon is shown only for locked items, and rebinding a recycled row resets it
        // either way.
        ViewUtils.fillVisibleOrGone(isLock, lock);

        ivBg.setImageResource(data.getIconSrcId());
        title.setText(data.getTitle());
        des.setText(data.getDes());

        // A new listener is set on every bind, so a recycled row always acts on the item it
        // currently shows.
        holder.itemView.setOnClickListener(v -> {
            data.invoke();
        });
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_device_function, parent, false));
    }

    /**
     * Caches the row's child views when the row is created, although convert in this class reads
     * views through getView instead of these fields.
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
