/*
 * Shows a time-based track ranking list built from the fragment arguments. onCreateView reads the
 * AllTrackRank parcelable stored under "All_Rank" and turns its timeRank list into display items
 * with convertAdapterDataType. It gives those items to a UniversalRecyclerViewAdapter on a
 * vertical RecyclerView. The same AllTrackRank's isNoFriend flag decides whether the no-friend
 * hint layout is shown or hidden.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.bz.trackRank.model.AllTrackRank;
import com.bririrex.app.sdk.bz.trackRank.model.TimeRank;
import com.bririrex.app.ui.widget.adapter.ConvertFountional;
import com.bririrex.app.ui.widget.adapter.base.recyclerAdapter.IRecycleViewDisplayItem;
import com.bririrex.app.ui.widget.adapter.base.recyclerAdapter.UniversalRecyclerViewAdapter;
import com.bririrex.app.ui.widget.adapter.trackRank.displayItem.TimeRankMineDisplayItem;
import com.bririrex.app.ui.widget.adapter.trackRank.displayItem.TimeRankNormalDisplayItem;
import com.bririrex.vcameraclient.R;

import java.util.List;

public class TimeRankTabFragment extends AbsFragment {

    private static final String TAG = MileageRankTabFragment.class.getName();
    private UniversalRecyclerViewAdapter mAdapter;
    private RelativeLayout rlytNoFriendHint;
    private List<TimeRank> timeRankList;
    private AllTrackRank allTrackRank;

    /**
     * Picks the display item type from each rank's index. Index 0 becomes a
     * TimeRankMineDisplayItem and every later index a TimeRankNormalDisplayItem, so three ranks
     * yield Mine, Normal, Normal. The order of the incoming list therefore decides which entry is
     * drawn as the "mine" row.
     */
    private List<IRecycleViewDisplayItem> convertAdapterDataType(List<TimeRank> timeRanks) {
        List<IRecycleViewDisplayItem> items = ConvertFountional.forEach(timeRanks, new ConvertFountional.Processor<TimeRank, IRecycleViewDisplayItem>(){

            @Override
            public IRecycleViewDisplayItem process(TimeRank rank, int index) {
                if(index == 0){
                    TimeRankMineDisplayItem item = new TimeRankMineDisplayItem();
                    item.setDisplayData(rank);
                    return item;
                }
                TimeRankNormalDisplayItem item = new TimeRankNormalDisplayItem();
                item.setDisplayData(rank);
                return item;
            }
        });
        return items;
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Returns false while allTrackRank is null, so a missing parcelable keeps the no-friend hint
     * hidden.
     */
    private boolean isNoFriend(){
        return allTrackRank != null && allTrackRank.isNoFriend;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rank_fragment_layout, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        rlytNoFriendHint = view.findViewById(R.id.rlyt_no_friend_hint);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        // When the parcelable is absent, allTrackRank is null and timeRankList keeps its previous
        // value, which is null on a first creation.
        allTrackRank = getArguments().getParcelable("All_Rank");
        if(allTrackRank != null) timeRankList = allTrackRank.timeRank;
        mAdapter = new UniversalRecyclerViewAdapter<>(getContext());
        recyclerView.setAdapter(mAdapter);
        mAdapter.setList(convertAdapterDataType(timeRankList));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The hint is set in both directions every time the view is built, so a recreated view
        // always matches the current arguments.
        if(isNoFriend()) rlytNoFriendHint.setVisibility(View.VISIBLE);
        else rlytNoFriendHint.setVisibility(View.GONE);
        return view;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
