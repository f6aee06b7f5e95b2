/*
 * Compares two renderers on the same 1920 x 1080 surface: one zoomed to 2 and back to 1, and one
 * never zoomed. Their private mvpMatrix arrays, read by reflection, must match element by element
 * with zero tolerance.
 */
package com.bririrex.app.sdk.player.fisheye;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A zoom set back to one leaves the view as it was before the zoom. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FisheyeNormalRendererTest {

    @Test
    public void scaleSetBackToOneRestoresTheView() throws Exception {
        FisheyeNormalRenderer zoomed = new FisheyeNormalRenderer(RuntimeEnvironment.getApplication());
        zoomed.onSurfaceChanged(null, 1920, 1080);
        zoomed.setRenderScale(2f, 2f);
        zoomed.setRenderScale(1f, 1f);
        FisheyeNormalRenderer plain = new FisheyeNormalRenderer(RuntimeEnvironment.getApplication());
        // Both renderers get the same surface size, so any difference in the matrix can come only
        // from the two scale calls.
        plain.onSurfaceChanged(null, 1920, 1080);
        assertArrayEquals(mvp(plain), mvp(zoomed), 0f);
    }

    /**
     * Field.get returns the array object the renderer holds, not a copy, so the values compared
     * are the live matrix.
     */
    private static float[] mvp(FisheyeNormalRenderer renderer) throws Exception {
        Field field = FisheyeNormalRenderer.class.getDeclaredField("mvpMatrix");
        field.setAccessible(true);
        return (float[]) field.get(renderer);
    }
}
