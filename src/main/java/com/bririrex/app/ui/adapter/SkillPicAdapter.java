/*
 * Binds skill picture entries into the item_skill_pic layout with the same steps as the music
 * list: icon, title, description, a lock icon driven by isLock, and a tap that runs the entry's
 * invoke.
 */
package com.bririrex.app.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.bean.DeviceFunctionBean;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import java.util.List;

public class SkillPicAdapter extends BaseRecyclerAdapter<DeviceFunctionBean> {

    public SkillPicAdapter(Context context, List<DeviceFunctionBean> list) {
        super(context, R.layout.item_skill_pic, list);
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, int position, DeviceFunctionBean itemData) {
        ImageView ivIcon = ((ImageView) holder.getView(R.id.iv_icon));
        TextView tvTitle = ((TextView) holder.getView(R.id.tv_title));
        TextView tvDes = ((TextView) holder.getView(R.id.tv_des));
        ImageView ivLock = ((ImageView) holder.getView(R.id.iv_lock));
        ivIcon.setImageResource(itemData.getIconSrcId());
        // Lock visibility is set from isLock on every bind, so a recycled row never keeps the
        // previous entry's state.
        ViewUtils.fillVisibleOrGone(itemData.isLock(), ivLock);
        tvTitle.setText(itemData.getTitle());
        tvDes.setText(itemData.getDes());
        // The tap runs invoke directly, without the disconnect dialog used by the setting list.
        holder.itemView.setOnClickListener(v -> itemData.invoke());
    }
}
