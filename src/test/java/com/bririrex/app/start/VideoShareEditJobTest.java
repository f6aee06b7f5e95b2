package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bririrex.app.ui.widget.seekbar.RangeSeekBar;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/**
 * The share editor of a phone video (album, select mode, share), on videos that ffmpeg makes: a 4 s one is
 * refused as too short; a 20 s portrait one (720x1280), its end handle dragged to 8 s, is cut by the video converter (its
 * stand-in hands the command to Debian's ffmpeg) and handed to the save and share screen, whose share saves
 * the edited video beside it as a new file of the album, of about 8 s (ffprobe reads it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class VideoShareEditJobTest {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void trimmedVideoIsSavedAsANewFile() throws Exception {
        host.prepare();
        JobSteps.mediaPlayerAsAndroids();
        File folder = JobSteps.albumFolder(host, "video");
        File video = JobSteps.ffmpegVideo(new File(folder, "N_20261201120000.MP4"), 20, "720x1280");
        JobSteps.ffmpegVideo(new File(folder, "N_20261201110000.MP4"), 4);
        Activity main = host.reachMain(false);
        JobSteps.openAlbum(host, main, R.string.storage_lable_video_lable);

        // The older, 4 s video (the grid shows the newest first, one a row): too short to share.
        Activity editor = share(main, scrollTo(main, -1));
        JobSteps.tap(editor.findViewById(R.id.btn_confirm));
        String tooShort = host.app.getString(R.string.share_video_time_too_short);
        assertEquals(tooShort, JobSteps.waitForToast(host, tooShort));
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(editor), host.app.getString(R.string.exit_filter_dialog_confirm_txt)));
        assertTrue(host.waitUntil(5_000, editor::isFinishing));
        host.settle(500);

        // The 20 s one shared instead, its end handle dragged from 20 s to 8.4 s (the editor keeps whole seconds).
        Activity trim = share(main, scrollTo(main, 0));
        // It opens on the crop tab, coloured as the code colours it, without the music's and SR's extras.
        assertEquals(Color.WHITE, ((TextView) trim.findViewById(R.id.btn_video_filter_crop)).getCurrentTextColor());
        assertEquals(trim.getColor(R.color.color_707070), ((TextView) trim.findViewById(R.id.btn_video_filter_music)).getCurrentTextColor());
        for (int id : new int[] {R.id.btn_more_music, R.id.btn_more_sr_type, R.id.music_title_layout, R.id.music_recycler_view}) {
            assertFalse(trim.getResources().getResourceEntryName(id), trim.findViewById(id).isShown());
        }
        // The editor shows the portrait video's tall player, range bar, thumbnail strip and crop times, one below the
        // other: the page scrolls to each.
        View player = trim.findViewById(R.id.play_surface_view);
        assertTrue(player.getHeight() > player.getWidth());
        for (int id : new int[] {R.id.play_surface_view, R.id.ll_range_seek_layout, R.id.video_thumb_recycler_view, R.id.tv_crop_start_time, R.id.tv_crop_end_time}) {
            assertTrue(trim.getResources().getResourceEntryName(id), JobSteps.reachable(trim.findViewById(id)));
        }
        // The tabs touched: the chosen one turns white (the code's colour for a dark page) and reads on the page, as does the crop time.
        JobSteps.touch(trim.findViewById(R.id.btn_video_filter_music));
        JobSteps.readable(trim.findViewById(R.id.btn_video_filter_music));
        JobSteps.touch(trim.findViewById(R.id.btn_video_filter_crop));
        JobSteps.readable(trim.findViewById(R.id.btn_video_filter_crop));
        JobSteps.readable(trim.findViewById(R.id.tv_crop_video_total_time));
        JobSteps.readable(trim.findViewById(R.id.btn_cancel));
        JobSteps.readable(trim.findViewById(R.id.btn_confirm));
        RangeSeekBar bar = JobSteps.find(JobSteps.root(trim), RangeSeekBar.class);
        float thumb = bar.getThumbWidth();
        float track = bar.getWidth() - 2 * thumb;
        drag(bar, track + 1.5f * thumb, 0.42f * track + 1.5f * thumb);
        host.settle(500);
        host.show("trimmed", trim);

        JobSteps.forgetStarted(trim);
        JobSteps.tap(trim.findViewById(R.id.btn_confirm));
        Intent[] next = new Intent[1];
        host.waitUntil(60_000, () -> (next[0] = host.nextStarted(trim)) != null);
        assertNotNull("the trimmed video is not handed on", next[0]);
        assertEquals(8_000L, next[0].getLongExtra("extra_video_duration", 0));
        Activity share = host.open(next[0]);
        assertEquals("SaveAndShareActivity", share.getClass().getSimpleName());
        // Share to another app ("more"): the edited video is made and saved in the album, and the screen says so.
        JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(share), host.app.getString(R.string.comm_more)));
        File[] saved = new File[1];
        host.waitUntil(60_000, () -> {
            File[] made = folder.listFiles((d, n) -> n.startsWith("f_video_"));
            return made.length == 1 && (saved[0] = made[0]) != null;
        });
        assertNotNull("no edited video saved in the album", saved[0]);
        String go = host.app.getString(R.string.dialog_content_share_go);
        assertTrue("the screen doesn't say where to share it", JobSteps.waitWithClock(host, 15_000, () -> ShadowDialog.getLatestDialog() != null
                && JobSteps.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), go) != null));
        host.show("shared", share);
        double seconds = JobSteps.probe(saved[0])[0];
        assertTrue("the saved video lasts " + seconds + " s", seconds > 7.5 && seconds < 9);
        assertEquals(20.0, JobSteps.probe(video)[0], 0.1);
        assertTrue(host.crashes.isEmpty());
    }

    /** Scrolls the album's grid to this row (-1: the last) and returns the cover shown last. */
    private View scrollTo(Activity main, int row) {
        List<View> covers = JobSteps.shownWithId(JobSteps.root(main), R.id.file_cover_img);
        View v = covers.get(0);
        while (!(v instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        AbsListView grid = (AbsListView) v;
        grid.setSelection(row < 0 ? grid.getCount() - 1 : row);
        host.settle(500);
        covers = JobSteps.shownWithId(JobSteps.root(main), R.id.file_cover_img);
        return covers.get(row < 0 ? covers.size() - 1 : 0);
    }

    /** The video of this cover selected (a long press) and shared: the share editor opens. */
    private Activity share(Activity main, View cover) throws Exception {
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
        host.settle(1_000);
        return editor;
    }

    /** A finger put on the view at x, moved to x2 and lifted. */
    private static void drag(View v, float x, float x2) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {x, (x + x2) / 2, x2, x2};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + 50L * i, actions[i], xs[i], y, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
