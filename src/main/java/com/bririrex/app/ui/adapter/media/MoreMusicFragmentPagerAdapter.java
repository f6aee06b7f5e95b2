/*
 * Adapts parallel lists of fragments and tab titles to a ViewPager. Only the current page is
 * resumed; the other pages are kept but not resumed.
 */
package com.bririrex.app.ui.adapter.media;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Music picker pages (discover, local, extracted...) with one tab title per page.
 */
public class MoreMusicFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    public MoreMusicFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list means zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * A titles list shorter than the fragment list gives null titles instead of an index error:
     * three fragments and two titles leave the third tab without text.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // setupWithViewPager rebuilds the tabs from these titles.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
