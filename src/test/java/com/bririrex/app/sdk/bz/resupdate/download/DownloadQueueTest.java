package com.bririrex.app.sdk.bz.resupdate.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.bririrex.app.sdk.bz.resupdate.model.DevResUpgradePkg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A package queued again is merged into its entry (same packageId): new metadata, but a known md5
 * and the download state stay; "front" moves it to the head, so it is the next to download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadQueueTest {

    private static DevResUpgradePkg pkg(String id, String version, String md5) {
        DevResUpgradePkg p = new DevResUpgradePkg();
        p.packageId = id;
        p.version = version;
        p.md5 = md5;
        return p;
    }

    @Test
    public void requeuedPackageIsMergedAndMovedToTheFront() {
        DownloadQueue queue = new DownloadQueue();
        DevResUpgradePkg a = pkg("a", "1", "md5-a");
        DevResUpgradePkg b = pkg("b", "1", "md5-b");
        queue.enqueue(a, false);
        queue.enqueue(b, false);
        assertSame(a, queue.peekNextNotDownloaded());

        b.localPath = "/data/res/b.zip";
        queue.enqueue(pkg("b", "2", ""), true);

        assertEquals(2, queue.size());
        assertSame(b, queue.snapshot().get(0));
        assertEquals("2", b.version);
        assertEquals("md5-b", b.md5);
        assertSame(b, queue.peekNextDownloaded());
        assertSame(a, queue.peekNextNotDownloaded());
    }
}
