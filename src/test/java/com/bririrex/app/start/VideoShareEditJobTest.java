package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bririrex.app.sdk.utils.video.VideoLib;
import com.bririrex.app.ui.bean.LocalMusicBean;
import com.bririrex.app.ui.util.LocalMediaUtils;
import com.bririrex.app.ui.widget.dialog.FileOperateProgressDialog;
import com.bririrex.app.ui.widget.seekbar.MusicFilterView;
import com.bririrex.app.ui.widget.seekbar.RangeSeekBar;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The share editor of a phone video (album, select mode, share), on videos that ffmpeg makes: a 4 s one is
 * refused as too short; a 20 s portrait one (720x1280), its end handle dragged to 8 s, is cut by the video converter (its
 * stand-in hands the command to Debian's ffmpeg) and handed to the save and share screen, whose share saves
 * the edited video beside it as a new file of the album, of about 8 s (ffprobe reads it). A music of the phone's,
 * picked on More music, its range set in the editor's dialog and the video's own sound muted, is what the saved
 * video carries (its tones, as ffmpeg decodes them).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class VideoShareEditJobTest {
    private final StartHost host = new StartHost();
    private Intent request;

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
        JobSteps.answerNotificationExplanation(host, main);
        JobSteps.openAlbum(host, main, R.string.storage_lable_video_lable);

        // The older, 4 s video (the grid shows the newest first, both in its first row): too short to share.
        Activity editor = share(main, scrollTo(main, -1));
        JobSteps.touch(editor.findViewById(R.id.btn_confirm));
        String tooShort = host.app.getString(R.string.share_video_time_too_short);
        assertEquals(tooShort, JobSteps.waitForToast(host, tooShort));
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        JobSteps.touch(JobSteps.waitForShownText(host, JobSteps.root(editor), host.app.getString(R.string.exit_filter_dialog_confirm_txt)));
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
        // The editor shows the portrait video's tall player, the range bar over the thumbnail strip, and the crop times
        // below them: the page scrolls to each.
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
        JobSteps.dragPixels(bar, track + 1.5f * thumb, bar.getHeight() / 2f, 0.42f * track + 1.5f * thumb, bar.getHeight() / 2f, 2, 50);
        host.settle(500);
        host.show("trimmed", trim);

        JobSteps.forgetStarted(trim);
        JobSteps.touch(trim.findViewById(R.id.btn_confirm));
        Intent[] next = new Intent[1];
        host.waitUntil(60_000, () -> (next[0] = host.nextStarted(trim)) != null);
        assertNotNull("the trimmed video is not handed on", next[0]);
        assertEquals(8_000L, next[0].getLongExtra("extra_video_duration", 0));
        Activity share = host.open(next[0]);
        assertEquals("SaveAndShareActivity", share.getClass().getSimpleName());
        // Share to another app ("more", below the preview that is as tall as the portrait video), touched: the edited
        // video is made and saved in the album, and the screen says so.
        View preview = share.findViewById(R.id.fl_play_surface_view);
        assertEquals(preview.getWidth() * 16 / 9f, preview.getHeight(), 2);
        // The player fills the preview frame, on the screen; the overlays sized with it stand in the frame, as large
        // (where the code shows them).
        Rect frame = new Rect(), shown = new Rect();
        assertTrue(JobSteps.reachable(preview) && preview.getGlobalVisibleRect(frame));
        assertTrue(share.findViewById(R.id.sv_share_view).isShown());
        for (int id : new int[] {R.id.sv_share_view, R.id.shv_save_and_share, R.id.shv_save_and_share_water, R.id.ll_time_water}) {
            View v = share.findViewById(id);
            assertSame(preview, v.getParent());
            assertTrue(share.getResources().getResourceEntryName(id), v.getVisibility() == View.GONE || v.getGlobalVisibleRect(shown)
                    && shown.equals(frame) && v.getWidth() == preview.getWidth() && v.getHeight() == preview.getHeight());
        }
        JobSteps.touch(JobSteps.waitForShownText(host, JobSteps.root(share), host.app.getString(R.string.comm_more)));
        // The grid takes the click a moment after the finger lifts: the save starts and shows its progress.
        assertTrue(JobSteps.waitWithClock(host, 5_000, () -> ShadowDialog.getLatestDialog() instanceof FileOperateProgressDialog));
        File saved = savedVideo(folder);
        String go = host.app.getString(R.string.dialog_content_share_go);
        assertTrue("the screen doesn't say where to share it", JobSteps.waitWithClock(host, 15_000, () -> ShadowDialog.getLatestDialog() != null
                && JobSteps.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), go) != null));
        host.show("shared", share);
        double[] made = JobSteps.probe(saved);
        assertTrue("the saved video lasts " + made[0] + " s", made[0] > 7.5 && made[0] < 9);
        assertEquals("720x1280", (int) made[1] + "x" + (int) made[2]);
        assertEquals(20.0, JobSteps.probe(video)[0], 0.1);
        assertTrue(host.crashes.isEmpty());
    }

    @Test
    public void frameAtAFractionOfASecondIsTakenOnACommaLocale() throws Exception {
        host.prepare();
        // The editor's frames go through the converter; on a phone in German its seek time is still "1.5".
        File video = JobSteps.ffmpegVideo(new File(host.app.getCacheDir(), "N_20261203120000.MP4"), 4);
        File frame = new File(host.app.getCacheDir(), "frame.jpeg");
        Locale phone = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(0, VideoLib.getInstance().extractImgFromVideo(video.getPath(), frame.getPath(), "96x54", 1.5f));
        } finally {
            Locale.setDefault(phone);
        }
        assertTrue(frame.length() > 0);
    }

    @Test
    public void chosenMusicRangeIsExported() throws Exception {
        host.prepare();
        JobSteps.mediaPlayerAsAndroids();
        File folder = JobSteps.albumFolder(host, "video");
        JobSteps.ffmpegVideo(new File(folder, "N_20261202120000.MP4"), 20);
        // The phone's music: 40 s in four 10 s tones (300, 600, 900, 1200 Hz), and a 20 s one.
        music("Harbor Lights", "The Tides", 300, 600, 900, 1200);
        music("Quiet Roads", "<unknown>", 500, 500);
        Activity main = host.reachMain(false);
        JobSteps.answerNotificationExplanation(host, main);
        JobSteps.openAlbum(host, main, R.string.storage_lable_video_lable);
        Activity editor = share(main, scrollTo(main, 0));
        // Its crop tab: the range bar's frame lies over the thumbnail strip, drawn after it.
        View strip = editor.findViewById(R.id.video_thumb_recycler_view), bar = editor.findViewById(R.id.ll_range_seek_layout);
        Rect frame = new Rect(), under = new Rect();
        assertTrue(JobSteps.reachable(strip) && strip.getGlobalVisibleRect(under));
        JobSteps.find(bar, RangeSeekBar.class).getGlobalVisibleRect(frame);
        assertTrue(frame + " over " + under, frame.intersect(under));
        assertTrue(((ViewGroup) bar.getParent()).indexOfChild(bar) > ((ViewGroup) bar.getParent()).indexOfChild(strip));
        MusicFilterView range = editor.findViewById(R.id.music_filter_view);
        JobSteps.touch(editor.findViewById(R.id.btn_video_filter_music));

        // More music is dark, its names read, its back closes it; both music rows show, also with one's range opened.
        Activity more = moreMusic(editor);
        View harborName = JobSteps.waitForShownText(host, JobSteps.root(more), "Harbor Lights");
        JobSteps.readable((TextView) harborName);
        JobSteps.touch(more.findViewById(R.id.btn_more_music_back));
        assertTrue(more.isFinishing());
        more = moreMusic(editor);
        View root = JobSteps.root(more);
        JobSteps.touch(JobSteps.waitForShownText(host, root, "Harbor Lights"));
        assertTrue(JobSteps.waitWithClock(host, 5_000, () -> JobSteps.shownWithId(root, R.id.fl_local_music_container).size() == 1));
        assertTrue(JobSteps.shownWithId(root, R.id.fl_local_music_container).get(0).getHeight() > 0);
        assertTrue(JobSteps.shownText(root, "Quiet Roads").getGlobalVisibleRect(new Rect()));
        host.show("more music", more);
        View row = JobSteps.shownText(root, "Harbor Lights");
        while (row.findViewById(R.id.btn_local_music_use) == null) {
            row = (View) row.getParent();
        }
        JobSteps.touch(row.findViewById(R.id.btn_local_music_use));
        shadowOf(editor).receiveResult(request, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());

        // Back in the editor with it chosen: its name shows under its cover in the music list, as wide as the list's
        // name draws it (64 dp).
        View names = editor.findViewById(R.id.music_recycler_view);
        assertTrue(JobSteps.waitWithClock(host, 15_000, () -> JobSteps.shownWithId(names, R.id.tv_music_name).size() == 1));
        TextView chosen = (TextView) JobSteps.shownWithId(names, R.id.tv_music_name).get(0);
        assertTrue(JobSteps.reachable(chosen));
        assertEquals(host.app.getResources().getDisplayMetrics().density * 64, chosen.getWidth(), 1);
        JobSteps.readable(chosen);
        // Its name is drawn inside the view: where MarqueeTextView draws it, less the view's scroll.
        Canvas canvas = new Canvas();
        chosen.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        ShadowCanvas.TextHistoryEvent name = drawn.getDrawnTextEvent(drawn.getTextHistoryCount() - 1);
        assertTrue(name.text, name.text.startsWith("Harbor L"));
        assertTrue("the name at x " + (name.x - chosen.getScrollX()), name.x - chosen.getScrollX() >= 0 && name.x - chosen.getScrollX() < chosen.getWidth());
        // The tailor opens its range (the video's 20 s, from 0 s). The music under
        // it moved by 18 s and cancelled, then moved by 10 s from 0 s again and confirmed: 10-30 s.
        View tailor = editor.findViewById(R.id.iv_music_tailor);
        assertTrue(JobSteps.waitWithClock(host, 15_000, () -> tailor.isShown() && range.getEndTime() > 0));
        JobSteps.touch(tailor);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Harbor Lights", ((TextView) dialog.findViewById(R.id.tv_music_filter_name)).getText().toString());
        View ruler = dialog.findViewById(R.id.ruler_view);
        JobSteps.drag(ruler, 0.95f, 0.5f, 0.05f, 0.5f, 2, 50);
        assertEquals(18_000, range.getStartTime(), 100);
        JobSteps.touch(dialog.findViewById(R.id.iv_music_filter_cancel));
        assertFalse(dialog.isShowing());
        JobSteps.touch(tailor);
        dialog = ShadowDialog.getLatestDialog();
        JobSteps.drag(ruler, 0.75f, 0.5f, 0.25f, 0.5f, 2, 50);
        host.show("music range", editor);
        JobSteps.touch(dialog.findViewById(R.id.iv_music_filter_confirm));
        assertFalse(dialog.isShowing());
        // The music is kept among the often used ones with both ends of its range.
        LocalMusicBean kept = LocalMediaUtils.getPrefMusicList(editor, "often_use_music_temp_list").get(0);
        assertEquals("Harbor Lights", kept.name);
        assertEquals(10_000, kept.start, 100);
        assertEquals(30_000, kept.end, 100);
        TextView mute = editor.findViewById(R.id.tv_mute);
        JobSteps.touch(mute);
        assertEquals(host.app.getString(R.string.title_video_music_mute), mute.getText().toString());

        // Exported: the video carries the chosen 10-30 s of the music alone (600 Hz, then 900 Hz; the first second
        // begins with the encoder's silence).
        JobSteps.forgetStarted(editor);
        JobSteps.touch(editor.findViewById(R.id.btn_confirm));
        Intent next = JobSteps.waitForStarted(host, editor, 90_000);
        assertNotNull("the video with its music is not handed on", next);
        Activity share = host.open(next);
        JobSteps.touch(JobSteps.waitForShownText(host, JobSteps.root(share), host.app.getString(R.string.comm_more)));
        File saved = savedVideo(folder);
        assertEquals(20.0, JobSteps.probe(saved)[0], 1.0);
        int[] tones = tones(saved);
        assertTrue("the video carries " + tones.length + " s of sound", tones.length >= 19);
        for (int i = 1; i < tones.length; i++) {
            assertEquals("the video's tones: " + Arrays.toString(tones), i < 10 ? 600 : 900, tones[i], 40);
        }
        assertTrue(host.crashes.isEmpty());
    }

    /** The edited video that the share saves in the album, waited for. */
    private File savedVideo(File folder) {
        File[] saved = new File[1];
        host.waitUntil(60_000, () -> {
            File[] made = folder.listFiles((d, n) -> n.startsWith("f_video_"));
            return made.length == 1 && (saved[0] = made[0]) != null;
        });
        assertNotNull("no edited video saved in the album", saved[0]);
        return saved[0];
    }

    /** More music opened from the editor's music tab. */
    private Activity moreMusic(Activity editor) throws Exception {
        JobSteps.forgetStarted(editor);
        JobSteps.touch(editor.findViewById(R.id.btn_more_music));
        request = host.nextStarted(editor);
        Activity more = host.open(request);
        assertEquals("MoreMusicActivity", more.getClass().getSimpleName());
        return more;
    }

    /** A song of 10 s tones made by ffmpeg, saved in the phone's music where the media store puts it, known to the player. */
    private void music(String title, String artist, int... hz) throws Exception {
        File made = File.createTempFile("song", ".mp3");
        StringBuilder tones = new StringBuilder();
        for (int i = 0; i < hz.length; i++) {
            tones.append("sine=frequency=").append(hz[i]).append(":duration=10[t").append(i).append("];");
        }
        for (int i = 0; i < hz.length; i++) {
            tones.append("[t").append(i).append(']');
        }
        run("ffmpeg", "-v", "error", "-filter_complex", tones + "concat=n=" + hz.length + ":v=0:a=1", "-c:a", "libmp3lame", "-y", made.getPath());
        ContentValues song = new ContentValues();
        song.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_MUSIC + "/");
        song.put(MediaStore.Audio.Media.DISPLAY_NAME, title.replace(' ', '_') + ".mp3");
        song.put(MediaStore.Audio.Media.TITLE, title);
        song.put(MediaStore.Audio.Media.ARTIST, artist);
        song.put(MediaStore.Audio.Media.DURATION, 10_000 * hz.length);
        song.put(MediaStore.Audio.Media.SIZE, made.length());
        Uri uri = host.app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        try (Cursor c = host.app.getContentResolver().query(uri, new String[] {MediaStore.Audio.Media.DATA}, null, null, null)) {
            assertTrue(c.moveToFirst());
            File file = new File(c.getString(0));
            file.getParentFile().mkdirs();
            Files.move(made.toPath(), file.toPath());
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(10_000 * hz.length, 0));
        }
    }

    /** The tone of each whole second of the video's sound (Hz), from its zero crossings (ffmpeg decodes it). */
    private static int[] tones(File video) throws Exception {
        byte[] pcm = run("ffmpeg", "-v", "error", "-i", video.getPath(), "-vn", "-ac", "1", "-ar", "8000", "-f", "s16le", "-");
        ByteBuffer b = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN);
        int[] tones = new int[pcm.length / 16000];
        short last = 0;
        for (int i = 0; i < tones.length * 8000; i++) {
            short v = b.getShort();
            if (i % 8000 != 0 && (v >= 0) != (last >= 0)) {
                tones[i / 8000]++;
            }
            last = v;
        }
        for (int i = 0; i < tones.length; i++) {
            tones[i] /= 2;
        }
        return tones;
    }

    private static byte[] run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        byte[] out = p.getInputStream().readAllBytes();
        assertEquals(String.join(" ", command), 0, p.waitFor());
        return out;
    }

    /** Drags the album's grid to its top (row 0) or end (-1) and returns the cover shown first or last. */
    private View scrollTo(Activity main, int row) {
        List<View> covers = JobSteps.shownWithId(JobSteps.root(main), R.id.file_cover_img);
        View v = covers.get(0);
        while (!(v instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        AbsListView grid = (AbsListView) v;
        // A finger drags the grid up to its end (-1) or down to its top (0) until the wanted cover shows whole.
        for (int i = 0; ; i++) {
            covers = JobSteps.shownWithId(JobSteps.root(main), R.id.file_cover_img);
            View cover = covers.get(row < 0 ? covers.size() - 1 : 0);
            if (!grid.canScrollVertically(row < 0 ? 1 : -1) && JobSteps.onScreen(cover)) {
                return cover;
            }
            assertTrue("the grid's row " + row + " not reached by dragging", i < 10);
            float from = row < 0 ? 0.8f : 0.2f;
            JobSteps.drag(grid, 0.5f, from, 0.5f, 1 - from, 5, 100);
            host.settle(500);
        }
    }

    /** The video of this cover selected (a finger held on it) and shared: the share editor opens. */
    private Activity share(Activity main, View cover) throws Exception {
        assertTrue(JobSteps.reachable(cover));
        int[] at = new int[2];
        cover.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] + cover.getWidth() / 2f, at[1] + cover.getHeight() / 2f, 0);
            cover.getRootView().dispatchTouchEvent(e);
            e.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        }
        host.settle(500);
        JobSteps.forgetStarted(main);
        JobSteps.touch(shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.file_share_btn_lay));
        host.settle(1_000);
        Activity editor = host.open(host.nextStarted(main));
        assertEquals("VideoFilterActivity", editor.getClass().getSimpleName());
        host.settle(1_000);
        return editor;
    }
}
