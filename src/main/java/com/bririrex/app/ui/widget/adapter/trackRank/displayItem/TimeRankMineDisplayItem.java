/*
 * Fills a RankMineViewHolderController from one TimeRank: nickname, avatar, total time converted
 * to hours, current position line and unit label. A tap on the row opens that user's page.
 * setDisplayData must run before onShow, because onShow reads the stored ranking and its user
 * directly.
 */
package com.bririrex.app.ui.widget.adapter.trackRank.displayItem;

import android.content.Context;
import android.view.View;

import com.bririrex.app.sdk.bz.trackRank.model.TimeRank;
import com.bririrex.app.ui.widget.adapter.base.recyclerAdapter.IRecycleViewDisplayItem;
import com.bririrex.app.ui.widget.adapter.base.recyclerAdapter.UniversalRecyclerViewAdapter;
import com.bririrex.app.ui.widget.adapter.trackRank.TrackRankUtil;
import com.bririrex.app.ui.widget.adapter.trackRank.viewholderController.RankMineViewHolderController;
import com.bririrex.vcameraclient.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class TimeRankMineDisplayItem implements IRecycleViewDisplayItem<RankMineViewHolderController, TimeRank> {
    private TimeRank timeRank;

    @Override
    public TimeRank getDisplayData() {
        return this.timeRank;
    }

    @Override
    public void onShow(final Context context, RankMineViewHolderController showHolder, int i, UniversalRecyclerViewAdapter adapter) {
        //设置用户昵称
        showHolder.tvName.setString(this.timeRank.user.getShowNickName());

        //用户自己的当前总时间排行信息
        NumberFormat nf = new DecimalFormat("0.0");
        // Divided by 60 and then by 60.0 and shown with one decimal; for example, 5400 becomes 90,
        // then 1.5, and is shown as "1.5".
        showHolder.tvValue.setText(nf.format((this.timeRank.time / 60 / 60.0)));

        //显示用户头像
        TrackRankUtil.showUserAvatar(showHolder.civMine, this.timeRank.user);
        //显示用户自己当前总时间排行
        int rank = this.timeRank.rank;
        // A rank of 0 is treated as no position, so the no-rank text replaces the number inside
        // the current-rank template.
        if (rank == 0) {
            showHolder.tvMyRank.setText(context.getString(R.string.track_rank_current_rank, context.getString(R.string.track_rank_no_rank)));
        } else {
            showHolder.tvMyRank.setText(context.getString(R.string.track_rank_current_rank, rank));
        }

        showHolder.tvUnit.setText(context.getString(R.string.track_rank_time));


        // Set again on each bind, replacing any earlier listener on this view. It captures this
        // item's user for the tap.
        showHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackRankUtil.jumpToUserPage(context, timeRank.user);
            }
        });
    }

    @Override
    public void setDisplayData(TimeRank timeRank) {
        this.timeRank = timeRank;
    }
}
