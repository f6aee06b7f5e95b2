/*
 * A VideoView whose measured size keeps the aspect ratio given to setVideoSize, shrinking one side
 * to fit the space the parent offers.
 */
package com.bririrex.app.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView可变宽高
 */
public class VariableHWVideoView extends VideoView {
    private int mVideoWidth;
    private int mVideoHeight;

    public VariableHWVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VariableHWVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VariableHWVideoView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        // Runs only once both video sizes are positive. A 1920x1080 video measured at 1080x1080
        // gets height 1080*1080/1920 = 607.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else if (mVideoWidth * height < width * mVideoHeight) {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Only stores the size; it takes effect at the next measure pass.
     */
    public void setVideoSize(int videoW, int videoH) {
        mVideoWidth = videoW;
        mVideoHeight = videoH;
    }
}
