/*
 * Lists local music tracks in a RecyclerView, and shows an empty-state text instead when there are
 * none. onViewCreated builds the adapter with the video duration from the arguments. It also gives
 * the adapter a callback that passes the chosen result to the host activity and finishes it. The
 * list is reloaded from LocalMediaUtils on every onResume, and whenever the page becomes visible
 * while resumed. When the page is hidden the adapter is told to stop cropping, and when the
 * fragment pauses the adapter is paused.
 */
package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.ui.adapter.media.LocalMusicAdapter;
import com.bririrex.app.ui.bean.LocalMusicBean;
import com.bririrex.app.ui.util.LocalMediaUtils;
import com.bririrex.app.ui.util.RecyclerMarginClickHelper;
import com.bririrex.app.ui.util.StartActivityHelper;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;

public class LocalMusicFragment extends AbsFragment {
    private RecyclerView rvLocalMusic;
    private TextView tvEmpty;
    /**
     * A new list replaces this one on every refresh. The adapter was created with the first list,
     * which is empty.
     */
    private ArrayList<LocalMusicBean> localMusicList;
    private LocalMusicAdapter localMusicAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_music, null);
        rvLocalMusic = (RecyclerView) view.findViewById(R.id.rv_content_list);
        tvEmpty = (TextView) view.findViewById(R.id.tv_local_music_empty);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = getContext();
        Bundle arguments = getArguments();
        if (context == null || arguments == null) {
            return;
        }
        localMusicList = new ArrayList<>();
        long duration = arguments.getLong(StartActivityHelper.VIDEO_DURATION, 0L);
        // The adapter calls this with a result code and data. The activity may already be gone, so
        // it is checked first.
        localMusicAdapter = new LocalMusicAdapter(context, duration, localMusicList, (resultCode, data) -> {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.setResult(resultCode, data);
            activity.finish();
        });
        // When the adapter reports a changed range of zero items, the list is hidden and the empty
        // text is shown.
        localMusicAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                boolean empty = itemCount == 0;
                rvLocalMusic.setVisibility(empty ? View.GONE : View.VISIBLE);
                tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
            }
        });
        rvLocalMusic.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        RecyclerMarginClickHelper.setOnMarginClickListener(rvLocalMusic, v -> localMusicAdapter.setItemNotOperating());
        rvLocalMusic.setAdapter(localMusicAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    private void refreshList() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Passes null as the second argument, with bounds of 5 * 1000 = 5000 ms and 30 * 60000 =
        // 1,800,000 ms.
        localMusicList = LocalMediaUtils.getMusicList(context, null, 5 * DateUtils.SECOND_IN_MILLIS, 30 * DateUtils.MINUTE_IN_MILLIS);
        // If the query returns nothing, the adapter keeps its previous items and only the
        // visibility changes.
        boolean empty = localMusicList.size() <= 0;
        tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        rvLocalMusic.setVisibility(empty ? View.GONE : View.VISIBLE);
        // The adapter is null when onViewCreated returned early for a missing context or missing
        // arguments.
        if (!empty && localMusicAdapter != null) {
            localMusicAdapter.setMusicItems(localMusicList);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Refreshes only when resumed. Before that point, onResume does the refresh itself.
            if (isResumed()) {
                refreshList();
            }
        } else {
            // The adapter is null until onViewCreated has built it.
            if (localMusicAdapter != null) {
                localMusicAdapter.setItemNotCropping();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (localMusicAdapter != null) {
            localMusicAdapter.pause();
        }
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Nullable
    @Override
    public String getTitle() {
        return null;
    }
}
