/*
 * Shows recommended-product extension entries as cards with a name, a description, a cover image
 * and a background image, and opens a web page with the entry's ad link when a card is tapped. The
 * inherited onCreateViewHolder path inflates the layout resource given to the constructor into a
 * Holder that looks up the four views once. convert, which the base adapter runs for each row,
 * casts back to Holder and fills it. mContext, mInflater and mLayoutResId are fields inherited
 * from BaseRecyclerAdapter.
 */
package com.bririrex.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.shopping.model.RecommendProductEntity;
import com.bririrex.app.ui.activity.WebActivity;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import java.util.List;

public class RecommendProductExtendAdapter extends BaseRecyclerAdapter<RecommendProductEntity.Extend>{
    
    /**
     * Caches the four child views so convert does not search the view tree on each bind.
     */
    private static class Holder extends BaseRecyclerViewHolder{
        
        private ImageView bg;
        private TextView name;
        private TextView desc;
        private ImageView cover;
        
        public Holder(View itemView) {
            super(itemView);
            bg=itemView.findViewById(R.id.extend_bg);
            name=itemView.findViewById(R.id.extend_name);
            desc=itemView.findViewById(R.id.extend_desc);
            cover=itemView.findViewById(R.id.extend_cover);
        }
        
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, int position, RecommendProductEntity.Extend data) {
        // The cast holds because onCreateViewHolder in this class only ever returns a Holder.
        Holder h=(Holder) holder;
        h.name.setText(data.getName());
        h.desc.setText(data.getDes());
        GlideUtils.loadImage(mContext,data.getCoverPath(),h.cover);
        GlideUtils.loadImage(mContext,data.getBackground(),h.bg);
        // The lambda captures this row's data, and rebinding a recycled view replaces the
        // listener, so a tap always opens the link of the entry currently shown.
        h.itemView.setOnClickListener(v -> {
            Intent i=new Intent(mContext,WebActivity.class);
            // With CLEAR_TOP, if a WebActivity is already in the task, the activities above it are
            // cleared, so repeated taps do not pile up web screens.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The link is passed under the "web_url" key, so the receiving screen must read that
            // exact key.
            i.putExtra("web_url",data.getAdLink());
            mContext.startActivity(i);
        });
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(mLayoutResId,parent,false));
    }

    public RecommendProductExtendAdapter(Context context, int layoutResId, List<RecommendProductEntity.Extend> data) {
        super(context, layoutResId, data);
    }
}
