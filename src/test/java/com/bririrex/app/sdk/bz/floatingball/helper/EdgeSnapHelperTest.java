/*
 * Checks where a floating ball lands after release, using a helper built fresh from the
 * application's default configuration. Horizontally the ball snaps to the nearer screen edge.
 * Vertically its top is clamped between the status bar and the screen bottom.
 */
package com.bririrex.app.sdk.bz.floatingball.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bririrex.app.sdk.bz.floatingball.FloatingBallConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EdgeSnapHelperTest {

    private EdgeSnapHelper helper() {
        return new EdgeSnapHelper(FloatingBallConfig.Companion.create(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void ballSnapsToTheNearerEdgeAndACenteredBallGoesRight() {
        // A ball at x 300 and 120 wide has its centre at 360, left of the screen's middle 540, so
        // it snaps to x 0.
        EdgeSnapHelper.SnapTarget left = helper().calculateSnapTarget(300, 120, 1080);
        assertTrue(left.isLeftSide());
        assertEquals(0, left.getX());

        // At x 480 the centre is exactly 540, and the tie goes right: 1080 minus 120 gives 960.
        EdgeSnapHelper.SnapTarget centered = helper().calculateSnapTarget(480, 120, 1080);
        assertFalse(centered.isLeftSide());
        assertEquals(960, centered.getX());
    }

    @Test
    public void yStaysBelowTheStatusBarAndOnScreen() {
        assertEquals(60, helper().clampY(10, 300, 60, 1920));
        // A top of 1900 with height 300 would run past 1920, so it is pulled back to 1620.
        assertEquals(1620, helper().clampY(1900, 300, 60, 1920));
        // A ball taller than the screen gets the status-bar bound, 60.
        assertEquals(60, helper().clampY(500, 2000, 60, 1920));
    }
}
