package com.bririrex.app.ui.widget.listview.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pads a horizontal strip of video thumbnails at both ends by the given space, so its first and
 * last frames can be scrolled up to a marker (such as the middle of the screen). The end padding
 * may differ from the start padding.
 */
public class VideoThumbSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int endSpace;
    private final int thumbnailsCount;

    public VideoThumbSpacingItemDecoration(int space, int thumbnailsCount) {
        this(space, space, thumbnailsCount);
    }

    public VideoThumbSpacingItemDecoration(int startSpace, int endSpace, int thumbnailsCount) {
        this.space = startSpace;
        this.endSpace = endSpace;
        this.thumbnailsCount = thumbnailsCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int last = (adapter != null ? adapter.getItemCount() : thumbnailsCount) - 1;
        if (position == 0) {
            outRect.left = space;
        }
        if (position == last) {
            outRect.right = endSpace;
        }
    }
}
