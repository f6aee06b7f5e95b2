/*
 * Parses two cloud album entries built as JSON, a locked video and then an unlocked image, and
 * checks the fields parseJson sets. The same content object is reused, with only url, resType and
 * subStatus changed between the two entries.
 */
package com.bririrex.app.sdk.bz.cloudalbum.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A cloud album entry: its content comes as a JSON string; coordinates are sent x100, video kinds
 * (2, 4, 6) get a video-frame thumbnail and images a 108x72 one; subStatus 1 means locked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudAlbumDataTest {

    @Test
    public void entryIsReadFromTheCloudReply() throws Exception {
        // Coordinates come scaled by 100: 3123.5 reads back as 31.235 and 12130.0 as 121.3.
        JSONObject content = new JSONObject().put("latitude", 3123.5).put("longitude", 12130.0)
                .put("url", "v.mp4").put("resType", 4);
        // content is put as a JSON string, not a nested object, so parseJson has to parse it a
        // second time.
        JSONObject entry = new JSONObject().put("id", 77).put("subStatus", 1).put("commitDate", 1700000000000L)
                .put("content", content.toString());

        CloudAlbumData video = new CloudAlbumData();
        video.parseJson(entry);
        assertEquals(77, video.id);
        assertTrue(video.isLocked());
        assertEquals(31.235, video.latitude, 1e-9);
        assertEquals(121.3, video.longitude, 1e-9);
        assertTrue(video.isVideo);
        // The video thumbnail is the video's url with a URL-encoded frame request for 84 by 84
        // appended.
        assertEquals("v.mp4?vframe%2fjpg%2foffset%2f1%2fw%2f84%2fh%2f84", video.thumUrl);

        // resType 1 is not one of the video kinds, so this entry is read as an image and gets the
        // 108x72 thumbnail.
        content.put("url", "a.jpg").put("resType", 1);
        entry.put("subStatus", 0).put("content", content.toString());
        CloudAlbumData image = new CloudAlbumData();
        image.parseJson(entry);
        assertFalse(image.isLocked());
        assertFalse(image.isVideo);
        assertEquals("a.jpg?imageView2/1/w/108/h/72", image.thumUrl);
    }
}
