package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.utils.callback.FinishCallback;
import com.bririrex.app.ui.adapter.media.LocalMusicAdapter;
import com.bririrex.app.ui.bean.LocalMusicBean;
import com.bririrex.app.ui.fragment.lazy.LazyFragment;
import com.bririrex.app.ui.util.LocalMediaUtils;
import com.bririrex.app.ui.util.RecyclerMarginClickHelper;
import com.bririrex.app.ui.util.StartActivityHelper;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;

public class DiscoverMusicChildFragment extends LazyFragment {

    private ArrayList<LocalMusicBean> localMusicBeans;
    private LocalMusicAdapter localMusicAdapter;

    private View rvContainer;
    private RecyclerView rvLocalMusic;
    private TextView tvEmpty;
    private TextView tvCopyright;
    private int type;

    /**
     * Hiding the tab clears item cropping. Showing the often-used tab (type 4) while resumed
     * reloads the list, so changes made on other tabs appear.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (localMusicAdapter != null) {
                localMusicAdapter.setItemNotCropping();
            }
        }else {//重新加载常用音乐列表
            if(type == 4 && isResumed()){
                refreshList();
            }
        }
    }

    /**
     * Does nothing when detached from a context. An empty list shows tvEmpty and hides the
     * container; the adapter only receives a non-empty list, so an emptied list leaves the old
     * items in a hidden container.
     */
    private void refreshList() {
        Context context = getContext();
        if (context != null) {
            localMusicBeans = LocalMediaUtils.getPrefMusicList(context, "often_use_music_list");
            boolean isListEmpty = localMusicBeans.size() <= 0;
            tvEmpty.setVisibility(isListEmpty ? View.VISIBLE : View.GONE);
            rvContainer.setVisibility(isListEmpty ? View.GONE : View.VISIBLE);
            if (!isListEmpty) {
                localMusicAdapter.setMusicItems(localMusicBeans);
            }
        }
    }

    @Override
    public View onLazyCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_discover_music_child, container, false);
        rvContainer = view.findViewById(R.id.rv_discover_music_container);
        rvLocalMusic = view.findViewById(R.id.rv_content_list);
        tvEmpty = view.findViewById(R.id.tv_discover_music_empty);
        tvCopyright = view.findViewById(R.id.tv_discover_copyright);
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt(StartActivityHelper.COMMON_KEY_TYPE);
        }
        return view;
    }

    @Override
    public void onLazyViewCreated() {
        Context context = getContext();
        Bundle arguments = getArguments();
        if (context == null || arguments == null) {
            return;
        }
        // The activity is looked up when the callback runs, so a fragment already detached by then
        // just ignores the choice.
        FinishCallback finishCallback = (resultCode, intent) -> {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setResult(resultCode, intent);
                activity.finish();
            }
        };
        long videoDuration = arguments.getLong(StartActivityHelper.VIDEO_DURATION, 0);
        if (type == 0
                || type == 1
                || type == 2
                || type == 3) {
            ArrayList<LocalMusicBean> musicBeans = LocalMediaUtils.getLocalMusicBeans(context, type);
            localMusicAdapter = new LocalMusicAdapter(context, videoDuration, musicBeans, finishCallback);
            tvCopyright.setVisibility(View.VISIBLE);
        } else {
            localMusicBeans = new ArrayList<>();
            localMusicAdapter = new LocalMusicAdapter(context, videoDuration, localMusicBeans, true, true, finishCallback);
            tvEmpty.setText(R.string.has_no_often_music);
            // Only range-change events toggle the empty state: an itemCount of 0 shows tvEmpty and
            // hides the list.
            localMusicAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                    boolean noContent = itemCount == 0;
                    rvContainer.setVisibility(noContent ? View.GONE : View.VISIBLE);
                    tvEmpty.setVisibility(noContent ? View.VISIBLE : View.GONE);
                }
            });
            // Runs after the adapter is built, because refreshList hands the loaded items to
            // localMusicAdapter.
            refreshList();
            tvCopyright.setVisibility(View.GONE);
        }
        rvLocalMusic.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // A tap on the container or on the margin around items clears whichever item is in its
        // operating state.
        rvContainer.setOnClickListener(v -> localMusicAdapter.setItemNotOperating());
        RecyclerMarginClickHelper.setOnMarginClickListener(rvLocalMusic, v -> localMusicAdapter.setItemNotOperating());
        rvLocalMusic.setAdapter(localMusicAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter only exists once the lazy view has been created, so pausing earlier is
        // skipped.
        if (localMusicAdapter != null) {
            localMusicAdapter.pause();
        }
    }
}
