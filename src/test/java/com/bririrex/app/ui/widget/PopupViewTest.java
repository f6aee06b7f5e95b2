/*
 * Places a 40x40 anchor at (100, 200) in an activity and shows a 100x30 content view below it
 * through PopupView.showActionWindow. It then reads the popup window's layout params to check the
 * popup's screen position against the anchor's.
 */
package com.bririrex.app.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupViewTest {

    @Test
    public void bottomPopupStandsCentredBelowItsAnchor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(40, 40);
        params.leftMargin = 100;
        params.topMargin = 200;
        root.addView(anchor, params);
        activity.setContentView(root);
        // Runs the pending layout so the anchor has a screen location before the popup is placed.
        shadowOf(Looper.getMainLooper()).idle();
        View content = new View(activity);
        content.setMinimumWidth(100);
        content.setMinimumHeight(30);
        new PopupView().showActionWindow(activity, anchor, content, PopupView.POS_BOTTOM);
        int[] pot = new int[2];
        anchor.getLocationOnScreen(pot);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) content.getRootView().getLayoutParams();
        // Centred on the anchor: it is 40 wide and the popup 100, so x = anchor left + (40 - 100)
        // / 2 = left - 30.
        assertEquals(pot[0] - 30, lp.x);
        // Below the anchor: 43 = the anchor's height of 40 plus 3.
        assertEquals(pot[1] + 43, lp.y);
    }
}
