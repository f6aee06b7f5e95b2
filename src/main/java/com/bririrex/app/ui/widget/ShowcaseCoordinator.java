package com.bririrex.app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.utils.VLog;

/**
 * A guide overlay: the built layout is laid over the whole activity window (its decor view) and
 * a tap on it dismisses it, unless the caller replaces that click listener.
 */
public class ShowcaseCoordinator {
    private static final String TAG = "ShowcaseCoordinator";

    @Nullable
    private final ViewGroup showcaseLayout;

    private ShowcaseCoordinator(@Nullable ViewGroup showcaseLayout) {
        this.showcaseLayout = showcaseLayout;
    }

    /** The overlay, or null when the context holds no activity window. */
    @Nullable
    public ViewGroup getShowcaseLayout() {
        return showcaseLayout;
    }

    public void dismiss() {
        if (showcaseLayout != null && showcaseLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) showcaseLayout.getParent()).removeView(showcaseLayout);
        }
    }

    public static class Builder {
        private final Context context;
        private final int layoutId;

        public Builder(Context context, @LayoutRes int layoutId) {
            this.context = context;
            this.layoutId = layoutId;
        }

        public ShowcaseCoordinator build() {
            Activity activity = findActivity(context);
            if (activity == null || activity.isFinishing() || activity.getWindow() == null) {
                VLog.w(TAG, "no activity window for the guide");
                return new ShowcaseCoordinator(null);
            }
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            ViewGroup layout = (ViewGroup) LayoutInflater.from(activity).inflate(layoutId, decor, false);
            ShowcaseCoordinator coordinator = new ShowcaseCoordinator(layout);
            layout.setClickable(true); // the guide takes the touches meant for the page below
            layout.setOnClickListener(v -> coordinator.dismiss());
            decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return coordinator;
        }

        @Nullable
        private static Activity findActivity(Context context) {
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }
    }
}
