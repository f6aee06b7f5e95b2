/*
 * Pages a given list of fragments through FragmentStatePagerAdapter, which can save and drop pages
 * that leave the pager and restore them later. The owner can swap the public list and then call
 * notifyDataSetChanged.
 */
package com.bririrex.app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 按给定 Fragment 列表分页; 列表变化后 notifyDataSetChanged 会重建所有页
 */
public class BelteTixFragmentStatePageAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragmentList;

    public BelteTixFragmentStatePageAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount, so the index stays within the same
        // list.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of a crash.
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // 页对象不再固定, 刷新时全部重建
        return POSITION_NONE;
    }
}
