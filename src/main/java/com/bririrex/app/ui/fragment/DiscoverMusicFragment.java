/*
 * Hosts music categories as tabs: three fixed titles, plus an often-used tab only when
 * LocalMediaUtils counts more than zero. onLazyViewCreated must build tabList first, because both
 * initViewPager and initTabLayout iterate it. Each tab gets its own DiscoverMusicChildFragment
 * carrying a type and the video duration.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bririrex.app.ui.adapter.media.MoreMusicFragmentPagerAdapter;
import com.bririrex.app.ui.fragment.lazy.LazyFragment;
import com.bririrex.app.ui.util.LocalMediaUtils;
import com.bririrex.app.ui.util.StartActivityHelper;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoverMusicFragment extends LazyFragment {

    private List<String> tabList;
    private ArrayList<Fragment> fragments;

    private ViewPager vpDiscoverMusic;
    private TabLayout tabLayout;

    private void initTabLayout() {
        for (int index = 0; index < tabList.size(); index++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabList.get(index)));
        }
        tabLayout.setupWithViewPager(vpDiscoverMusic);
    }

    private void initTabList() {
        tabList = new ArrayList<>();
        tabList.add(getString(R.string.title_video_music_dynamic));
        tabList.add(getString(R.string.title_video_music_rejoice));
        tabList.add(getString(R.string.title_video_music_leisure));
        if (getContext() != null && LocalMediaUtils.getOftenUseMusicCount(getContext()) > 0) {
            tabList.add(getString(R.string.title_video_music_often_use));
        }
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        Bundle arguments = getArguments();
        // Without arguments, fragments stays empty and no adapter is set, yet initTabLayout still
        // adds tabs.
        if (arguments == null) {
            return;
        }
        long videoDuration = arguments.getLong(StartActivityHelper.VIDEO_DURATION, 0);
        for (int index = 0; index < tabList.size(); index++) {
            Fragment fragment = new DiscoverMusicChildFragment();
            Bundle bundle = new Bundle();
            // index + 1 maps the tabs to types 1, 2 and 3, and the optional fourth tab to 4, the
            // type the child refreshes as its often-used list. Type 0 is never produced here.
            bundle.putInt(StartActivityHelper.COMMON_KEY_TYPE, index + 1);
            bundle.putLong(StartActivityHelper.VIDEO_DURATION, videoDuration);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        MoreMusicFragmentPagerAdapter fragmentPagerAdapter = new MoreMusicFragmentPagerAdapter(getChildFragmentManager(), fragments, tabList);
        // The limit of 5 exceeds the four tabs at most, so every child page stays alive.
        vpDiscoverMusic.setOffscreenPageLimit(5);
        vpDiscoverMusic.setAdapter(fragmentPagerAdapter);
    }

    @Override
    public View onLazyCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_music_discover, container, false);
        vpDiscoverMusic = view.findViewById(R.id.vp_discover_music);
        tabLayout = view.findViewById(R.id.tl_music_discover);
        return view;
    }

    @Override
    public void onLazyViewCreated() {
        initTabList();
        initViewPager();
        initTabLayout();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // fragments is null until the lazy view is created. Only hiding is forwarded to the
        // children; becoming visible does not re-show them.
        if(fragments == null){
            return;
        }
        for (Fragment fragment : fragments) {
            if (!isVisibleToUser) {
                fragment.setUserVisibleHint(false);
            }
        }
    }
}
