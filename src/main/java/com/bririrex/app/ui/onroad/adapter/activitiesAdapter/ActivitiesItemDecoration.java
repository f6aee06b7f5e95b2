/*
 * Sets horizontal gaps between activity cards. The first card gets no offset, middle cards get 8
 * dp on the left, and the last card gets 8 dp on the left and 14 dp on the right. Sizes are
 * converted with the application context.
 */
package com.bririrex.app.ui.onroad.adapter.activitiesAdapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.ui.util.DisplayUtils;

/**
 * 精彩活动: recyclerview 的item的空白处理
 */
public class ActivitiesItemDecoration extends RecyclerView.ItemDecoration {
    public ActivitiesItemDecoration() {
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // NO_POSITION (-1) matches neither branch, so a view being removed gets no offset.
        int position = parent.getChildLayoutPosition(view);
        if (position > 0 && position < parent.getAdapter().getItemCount() - 1) {
            int left = DisplayUtils.dip2px(AppLib.getInstance().appContext, 8);
            outRect.set(left, 0, 0, 0);
        }
        // With a single item, position 0 is also the last one and gets the 8 dp left and 14 dp
        // right margins.
        if (position == parent.getAdapter().getItemCount() - 1) {
            int left = DisplayUtils.dip2px(AppLib.getInstance().appContext, 8);
            int right = DisplayUtils.dip2px(AppLib.getInstance().appContext, 14);
            outRect.set(left, 0, right, 0);
        }
    }
}
