/*
 * Fills a RankMineViewHolderController from one MileageRank: nickname, avatar, scaled mileage
 * value, current position line and unit label. It also makes the whole row open that user's page
 * on tap. setDisplayData must run before onShow, because onShow reads the stored ranking and its
 * user directly.
 */
package com.bririrex.app.ui.widget.adapter.trackRank.displayItem;

import android.content.Context;
import android.view.View;

import com.bririrex.app.sdk.bz.trackRank.model.MileageRank;
import com.bririrex.app.ui.widget.adapter.base.recyclerAdapter.IRecycleViewDisplayItem;
import com.bririrex.app.ui.widget.adapter.base.recyclerAdapter.UniversalRecyclerViewAdapter;
import com.bririrex.app.ui.widget.adapter.trackRank.TrackRankUtil;
import com.bririrex.app.ui.widget.adapter.trackRank.viewholderController.RankMineViewHolderController;
import com.bririrex.vcameraclient.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MileageRankMineDisplayItem implements IRecycleViewDisplayItem<RankMineViewHolderController, MileageRank> {
    private MileageRank mileageRank;

    @Override
    public MileageRank getDisplayData() {
        return this.mileageRank;
    }

    @Override
    public void onShow(final Context context, RankMineViewHolderController showHolder, int i, UniversalRecyclerViewAdapter adapter) {
        //用户昵称
        showHolder.tvName.setString(this.mileageRank.user.getShowNickName());

        //用户自己的当前里程排行信息
        NumberFormat nf = new DecimalFormat("0.0");
        // Raw mileage is divided by 1000 and shown with exactly one decimal; for example, 12345
        // becomes "12.3" and 800 becomes "0.8".
        showHolder.tvValue.setText(nf.format(this.mileageRank.mileage / 1000.0));

        //显示用户头像
        TrackRankUtil.showUserAvatar(showHolder.civMine, this.mileageRank.user);


        //显示用户自己的当前排位
        int rank = this.mileageRank.rank;
        // A rank of 0 is treated as no position, so the no-rank text fills the current-rank
        // template in place of a number.
        if (rank == 0) {
            showHolder.tvMyRank.setText(context.getString(R.string.track_rank_current_rank, context.getString(R.string.track_rank_no_rank)));
        } else {
            showHolder.tvMyRank.setText(context.getString(R.string.track_rank_current_rank, rank));
        }

        showHolder.tvUnit.setText(context.getString(R.string.track_rank_mileage));


        // Set on every bind, replacing the listener from any earlier bind of the same view. It
        // captures this item's user, so a tap opens the person currently shown.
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
