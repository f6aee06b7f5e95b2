/*
 * Supplies fragments as ViewPager pages through one FragmentManager. During an update pass,
 * instantiateItem and destroyItem queue attach, add, detach and remove steps on a single lazily
 * begun transaction, which finishUpdate commits at once. Each page's fragment is tagged with the
 * container id and getItemId, so a later pass finds it again by tag. currentPrimaryItem tracks the
 * one page shown to the user; the others get their menu and user-visible hints turned off.
 */
package com.bririrex.app.ui.widget;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

/**
 * A FragmentPagerAdapter whose pages can change: each page is tagged by its fragment (not by
 * its position), pages that leave the list (POSITION_NONE) are removed instead of detached, and
 * a fragment that moves keeps its instance.
 */
public abstract class FragmentPagerAdapterFix extends PagerAdapter {
    private final FragmentManager fragmentManager;
    @Nullable
    private FragmentTransaction curTransaction;
    @Nullable
    private Fragment currentPrimaryItem;

    public FragmentPagerAdapterFix(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    /** The page's identity: by default the fragment instance at that position. */
    public long getItemId(int position) {
        // With this default, a tag lookup only matches when getItem returns the same instance as
        // before.
        return System.identityHashCode(getItem(position));
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    private FragmentTransaction transaction() {
        if (curTransaction == null) {
            // Begun on first need and shared by every step until finishUpdate commits and clears
            // it.
            curTransaction = fragmentManager.beginTransaction();
        }
        return curTransaction;
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        // The container id is part of every tag and is the target of add, so a pager without an id
        // can't hold pages.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment item = getItem(position);
        String name = makeFragmentName(container.getId(), getItemId(position));
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        // Only the very instance getItem returns is reused; any other fragment under this tag is
        // removed below.
        if (fragment != null && fragment == item) {
            transaction().attach(fragment);
        } else {
            if (fragment != null) {
                transaction().remove(fragment); // a stale page under the same tag
            }
            fragment = item;
            // A fragment already in the manager, for example under another tag, is attached again
            // instead of being added twice.
            if (fragment.isAdded()) {
                transaction().attach(fragment);
            } else {
                transaction().add(container.getId(), fragment, name);
            }
        }
        // New pages start hidden from menus and visibility hints; setPrimaryItem turns these on
        // for the page shown.
        if (fragment != currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        // getItemPosition returns POSITION_UNCHANGED unless a subclass overrides it, so by default
        // pages are only detached and stay in the manager.
        if (getItemPosition(object) == POSITION_NONE) {
            transaction().remove(fragment);
        } else {
            transaction().detach(fragment);
        }
        // Clearing the record lets a later setPrimaryItem with this fragment show it again.
        if (fragment == currentPrimaryItem) {
            currentPrimaryItem = null;
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (curTransaction != null) {
            // Runs the queued steps now, so the fragments' views exist when the pager matches them
            // with isViewFromObject; allowing state loss keeps a commit after the state was saved
            // from throwing.
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
    }
}
