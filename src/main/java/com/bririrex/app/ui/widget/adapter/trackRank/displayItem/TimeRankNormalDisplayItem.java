/*
 * Fills a RankNormalViewHolderController from one TimeRank: position badge or number, nickname,
 * avatar and time converted to hours with one decimal. A tap on the row opens that user's page.
 * setDisplayData must run before onShow.
 */
package com.bririrex.app.ui.widget.adapter.trackRank.displayItem;

import android.content.Context;
import android.view.View;

import com.bririrex.app.sdk.bz.trackRank.model.TimeRank;
import com.bririrex.app.ui.widget.adapter.base.recyclerAdapter.IRecycleViewDisplayItem;
import com.bririrex.app.ui.widget.adapter.base.recyclerAdapter.UniversalRecyclerViewAdapter;
import com.bririrex.app.ui.widget.adapter.trackRank.TrackRankUtil;
import com.bririrex.app.ui.widget.adapter.trackRank.viewholderController.RankNormalViewHolderController;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class TimeRankNormalDisplayItem implements IRecycleViewDisplayItem<RankNormalViewHolderController, TimeRank> {
    private TimeRank timeRank;

    @Override
    public TimeRank getDisplayData() {
        return timeRank;
    }

    @Override
    public void onShow(final Context context, RankNormalViewHolderController showHolder, int i, UniversalRecyclerViewAdapter adapter
    ) {
        // Ranks 1 to 3 get a medal image; any other rank is shown as a number.
        TrackRankUtil.setRankTextView(context, showHolder.tvLevel, this.timeRank.rank);

        //设置用户名称
        showHolder.tvName.setString(this.timeRank.user.getShowNickName());

        //设置用户头像
        TrackRankUtil.showUserAvatar(showHolder.civUser, this.timeRank.user);

        //用户信息
        NumberFormat nf = new DecimalFormat("0.0");
        // The stored time is divided by 60 and then by 60.0; for example, 9000 gives 150, then
        // 2.5, and is shown as "2.5".
        showHolder.tvValue.setText(nf.format((this.timeRank.time / 60 / 60.0)));

        // Replaced on every bind so a reused row always opens the user it currently shows.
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
