package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.ui.aiworkshop.bean.AiTemplate;
import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.app.ui.widget.seekbar.RangeSeekBar;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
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
 * choice is changed (picked, cleared, another picked, one previewed by its badge); the chosen video (12 s, portrait
 * 720x1280, made by ffmpeg) goes to the trim screen, which plays it (paused while a finger holds its range bar), whose
 * export cuts the first 10 s (the workshop's limit) and makes them a 720p clip through the video converter (its
 * stand-in hands the commands to Debian's ffmpeg); the creating screen uploads the clip to the address the cloud gives,
 * creates the task, follows its status, and shows the result that the cloud made from the upload, its player over the
 * page, its first frame as the cover until it plays, paused and played on by finger; the task list opens the completed task and deletes it on the cloud.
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void taskFromTemplateIsMadeAndItsResultShown() throws Exception {
        host.saveScreensTo(new File("target/start-screens/aigc"));
        CloudSteps.prepare(host);
        JobSteps.mediaPlayerAsAndroids();
        // A recording in the app's video folder (scanned at start).
        File folder = JobSteps.albumFolder(host, "video");
        File video = JobSteps.ffmpegVideo(new File(folder, "N_20261201120000.MP4"), 12, "720x1280");
        File other = JobSteps.ffmpegVideo(new File(folder, "N_20261201110000.MP4"), 6, "720x1280");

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
        assertTrue("the phone's videos are not listed", host.waitUntil(30_000,
                () -> JobSteps.shownWithId(JobSteps.root(select), R.id.fl_thumbnail).size() == 2));
        // The choice is changed: the short video picked, cleared by the card's delete, the long one picked; the
        // list stays above the card.
        JobSteps.tap(cell(select, "06"));
        JobSteps.waitWithClock(host, 500, () -> false);
        View clear = select.findViewById(R.id.iv_selected_delete);
        assertTrue("the list lies above the chosen card", JobSteps.onScreen(select.findViewById(R.id.rv_videos)));
        host.show("chosen", select);
        JobSteps.touch(clear);
        JobSteps.waitWithClock(host, 500, () -> false);
        assertFalse(clear.isShown());
        assertFalse(select.findViewById(R.id.btn_next).isEnabled());
        JobSteps.tap(cell(select, "12"));
        JobSteps.waitWithClock(host, 500, () -> false);
        assertTrue(clear.isShown());
        assertTrue(CloudSteps.text(select, R.id.tv_selected_duration).endsWith("12"));
        // The short one's badge previews it.
        JobSteps.forgetStarted(select);
        JobSteps.touch(cell(select, "06").findViewById(R.id.iv_badge));
        Intent preview = JobSteps.waitForStarted(host, select, 10_000);
        assertNotNull("the badge previews nothing", preview);
        assertEquals(other.getAbsolutePath(), preview.getStringArrayExtra("key_download_images")[0]);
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
        // The editor plays its video (its worded Play, over the player while it doesn't, gone).
        AbsMediaPlayerLib editorPlayer = ((PlaySurfaceView) trimScreen.findViewById(R.id.play_surface_view)).getMediaPlayer();
        View play = trimScreen.findViewById(R.id.paly_load_view);
        assertTrue("the editor's video doesn't play", JobSteps.waitWithClock(host, 10_000, () -> editorPlayer.isPlaying() && !play.isShown()));
        // A finger held on the range bar's start handle pauses it (the editor has no pause button); lifted, the video
        // plays again.
        RangeSeekBar bar = JobSteps.find(JobSteps.root(trimScreen), RangeSeekBar.class);
        assertTrue(JobSteps.reachable(bar));
        handle(bar, MotionEvent.ACTION_DOWN);
        assertTrue("held, the video goes on", JobSteps.waitWithClock(host, 5_000, () -> !editorPlayer.isPlaying()));
        handle(bar, MotionEvent.ACTION_UP);
        assertTrue("lifted, the video stays paused", JobSteps.waitWithClock(host, 10_000, () -> editorPlayer.isPlaying()));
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
        // The first frame that the cloud made of it is its cover (shown until the video plays).
        VVideoView resultView = JobSteps.find(JobSteps.root(result), VVideoView.class);
        assertTrue("no cover shows", host.waitUntil(15_000,
                () -> resultView.coverImg.getDrawable() != null && resultView.coverImg.getDrawable().getIntrinsicWidth() > 0));
        host.show("result", result);
        // It plays through the app's proxy, which asks the cloud for it in parts; paused and played on by finger.
        assertTrue("the result doesn't play", host.waitUntil(60_000, () -> {
            CameraSteps.frames(host, 100);
            return CommunityMomentsJobTest.playing() != null && CommunityMomentsJobTest.playing().isPlaying()
                    && !resultView.isOsdShowing();
        }));
        CommunityMomentsJobTest.pausesAndPlaysOn(resultView);
        host.show("result playing", result);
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
        // The player has the page's space: the whole width above export, its video view filling it.
        ViewGroup frame = result.findViewById(R.id.fl_video_player);
        assertEquals(JobSteps.root(result).getWidth(), frame.getWidth());
        assertTrue(frame.getHeight() >= frame.getWidth() * 9 / 16 - 1);
        assertEquals(frame.getHeight(), frame.getChildAt(0).getHeight());

        // The phone's back leaves the result for the workshop, whose task entry lists the task as completed.
        JobSteps.forgetStarted(result);
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            result.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        touchInPopup(result, host.app.getString(R.string.ai_workshop_export_cancel_leave));
        Activity again = host.open(JobSteps.waitForStarted(host, result, 10_000));
        JobSteps.forgetStarted(again);
        CloudSteps.tap(again, R.id.tv_ai_task_entry);
        Activity tasks = host.open(JobSteps.waitForStarted(host, again, 10_000));
        assertTrue(host.waitUntil(15_000, () -> !JobSteps.shownWithId(JobSteps.root(tasks), R.id.cl_foreground).isEmpty()));
        JobSteps.waitWithClock(host, 500, () -> false);
        host.show("tasks", tasks);
        // A touch on the row opens its result; its more reveals delete, which the user confirms.
        JobSteps.forgetStarted(tasks);
        CloudSteps.tap(tasks, R.id.cl_foreground);
        Intent opened = JobSteps.waitForStarted(host, tasks, 15_000);
        assertNotNull("the completed task opens nothing", opened);
        assertEquals(shown[0].getStringExtra("extra_video_url"), opened.getStringExtra("extra_video_url"));
        CloudSteps.tap(tasks, R.id.btn_more);
        CloudSteps.tap(tasks, R.id.btn_delete);
        touchInPopup(tasks, host.app.getString(R.string.comm_btn_confirm));
        // The cloud keeps it no more: the list, left and opened again, is empty.
        assertTrue(host.waitUntil(10_000, () -> !tasks.findViewById(R.id.ll_completed_section).isShown()));
        CloudSteps.tap(tasks, R.id.common_back);
        JobSteps.forgetStarted(again);
        CloudSteps.tap(again, R.id.tv_ai_task_entry);
        Activity emptied = host.open(JobSteps.waitForStarted(host, again, 10_000));
        assertTrue(host.waitUntil(15_000, () -> emptied.findViewById(R.id.ll_empty).isShown()));
    }

    /** Touches the word on the app's popup, shown over the page in its window. */
    private void touchInPopup(Activity a, String word) {
        JobSteps.touch(JobSteps.waitForShownText(host, JobSteps.root(a), word));
        host.settle(500);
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

    /** A finger put down on, or lifted from, the range bar's start handle. */
    private static void handle(RangeSeekBar bar, int action) {
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, at[0] + bar.getThumbWidth() / 2, at[1] + bar.getHeight() / 2f, 0);
        bar.getRootView().dispatchTouchEvent(e);
        e.recycle();
    }

    /** The listed video's cell whose duration ends with these seconds. */
    private static View cell(Activity select, String seconds) {
        for (View c : JobSteps.shownWithId(JobSteps.root(select), R.id.fl_thumbnail)) {
            if (((TextView) c.findViewById(R.id.tv_duration)).getText().toString().endsWith(seconds)) {
                return c;
            }
        }
        throw new AssertionError("no listed video of " + seconds + " s");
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
