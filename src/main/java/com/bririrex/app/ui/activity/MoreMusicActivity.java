/*
 * Hosts a two-page music picker, with an import tab and a discover tab, and opens and closes it
 * with vertical window animations. onCreate hides the action bar and reads the video duration from
 * the launching intent. It then builds the tab titles, the pager and the tab strip in that order:
 * the pager adapter and the tab loop both read tabList, and the tab strip binds to a pager that
 * already has its adapter. Both page fragments receive the duration through their arguments.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bririrex.app.ui.adapter.media.MoreMusicFragmentPagerAdapter;
import com.bririrex.app.ui.fragment.DiscoverMusicFragment;
import com.bririrex.app.ui.fragment.ImportMusicFragment;
import com.bririrex.app.ui.util.StartActivityHelper;
import com.bririrex.app.ui.util.statusbar.StatusBarCompat;
import com.bririrex.app.ui.widget.tablayout.RoundItemTabLayout;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

public class MoreMusicActivity extends AbsActionbarActivity {
    private List<String> tabList;
    private ImageView ivBack;
    private RoundItemTabLayout tabLayout;
    private ViewPager vpMoreMusic;
    /**
     * Duration passed in by the caller under StartActivityHelper.VIDEO_DURATION; it stays 0 when
     * the intent or the extra is missing.
     */
    private long videoDuration;
    /**
     * Page fragments in tab order: import at index 0, discover at index 1.
     */
    private ArrayList<Fragment> fragments;

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public int getOpenEnter() {
        return R.anim.window_vertical_open_enter;
    }

    @Override
    public int getOpenExit() {
        return R.anim.window_vertical_open_exit;
    }

    @Override
    public int getCloseEnter() {
        return R.anim.window_vertical_close_enter;
    }

    @Override
    public int getCloseExit() {
        return R.anim.window_vertical_close_exit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_music);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.color_black_1a1c1e));
        ivBack = findViewById(R.id.btn_more_music_back);
        tabLayout = findViewById(R.id.tl_more_music);
        vpMoreMusic = findViewById(R.id.vp_more_music);

        Intent intent = getIntent();
        if (intent != null) {
            videoDuration = intent.getLongExtra(StartActivityHelper.VIDEO_DURATION, 0);
        }

        initTabList();
        initViewPager();
        initTabLayout();
        // The back button only finishes the activity, which plays the vertical close animations.
        ivBack.setOnClickListener(v -> finish());
    }

    private void initTabLayout() {
        for (int i = 0; i < tabList.size(); i++) {
            RoundItemTabLayout.Tab tab = tabLayout.newTab()
                    .setText(tabList.get(i));
            // Only the first tab (i == 0) is added as selected, so the import page is the one
            // shown first.
            tabLayout.addTab(tab, i == 0);
        }
        tabLayout.setupWithViewPager(vpMoreMusic);
    }

    private void initTabList() {
        tabList = new ArrayList<>();
        tabList.add(getString(R.string.tab_more_music_import));
        tabList.add(getString(R.string.tab_more_music_discover));
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        // One Bundle instance becomes the arguments of both fragments, so both see the same
        // duration value.
        Bundle arguments = new Bundle();
        arguments.putLong(StartActivityHelper.VIDEO_DURATION, videoDuration);
        Fragment importMusic = new ImportMusicFragment();
        importMusic.setArguments(arguments);
        Fragment discoverMusic = new DiscoverMusicFragment();
        discoverMusic.setArguments(arguments);
        fragments.add(importMusic);
        fragments.add(discoverMusic);

        // The adapter gets fragments and tabList with matching indexes, so each title lines up
        // with its page.
        MoreMusicFragmentPagerAdapter pagerAdapter = new MoreMusicFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabList);
        vpMoreMusic.setAdapter(pagerAdapter);
    }
}
