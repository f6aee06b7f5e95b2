package com.beltetix.filecache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/**
 * The image cache keeps each bitmap in memory and on disk: releasing the memory cache (as the
 * album and track pages do) leaves the disk copy, which answers the next lookup; a key never
 * stored is a miss.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VCacheBitmapTest {

    @Test
    public void releasedMemoryIsServedFromDisk() throws Exception {
        VCacheSDK.initSDK(RuntimeEnvironment.getApplication());
        VCacheBitmap cache = VCacheBitmap.getInstance();
        byte[] original = {1, 2, 3, 4, 5};
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

        cache.putBitmap("http://cache.test/a.jpg", bitmap, original);
        cache.releaseImgCache();

        assertNotNull(cache.getBitmap("http://cache.test/a.jpg"));
        String path = cache.getDiskPaht("http://cache.test/a.jpg");
        assertNotNull(path);
        assertArrayEquals(original, Files.readAllBytes(new File(path).toPath()));
        assertNull(cache.getBitmap("http://cache.test/never-stored.jpg"));
    }
}
