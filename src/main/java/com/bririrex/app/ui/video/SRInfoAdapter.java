package com.bririrex.app.ui.video;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bririrex.app.ui.sr.bean.SRInfoBean;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import java.util.List;

/**
 * SR (sport overlay) styles to choose from when editing a video; the chosen one is framed.
 */
public class SRInfoAdapter extends BaseRecyclerAdapter<SRInfoBean> {
    private int currentPosition = 0;

    public SRInfoAdapter(Context context, List<SRInfoBean> data) {
        super(context, R.layout.video_filter_sr_style_list_item, data);
    }

    public void setCurrentPosition(int position) {
        int old = currentPosition;
        currentPosition = position;
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    /** The chosen style, or null while the list is empty. */
    public SRInfoBean getCurrentSrInfo() {
        List<SRInfoBean> data = getData();
        if (data == null || currentPosition < 0 || currentPosition >= data.size()) {
            return null;
        }
        return data.get(currentPosition);
    }

    @Override
    public void convert(BaseRecyclerViewHolder helper, int position, SRInfoBean item) {
        ImageView ivStyle = helper.getImageView(R.id.iv_item_sr_style);
        // Bundled styles carry a drawable id; styles from the store carry an image url.
        if (item.getDrawableSrcId() != 0) {
            ivStyle.setImageResource(item.getDrawableSrcId());
        } else {
            Glide.with(mContext).load(item.getDrawableSrcStr()).into(ivStyle);
        }
        helper.setText(R.id.tv_item_sr_style, item.getTitleStr(mContext));
        helper.setVisibility(R.id.iv_item_sr_style_bg, position == currentPosition ? View.VISIBLE : View.INVISIBLE);
    }
}
