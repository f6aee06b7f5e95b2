/*
 * Fills a RankNormalViewHolderController from one ScoreRank: position badge or number, nickname,
 * avatar and the score as plain text without formatting. A tap on the row opens that user's page.
 * setDisplayData must run before onShow.
 */
package com.bririrex.app.ui.widget.adapter.trackRank.displayItem;

import android.content.Context;
import android.view.View;

import com.bririrex.app.sdk.bz.trackRank.model.ScoreRank;
import com.bririrex.app.ui.widget.adapter.base.recyclerAdapter.IRecycleViewDisplayItem;
import com.bririrex.app.ui.widget.adapter.base.recyclerAdapter.UniversalRecyclerViewAdapter;
import com.bririrex.app.ui.widget.adapter.trackRank.TrackRankUtil;
import com.bririrex.app.ui.widget.adapter.trackRank.viewholderController.RankNormalViewHolderController;

/**
 * Holds a single ScoreRank set through setDisplayData and read back by getDisplayData.
 */
public class ScoreRankNormalDisplayItem implements IRecycleViewDisplayItem<RankNormalViewHolderController, ScoreRank> {
    private ScoreRank scoreRank;

    @Override
    public ScoreRank getDisplayData() {
        return scoreRank;
    }

    @Override
    public void onShow(final Context context, RankNormalViewHolderController showHolder, int i, UniversalRecyclerViewAdapter adapter) {
        //设置排名文字
        TrackRankUtil.setRankTextView(context, showHolder.tvLevel, this.scoreRank.rank);

        //设置用户名称
        showHolder.tvName.setString(this.scoreRank.user.getShowNickName());

        //设置用户头像
        TrackRankUtil.showUserAvatar(showHolder.civUser, this.scoreRank.user);

        //设置排位成绩
        showHolder.tvValue.setText(String.valueOf(this.scoreRank.score));
        // Replaced on every bind so a reused row opens the user it currently shows. The shared
        // helper ignores taps while a lookup is pending.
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
