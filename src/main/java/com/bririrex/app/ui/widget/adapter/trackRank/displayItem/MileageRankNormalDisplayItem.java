/*
 * Fills a RankNormalViewHolderController from one MileageRank: position badge or number, nickname,
 * avatar and mileage value scaled by 1000. A tap on the row opens that user's page. setDisplayData
 * must run before onShow.
 */
package com.bririrex.app.ui.widget.adapter.trackRank.displayItem;

import android.content.Context;
import android.view.View;

import com.bririrex.app.sdk.bz.trackRank.model.MileageRank;
import com.bririrex.app.ui.widget.adapter.base.recyclerAdapter.IRecycleViewDisplayItem;
import com.bririrex.app.ui.widget.adapter.base.recyclerAdapter.UniversalRecyclerViewAdapter;
import com.bririrex.app.ui.widget.adapter.trackRank.TrackRankUtil;
import com.bririrex.app.ui.widget.adapter.trackRank.viewholderController.RankNormalViewHolderController;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MileageRankNormalDisplayItem implements IRecycleViewDisplayItem<RankNormalViewHolderController, MileageRank> {
    private MileageRank mileageRank;

    @Override
    public MileageRank getDisplayData() {
        return mileageRank;
    }

    @Override
    public void onShow(final Context context, RankNormalViewHolderController showHolder, int i, UniversalRecyclerViewAdapter adapter) {
        //设置排名文字
        TrackRankUtil.setRankTextView(context, showHolder.tvLevel, this.mileageRank.rank);

        //设置用户名称
        showHolder.tvName.setString(this.mileageRank.user.getShowNickName());

        //设置用户头像
        TrackRankUtil.showUserAvatar(showHolder.civUser, this.mileageRank.user);

        //用户信息
        NumberFormat nf = new DecimalFormat("0.0");
        // Shown with one decimal after dividing by 1000; for example, 2500 becomes "2.5" and 0
        // becomes "0.0".
        showHolder.tvValue.setText(nf.format(this.mileageRank.mileage / 1000.0));

        // Replaced on each bind so the row always opens the user it currently shows. Repeated taps
        // during a pending lookup are ignored by jumpToUserPage.
        showHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackRankUtil.jumpToUserPage(context, mileageRank.user);
            }
        });
    }

    @Override
    public void setDisplayData(MileageRank mileageRank) {
        this.mileageRank = mileageRank;
    }
}
