/*
 * Measures how far VideoThumbSeekBar.seekTo scrolls its thumbnail RecyclerView. The moved helper
 * lays out a bar for a 10 s video, notes the first item's left edge, seeks, and returns the
 * change. The two tests compare that change with half the strip's range in a left-to-right and a
 * right-to-left locale.
 */
package com.bririrex.app.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoThumbSeekBarTest {

    @Test
    public void seekInARightToLeftLocaleMovesTheStripRight() {
        // The default locale is global to the JVM, so it is restored in finally even if the
        // assertion fails.
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        try {
            // the strip runs from the right: the middle moves its start right by half the range
            assertEquals(DisplayUtils.dip2px(Robolectric.buildActivity(Activity.class).get(), 40) * 7 / 2, moved(5_000));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void seekToTheMiddleMovesTheStripHalfway() {
        // Left-to-right: the range is 7 thumbs x 40 dp, and seeking to 5 000 of 10 000 ms moves
        // the first item left by half of it, hence the minus sign.
        assertEquals(-DisplayUtils.dip2px(Robolectric.buildActivity(Activity.class).get(), 40) * 7 / 2, moved(5_000));
    }

    /** How far a seek of a 10 s video (seven thumbs of 40 dp) moves the strip's first item. */
    private static int moved(long time) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoThumbSeekBar bar = new VideoThumbSeekBar(activity);
        activity.setContentView(bar, new ViewGroup.LayoutParams(400, 100));
        // Lets the first layout pass run before the video is set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The 10 000 ms duration is the length the seek time is measured against; the path is
        // empty and the seek listener does nothing.
        bar.updateVideoAndListener("", null, 10_000, seekTime -> { });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView strip = bar.findViewById(R.id.rv_video_thumb_seekbar);
        // The view at position 0 is kept and read again after the seek, so the change in its left
        // edge is the scroll distance.
        View start = strip.getLayoutManager().findViewByPosition(0);
        int left = start.getLeft();
        bar.seekTo(time);
        // Gives the scroll time to apply before the new left edge is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return start.getLeft() - left;
    }
}
