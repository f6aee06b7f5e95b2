/*
 * Holds the views of an ordinary ranking row. getLayoutId names the rank_list_item layout, and
 * bindViews caches its level, avatar, name and value views in public fields.
 */
package com.bririrex.app.ui.widget.adapter.trackRank.viewholderController;

import android.view.View;
import android.widget.TextView;

import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.adapter.base.recyclerAdapter.AbsRecyclerViewHolderController;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

public class RankNormalViewHolderController extends AbsRecyclerViewHolderController {
    public TextView tvLevel;
    public CircleNetworkImageView civUser;
    public EmojiconTextView tvName;
    public TextView tvValue;

    @Override
    protected int getLayoutId() {
        return R.layout.rank_list_item;
    }

    /**
     * Unlike the own-row controller, this row has a level view and no rank or unit views, so code
     * that fills either row must use the matching fields.
     */
    @Override
    protected void bindViews(View view) {
        tvLevel = (TextView) view.findViewById(R.id.tv_level);
        civUser = (CircleNetworkImageView) view.findViewById(R.id.civ_user);
        tvName = (EmojiconTextView) view.findViewById(R.id.tv_name);
        tvValue = (TextView) view.findViewById(R.id.tv_value);
    }
}
