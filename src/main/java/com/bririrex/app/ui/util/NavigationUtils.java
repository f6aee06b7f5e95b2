package com.bririrex.app.ui.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * 导航栏适配
 */
public class NavigationUtils {

    /**
     * 内容延伸到导航栏下时, 给根布局加上导航栏高度的底部外边距, 避免底部被遮挡
     */
    public static void fixNavBarMargin(View rootView) {
        if (rootView == null) {
            return;
        }
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                if (mlp.bottomMargin != nav.bottom) {
                    mlp.bottomMargin = nav.bottom;
                    v.setLayoutParams(mlp);
                }
            }
            return insets;
        });
        ViewCompat.requestApplyInsets(rootView);
    }
}
