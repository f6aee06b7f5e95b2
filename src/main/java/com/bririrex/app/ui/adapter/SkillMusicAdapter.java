/*
 * Binds skill music entries from a given list into the item_skill_music layout. Each row shows its
 * entry's icon, title, description and lock state, and runs the entry's invoke on tap.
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

public class SkillMusicAdapter extends BaseRecyclerAdapter<DeviceFunctionBean> {

    public SkillMusicAdapter(Context context, List<DeviceFunctionBean> list) {
        super(context, R.layout.item_skill_music, list);
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, int position, DeviceFunctionBean itemData) {
        ImageView ivIcon = ((ImageView) holder.getView(R.id.iv_icon));
        TextView tvTitle = ((TextView) holder.getView(R.id.tv_title));
        TextView tvDes = ((TextView) holder.getView(R.id.tv_des));
        ImageView ivLock = ((ImageView) holder.getView(R.id.iv_lock));
        ivIcon.setImageResource(itemData.getIconSrcId());
        // Lock visibility is set from isLock on every bind, so a recycled row takes the state of
        // its new entry.
        ViewUtils.fillVisibleOrGone(itemData.isLock(), ivLock);
        tvTitle.setText(itemData.getTitle());
        tvDes.setText(itemData.getDes());
        // Unlike the device setting list, the tap calls invoke directly, with no disconnect dialog
        // first.
        holder.itemView.setOnClickListener(v -> itemData.invoke());

    }
}
