/*
 * Builds the Exo-backed player on a SurfaceView and sets two paths back to back with the same type
 * argument 1. It then idles the main looper so that anything either call posted has run before
 * videoPath is checked. The finally block releases the player even when the assertion fails.
 */
package com.bririrex.app.sdk.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Exo player loads the newest of two paths set one after the other (a user's quick switch). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExoMediaPlayerLibTest {

    @Test
    public void laterPathIsLoaded() {
        Application app = RuntimeEnvironment.getApplication();
        ExoMediaPlayerLib lib = new ExoMediaPlayerLib(new SurfaceView(app), app);
        lib.setMediaPath("file:///sdcard/first.mp4", 1);
        lib.setMediaPath("file:///sdcard/second.mp4", 1);
        // Work posted by both setMediaPath calls runs here, so the check sees the state after both
        // rather than between them.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            assertEquals("file:///sdcard/second.mp4", lib.videoPath);
        } finally {
            lib.destory();
        }
    }
}
