/*
 * Base for bottom popups in video editing, with a fixed height: half the screen height below the
 * status bar, minus 55 dp.
 */
package com.bririrex.app.ui.video.widget;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.bririrex.app.ui.util.DisplayUtils;

public abstract class VideoEditBasePopupView extends BottomPopupView {
    public VideoEditBasePopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getPopupHeight() {
        Context context = getContext();
        int statusBarHeight = DisplayUtils.getStatusBarHeight(context);
        // E.g. screen 2400 px, status bar 100 px, 55 dp = 165 px at density 3: 2300 / 2 - 165 =
        // 985.
        return (DisplayUtils.getScreenHeight(context) - statusBarHeight) / 2-DisplayUtils.dip2px(context, 55);
    }
}
