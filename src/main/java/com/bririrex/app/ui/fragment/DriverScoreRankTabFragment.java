/*
 * Shows a ranking list of driver scores taken from the fragment's arguments. onCreateView reads
 * the AllTrackRank parcel, turns its scoreRank entries into display items and hands them to a
 * generic RecyclerView adapter. The first entry gets a different display item type from the rest.
 * A hint layout is shown instead when the ranking data flags that there are no friends.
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
import com.bririrex.app.sdk.bz.trackRank.model.ScoreRank;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.ui.widget.adapter.ConvertFountional;
import com.bririrex.app.ui.widget.adapter.base.recyclerAdapter.IRecycleViewDisplayItem;
import com.bririrex.app.ui.widget.adapter.base.recyclerAdapter.UniversalRecyclerViewAdapter;
import com.bririrex.app.ui.widget.adapter.trackRank.displayItem.ScoreRankMineDisplayItem;
import com.bririrex.app.ui.widget.adapter.trackRank.displayItem.ScoreRankNormalDisplayItem;
import com.bririrex.vcameraclient.R;

import java.util.List;

public class DriverScoreRankTabFragment extends AbsFragment {

    private static final String TAG = DriverScoreRankTabFragment.class.getName();

    /**
     * Parcelable read from the "All_Rank" argument; stays null when that argument is absent.
     */
    private AllTrackRank allTrackRank;
    private RelativeLayout rlytNoFriendHint;
    private UniversalRecyclerViewAdapter mAdapter;
    /**
     * Taken from allTrackRank.scoreRank; left null when no AllTrackRank was passed.
     */
    private List<ScoreRank> scoreRankList;
    private User currentUser;

    /**
     * Maps each ScoreRank to a display item by its position, keeping list order. For three ranks
     * the result is one ScoreRankMineDisplayItem followed by two ScoreRankNormalDisplayItem
     * objects.
     */
    private List<IRecycleViewDisplayItem> convertAdapterDataType(List<ScoreRank> scoreRanks) {
        List<IRecycleViewDisplayItem> list = ConvertFountional.forEach(scoreRanks, new ConvertFountional.Processor<ScoreRank, IRecycleViewDisplayItem>() {
            @Override
            public IRecycleViewDisplayItem process(ScoreRank obj, int position) {
                IRecycleViewDisplayItem displayItem;
                // Only index 0 uses the "mine" layout, so the source list must put that entry
                // first.
                if (position == 0) {
                    displayItem = new ScoreRankMineDisplayItem();
                    displayItem.setDisplayData(obj);
                } else {
                    displayItem = new ScoreRankNormalDisplayItem();
                    displayItem.setDisplayData(obj);
                }
                return displayItem;
            }
        });
        return list;
    }

    /**
     * A missing AllTrackRank counts as having friends, so the hint stays hidden.
     */
    private boolean isNoFriend(){
        return allTrackRank != null && allTrackRank.isNoFriend;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rank_fragment_layout, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        rlytNoFriendHint = (RelativeLayout) view.findViewById(R.id.rlyt_no_friend_hint);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        // Arguments are read here rather than in onCreate, so the data is read again each time the
        // view is rebuilt.
        allTrackRank = getArguments().getParcelable("All_Rank");
        if (allTrackRank != null) {
            scoreRankList = allTrackRank.scoreRank;
        }
        mAdapter = new UniversalRecyclerViewAdapter(getContext());
        recyclerView.setAdapter(mAdapter);

        // The list is converted before it is set, so the adapter only ever receives display items,
        // never raw ScoreRank objects.
        mAdapter.setList(convertAdapterDataType(scoreRankList));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The hint is shown alongside the list rather than replacing it; both stay in the layout.
        if (isNoFriend()) {
            rlytNoFriendHint.setVisibility(View.VISIBLE);
        } else {
            rlytNoFriendHint.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

    }
}
