/*
 * Lists music extracted earlier from videos and lets the user pick one or start a new extraction.
 * onViewCreated builds the adapter and click handlers, and onResume reloads the saved
 * "extract_music_list" from preferences into it. onResume therefore relies on onViewCreated having
 * created the adapter first. Choosing an item returns the adapter's result code and data to the
 * hosting activity and closes it. Playback is paused in onPause, and cropping is cancelled when
 * the tab becomes hidden.
 */
package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

public class ExtractMusicFragment extends AbsFragment {

    private View rlExtractMusic;
    private LinearLayout llMusicEmpty;
    private RecyclerView rvMusicList;

    private LocalMusicAdapter musicAdapter;
    private ArrayList<LocalMusicBean> extractMusicList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root element are not
        // applied against the container.
        View view = inflater.inflate(R.layout.fragment_music_extract, null);
        rlExtractMusic = view.findViewById(R.id.rl_extract_music_from_video);
        llMusicEmpty = view.findViewById(R.id.ll_extract_music_empty);
        rvMusicList = view.findViewById(R.id.rv_extract_music_list);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter is null until onViewCreated has run with both a context and arguments.
        if (musicAdapter != null) {
            musicAdapter.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = getContext();
        if (context != null) {
            // Reloaded on every resume, so extractions saved while another screen was open appear
            // on return. Without a context, the previous list is kept.
            extractMusicList = LocalMediaUtils.getPrefMusicList(context, "extract_music_list");
        }
        // A null list and an empty list both show the empty placeholder.
        boolean isEmpty = extractMusicList == null || extractMusicList.isEmpty();
        llMusicEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        rvMusicList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        if (!isEmpty) {
            musicAdapter.setMusicItems(extractMusicList);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = getContext();
        BaseBundle bundle = getArguments();
        // Returning early leaves the adapter, the list and both click listeners unset.
        if (context == null || bundle == null) {
            return;
        }
        // Starts empty; onResume replaces it with the stored list.
        extractMusicList = new ArrayList<>();
        // Defaults to 0 when the caller passed no video duration.
        long videoDuration = bundle.getLong(StartActivityHelper.VIDEO_DURATION, 0L);
        // The selection callback sets the activity result and finishes the activity, so picking a
        // track leaves this screen entirely.
        musicAdapter = new LocalMusicAdapter(context, videoDuration, extractMusicList, true, false, (resultCode, data) -> {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setResult(resultCode, data);
                activity.finish();
            }
        });
        musicAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                // Emptiness is judged from the itemCount of the changed range reported in this
                // callback, not from the adapter's total size.
                boolean isEmpty = itemCount == 0;
                rvMusicList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                llMusicEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            }
        });
        rvMusicList.setAdapter(musicAdapter);
        rvMusicList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Tapping blank space around the items takes every item out of its operating state.
        RecyclerMarginClickHelper.setOnMarginClickListener(rvMusicList, view1 -> {
            musicAdapter.setItemNotOperating();
        });
        // Starts video selection so that music can be extracted from a chosen video.
        rlExtractMusic.setOnClickListener(view1 -> {
            StartActivityHelper.routeToSelectVideo(context);
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the tab cancels any crop in progress; becoming visible changes nothing.
        if (!isVisibleToUser && musicAdapter != null) {
            musicAdapter.setItemNotCropping();
        }
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
}
