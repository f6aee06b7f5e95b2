/*
 * Reassigns all eight edge constraints of a view inside a ConstraintLayout in one call, logging
 * instead of throwing when the view's layout parameters are not ConstraintLayout ones.
 */
package com.bririrex.app.ui.util;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bririrex.app.sdk.utils.VLog;

public class LayoutParamsUtils {

    /**
     * Every constraint field is overwritten, so pass ConstraintLayout.LayoutParams.UNSET for edges
     * that should stay unconstrained and PARENT_ID to attach to the parent. A null view, null
     * params or a non-ConstraintLayout parent all end up in the catch block and leave the view
     * unchanged.
     */
    public static void applyConstraint(View view,
                                       @IdRes int bottomToTop, @IdRes int bottomToBottom,
                                       @IdRes int leftToLeft, @IdRes int leftToRight,
                                       @IdRes int rightToRight, @IdRes int rightToLeft,
                                       @IdRes int topToTop, @IdRes int topToBottom) {
        try {
            ConstraintLayout.LayoutParams params =
                    (ConstraintLayout.LayoutParams) view.getLayoutParams();

            params.bottomToTop = bottomToTop;
            params.bottomToBottom = bottomToBottom;
            params.leftToLeft = leftToLeft;
            params.leftToRight = leftToRight;
            params.rightToRight = rightToRight;
            params.rightToLeft = rightToLeft;
            params.topToTop = topToTop;
            params.topToBottom = topToBottom;

            // Writing the params back with setLayoutParams is what makes the view request a new
            // layout with the changed constraints.
            view.setLayoutParams(params);
        } catch (Exception e) {
            VLog.e("_View", "当前 View 的父布局不为约束布局，请再检查下", e);
        }
    }
}
