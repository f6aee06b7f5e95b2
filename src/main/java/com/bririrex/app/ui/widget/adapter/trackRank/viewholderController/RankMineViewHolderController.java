/*
 * Holds the views of the current user's own row in a ranking list. getLayoutId names the
 * rank_mine_list_item layout, and bindViews looks up its avatar, name, rank, unit and value views
 * and keeps them in public fields for the code that fills the row.
 */
package com.bririrex.app.ui.widget.adapter.trackRank.viewholderController;

import android.view.View;
import android.widget.TextView;

import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.adapter.base.recyclerAdapter.AbsRecyclerViewHolderController;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

public class RankMineViewHolderController extends AbsRecyclerViewHolderController {
    public CircleNetworkImageView civMine;
    public EmojiconTextView tvName;
    public TextView tvMyRank;
    public TextView tvUnit;
    public TextView tvValue;

    @Override
    protected int getLayoutId() {
        return R.layout.rank_mine_list_item;
    }

    /**
     * The fields stay null until this runs, and an id absent from the layout leaves its field
     * null.
     */
    @Override
    protected void bindViews(View view) {
        civMine = (CircleNetworkImageView) view.findViewById(R.id.civ_user);
        tvName = (EmojiconTextView) view.findViewById(R.id.tv_name);
        tvMyRank = (TextView) view.findViewById(R.id.tv_my_rank);
        tvUnit = (TextView) view.findViewById(R.id.tv_unit);
        tvValue = (TextView) view.findViewById(R.id.tv_value);
    }
}
