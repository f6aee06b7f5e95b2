package com.bririrex.app.ui.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** The layout that holds the player's status views (waiting, error) over the video. */
public class PlayerStatusRelativeLayout extends RelativeLayout {
    public PlayerStatusRelativeLayout(Context context) {
        super(context);
    }

    public PlayerStatusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerStatusRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
