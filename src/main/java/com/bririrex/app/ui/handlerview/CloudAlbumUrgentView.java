package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The cloud album's urgent-event tab: the same day-grouped list as the capture tab, filled for the
 * urgent event type that the album page passes to setData.
 */
public class CloudAlbumUrgentView extends CloudAlbumCaptureView {

    public CloudAlbumUrgentView(Context context) {
        super(context);
    }

    public CloudAlbumUrgentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CloudAlbumUrgentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
