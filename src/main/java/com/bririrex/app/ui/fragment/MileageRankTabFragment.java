/*
 * Displays a mileage ranking list read from the "All_Rank" Parcelable in this fragment's
 * arguments. onCreateView sets up the RecyclerView and turns each MileageRank into a display item.
 * The first entry uses the mine item and every other entry uses the normal item, and all of them
 * go to a UniversalRecyclerViewAdapter. A no-friend hint is shown when the ranking data reports
 * isNoFriend. getArguments() must be non-null when the view is created.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.bz.trackRank.model.AllTrackRank;
import com.bririrex.app.sdk.bz.trackRank.model.MileageRank;
import com.bririrex.app.ui.widget.adapter.ConvertFountional;
import com.bririrex.app.ui.widget.adapter.base.recyclerAdapter.IRecycleViewDisplayItem;
import com.bririrex.app.ui.widget.adapter.base.recyclerAdapter.UniversalRecyclerViewAdapter;
import com.bririrex.app.ui.widget.adapter.trackRank.displayItem.MileageRankMineDisplayItem;
import com.bririrex.app.ui.widget.adapter.trackRank.displayItem.MileageRankNormalDisplayItem;
import com.bririrex.vcameraclient.R;

import java.util.List;

/**
 * 里程榜
 */
public class MileageRankTabFragment extends AbsFragment {
    private static final String TAG = MileageRankTabFragment.class.getName();
    /**
     * Stays null when the arguments carry no "All_Rank" entry.
     */
    private List<MileageRank> mileageRankList;
    private AllTrackRank allTrackRank;
    private RelativeLayout rlytNoFriendHint;
    private UniversalRecyclerViewAdapter mAdapter;

    /**
     * The index passed to process decides the item type. For three ranks, index 0 becomes a
     * MileageRankMineDisplayItem, and indices 1 and 2 become MileageRankNormalDisplayItems. Both
     * kinds receive the rank as their display data.
     */
    private List<IRecycleViewDisplayItem> convertAdapterDataType(@NonNull List<MileageRank> mileageRanks) {
        return ConvertFountional.forEach(mileageRanks, new ConvertFountional.Processor<MileageRank, IRecycleViewDisplayItem>() {

            @Override
            public IRecycleViewDisplayItem process(MileageRank srcData, int indexWhenForEach) {
                IRecycleViewDisplayItem result;
                if (indexWhenForEach == 0) {
                    result = new MileageRankMineDisplayItem();
                    result.setDisplayData(srcData);
                } else {
                    result = new MileageRankNormalDisplayItem();
                    result.setDisplayData(srcData);
                }
                return result;
            }

        });
    }

    private boolean isNoFriend() {
        // Missing ranking data counts as having friends, so the hint stays hidden.
        return allTrackRank != null ? allTrackRank.isNoFriend : false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rank_fragment_layout, container, false);
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        rlytNoFriendHint = view.findViewById(R.id.rlyt_no_friend_hint);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Declares that the RecyclerView's own size does not depend on the adapter contents, so
        // content changes need no relayout of the view itself.
        mRecyclerView.setHasFixedSize(true);

        // Reads the ranking stored under "All_Rank". It is also kept in the field, because
        // isNoFriend reads the field rather than this local.
        AllTrackRank allTrackRank = getArguments().getParcelable("All_Rank");
        this.allTrackRank = allTrackRank;
        if (allTrackRank != null) {
            mileageRankList = allTrackRank.mileageRank;
        }

        mAdapter = new UniversalRecyclerViewAdapter<>(getContext());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setList(convertAdapterDataType(mileageRankList));

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The hint's visibility is set explicitly in both cases, so it matches the current data
        // each time the view is recreated.
        if (isNoFriend()) {
            rlytNoFriendHint.setVisibility(View.VISIBLE);
        } else {
            rlytNoFriendHint.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Nullable
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
}
