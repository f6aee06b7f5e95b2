/*
 * Hosts two child music pages, local and extracted, in a ViewPager with a TabLayout header.
 * onCreateView binds the two views. onViewCreated then builds the tab titles first, the pager
 * second and the tabs last, because both the pager adapter and the tab loop read tabList. The
 * video duration from this fragment's arguments is copied into one Bundle, and that same Bundle is
 * given to both child pages. Hiding this fragment also hides both children.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bririrex.app.ui.adapter.media.MoreMusicFragmentPagerAdapter;
import com.bririrex.app.ui.util.StartActivityHelper;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 导入音乐Fragment
 */

public class ImportMusicFragment extends AbsFragment {
    private TabLayout tabLayout;
    private ViewPager vpImportMusic;
    /**
     * Child pages in tab order. The list stays null until onViewCreated has run, which is why
     * setUserVisibleHint checks it.
     */
    private ArrayList<Fragment> fragments;
    private List<String> tabList; //tab集合

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_import, null);
        tabLayout = (TabLayout) view.findViewById(R.id.tl_import_music);
        vpImportMusic = (ViewPager) view.findViewById(R.id.vp_import_music);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTabList();
        initViewPager();
        initTabLayout();
    }

    private void initTabList() {
        tabList = new ArrayList<>();
        tabList.add(getString(R.string.tab_more_music_local));
        tabList.add(getString(R.string.tab_more_music_extract));
    }

    private void initTabLayout() {
        for (int i = 0; i < tabList.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabList.get(i)));
        }
        // When the pager has an adapter, the TabLayout rebuilds its tabs from the adapter's page
        // titles.
        tabLayout.setupWithViewPager(vpImportMusic);
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        Bundle arguments = getArguments();
        // Without arguments the method returns with an empty fragments list, and no adapter is set
        // on the pager.
        if (arguments == null) {
            return;
        }
        long duration = arguments.getLong(StartActivityHelper.VIDEO_DURATION, 0L);
        // One Bundle carries the duration to both children. The duration is 0 when the key is
        // absent.
        Bundle bundle = new Bundle();
        bundle.putLong(StartActivityHelper.VIDEO_DURATION, duration);
        Fragment localMusicFragment = new LocalMusicFragment();
        Fragment extractMusicFragment = new ExtractMusicFragment();
        localMusicFragment.setArguments(bundle);
        extractMusicFragment.setArguments(bundle);
        fragments.add(localMusicFragment);
        fragments.add(extractMusicFragment);

        MoreMusicFragmentPagerAdapter adapter = new MoreMusicFragmentPagerAdapter(getChildFragmentManager(), fragments, tabList);
        vpImportMusic.setAdapter(adapter);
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The list is null until onViewCreated has run.
        if (fragments == null) {
            return;
        }
        // Only hiding is passed on to the children. When this fragment becomes visible, the
        // children's hints are left unchanged.
        for (Fragment fragment : fragments) {
            if (!isVisibleToUser) {
                fragment.setUserVisibleHint(false);
            }
        }
    }
}
