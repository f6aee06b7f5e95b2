/*
 * Fills a RankMineViewHolderController from one ScoreRank: nickname, avatar, raw score text,
 * current position line and unit label. A tap on the row opens that user's page. setDisplayData
 * must run before onShow, since onShow reads the stored ranking and its user directly.
 */
package com.bririrex.app.ui.widget.adapter.trackRank.displayItem;

import android.content.Context;
import android.view.View;

import com.bririrex.app.sdk.bz.trackRank.model.ScoreRank;
import com.bririrex.app.ui.widget.adapter.base.recyclerAdapter.IRecycleViewDisplayItem;
import com.bririrex.app.ui.widget.adapter.base.recyclerAdapter.UniversalRecyclerViewAdapter;
import com.bririrex.app.ui.widget.adapter.trackRank.TrackRankUtil;
import com.bririrex.app.ui.widget.adapter.trackRank.viewholderController.RankMineViewHolderController;
import com.bririrex.vcameraclient.R;

public class ScoreRankMineDisplayItem implements IRecycleViewDisplayItem<RankMineViewHolderController, ScoreRank> {
    private ScoreRank scoreRank;

    @Override
    public ScoreRank getDisplayData() {
        return this.scoreRank;
    }

    @Override
    public void onShow(final Context context, RankMineViewHolderController showHolder, int i, UniversalRecyclerViewAdapter adapter) {
        //设置用户昵称
        showHolder.tvName.setString(this.scoreRank.user.getShowNickName());

        //用户自己的当前成绩
        showHolder.tvValue.setText(String.valueOf(this.scoreRank.score));

        //显示用户头像
        TrackRankUtil.showUserAvatar(showHolder.civMine, this.scoreRank.user);

        //显示用户自己当前排位
        int rank = this.scoreRank.rank;
        // A rank of 0 is treated as no position. The no-rank text then fills the current-rank
        // template; otherwise the number does, so rank 7 is passed as 7.
        if (rank == 0) {
            showHolder.tvMyRank.setText(context.getString(R.string.track_rank_current_rank, context.getString(R.string.track_rank_no_rank)));
        } else {
            showHolder.tvMyRank.setText(context.getString(R.string.track_rank_current_rank, rank));
        }


        // The unit label is the only text that tells this row apart from the mileage and time
        // versions, which share the same holder.
        showHolder.tvUnit.setText(context.getString(R.string.track_rank_drive_score));

        // Reset on every bind so that a reused view opens the user of the ranking bound last, not
        // an earlier one.
        showHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackRankUtil.jumpToUserPage(context, scoreRank.user);
            }
        });
    }

    @Override
    public void setDisplayData(ScoreRank scoreRank) {
        this.scoreRank = scoreRank;
    }
}
