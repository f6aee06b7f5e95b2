/*
 * Serves a replaceable list of fragments to a ViewPager through FragmentStatePagerAdapter. update
 * swaps the list and notifies the pager; because every page reports POSITION_NONE, the pager then
 * drops every page and asks for each one again from the new list.
 */
package com.bririrex.app.ui.widget.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseViewStatePagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> mFragments = new ArrayList<>();
    /**
     * When false, destroyItem skips the superclass call, so pages that leave the pager's window
     * are kept rather than removed.
     */
    private boolean isDestroyItem = true;

    public BaseViewStatePagerAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (isDestroyItem) {
            super.destroyItem(container, position, object);
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marks every page as changed, so each notifyDataSetChanged rebuilds all pages.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    public void setDestroyItem(boolean destroy) {
        isDestroyItem = destroy;
    }

    public void update(List<Fragment> fragments) {
        mFragments.clear();
        mFragments.addAll(fragments);
        notifyDataSetChanged();
    }
}
