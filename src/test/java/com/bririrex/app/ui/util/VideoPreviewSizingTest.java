/*
 * Drives VideoPreviewSizing through Robolectric's metadata shadow. Metadata is registered for a
 * file path, read once into a per-path cache, and read again only after clearCache for that path.
 * A path whose file was never created shows the fallback.
 */
package com.bririrex.app.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.media.MediaMetadataRetriever;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

/**
 * Preview height of a local video = width x (shown height / shown width), with 90-degree videos
 * swapped, and 9:16 when the size can't be read; sizes are cached per path until cleared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPreviewSizingTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Registers width, height and rotation strings for a path in the shadow retriever, which
     * returns them when that path is read.
     */
    private static void meta(String path, String w, String h, String rotation) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, w);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, h);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, rotation);
    }

    @Test
    public void heightFollowsShownRatioOrFallsBackAndIsCachedPerPath() throws Exception {
        String path = tmp.newFile("portrait.mp4").getPath();
        meta(path, "1920", "1080", "90");
        // Rotation 90 swaps the size to 1080x1920, so 360 x 1920 / 1080 = 640.
        assertEquals(640, VideoPreviewSizing.resolvePreviewHeight(path, 360));

        // cached: new metadata is not read until the path is cleared
        meta(path, "1280", "720", "0");
        assertEquals(640, VideoPreviewSizing.resolvePreviewHeight(path, 360));
        VideoPreviewSizing.clearCache(path);
        // Now 1280x720 with no rotation: 360 x 720 / 1280 = 202.5, returned as 203.
        assertEquals(203, VideoPreviewSizing.resolvePreviewHeight(path, 360));

        String missing = new File(tmp.getRoot(), "gone.mp4").getPath();
        // The file was never created and has no registered metadata, so no size is read.
        assertNull(VideoPreviewSizing.getVideoWidthAndHeight(missing));
        // The fallback gives 360 x 9 / 16 = 202.5, returned as 203.
        assertEquals(203, VideoPreviewSizing.resolvePreviewHeight(missing, 360));
        // With a width of 1 and a third argument of 0.1, the height comes back as 1, not 0.
        assertEquals(1, VideoPreviewSizing.resolvePreviewHeight(missing, 1, 0.1));
        // A width of 0 gives 0, even for a path whose size is cached.
        assertEquals(0, VideoPreviewSizing.resolvePreviewHeight(path, 0));
    }
}
