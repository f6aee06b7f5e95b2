package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * The scrolling page of the cloud album: a NestedScrollView, so the album's lists scroll with it.
 */
public class CloudAlbumScrollView extends NestedScrollView {
    public CloudAlbumScrollView(Context context) {
        super(context);
    }

    public CloudAlbumScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
