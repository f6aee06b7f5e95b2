/*
 * Holds one tab's title, optional normal and selected icon ids, and the fragment the tab shows.
 * The title comes either as a string resource id or as a plain string; constructors leave the
 * unused form as 0 or "". Constructors without icons set both icon ids to 0. Only titleStr can
 * change after construction, through setTitleStr.
 */
package com.bririrex.app.ui.onroad.bean;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

public class CommonTab {

    /**
     * 0 when the tab was built from a plain string.
     */
    @StringRes
    private final int titleId;
    /**
     * "" when built from a resource id alone; setTitleStr can later replace it.
     */
    private String titleStr;
    @DrawableRes
    private final int iconNormalId;
    @DrawableRes
    private final int iconSelectedId;
    private final Fragment fragment;

    public CommonTab(@StringRes int titleId, Fragment fragment) {
        this.titleId = titleId;
        this.titleStr = "";
        this.fragment = fragment;
        this.iconNormalId = 0;
        this.iconSelectedId = 0;
    }

    public CommonTab(String titleStr, Fragment fragment) {
        this.titleId = 0;
        this.titleStr = titleStr;
        this.fragment = fragment;
        this.iconNormalId = 0;
        this.iconSelectedId = 0;
    }

    public CommonTab(@StringRes int titleId, @DrawableRes int iconNormalId, @DrawableRes int iconSelectedId, Fragment fragment) {
        this.titleId = titleId;
        this.titleStr = "";
        this.iconNormalId = iconNormalId;
        this.iconSelectedId = iconSelectedId;
        this.fragment = fragment;
    }

    public CommonTab(String titleStr, @DrawableRes int iconNormalId, @DrawableRes int iconSelectedId, Fragment fragment) {
        this.titleId = 0;
        this.titleStr = titleStr;
        this.iconNormalId = iconNormalId;
        this.iconSelectedId = iconSelectedId;
        this.fragment = fragment;
    }

    /**
     * Sets both title forms; the code here does not decide which one a tab bar shows.
     */
    public CommonTab(@StringRes int titleId, String titleStr, @DrawableRes int iconNormalId, @DrawableRes int iconSelectedId, Fragment fragment) {
        this.titleId = titleId;
        this.titleStr = titleStr;
        this.iconNormalId = iconNormalId;
        this.iconSelectedId = iconSelectedId;
        this.fragment = fragment;
    }

    /**
     * Returned as given; it may be null if a caller passed null.
     */
    public Fragment getFragment() {
        return fragment;
    }

    public int getIconNormalId() {
        return iconNormalId;
    }

    public int getIconSelectedId() {
        return iconSelectedId;
    }

    public int getTitleId() {
        return titleId;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }
}
