/*
 * Pairs a tab title, given as a string resource id or a plain string, with a raw resource id and
 * the fragment the tab shows. The unused title form is left as 0 or "". rawId is not final, but it
 * has no setter, so it stays fixed after construction.
 */
package com.bririrex.app.ui.onroad.bean;

import androidx.annotation.RawRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

public class LottieTab {

    @StringRes
    private final int titleId;
    private String titleStr;
    @RawRes
    private int rawId;
    private final Fragment fragment;

    public LottieTab(@StringRes int titleId, @RawRes int rawId, Fragment fragment) {
        this.titleId = titleId;
        this.titleStr = "";
        this.rawId = rawId;
        this.fragment = fragment;
    }

    public LottieTab(String titleStr, @RawRes int rawId, Fragment fragment) {
        this.titleId = 0;
        this.titleStr = titleStr;
        this.rawId = rawId;
        this.fragment = fragment;
    }


    public Fragment getFragment() {
        return fragment;
    }

    @RawRes
    public int getRawId() {
        return rawId;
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
