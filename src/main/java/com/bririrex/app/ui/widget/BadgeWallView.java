package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bririrex.app.sdk.bz.usermgr.model.account.UserBadge;
import com.bririrex.vcameraclient.R;

import java.util.List;

/**
 * A row of the user's badges (warranty, anniversary). A tap on a badge goes to the CallBack: the
 * one set, else the fragment or activity that holds the view.
 */
public class BadgeWallView extends LinearLayout {

    /** Badge taps; true when the tap was handled. */
    public interface CallBack {
        boolean onBadgeClick(UserBadge badge);
    }

    private CallBack callBack;

    public BadgeWallView(Context context) {
        this(context, null);
    }

    public BadgeWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Shows one icon per badge of a known type (null or empty clears the wall).
     * @param large big icons (a badge page) instead of the small ones beside a name
     */
    public void updateBadgeWallView(List<UserBadge> badges, boolean large) {
        removeAllViews();
        if (badges == null) {
            return;
        }
        int size = getResources().getDimensionPixelSize(large ? R.dimen.badge_wall_icon_large : R.dimen.badge_wall_icon_small);
        int gap = size / 4;
        for (UserBadge badge : badges) {
            int icon = iconOf(badge);
            if (icon == 0) {
                continue;
            }
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(icon);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setContentDescription(badge.name);
            iv.setOnClickListener(v -> onBadgeClick(badge));
            LayoutParams lp = new LayoutParams(size, size);
            if (getChildCount() > 0) {
                lp.setMarginStart(gap);
            }
            addView(iv, lp);
        }
    }

    private static int iconOf(UserBadge badge) {
        switch (badge.type) {
            case UserBadge.WARRANTY:
                return R.drawable.ic_user_warranty_badge_small;
            case UserBadge.YEAR_CELEBRATE:
                return R.drawable.ic_user_year_celebrate_small;
            default:
                return 0;
        }
    }

    private boolean onBadgeClick(UserBadge badge) {
        CallBack cb = callBack;
        if (cb == null) {
            try {
                Fragment fragment = FragmentManager.findFragment(this);
                if (fragment instanceof CallBack) {
                    cb = (CallBack) fragment;
                }
            } catch (IllegalStateException notInFragment) {
                // an activity's own view
            }
        }
        if (cb == null && getContext() instanceof CallBack) {
            cb = (CallBack) getContext();
        }
        if (cb != null && cb.onBadgeClick(badge)) {
            return true;
        }
        // Unhandled: the wall's own click (a badge page, for instance).
        return performClick();
    }
}
