package com.bririrex.app.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.ui.activity.AlbumThumbActivity2New;
import com.bririrex.app.ui.fragment.AbsPlayerFragment;
import com.bririrex.app.ui.util.AlbumPathHolder;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * The phone's album: camera photos kept in the app's album folder on the phone show in the local
 * album of the cameras tab and open in the viewer, which shows the map of a photo with GPS, pages by
 * swipe, and whose share hands the shown file to the share editor and delete removes it. The app scans
 * its album folder when it starts: the photos are there before the start.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAlbumJobTest {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void photoInAlbumFolderShowsOpensAndShares() throws Exception {
        host.prepare();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // The album folder the app scans at start (checked against the app's own value below).
        File folder = JobSteps.albumFolder(host, "image");
        // Two photos a minute apart; the newer one holds where it was taken (EXIF GPS).
        File[] photos = new File[2];
        for (int i = 0; i < photos.length; i++) {
            photos[i] = new File(folder, "N_2026120112" + i + "000.JPG");
            BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
            Random r = new Random(7 + i);
            for (int y = 0; y < 240; y++) {
                for (int x = 0; x < 320; x++) {
                    img.setRGB(x, y, r.nextInt());
                }
            }
            assertTrue(ImageIO.write(img, "jpg", photos[i]));
        }
        ExifInterface exif = new ExifInterface(photos[1].getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "31/1,13/1,4944/100");
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "121/1,28/1,2532/100");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
        exif.saveAttributes();

        Activity main = host.reachMain(false);
        assertEquals(folder.getAbsolutePath() + "/", StorageMgr.getTrunkPathByName(null, 0));

        JobSteps.answerNotificationExplanation(host, main);
        JobSteps.openAlbum(host, main, R.string.storage_lable_pic_lable);
        View[] item = new View[1];
        host.waitUntil(30_000, () -> {
            List<View> covers = JobSteps.shownWithId(JobSteps.root(main), R.id.file_cover_img);
            item[0] = covers.isEmpty() ? null : covers.get(0);
            return covers.size() == 2;
        });
        assertNotNull("the photo does not show in the local album", item[0]);
        assertEquals(2, JobSteps.shownWithId(JobSteps.root(main), R.id.file_cover_img).size());

        JobSteps.forgetStarted(main);
        // The cameras tab's first-use guides lie over the grid until answered, where one comes after openAlbum.
        JobSteps.closeGuides(host, main);
        JobSteps.touch(item[0]);
        Intent viewer = JobSteps.waitForStarted(host, main, 5_000);
        assertNotNull("tapping the photo opens nothing", viewer);
        Activity shown = host.open(viewer);
        assertEquals("ImageAndVideoActivity", shown.getClass().getSimpleName());
        View pager = onPage(shown, R.id.photoview_download_image);
        for (View photo : JobSteps.shownWithId(pager, R.id.photoview_download_image)) {
            assertEquals("the picture does not fill the page", pager.getWidth() + "x" + pager.getHeight(), photo.getWidth() + "x" + photo.getHeight());
        }
        // The title bar is one row: back, title and delete (a finger's size) apart, side by side.
        JobSteps.liesApart(shown, R.id.title_back, R.id.tv_title, R.id.iv_right_btn);
        View title = shown.findViewById(R.id.tv_title);
        View delete = shown.findViewById(R.id.iv_right_btn);
        assertTrue("delete is not beside the title", delete.getTop() < title.getBottom() && title.getTop() < delete.getBottom());
        assertTrue(delete.getHeight() >= 48 * host.app.getResources().getDisplayMetrics().density);
        JobSteps.readable((TextView) title);
        JobSteps.readable((TextView) shown.findViewById(R.id.btn_download_image_map));

        // The newer photo's place: its map opens over the picture, and its close hides it.
        JobSteps.touch(shown.findViewById(R.id.btn_download_image_map));
        View map = shown.findViewById(R.id.fl_map_layout);
        assertTrue("the map does not show", JobSteps.reachable(map));
        assertTrue("the map is not over the picture", Rect.intersects(visible(map), visible(pager)));
        assertEquals("the photo's place", 1, CommunityMomentsJobTest.markerIcons(shown).size());
        JobSteps.touch(shown.findViewById(R.id.iv_download_image_gone_map));
        assertEquals(View.GONE, map.getVisibility());

        // A swipe pages to the older photo, which share hands on and delete removes.
        swipe(pager);
        assertEquals(1, ((ViewPager) pager).getCurrentItem());
        JobSteps.forgetStarted(shown);
        JobSteps.readable((TextView) shown.findViewById(R.id.btn_share_image));
        JobSteps.touch(shown.findViewById(R.id.btn_share_image));
        host.settle(500);
        Intent share = shadowOf(shown).getNextStartedActivity();
        assertNotNull("share starts nothing", share);
        assertEquals(photos[0].getAbsolutePath(), share.getStringExtra("key_filter_image_path"));
        assertTrue(share.getBooleanExtra("key_is_share", false));
        delete(shown, shown.findViewById(R.id.iv_right_btn));
        assertTrue("the deleted photo stays in the folder", host.waitUntil(15_000, () -> !photos[0].exists()));
        assertTrue(photos[1].exists());

        ViewGroup back = shown.findViewById(R.id.include_title_back).findViewById(R.id.title_back);
        JobSteps.readable((TextView) back.getChildAt(0));
        JobSteps.touch(back);
        assertTrue("the title bar's back does not leave", shown.isFinishing());
    }

    /** The viewer's pager lies on the screen and so does its current page's view of this id; returns the pager. */
    private static View onPage(Activity viewer, int id) {
        ViewPager pager = viewer.findViewById(R.id.rv_download_image);
        assertTrue("the pager is not on the screen", JobSteps.reachable(pager));
        onScreen(pager, id);
        return pager;
    }

    private static Rect visible(View v) {
        Rect r = new Rect();
        return JobSteps.reachable(v) && v.getGlobalVisibleRect(r) ? r : new Rect();
    }

    /** A finger dragged across the pager from right to left. */
    private void swipe(View pager) {
        JobSteps.drag(pager, 0.8f, 0.5f, 0.2f, 0.5f, 2, 50);
        host.settle(1_000);
    }

    /**
     * Videos in the app's album folder: the video tab lists them, a tap opens the viewer (whose map
     * button, for a video with a GPS sport file, opens its map over the video), whose
     * player (the ijk/exo player joined by LocalPlayerFragment) plays the file to its end; a swipe pages
     * to the next video, which its Play touched plays to its end and the seek row's play button plays
     * again, which the viewer's share hands on and its delete removes. Back on
     * the album, select mode (a long press): share of the selected video hands it on; with nothing
     * selected delete is not offered and share says so; delete of one, then of the two left (select
     * all), allowed in the system's request, takes them off the list and out of the folder.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    // The video's track analysis loads the SR stand-in's native library, which the JVM lets one class loader hold: this
    // test shares its sandbox (native graphics) with the camera recording's play, which loads it too.
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void videoPlaysIsSharedAndDeleted() throws Exception {
        host.prepare();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        File folder = JobSteps.albumFolder(host, "video");
        File[] videos = new File[4];
        for (int i = 0; i < videos.length; i++) {
            videos[i] = new File(folder, "N_2026120112" + i + "000.MP4");
            if (i == 0) {
                JobSteps.ffmpegVideo(videos[i], 4);
                continue;
            }
            // The app's own short MP4 (a movie box), padded with a free box: the album drops files under 1000 bytes.
            try (java.io.InputStream in = host.app.getResources().openRawResource(R.raw.video_splash);
                 DataOutputStream out = new DataOutputStream(new FileOutputStream(videos[i]))) {
                out.write(in.readAllBytes());
                out.writeInt(2048);
                out.writeBytes("free");
                out.write(new byte[2040]);
            }
        }
        Activity main = host.reachMain(false);
        JobSteps.answerNotificationExplanation(host, main);
        // The newest video's GPS sport file (normal_<its time>.gpx, where the app keeps them): four fixes, a second apart.
        try (java.io.PrintWriter gps = new java.io.PrintWriter(new File(StorageMgr.getExtTrackSportDir(), "normal_20261201123000.gpx"))) {
            for (int s = 0; s < 4; s++) {
                gps.println("$GPRMC,12300" + s + ".00,A,3113.82" + s + ",N,12128.42" + s + ",E,20.5,90.0,011226,,,A");
            }
        }
        JobSteps.openAlbum(host, main, R.string.storage_lable_video_lable);
        // The grid shows all four in columns, the newest first.
        assertEquals(4, covers(main, 4).size());
        // The oldest, a video that ffmpeg made, gets its cover from the phone's decoder (the others hold no picture).
        assertTrue("its cover is not drawn", host.waitUntil(15_000, () -> ((ImageView) covers(main, 4).get(3)).getDrawable() != null));

        JobSteps.forgetStarted(main);
        // The cameras tab's first-use guides (the album's, then adding a camera) lie over the grid until answered.
        JobSteps.closeGuides(host, main);
        JobSteps.touch(covers(main, 4).get(0));
        Intent viewer = JobSteps.waitForStarted(host, main, 5_000);
        assertNotNull("tapping the video opens nothing", viewer);
        Activity shown = host.open(viewer);
        View pager = onPage(shown, R.id.surface_view_lay);
        AbsMediaPlayerLib[] player = new AbsMediaPlayerLib[1];
        BooleanSupplier ended = () -> (player[0] = player(shown)) != null && player[0].getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_END;
        // The opened page plays by itself, once its track is read.
        host.waitUntil(15_000, ended);
        assertNotNull("the viewer made no player", player[0]);
        assertEquals(AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_END, player[0].getStatus());
        // Its track: the map button stands at the foot; touched, the video's map shows over the video; its close hides it.
        View mapButton = shown.findViewById(R.id.btn_download_image_map);
        assertTrue("a video with GPS data shows no map button", host.waitUntil(15_000, mapButton::isShown));
        Rect foot = visible(shown.findViewById(R.id.cl_bottom));
        assertTrue("the map button is not at the foot", foot.contains(visible(mapButton)) && foot.bottom == visible(pager).bottom);
        JobSteps.touch(mapButton);
        ViewGroup page = (ViewGroup) pager.getParent();
        View map = JobSteps.shownWithId(page, R.id.map_view_lay).stream().filter(v -> v.getParent() == page).findFirst()
                .orElseThrow(() -> new AssertionError("the video's map does not show"));
        assertTrue("the video's map is not over the video", Rect.intersects(visible(map), visible(pager)));
        JobSteps.touch(map.findViewById(R.id.iv_frame_map_gone_map));
        assertEquals(View.GONE, map.getVisibility());
        // The player's portrait overlay: its shown texts lie whole below the title bar and read.
        View overlay = JobSteps.shownWithId(pager, R.id.vertical_show_view).get(0);
        overlayTextsRead(overlay, visible(shown.findViewById(R.id.include_title_back)).bottom);
        swipe(pager);
        assertEquals(1, ((ViewPager) pager).getCurrentItem());
        // The pager's scroll ends on a drawn frame; the next page waits with its Play, which a finger plays to the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_000));
        JobSteps.root(shown).draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        assertNull("the next page played untouched", player(shown));
        JobSteps.touch(onScreen(pager, R.id.iv_frame_surface_play_button));
        assertTrue("the touched Play plays nothing to its end", host.waitUntil(15_000, () -> (player[0] = player(shown)) != null
                && player[0].getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_END));
        // The seek row's play button plays the ended video again, to its end.
        int[] ends = new int[1];
        player[0].setOnCompleteListener(mp -> ends[0]++);
        JobSteps.touch(onScreen(pager, R.id.iv_local_player_osd_portrait));
        assertTrue("the play button plays nothing again", host.waitUntil(15_000, () -> ends[0] == 1));
        JobSteps.forgetStarted(shown);
        JobSteps.touch(shown.findViewById(R.id.btn_share_image));
        host.settle(500);
        Intent edit = host.nextStarted(shown);
        assertNotNull("the viewer's share of a video starts nothing", edit);
        assertEquals(videos[2].getAbsolutePath(), edit.getStringExtra("key_src_video_path"));
        delete(shown, shown.findViewById(R.id.iv_right_btn));
        assertTrue("the viewer's deleted video stays in the folder", host.waitUntil(15_000, () -> !videos[2].exists()));
        JobSteps.touch(shown.findViewById(R.id.include_title_back).findViewById(R.id.title_back));
        assertTrue(shown.isFinishing());
        host.settle(500);

        // Select mode with the long-pressed video selected: share hands that one video on.
        longPress(covers(main, 3).get(0));
        View menu = shadowOf(host.app).getLatestPopupWindow().getContentView();
        JobSteps.forgetStarted(main);
        JobSteps.touch(menu.findViewById(R.id.file_share_btn_lay));
        host.settle(500);
        assertNotNull("share of a video starts nothing", host.nextStarted(main));

        // Nothing selected (the long-pressed video tapped off): no delete offered, share says so.
        longPress(covers(main, 3).get(0));
        JobSteps.touch(covers(main, 3).get(0));
        assertEquals(View.GONE, menu.findViewById(R.id.file_delete_btn_lay).getVisibility());
        JobSteps.touch(menu.findViewById(R.id.file_share_btn_lay));
        String none = host.app.getString(R.string.album_msg_select_zero);
        assertEquals(none, JobSteps.waitForToast(host, none));

        // The newest deleted: gone from the folder, and the viewer that the album opens pages through the two left.
        JobSteps.touch(covers(main, 3).get(0));
        delete(main, menu.findViewById(R.id.file_delete_btn_lay));
        assertTrue("the deleted video stays in the folder", host.waitUntil(15_000, () -> !videos[3].exists()));
        host.settle(500);
        // The "deleted" note lies over the album for 1.5 s, then goes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_500));
        JobSteps.touch(covers(main, 2).get(0));
        host.settle(500);
        assertArrayEquals(new String[] {videos[1].getAbsolutePath(), videos[0].getAbsolutePath()},
                AlbumPathHolder.getInstance().getAlbumPathArray());
        JobSteps.forgetStarted(main);

        // Both left, selected all, deleted together: the album is empty.
        longPress(covers(main, 2).get(0));
        JobSteps.touch(find(main, host.app.getString(R.string.comm_btn_check_all)));
        // The select row holds its count whole beside select all and cancel, and it reads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView count = main.findViewById(R.id.tv_album_title);
        Rect c = visible(count), row = visible(main.findViewById(R.id.tv_album_back));
        assertTrue("the count stands whole in its row: " + count.getText() + " " + c + " " + row, c.top == row.top
                && c.bottom == row.bottom && count.getLayout().getHeight() <= count.getHeight()
                && count.getLayout().getEllipsisCount(count.getLineCount() - 1) == 0);
        JobSteps.readsOnScreen(count);
        delete(main, menu.findViewById(R.id.file_delete_btn_lay));
        find(main, host.app.getString(R.string.no_file_yet));
        assertFalse(videos[0].exists() || videos[1].exists());
        assertEquals(0, JobSteps.shownWithId(JobSteps.root(main), R.id.file_cover_img).size());
    }

    /** Each shown text under v lies whole on the screen below top and reads on its background. */
    private static void overlayTextsRead(View v, int top) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                overlayTextsRead(((ViewGroup) v).getChildAt(i), top);
            }
        } else if (v instanceof TextView && v.isShown() && ((TextView) v).length() > 0) {
            Rect r = visible(v);
            assertTrue("\"" + ((TextView) v).getText() + "\" at " + r, r.width() == v.getWidth() && r.height() == v.getHeight() && r.top >= top);
            JobSteps.readable((TextView) v);
        }
    }

    /** The pager's view of this id that lies on the screen. */
    private static View onScreen(View pager, int id) {
        return JobSteps.shownWithId(pager, id).stream().filter(JobSteps::reachable).findFirst()
                .orElseThrow(() -> new AssertionError("the page's view is not on the screen"));
    }

    /** Delete touched and confirmed; the system asks the user (request 121), who allows it. */
    private void delete(Activity a, View button) {
        ShadowActivity.IntentSenderRequest before = shadowOf(a).getLastIntentSenderRequest();
        JobSteps.touch(button);
        JobSteps.touch(find(a, host.app.getString(R.string.comm_btn_delete)));
        host.settle(500);
        ShadowActivity.IntentSenderRequest asked = shadowOf(a).getLastIntentSenderRequest();
        assertTrue("the system is asked to delete", asked != before && asked.requestCode == 121);
        shadowOf(a).callOnActivityResult(121, Activity.RESULT_OK, null);
        host.settle(500);
    }

    /**
     * The phone's media store as this job meets it: it knows the files in the album folder, and its
     * delete request (MediaStore.createDeleteRequest) is the system's question to the user, answered above.
     */
    public static final class MediaStoreStandIn extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID});
            if (args != null && new File(args[0]).isFile()) {
                c.addRow(new Object[] {args[0].hashCode() & 0xffff});
            }
            return c;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle b = new Bundle();
            b.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent(method), PendingIntent.FLAG_IMMUTABLE));
            return b;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private List<View> covers(Activity main, int n) {
        host.waitUntil(30_000, () -> JobSteps.shownWithId(JobSteps.root(main), R.id.file_cover_img).size() == n);
        return JobSteps.shownWithId(JobSteps.root(main), R.id.file_cover_img);
    }

    private void longPress(View v) {
        JobSteps.press(v, 1_000);
        host.settle(500);
    }

    private static AbsMediaPlayerLib player(Activity viewer) {
        try {
            Field f = AbsPlayerFragment.class.getDeclaredField("mediaPlayerLib");
            f.setAccessible(true);
            for (Fragment page : ((FragmentActivity) viewer).getSupportFragmentManager().getFragments()) {
                if (page instanceof AbsPlayerFragment && f.get(page) != null) {
                    return (AbsMediaPlayerLib) f.get(page);
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private View find(Activity a, String text) {
        return JobSteps.waitForShownText(host, JobSteps.root(a), text);
    }

    /**
     * Phone pictures of three days, dark red: with the grid moved up by a finger so that the pinned date lies over a
     * picture, its ink reads 4.5:1 against what is drawn under it. A picture opened in the viewer and left by the back
     * key just after the viewer's map tip shows (its timer dismisses it after 5 s): 7 s later no thread has crashed.
     * The album's thumbnail screen: its select bar's back, select all, cancel and count read in one row and work.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void albumPinnedDateReadsAndViewerLeavesAnyTime() throws Exception {
        host.prepare();
        File folder = JobSteps.albumFolder(host, "image");
        BufferedImage img = new BufferedImage(1280, 720, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(0x8B0000));
        g.fillRect(0, 0, 1280, 720);
        for (int i = 0; i < 36; i++) {
            assertTrue(ImageIO.write(img, "jpg", new File(folder, String.format("N_202612%02d12%02d00.JPG", 1 + i / 12, i % 12))));
        }
        Activity main = host.reachMain(false);
        JobSteps.answerNotificationExplanation(host, main);
        JobSteps.openAlbum(host, main, R.string.storage_lable_pic_lable);
        // The album's first-use guide lies over the page until answered, where openAlbum didn't close it.
        JobSteps.closeGuides(host, main);
        View grid = JobSteps.shownWithId(JobSteps.root(main), R.id.gridview).get(0);
        JobSteps.drag(grid, 0.5f, 0.8f, 0.5f, 0.3f, 5, 100);
        assertTrue("the pictures are drawn", host.waitUntil(30_000, () -> JobSteps.shownWithId(grid, R.id.file_cover_img).stream().allMatch(c -> ((ImageView) c).getDrawable() != null)));
        host.show("album scrolled", main);
        Bitmap drawn = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
        grid.draw(new Canvas(drawn));
        TextView date = ((View) field(grid, "stickyHeader")).findViewById(R.id.tv_date);
        Rect r = new Rect(0, 0, date.getWidth(), date.getHeight());
        r.offset(grid.getPaddingLeft() + date.getLeft(), grid.getPaddingTop() + (int) field(grid, "stickyOffset") + date.getTop());
        boolean over = false;
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        for (View c : JobSteps.shownWithId(grid, R.id.file_cover_img)) {
            int[] p = new int[2];
            c.getLocationInWindow(p);
            over |= Rect.intersects(r, new Rect(p[0] - at[0], p[1] - at[1], p[0] - at[0] + c.getWidth(), p[1] - at[1] + c.getHeight()));
        }
        assertTrue("the pinned date " + r + " lies over a picture", over && r.height() > 0);
        JobSteps.inkReads("the pinned date", drawn, r);

        List<View> shown = JobSteps.shownWithId(grid, R.id.file_cover_img);
        JobSteps.forgetStarted(main);
        JobSteps.touch(shown.get(shown.size() / 2));
        Intent open = JobSteps.waitForStarted(host, main, 5_000);
        assertNotNull("touching a picture opens nothing", open);
        Activity viewer = host.open(open);
        // The map's first-use tip shows 2 s after the viewer resumes; the viewer is left within its 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_500));
        int crashes = host.crashes.size();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            viewer.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        host.settle(7_000);
        assertTrue("the back key leaves the viewer", viewer.isDestroyed());
        assertEquals("a thread crashed after the viewer was left: " + host.crashes, crashes, host.crashes.size());

        // The album's thumbnail screen on the phone's pictures (no screen of this version opens it; as the album's
        // photo mode names them): its bar is one row that reads, before and in select mode, and each control works.
        Activity album = host.open(new Intent(main, AlbumThumbActivity2New.class).putExtra("file_list_key", -10));
        View bar = ((AppCompatActivity) album).getSupportActionBar().getCustomView();
        TextView all = bar.findViewById(R.id.custom_select_all), num = bar.findViewById(R.id.custom_select_num);
        View cancel = bar.findViewById(R.id.custom_select_cancel), back = bar.findViewById(R.id.album_back_lay);
        host.waitUntil(30_000, () -> JobSteps.shownWithId(JobSteps.root(album), R.id.file_cover_img).size() > 0);
        rowReads(back, num, cancel);
        JobSteps.touch(cancel);
        host.show("album in select mode", album);
        rowReads(all, num, cancel);
        JobSteps.touch(all);
        assertEquals(MessageFormat.format(main.getString(R.string.comm_title_choice_nums), 36), num.getText().toString());
        JobSteps.touch(all);
        assertEquals(MessageFormat.format(main.getString(R.string.comm_title_choice_nums), 0), num.getText().toString());
        JobSteps.touch(cancel);
        assertFalse("cancel leaves select mode", all.isShown());
        JobSteps.touch(back);
        assertTrue("the bar's back leaves", album.isFinishing());
    }

    /** The views lie apart side by side in one row, each on the screen, and the word of each reads on its pixels. */
    private static void rowReads(View... row) {
        Rect first = visible(row[0]);
        for (int i = 0; i < row.length; i++) {
            Rect r = visible(row[i]);
            assertTrue(row[i] + " at " + r + " is not in the row " + first, !r.isEmpty() && r.top < first.centerY() && first.centerY() < r.bottom);
            for (int j = 0; j < i; j++) {
                assertFalse(row[i] + " over " + row[j], Rect.intersects(r, visible(row[j])));
            }
            JobSteps.readsOnScreen(JobSteps.find(row[i], TextView.class));
        }
    }

    private static Object field(Object o, String name) throws ReflectiveOperationException {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
