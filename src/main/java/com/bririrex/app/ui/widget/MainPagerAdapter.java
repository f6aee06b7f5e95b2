/*
 * Feeds a ViewPager from a replaceable list of AbsTabFragment pages and their titles. update swaps
 * both lists and notifies the pager. getItemPosition tells the pager which existing pages survive.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.bririrex.app.ui.fragment.AbsTabFragment;

import java.util.LinkedList;
import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapterFix {
	public static final int ON_ROAD_INDEX = 0;
	public static final int CAMERA_INDEX = 1;
	public final static int TAB_POS_2 = 2;
	public final static int TAB_POS_3 = 3;
	private final Context context;

	private final List<AbsTabFragment> fragments = new LinkedList<>();
	private final List<String> titles = new LinkedList<>();

	public MainPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getItemPosition(@NonNull Object object) {
		// A fragment that is not added, or is no longer in the list, returns POSITION_NONE so the
		// pager removes it. Otherwise its new index lets the pager move it without recreating it.
		return (!((Fragment) object).isAdded() || !fragments.contains((AbsTabFragment) object)) ? PagerAdapter.POSITION_NONE : fragments.indexOf(object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titles must have an entry for every fragment position.
		return titles.get(position);
	}

	public void update(List<AbsTabFragment> fragments, List<String> titles) {
		this.fragments.clear();
		this.fragments.addAll(fragments);
		this.titles.clear();
		this.titles.addAll(titles);
		notifyDataSetChanged();
	}
}
