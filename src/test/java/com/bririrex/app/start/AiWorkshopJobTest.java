package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.ui.aiworkshop.bean.AiTemplate;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/**
 * The AI workshop (mine tab): after its terms, the workshop lists the template that the cloud holds,
 * its page shows today's quota, "use" checks the quota with the cloud and opens the phone's videos; the
 * chosen video (12 s, portrait 720x1280, made by ffmpeg) goes to the trim screen, whose export cuts the first 10 s (the
 * workshop's limit) and makes them a 720p clip through the video converter (its stand-in hands the
 * commands to Debian's ffmpeg); the creating screen uploads the clip to the address the cloud gives,
 * creates the task, follows its status, and shows the result that the cloud made from the upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AiWorkshopJobTest {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        CloudSteps.close(host);
    }

    @Test
    public void taskFromTemplateIsMadeAndItsResultShown() throws Exception {
        CloudSteps.prepare(host);
        JobSteps.mediaPlayerAsAndroids();
        // A recording in the app's video folder (scanned at start).
        File folder = JobSteps.albumFolder(host, "video");
        File video = JobSteps.ffmpegVideo(new File(folder, "N_20261201120000.MP4"), 12, "720x1280");

        Activity main = host.reachMain(false);
        JobSteps.answerNotificationExplanation(host, main);
        assertEquals(folder.getAbsolutePath() + "/", StorageMgr.getTrunkPathByName(null, 1));
        CloudSteps.signUp(host, main, "13912345672", "road2024x");
        CloudSteps.operator(host, "/stand-in/aigc", "{\"dailyQuota\": 3, \"templates\": [{\"templateId\": 7,"
                + " \"name\": \"Coast drive\", \"description\": \"Six seconds by the sea\", \"clipDurationSec\": 6}]}");

        JobSteps.touch(CloudSteps.tab(main, R.string.main_fragment_setting));
        host.settle(1_000);
        JobSteps.forgetStarted(main);
        JobSteps.touch(main.findViewById(R.id.table_row_ai_workshop));
        Activity workshop = CloudSteps.openNext(host, main);
        JobSteps.tap(waitForText(workshop, host.app.getString(R.string.ai_workshop_auth_agree)));
        View template = waitForText(workshop, "Coast drive");
        host.show("workshop", workshop);

        JobSteps.forgetStarted(workshop);
        JobSteps.tap(template);
        Activity page = CloudSteps.openNext(host, workshop);
        waitForText(page, host.app.getString(R.string.ai_workshop_quota_remaining, 3));
        host.show("template", page);
        JobSteps.forgetStarted(page);
        // The page and the next take no tap within 3 s of the last one, counted on the phone's
        // uptime, which the host starts near zero: the phone has been on for a while.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        CloudSteps.tap(page, R.id.btn_use_template);
        Activity select = CloudSteps.openNext(host, page);
        View[] cell = new View[1];
        host.waitUntil(30_000, () -> !JobSteps.shownWithId(JobSteps.root(select), R.id.iv_thumbnail).isEmpty()
                && (cell[0] = JobSteps.shownWithId(JobSteps.root(select), R.id.iv_thumbnail).get(0)) != null);
        assertNotNull("the phone's video is not listed", cell[0]);
        JobSteps.tap(cell[0]);
        host.settle(300);
        JobSteps.forgetStarted(select);
        CloudSteps.tap(select, R.id.btn_next);
        Intent trim = null;
        for (long end = System.currentTimeMillis() + 10_000; trim == null && System.currentTimeMillis() < end; ) {
            host.settle(100);
            trim = host.nextStarted(select);
        }
        assertNotNull("no trim screen", trim);
        assertEquals(video.getAbsolutePath(), trim.getStringExtra("key_src_video_path"));
        AiTemplate chosen = (AiTemplate) trim.getSerializableExtra("extra_ai_template");
        assertEquals(7, chosen.getTemplateId());

        Activity trimScreen = host.open(trim);
        host.settle(1_000);
        host.show("trim", trimScreen);
        // The trim hint, white, reads on the page under it; under the portrait video's tall player, the page
        // scrolls to it.
        TextView hint = trimScreen.findViewById(R.id.tv_crop_video_total_time);
        assertTrue(host.waitUntil(15_000, () -> hint.length() > 0));
        View player = trimScreen.findViewById(R.id.play_surface_view);
        assertTrue(player.getHeight() > player.getWidth());
        assertTrue(JobSteps.reachable(hint));
        JobSteps.readable(hint);
        // The page shows only the trim (the player and the range bar aside: its times), its hint, back and confirm,
        // the confirm a button that reads.
        Set<String> onPage = new TreeSet<>();
        shownLeaves(trimScreen.getWindow().getDecorView(), onPage);
        assertEquals(new TreeSet<>(Arrays.asList("btn_ai_workshop_back", "btn_ai_workshop_confirm", "tv_crop_end_time",
                "tv_crop_start_time", "tv_crop_video_total_time")), onPage);
        JobSteps.readable(trimScreen.findViewById(R.id.btn_ai_workshop_confirm));
        // The bar's back (the trim's way back) lies on the screen with a size.
        View back = trimScreen.findViewById(R.id.btn_ai_workshop_back);
        assertTrue(JobSteps.reachable(back) && back.getWidth() > 0 && back.getHeight() > 0);
        JobSteps.forgetStarted(trimScreen);
        JobSteps.touch(trimScreen.findViewById(R.id.btn_ai_workshop_confirm));
        Intent[] handedOn = new Intent[1];
        host.waitUntil(60_000, () -> (handedOn[0] = host.nextStarted(trimScreen)) != null);
        assertNotNull("the trim screen's export hands nothing on", handedOn[0]);
        Activity creating = host.open(handedOn[0]);
        assertEquals("AiCreatingActivity", creating.getClass().getSimpleName());
        Intent[] shown = new Intent[1];
        host.waitUntil(60_000, () -> (shown[0] = host.nextStarted(creating)) != null);
        assertNotNull("the task's result is not shown", shown[0]);
        Activity result = host.open(shown[0]);
        assertEquals("AiVideoPreviewActivity", result.getClass().getSimpleName());
        host.show("result", result);
        assertFalse("the result page closed", result.isFinishing());
        assertTrue(result.findViewById(R.id.btn_export).isShown());
        // The result that the cloud made is the uploaded clip: the first 10 s at 720p.
        File made = File.createTempFile("result", ".mp4");
        try (InputStream in = new URL(shown[0].getStringExtra("extra_video_url")).openStream()) {
            Files.write(made.toPath(), in.readAllBytes());
        }
        double[] clip = JobSteps.probe(made);
        assertEquals(10.0, clip[0], 0.6);
        assertEquals(1280.0, clip[1], 0);
        assertEquals(720.0, clip[2], 0);
        assertEquals("Coast drive", shown[0].getStringExtra("extra_title"));
    }

    /** The names of the shown views with a size that hold no other, outside the player and the range bar. */
    private static void shownLeaves(View v, Set<String> names) {
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0 || v.getId() == R.id.video_filter_player_layout
                || v.getId() == R.id.range_seek_parent_layout) {
            return;
        }
        if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                shownLeaves(((ViewGroup) v).getChildAt(i), names);
            }
        } else {
            names.add(v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId()));
        }
    }

    private View waitForText(Activity a, String text) {
        View[] v = new View[1];
        host.waitUntil(30_000, () -> (v[0] = JobSteps.shownText(JobSteps.root(a), text)) != null);
        if (v[0] == null) {
            host.show("missing " + text, a);
        }
        assertNotNull("no \"" + text + "\" on " + a.getClass().getSimpleName(), v[0]);
        return v[0];
    }
}
