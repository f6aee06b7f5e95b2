package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * The share editor of a phone video (album, select mode, share): a 10 s video, kept whole (no trim), goes on to
 * save and share as it is, with its length; that path needs no video converter. The editor reads the length
 * from the file's movie header (VideoLib4Java, once the converter's library is loaded: its stand-in here).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoShareEditJobTest {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void untrimmedVideoGoesOnToSaveAndShare() throws Exception {
        host.prepare();
        File video = new File(JobSteps.albumFolder(host, "video"), "N_20261201120000.MP4");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(video))) {
            out.writeInt(16);
            out.writeBytes("ftypisom");
            out.writeInt(0);
            out.writeInt(8 + 108);
            out.writeBytes("moov");
            out.writeInt(108);
            out.writeBytes("mvhd");
            out.write(new byte[12]); // version, flags, creation and modification times
            out.writeInt(1000); // timescale
            out.writeInt(10_000); // duration: 10 s
            out.write(new byte[80]);
            out.writeInt(2048); // the album drops files under 1000 bytes
            out.writeBytes("free");
            out.write(new byte[2040]);
        }
        Activity main = host.reachMain(false);
        for (int label : new int[]{R.string.main_fragment_cameras, R.string.local_album, R.string.storage_lable_video_lable}) {
            JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(main), host.app.getString(label)));
            host.settle(1_000);
        }
        assertTrue(host.waitUntil(30_000, () -> JobSteps.shownWithId(JobSteps.root(main), R.id.file_cover_img).size() == 1));
        View cover = JobSteps.shownWithId(JobSteps.root(main), R.id.file_cover_img).get(0);
        while (!cover.isLongClickable()) {
            cover = (View) cover.getParent();
        }
        assertTrue(cover.performLongClick());
        host.settle(500);
        JobSteps.forgetStarted(main);
        JobSteps.tap(shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.file_share_btn_lay));
        host.settle(1_000);
        Activity editor = host.open(host.nextStarted(main));
        assertEquals("VideoFilterActivity", editor.getClass().getSimpleName());
        assertFalse("the share editor closed", editor.isFinishing());

        JobSteps.forgetStarted(editor);
        JobSteps.tap(editor.findViewById(R.id.btn_confirm));
        Intent[] next = new Intent[1];
        host.waitUntil(30_000, () -> (next[0] = host.nextStarted(editor)) != null);
        assertNotNull("the untrimmed video is not handed on", next[0]);
        assertEquals("SaveAndShareActivity", next[0].getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(video.getAbsolutePath(), next[0].getStringExtra("extra_src_video_path"));
        assertEquals(10_000L, next[0].getLongExtra("extra_video_duration", 0));
        assertFalse(next[0].getBooleanExtra("key_is_crop_success", true));
        assertTrue(host.crashes.isEmpty());
    }
}
