package com.bririrex.app.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.ui.activity.ImageAndVideoActivity;
import com.bririrex.app.ui.fragment.AbsPlayerFragment;
import com.bririrex.app.ui.handlerview.AlbumListDisplay;
import com.bririrex.vcameraclient.R;
import com.lxj.xpopup.core.BasePopupView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.lang.reflect.Field;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;

/**
 * The camera's recordings: with a connected camera whose SD card holds three recordings and a picture, the camera's
 * card counts three videos and one picture, and its album (opened as the live view's album button opens it) lists the
 * recordings, the newest first, with the covers that the camera makes, and the picture on its own tab; tapped, a
 * recording plays, its snapshot's thumbnail opens the captured picture, and a swipe moves to the next; selected and
 * downloaded, it lands in the phone's album with the camera's bytes. The picture deleted on the live screen's snapshot event tab leaves the card.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraRecordingsJobTest {
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();
    private final StartHost host = new StartHost();
    private final CameraSteps camera = new CameraSteps();
    private File recording;
    private Device dev;
    private AlbumListDisplay list;
    /** The card also holds a picture of the day before (the events' list holds two days). */
    private boolean pictureOfTheDayBefore;

    @After
    public void tearDown() {
        ShadowChoreographer.setPaused(false);
        camera.stopCamera();
        host.close();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recordingIsDownloadedToThePhonesAlbum() throws Exception {
        pictureOfTheDayBefore = true;
        Activity main = connect();
        Activity album = openAlbum(main);
        View item = firstItem(album);
        // The select button (the tab titles' layout has a view of the same id, which takes no taps).
        View select = JobSteps.shownWithId(JobSteps.root(album), R.id.tv_album_select).stream()
                .filter(View::hasOnClickListeners).findFirst().orElse(null);
        assertNotNull("the album's select button", select);
        JobSteps.tap(select);
        host.settle(500);
        View menu = bottomMenu();
        JobSteps.tap(item);
        host.settle(300);
        JobSteps.tap(menu.findViewById(R.id.file_down_btn_lay));
        byte[] bytes = landsInAlbum(recording, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        host.show("camera album, downloaded", album);
        VBaseFile listed = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(StorageMgr.getTrunkPath(dev, 1) + recording.getName());
        assertNotNull("the app's album lists the recording", listed);
        assertEquals(bytes.length, listed.fileSize);

        // In the viewer (from the album opened again): the recording before it and the picture, each downloaded by touch.
        album.finish();
        Activity again = openAlbum(main);
        File sd = recording.getParentFile();
        viewAndDownload(again, JobSteps.shownWithId(list, R.id.file_cover_img).get(1), new File(sd, "S_20260101120100_60_1.MP4"),
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        JobSteps.touch(JobSteps.waitForShownText(host, JobSteps.root(again), again.getString(R.string.title_snap)));
        View[] picture = new View[1];
        assertTrue("the pictures' tab shows the picture", host.waitUntil(20_000, () -> {
            CameraSteps.frames(host, 200);
            picture[0] = JobSteps.shownWithId(JobSteps.root(again), R.id.file_cover_img).stream()
                    .filter(c -> !JobSteps.shownWithId(list, R.id.file_cover_img).contains(c) && c.getGlobalVisibleRect(new Rect())).findFirst().orElse(null);
            return picture[0] != null;
        }));
        File shot = new File(sd, "N_20260101120500.JPG"), dayBefore = new File(sd, "N_20251231120000.JPG");
        viewAndDownload(again, picture[0], shot, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        // The picture again: a swipe moves to the day before's picture, which delete removes from the card; Back leaves.
        Activity viewer = openViewer(again, picture[0], shot);
        TextView title = viewer.findViewById(R.id.tv_title);
        String first = title.getText().toString();
        JobSteps.drag(viewer.findViewById(R.id.rv_download_image), 0.8f, 0.5f, 0.2f, 0.5f, 2, 50);
        host.settle(1_000);
        assertNotEquals("a swipe moves to the next picture", first, title.getText().toString());
        JobSteps.touch(viewer.findViewById(R.id.iv_right_btn));
        JobSteps.touch(JobSteps.waitForShownText(host, JobSteps.root(viewer), viewer.getString(R.string.comm_btn_delete)));
        assertTrue("delete removes the picture from the camera's card", host.waitUntil(30_000, () -> {
            CameraSteps.frames(host, 100);
            return !dayBefore.exists();
        }));
        JobSteps.touch(viewer.findViewById(R.id.include_title_back).findViewById(R.id.title_back));
        CameraSteps.frames(host, 500);

        // Share of the downloaded picture (the camera deleted its copy once downloaded) asks to leave the camera's
        // Wi-Fi, then opens the picture editor with the album's file.
        Activity shared = openViewer(again, picture[0], shot);
        JobSteps.touch(shared.findViewById(R.id.btn_share_image));
        JobSteps.touch(JobSteps.waitForShownText(host, JobSteps.root(shared), shared.getString(R.string.disconnect_device)));
        Intent[] editor = new Intent[1];
        assertTrue("share opens the picture editor", host.waitUntil(10_000, () -> (editor[0] = host.nextStarted(shared)) != null));
        assertTrue(editor[0].getComponent().getClassName().endsWith("ImageFilterActivity"));
        assertArrayEquals(inAlbum(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shot.getName()),
                Files.readAllBytes(new File(editor[0].getStringExtra("key_filter_image_path")).toPath()));
    }

    /**
     * The touched file opens in the viewer, on the page; its download, at the foot, touched: the file lands in the phone's
     * album; the title bar's back, touched, leaves the viewer.
     */
    private void viewAndDownload(Activity album, View cover, File file, Uri store) throws Exception {
        Activity viewer = openViewer(album, cover, file);
        host.show("viewer, " + file.getName(), viewer);
        int height = JobSteps.root(viewer).getHeight();
        Rect page = new Rect(), download = new Rect();
        View pager = viewer.findViewById(R.id.rv_download_image);
        pager.getGlobalVisibleRect(page);
        Bitmap drawn = Bitmap.createBitmap(pager.getWidth(), pager.getHeight(), Bitmap.Config.ARGB_8888);
        pager.draw(new Canvas(drawn));
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        assertTrue("the file shows on the page: " + page, page.height() > height / 2 && Arrays.stream(pixels).distinct().count() > 5);
        View button = viewer.findViewById(R.id.btn_download_image);
        boolean shown = button.getGlobalVisibleRect(download);
        assertTrue("download stands at the foot: " + download, shown && download.top > height * 3 / 4);
        JobSteps.touch(button);
        landsInAlbum(file, store);
        // The download's popup lies over the window until it closes itself, 1.5 s after it tells the download finished
        // (which may come after the file is in the album).
        assertTrue("the download's popup closes", host.waitUntil(10_000, () -> {
            CameraSteps.frames(host, 100);
            return JobSteps.find(JobSteps.root(viewer), BasePopupView.class) == null;
        }));
        JobSteps.touch(viewer.findViewById(R.id.include_title_back).findViewById(R.id.title_back));
        assertTrue("the title bar's back leaves the viewer", viewer.isFinishing());
        CameraSteps.frames(host, 500);
    }

    /** The viewer that the touched cover opens. */
    private Activity openViewer(Activity album, View cover, File file) throws Exception {
        JobSteps.forgetStarted(album);
        JobSteps.touch(cover);
        Intent[] next = new Intent[1];
        assertTrue("touching " + file.getName() + " opens the viewer", host.waitUntil(10_000, () -> (next[0] = host.nextStarted(album)) != null));
        Activity viewer = host.open(next[0]);
        CameraSteps.frames(host, 1_000);
        return viewer;
    }

    /** The file's bytes, once the phone's album (the media store, which the app writes through) holds the same. */
    private byte[] landsInAlbum(File file, Uri store) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        byte[][] saved = new byte[1][];
        assertTrue(file.getName() + " lands in the phone's album", host.waitUntil(60_000, () -> {
            CameraSteps.frames(host, 100);
            return (saved[0] = inAlbum(store, file.getName())) != null && saved[0].length == bytes.length;
        }));
        CameraSteps.frames(host, 1_000);
        assertArrayEquals(bytes, saved[0]);
        return bytes;
    }

    /** The bytes of the media store's file of this name, or null. */
    private byte[] inAlbum(Uri store, String name) {
        android.content.ContentResolver r = host.app.getContentResolver();
        try (android.database.Cursor c = r.query(store,
                new String[] {android.provider.MediaStore.MediaColumns._ID}, android.provider.MediaStore.MediaColumns.DISPLAY_NAME + "=?",
                new String[] {name}, null)) {
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            android.net.Uri uri = android.content.ContentUris.withAppendedId(store, c.getLong(0));
            try (java.io.InputStream in = r.openInputStream(uri)) {
                return in == null ? null : in.readAllBytes();
            }
        } catch (IOException | RuntimeException e) {
            return null; // not (yet) in the media store
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recordingPlays() throws Exception {
        Activity main = connect();
        Activity album = openAlbum(main);
        JobSteps.forgetStarted(album);
        JobSteps.tap(firstItem(album));
        Intent[] next = new Intent[1];
        assertTrue("tapping the recording opens the player",
                host.waitUntil(10_000, () -> (next[0] = host.nextStarted(album)) != null));
        int crashes = host.crashes.size();
        Activity player = host.open(next[0]);
        assertEquals("ImageAndVideoActivity", player.getClass().getSimpleName());
        assertTrue("the recording plays", host.waitUntil(20_000, () -> {
            CameraSteps.frames(host, 100);
            for (Fragment f : ((FragmentActivity) player).getSupportFragmentManager().getFragments()) {
                AbsMediaPlayerLib lib = f instanceof AbsPlayerFragment && ((AbsPlayerFragment) f).mediaCtrl != null
                        ? ((AbsPlayerFragment) f).mediaCtrl.getMediaPlayerLib() : null;
                if (lib != null && (lib.isPlaying() || lib.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_END)) {
                    return true;
                }
            }
            return false;
        }));
        host.show("recording playing", player);
        // The player counts as playing from when it buffers; its loader asks the camera for the file on its own thread.
        assertTrue("the player reads the camera's file", host.waitUntil(20_000, () -> {
            CameraSteps.frames(host, 100);
            return camera.logged("GET /" + recording.getName());
        }));
        assertEquals("no crash", crashes, host.crashes.size());
        // The bottom bar's snapshot takes the frame shown into the phone's storage (mounted, as on a phone; the host
        // reports it removed); its thumbnail shows for 5 s and, touched, opens the captured picture in a viewer.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        View snap = player.findViewById(R.id.fl_menu_snapshot).findViewById(R.id.menu_snapshot);
        assertTrue("the snapshot entry shows", JobSteps.waitWithClock(host, 10_000, snap::isShown));
        JobSteps.forgetStarted(player);
        JobSteps.touch(snap);
        ImageView thumb = player.findViewById(R.id.iv_capture_img_image_and_video);
        boolean captured = host.waitUntil(20_000, () -> {
            CameraSteps.frames(host, 100);
            return thumb.isShown() && thumb.getDrawable() != null;
        });
        assertTrue("the capture's thumbnail shows (" + JobSteps.lastToast() + ")", captured);
        host.show("recording, captured", player);
        String shot = (String) thumb.getTag();
        JobSteps.touch(thumb);
        Intent opened = JobSteps.waitForStarted(host, player, 5_000);
        assertNotNull("the thumbnail opens the picture", opened);
        assertEquals(ImageAndVideoActivity.class.getName(), opened.getComponent().getClassName());
        assertArrayEquals(new String[] {shot}, opened.getStringArrayExtra("key_download_images"));
        Activity picture = host.open(opened);
        // This host has no video decoder: the surface, and so the capture, is of one colour; the picture is told by its size.
        Bitmap taken = android.graphics.BitmapFactory.decodeFile(shot);
        assertTrue("the viewer shows the captured picture", host.waitUntil(10_000, () -> {
            CameraSteps.frames(host, 200);
            return JobSteps.shownWithId(JobSteps.root(picture), R.id.photoview_download_image).stream().map(v -> ((ImageView) v).getDrawable())
                    .anyMatch(d -> d instanceof BitmapDrawable && Math.abs(d.getIntrinsicWidth() * taken.getHeight() - d.getIntrinsicHeight() * taken.getWidth())
                            < d.getIntrinsicHeight() * taken.getWidth() / 50);
        }));
        host.show("captured picture", picture);
        picture.finish();
        CameraSteps.frames(host, 500);
        // A swipe on the pager moves to the next recording, the one a minute before.
        ViewPager pager = player.findViewById(R.id.rv_download_image);
        TextView title = player.findViewById(R.id.tv_title);
        int page = pager.getCurrentItem();
        JobSteps.drag(pager, 0.8f, 0.5f, 0.2f, 0.5f, 2, 50);
        host.settle(1_000);
        assertTrue("a swipe moves to the next recording: " + title.getText(), pager.getCurrentItem() == page + 1 && title.getText().toString().contains("12:01"));

        // Back on the main screen, the live screen plays the recordings back from their date on the time strip: the
        // camera's name and the speed control both show, readable and apart.
        player.finish();
        album.finish();
        Activity live = openLive(main);
        ViewGroup dates = live.findViewById(R.id.ll_date_layoute);
        assertTrue("the time strip's dates", host.waitUntil(10_000, () -> {
            CameraSteps.frames(host, 100);
            return dates.getChildCount() > 2 && dates.getChildAt(1).getWidth() > 0;
        }));
        JobSteps.touch(dates.getChildAt(1));
        View speed = live.findViewById(R.id.vpscv_live);
        assertTrue("the live screen plays back", host.waitUntil(20_000, () -> {
            CameraSteps.frames(host, 100);
            return speed.isShown();
        }));
        host.show("live screen, playback", live);
        TextView name = live.findViewById(R.id.tv_device_name);
        JobSteps.liesApart(live, R.id.tv_device_name, R.id.vpscv_live);
        for (TextView t : new TextView[] {speed.findViewById(R.id.iv_playback_speed_quick), speed.findViewById(R.id.tv_playback_speed_multiple)}) {
            JobSteps.readable(t);
        }
        JobSteps.readsOnScreen(name); // on the install guide's picture, over the surface
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void albumShowsCoversAndPicturesApart() throws Exception {
        Activity main = connect();
        CameraSteps.camerasTab(host, main);
        TextView videos = main.findViewById(R.id.tv_video_count);
        TextView pictures = main.findViewById(R.id.tv_image_count);
        assertTrue("the card counts the recordings and the picture apart: " + videos.getText() + ", " + pictures.getText(),
                host.waitUntil(20_000, () -> {
                    CameraSteps.frames(host, 200);
                    return videos.isShown() && "3".contentEquals(videos.getText()) && "1".contentEquals(pictures.getText());
                }));
        Activity album = openAlbum(main);
        assertTrue("the three recordings show the covers that the camera made", host.waitUntil(30_000, () -> {
            CameraSteps.frames(host, 200);
            List<View> covers = JobSteps.shownWithId(list, R.id.file_cover_img);
            return covers.size() == 3 && covers.stream().allMatch(c -> ((ImageView) c).getDrawable() instanceof BitmapDrawable);
        }));
        host.show("camera album, covers", album);
        // The tabs' titles read apart.
        List<View> titles = JobSteps.shownWithId(JobSteps.root(album), R.id.tv_album_tab_title);
        assertTrue("the tab titles: " + titles.size(), titles.size() >= 2);
        for (int i = 1; i < titles.size(); i++) {
            int[] a = new int[2], b = new int[2];
            titles.get(i - 1).getLocationOnScreen(a);
            titles.get(i).getLocationOnScreen(b);
            assertTrue("title " + i + " stands apart from the one before", b[0] - a[0] - titles.get(i - 1).getWidth() >= 8 * album.getResources().getDisplayMetrics().density);
        }
        JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(album), album.getString(R.string.title_snap)));
        AlbumListDisplay[] snaps = new AlbumListDisplay[1];
        assertTrue("the pictures' tab lists the picture", host.waitUntil(20_000, () -> {
            CameraSteps.frames(host, 200);
            for (Fragment f : ((FragmentActivity) album).getSupportFragmentManager().getFragments()) {
                AlbumListDisplay d = f.getView() == null ? null : JobSteps.find(f.getView(), AlbumListDisplay.class);
                if (d != null && d != list && d.isShown()) {
                    snaps[0] = d;
                }
            }
            return snaps[0] != null && JobSteps.shownWithId(snaps[0], R.id.file_cover_img).size() == 1;
        }));
        host.show("camera album, pictures", album);
        // Select mode, the picture selected: the select-all text and the count read apart.
        JobSteps.touch(JobSteps.shownWithId(JobSteps.root(album), R.id.tv_album_select).stream()
                .filter(View::hasOnClickListeners).findFirst().orElse(null));
        CameraSteps.frames(host, 500);
        JobSteps.touch(JobSteps.shownWithId(snaps[0], R.id.file_cover_img).get(0));
        CameraSteps.frames(host, 500);
        host.show("camera album, picture selected", album);
        TextView all = album.findViewById(R.id.tv_album_back), count = album.findViewById(R.id.common_title);
        assertEquals(String.format(album.getString(R.string.title_select_item_count), 1), count.getText().toString());
        assertTrue(all.length() > 0);
        JobSteps.liesApart(album, R.id.tv_album_back, R.id.common_title);
        JobSteps.readable(all);
        JobSteps.readable(count);
        // With the one picture chosen, the select-all text clears the choice.
        JobSteps.touch(all);
        CameraSteps.frames(host, 500);
        assertEquals(String.format(album.getString(R.string.title_select_item_count), 0), count.getText().toString());
    }

    /**
     * On the live screen's snapshot event tab the camera's picture, held long, deleted and confirmed, is deleted from
     * the camera's card; with that day gone, the list's pinned date shows the day before.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void eventDeletedOnTheLiveScreenLeavesTheCard() throws Exception {
        pictureOfTheDayBefore = true;
        Activity main = connect();
        File picture = new File(recording.getParentFile(), "N_20260101120500.JPG");
        Activity live = openLive(main);
        JobSteps.touch(live.findViewById(R.id.btn_snapshot_event));
        List<View> rows = JobSteps.shownWithId(JobSteps.root(live), R.id.file_cover_img);
        assertTrue("the snapshot tab lists the two pictures", host.waitUntil(20_000, () -> {
            CameraSteps.frames(host, 100);
            rows.clear();
            rows.addAll(JobSteps.shownWithId(JobSteps.root(live), R.id.file_cover_img));
            return rows.size() == 2;
        }));
        View grid = JobSteps.shownWithId(JobSteps.root(live), R.id.gridview).get(0);
        List<View> days = JobSteps.shownWithId(grid, R.id.tv_date);
        String newest = ((TextView) days.get(0)).getText().toString();
        String before = ((TextView) days.get(1)).getText().toString();
        assertEquals("the pinned date", newest, pinnedDateOnTheLiveScreen(grid));
        // A finger held on the row until it counts as a long press.
        View row = rows.get(0);
        assertTrue(JobSteps.reachable(row));
        int[] at = new int[2];
        row.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            row.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    at[0] + row.getWidth() / 2f, at[1] + row.getHeight() / 2f, 0));
            CameraSteps.frames(host, ViewConfiguration.getLongPressTimeout() + 200);
        }
        host.show("live screen, snapshot selected", live);
        // The select mode's bar, shown at the screen's bottom, covers no row of the list; its words read.
        View bar = shadowOf(host.app).getLatestPopupWindow().getContentView();
        grid.getLocationInWindow(at);
        assertTrue("the bar covers the list", at[1] + grid.getHeight() + bar.getHeight() <= JobSteps.root(live).getHeight());
        JobSteps.readable(bar.findViewById(R.id.tv_delete_txt));
        JobSteps.touch(bar.findViewById(R.id.file_delete_btn_lay));
        CameraSteps.frames(host, 500);
        host.show("live screen, delete asked", live);
        JobSteps.touch(JobSteps.waitForShownText(host, JobSteps.root(live), live.getString(R.string.comm_btn_delete)));
        assertTrue("the camera deletes the picture from its card", host.waitUntil(30_000, () -> {
            CameraSteps.frames(host, 100);
            return !picture.exists();
        }));
        assertTrue("the list shows the day before alone", host.waitUntil(20_000, () -> {
            CameraSteps.frames(host, 100);
            return JobSteps.shownWithId(grid, R.id.file_cover_img).size() == 1;
        }));
        host.show("live screen, deleted", live);
        assertEquals("the pinned date after the newest day is deleted (was " + newest + ")", before, pinnedDateOnTheLiveScreen(grid));
    }

    /** The date of the header that the grid pins at its top, as the grid draws it. */
    private static String pinnedDateOnTheLiveScreen(View grid) throws Exception {
        grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
        Field f = grid.getClass().getDeclaredField("stickyHeader");
        f.setAccessible(true);
        return ((TextView) ((View) f.get(grid)).findViewById(R.id.tv_date)).getText().toString();
    }

    /** The camera connected with three recordings and a picture on its card; the main screen. */
    private Activity connect() throws Exception {
        host.prepare();
        Activity main = host.reachMain(false);
        CameraSteps.phoneAllowsMediaAndBluetooth(host.app);
        File sd = tmp.newFolder("sd");
        for (int minute = 0; minute < 3; minute++) {
            // Three one-minute recordings in a row; the newest, taken last, is the one that the steps use.
            recording = JobSteps.pcmVideo(new File(sd, "S_20260101120" + minute + "00_60_1.MP4"));
            recording.setLastModified(LocalDateTime.of(2026, 1, 1, 12, minute + 1).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        }
        // A picture that the camera took (the album's pictures, apart from the recordings).
        new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=320x240", "-frames:v", "1", "-y",
                new File(sd, "N_20260101120500.JPG").getPath()).start().waitFor();
        if (pictureOfTheDayBefore) {
            Files.copy(new File(sd, "N_20260101120500.JPG").toPath(), new File(sd, "N_20251231120000.JPG").toPath());
        }
        // A version that makes covers of the recordings (FeatureSupportChecker.isSupportThumb).
        camera.startCamera(NetworkContast.HTTP_PORT, sd, "--version", "v3.0.2.0");
        dev = camera.addOverWifi(host, main);
        assertNotNull("a connected camera", dev);
        return main;
    }

    /** The camera's album, opened from its card's album entry, showing the recordings. */
    private Activity openAlbum(Activity main) throws Exception {
        Activity album = CameraSteps.albumPage(host, main);
        list = JobSteps.find(album.getWindow().getDecorView(), AlbumListDisplay.class);
        assertNotNull("the album's list", list);
        assertTrue("the recording is listed", host.waitUntil(20_000, () -> !list.isEmpty()));
        CameraSteps.frames(host, 1_000);
        host.show("camera album", album);
        return album;
    }

    /** The camera's live screen, its first-use guide read. */
    private Activity openLive(Activity main) throws Exception {
        // The card's entry ("enter the recorder") opens it.
        CameraSteps.camerasTab(host, main);
        Intent open = CameraSteps.opens(host, main, main.findViewById(R.id.tv_car_connection));
        // The live view animates without end: frames are drawn only as time passes.
        ShadowChoreographer.setPaused(true);
        Activity live = host.open(open);
        CameraSteps.frames(host, 1_000);
        // The live view's first-use guide lies over the screen until the user has read it.
        View known = JobSteps.waitForShownText(host, JobSteps.root(live), live.getString(R.string.btn_guide_known));
        CameraSteps.frames(host, 3_000);
        JobSteps.touch(known);
        CameraSteps.frames(host, 500);
        return live;
    }

    private View firstItem(Activity album) {
        List<View> covers = JobSteps.shownWithId(JobSteps.root(album), R.id.file_cover_img);
        assertEquals("the three recordings shown", 3, covers.size());
        return covers.get(0);
    }

    private View bottomMenu() {
        PopupWindow w = shadowOf(host.app).getLatestPopupWindow();
        assertTrue("the album's bottom menu is shown (select mode " + list.isSelectMode() + ", " + w + (w == null ? "" : " " + w.isShowing() + " " + w.getContentView()) + ")", w != null && w.isShowing()
                && w.getContentView().findViewById(R.id.file_down_btn_lay) != null);
        return w.getContentView();
    }
}
