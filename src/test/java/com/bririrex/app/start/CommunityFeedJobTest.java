package com.bririrex.app.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.ui.activity.OnroadImagesPagerActivity;
import com.bririrex.app.ui.networkvideo.VideoOperateMgr;
import com.bririrex.app.ui.onroad.activity.OnroadDetailActivity;
import com.bririrex.app.ui.onroad.activity.TopicDetailActivity;
import com.bririrex.app.ui.onroad.adapter.StoryFragAdapter;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.vcameraclient.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * The feed's rows (the on-road tab's newest list) against the cloud stand-in: a post is liked, its comments opened
 * and its share choices shown from its row's footer; from its row's more menu a picture post's download opens its
 * pictures, the post is faved and deleted by its author, and a video post's video is downloaded as it was published.
 * The square's lists and Moments scroll, refresh and page by finger.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CommunityFeedJobTest {
    private final StartHost host = new StartHost();
    /** The post that row() opened, as the feed handed it to its page. */
    private Resfrag frag;

    @After
    public void tearDown() {
        CloudSteps.close(host);
    }

    /** The last row's like, comment and share (a newer post above it), and its comment's preview once the post has one. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rowLikesCommentsAndShares() throws Exception {
        CloudSteps.prepare(host);
        host.saveScreensTo(new File("target/start-screens/feed"));
        // The operator lets a user post again at once (the app waits 60 s between two posts when the cloud sets none).
        CloudSteps.operator(host, "/stand-in/config", "{\"storySubmitPeriod\":0}");
        Activity main = CommunityPublishJobTest.startWithPhotos(host, "13912345701");
        String text = "Rain on the ring road";
        CommunityPublishJobTest.publish(host, main, text);
        CommunityPublishJobTest.publish(host, main, "Clear again at the tunnel");
        View row = row(main, text);
        long id = frag.id;
        dragUpTo(main, row.findViewById(R.id.ll_story_area));
        for (int v : new int[]{R.id.tv_story_like, R.id.tv_story_comment, R.id.tv_story_share}) {
            JobSteps.readsOnScreen(row.findViewById(v));
        }
        // The view count lies over the pictures, and reads there.
        TextView count = row.findViewById(R.id.sve_multi_img).findViewById(R.id.tv_view_count);
        Rect pictures = new Rect(), counted = new Rect();
        assertTrue(row.findViewById(R.id.multi_img_area).getGlobalVisibleRect(pictures) && count.getGlobalVisibleRect(counted));
        assertTrue(counted + " is not over the pictures " + pictures, pictures.contains(counted));
        JobSteps.readsOnScreen(count);

        // Liked: the row counts it, and so does the cloud.
        JobSteps.tap(row.findViewById(R.id.tv_story_like));
        assertTrue("the like is counted", host.waitUntil(10_000, () -> "1".contentEquals(((TextView) row.findViewById(R.id.tv_story_like)).getText())));
        assertTrue("the row's like is not marked", row.findViewById(R.id.iv_story_like).isSelected());
        assertEquals(1, cloudPost(id).getInt("favCount"));

        // Shared: once confirmed, the phone's share choices get the post's text and link.
        JobSteps.forgetStarted(main);
        JobSteps.tap(row.findViewById(R.id.iv_story_share));
        JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(main), main.getString(R.string.comm_btn_confirm)));
        Intent chooser = JobSteps.waitForStarted(host, main, 5_000);
        assertNotNull("the confirm shows no share choices", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String sent = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(sent, sent.startsWith(text + "\n") && sent.endsWith("/story/" + id));

        // The comment button opens the post at its comments; a comment is written there.
        JobSteps.forgetStarted(main);
        JobSteps.tap(row.findViewById(R.id.iv_story_comment));
        Activity post = CloudSteps.openNext(host, main);
        assertTrue("opened at its comments", post.getIntent().getBooleanExtra(OnroadDetailActivity.ISCOMMENT_JUMP, false));
        String said = "Standing water near exit 4";
        JobSteps.forgetStarted(post);
        CloudSteps.tap(post, R.id.comment_foot_view);
        Intent asked = JobSteps.waitForStarted(host, post, 5_000);
        Activity editor = host.open(asked);
        CloudSteps.type(editor, R.id.edit_emoj_content, said);
        JobSteps.tap(editor.findViewById(R.id.btn_send_emoj_content));
        shadowOf(post).receiveResult(asked, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(host.waitUntil(10_000, () -> JobSteps.anyText(JobSteps.root(post), said) != null));
        post.onBackPressed();
        host.settle(1_000);

        // Pulled down at its top, the list shows the comment under the post (dragged up to it); a touch on it opens the post
        // at its comments.
        RecyclerView list = (RecyclerView) row.getParent();
        TextView[] preview = new TextView[1];
        for (int i = 0; i < 5 && list.canScrollVertically(-1); i++) {
            JobSteps.drag(list, 0.5f, 0.2f, 0.5f, 0.8f, 10, 30); // back to the list's top first
            CommunityPublishJobTest.frame(host, main);
        }
        for (int i = 0; i < 3 && preview[0] == null; i++) {
            CommunityPublishJobTest.frame(host, main);
            JobSteps.drag(list, 0.5f, 0.2f, 0.5f, 0.8f, 10, 30);
            host.waitUntil(10_000, () -> {
                CommunityPublishJobTest.frame(host, main);
                List<View> shown = JobSteps.shownWithId(list, R.id.tv_story_comment_content);
                return !shown.isEmpty() && ((TextView) (preview[0] = (TextView) shown.get(0))).getText().toString().endsWith(": " + said);
            });
        }
        host.show("feed commented", main);
        assertNotNull("the feed shows no comment", preview[0]);
        dragUpTo(main, preview[0]);
        JobSteps.readsOnScreen(preview[0]);
        JobSteps.forgetStarted(main);
        JobSteps.tap(preview[0]);
        Activity again = CloudSteps.openNext(host, main);
        assertTrue("the comment is on the screen", host.waitUntil(10_000, () -> JobSteps.onScreen(JobSteps.anyText(JobSteps.root(again), said))));
    }

    /**
     * A picture post's more menu: its download opens its pictures; the post is faved (the menu then offers to unfave
     * it); its author deletes it, and the cloud has it no more.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureRowMoreMenu() throws Exception {
        CloudSteps.prepare(host);
        Activity main = CommunityPublishJobTest.startWithPhotos(host, "13912345702");
        String text = "Two shots of the toll gate";
        CommunityPublishJobTest.publish(host, main, text);
        View row = row(main, text);

        more(row, R.string.comm_btn_download);
        Intent pictures = JobSteps.waitForStarted(host, main, 5_000);
        assertNotNull("the download opens no pictures", pictures);
        assertEquals(OnroadImagesPagerActivity.class.getName(), pictures.getComponent().getClassName());
        List<ResObj> shown = pictures.getParcelableArrayListExtra("imgs_extr");
        assertEquals(2, shown.size());
        assertEquals(frag.resobjs.get(1).remotePath, shown.get(1).remotePath);
        // Each picture is drawn, the first and, after a swipe, the second.
        Activity pager = host.open(pictures);
        ActionBar bar = ((AppCompatActivity) pager).getSupportActionBar();
        assertEquals("1/2", bar.getTitle().toString());
        assertTrue("the first picture isn't drawn", JobSteps.waitWithClock(host, 15_000, () -> drawn(pager)));
        host.show("pictures", pager);
        JobSteps.drag(pager.findViewById(R.id.pager), 0.8f, 0.5f, 0.2f, 0.5f, 10, 30);
        assertTrue("the swipe shows no second picture", JobSteps.waitWithClock(host, 5_000, () -> "2/2".equals(bar.getTitle().toString())));
        assertTrue("the second picture isn't drawn", JobSteps.waitWithClock(host, 15_000, () -> drawn(pager)));
        pager.finish();
        host.settle(500);

        more(row, R.string.comm_btn_fave);
        String faved = main.getString(R.string.onroad_msg_enshrine_success);
        assertEquals(faved, JobSteps.waitForToast(host, faved));
        more(row, 0);
        JobSteps.waitForShownText(host, ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.comm_btn_unfave));
        ShadowDialog.getLatestDialog().dismiss();

        more(row, R.string.comm_btn_delete);
        CloudSteps.tapInDialog(host, R.id.btn_simple_dialog_confirm);
        String deleted = main.getString(R.string.comm_file_del_done);
        assertEquals(deleted, JobSteps.waitForToast(host, deleted));
        HttpURLConnection kept = (HttpURLConnection) postUrl(frag.id).openConnection();
        assertEquals("the cloud deleted the post", 404, kept.getResponseCode());
    }

    /**
     * A video post's row: its length lies over the video; it plays on its play and pauses; its more menu downloads the
     * video into the phone's album, the same bytes that the cloud holds. On its topic's page, opened from the row's
     * topic, the row plays too.
     */
    @Test
    public void videoRowDownloads() throws Exception {
        CloudSteps.prepare(host);
        JobSteps.mediaPlayerAsAndroids();
        JobSteps.ffmpegVideo(new File(JobSteps.albumFolder(host, "video"), "N_20261201140000.MP4"), 8);
        Activity main = CommunityPublishJobTest.startWithPhotos(host, "13912345703");
        Activity select = CommunityPublishJobTest.share(host, main, R.string.share_video_title);
        Activity filter = CommunityMomentsJobTest.pickAndEdit(host, select);
        Activity saved = CloudSteps.openNext(host, filter);
        JobSteps.forgetStarted(saved);
        JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(saved), main.getString(R.string.share_community)));
        String text = "Dusk on the bypass";
        CommunityPublishJobTest.send(host, host.open(JobSteps.waitForStarted(host, saved, 60_000)), text);
        // Back to the feed: the save and share screen's back, then the editor's, which asks first.
        JobSteps.tap(CommunityPublishJobTest.laidOut(host, saved, R.id.btn_common_left));
        filter.onBackPressed();
        JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(filter), main.getString(R.string.exit_filter_dialog_confirm_txt)));
        // The post's page, opened by finger: its video pauses and plays on; then full screen opens on the first touch.
        Activity post = CommunityPublishJobTest.openFromFeed(host, main, text);
        VVideoView player = JobSteps.find(JobSteps.root(post), VVideoView.class);
        assertFalse("a video post shows a drive block", post.findViewById(R.id.drive_score_view).isShown());
        assertTrue("the post's video doesn't start", CommunityMomentsJobTest.playsWithin(host, 60_000));
        CommunityMomentsJobTest.pausesAndPlaysOn(player);
        // Nothing lies over the controls, which are up: the expand view's seek bar shows only while they are hidden.
        assertFalse("the seek bar lies over the controls", post.findViewById(R.id.sb_video_expand).isShown());
        CommunityMomentsJobTest.opensFullScreen(host, post, player);
        post.onBackPressed();
        host.settle(1_000);
        View row = row(main, text);
        TextView length = row.findViewById(R.id.sve_video_or_img).findViewById(R.id.tv_expand_duration);
        Rect video = new Rect(), shown = new Rect();
        assertTrue(row.findViewById(R.id.img_area).getGlobalVisibleRect(video) && length.getGlobalVisibleRect(shown));
        assertTrue(shown + " is not over the video " + video, video.contains(shown));
        assertEquals("00:08", length.getText().toString());
        playsAndPauses(row);

        File folder = new File(StorageMgr.getTrunkPath(null, 1));
        List<String> before = Arrays.asList(folder.isDirectory() ? folder.list() : new String[0]);
        more(row, R.string.comm_btn_download);
        String done = main.getString(R.string.title_download_finish);
        assertEquals(done, JobSteps.waitForToast(host, done));
        File[] got = folder.listFiles((d, n) -> !before.contains(n));
        assertEquals("one new file in " + folder, 1, got.length);
        try (InputStream in = new URL(frag.resobjs.get(0).remotePath).openStream()) {
            assertArrayEquals("the download is what the cloud holds", in.readAllBytes(), Files.readAllBytes(got[0].toPath()));
        }

        // The row's topic tag opens the topic's page, whose row plays too.
        JobSteps.forgetStarted(main);
        JobSteps.tap(JobSteps.shownText(row.findViewById(R.id.topics_view_story_header), "Coast roads"));
        Activity topic = CloudSteps.openNext(host, main);
        assertTrue(topic instanceof TopicDetailActivity);
        View onTopic = CommunityTopicJobTest.waitForPost(host, topic, CommunityTopicJobTest.page(topic, 0), text);
        assertNotNull("the topic's page shows no post", onTopic);
        while (!(onTopic.getParent() instanceof RecyclerView)) {
            onTopic = (View) onTopic.getParent();
        }
        playsAndPauses(onTopic);
    }

    /**
     * The lists with 24 posts of the user's (a second account; pages of 10): a drag down in the middle of each square
     * list scrolls it up a step, and a pull at its top refreshes it (the newer post shows); Moments' load more adds
     * page 2, then page 3, every post in order, and a pull at its top refreshes it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listsScrollRefreshAndPage() throws Exception {
        CloudSteps.prepare(host);
        host.saveScreensTo(new File("target/start-screens/lists"));
        Activity main = CommunityPublishJobTest.startWithPhotos(host, "13912345704");
        CloudSteps.logOut(host, CloudSteps.openSettings(host, main));
        CloudSteps.signUp(host, main, "13912345705", "road2024x");
        for (int n = 1; n <= 20; n++) {
            note(n);
        }
        // The featured list came in before the posts: a pull down from the square's tab row refreshes it (again
        // while the square's own first load still runs, which the first pull may meet).
        JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(main), host.app.getString(R.string.main_fragment_onroad)));
        View tabRow = main.findViewById(R.id.mi_square_tab);
        for (int i = 0; i < 3 && (i == 0 || shownList(main, 10, 10_000) == null); i++) {
            CommunityPublishJobTest.frame(host, main);
            JobSteps.dragPixels(tabRow, tabRow.getWidth() / 2f, tabRow.getHeight() / 2f, tabRow.getWidth() / 2f, 900, 10, 30);
        }
        ViewPager lists = main.findViewById(R.id.vp_square);
        int[] tabs = {R.string.on_road_tab_selected, R.string.on_road_tab_hottest, R.string.on_road_tab_newest};
        for (int t = 0; t < tabs.length; t++) {
            for (int i = 0; i < 3 && lists.getCurrentItem() != t; i++) {
                CommunityPublishJobTest.frame(host, main);
                JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(main), host.app.getString(tabs[t])));
            }
            RecyclerView list = shownList(main, 10);
            for (int i = 0; i < 3; i++) {
                JobSteps.drag(list, 0.5f, 0.8f, 0.5f, 0.2f, 10, 30);
                CommunityPublishJobTest.frame(host, main);
            }
            int rows = list.getAdapter().getItemCount(), offset = list.computeVerticalScrollOffset();
            JobSteps.drag(list, 0.5f, 0.4f, 0.5f, 0.6f, 10, 100);
            CommunityPublishJobTest.frame(host, main);
            int now = list.computeVerticalScrollOffset();
            host.show("square list " + t, main);
            assertTrue("a drag down in the middle of list " + t + " scrolls it from " + offset + " to " + now, now < offset && now > 0);
            assertTrue("the drag refreshed list " + t, list.getAdapter().getItemCount() >= rows);
            note(21 + t);
            pullAtTop(main, list, "Quay note " + (21 + t));
        }

        JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(main), host.app.getString(R.string.on_road_tab_moments)));
        RecyclerView moments = shownList(main, 10);
        for (int rows : new int[]{21, 24}) { // the posts and the recommend header
            for (int i = 0; i < 10 && moments.canScrollVertically(1); i++) {
                JobSteps.drag(moments, 0.5f, 0.8f, 0.5f, 0.2f, 10, 30);
                CommunityPublishJobTest.frame(host, main);
            }
            JobSteps.drag(moments, 0.5f, 0.8f, 0.5f, 0.2f, 10, 30);
            assertTrue("load more doesn't show the next page", JobSteps.waitWithClock(host, 15_000,
                    () -> moments.getAdapter().getItemCount() == rows));
        }
        host.show("moments paged", main);
        List<Resfrag> shown = ((StoryFragAdapter) moments.getAdapter()).getFrags();
        for (int i = 0; i < 23; i++) {
            assertEquals(String.format("Quay note %02d", 23 - i), shown.get(i).des);
        }
        note(24);
        pullAtTop(main, moments, "Quay note 24");
    }

    /** A note of the user's, published by the app's own call (the one that the moment editor's upload makes). */
    private static void note(int n) {
        Resfrag note = new Resfrag();
        note.des = String.format("Quay note %02d", n);
        assertTrue(AppLib.getInstance().userMgr.storageMgr.insertResFrag2Svr(note, List.of(1L)).isSuccess());
    }

    /** The list on the screen once it holds this many rows. */
    private RecyclerView shownList(Activity main, int rows) {
        RecyclerView list = shownList(main, rows, 30_000);
        assertNotNull("no list of " + rows + " rows", list);
        return list;
    }

    private RecyclerView shownList(Activity main, int rows, long ms) {
        RecyclerView[] list = new RecyclerView[1];
        return JobSteps.waitWithClock(host, ms, () -> {
            CommunityPublishJobTest.frame(host, main);
            list[0] = (RecyclerView) JobSteps.shownWithId(JobSteps.root(main), R.id.rv_on_road_category).stream()
                    .filter(JobSteps::onScreen).findFirst().orElse(null);
            return list[0] != null && list[0].getAdapter().getItemCount() >= rows;
        }) ? list[0] : null;
    }

    /** A finger drags the list down to its top, then pulls it there: the list refreshes and shows the newest post. */
    private void pullAtTop(Activity main, RecyclerView list, String newest) {
        for (int i = 0; i < 10 && list.canScrollVertically(-1); i++) {
            JobSteps.drag(list, 0.5f, 0.2f, 0.5f, 0.8f, 10, 30);
            CommunityPublishJobTest.frame(host, main);
        }
        JobSteps.drag(list, 0.5f, 0.2f, 0.5f, 0.8f, 10, 30);
        assertTrue("a pull at the list's top doesn't show " + newest, JobSteps.waitWithClock(host, 15_000, () -> {
            CommunityPublishJobTest.frame(host, main);
            return JobSteps.shownText(list, newest) != null;
        }));
    }

    /**
     * A touch on the row's play plays its video (8 s, whose length the player read from the stand-in); a touch on the
     * picture shows the controls, whose pause pauses it and plays it on; while it plays their button reads Pause,
     * their time moves and their seek bar follows it, and they hide by themselves; shown again, their pause pauses it.
     */
    private void playsAndPauses(View row) {
        VVideoView player = JobSteps.find(row, VVideoView.class);
        JobSteps.touch(player.findViewById(R.id.paly_load_view));
        assertTrue("the row's video doesn't play", host.waitUntil(60_000, () -> {
            CameraSteps.frames(host, 100);
            AbsMediaPlayerLib lib = CommunityMomentsJobTest.playing();
            return lib != null && lib.isPlaying() && VideoOperateMgr.getInstance().getCurOperate().videoView == player;
        }));
        assertEquals(8_000, CommunityMomentsJobTest.playing().getTotalTime(), 500);
        CommunityMomentsJobTest.pausesAndPlaysOn(player);
        ImageView button = player.findViewById(R.id.pause);
        assertEquals("the button doesn't read Pause", R.drawable.player_sel_pause, shadowOf(button.getDrawable()).getCreatedFromResId());
        TextView time = player.findViewById(R.id.iv_control_osd_current_time);
        String at = time.getText().toString();
        assertTrue("the playing time doesn't move from '" + at + "'", JobSteps.waitWithClock(host, 5_000, () -> !time.getText().toString().equals(at)));
        SeekBar bar = player.findViewById(R.id.timeseek_bar);
        assertEquals("the seek bar doesn't follow", CommunityMomentsJobTest.playing().getCurTime(), bar.getProgress(), 600);
        assertTrue("the controls don't hide", JobSteps.waitWithClock(host, 10_000, () -> !player.isOsdShowing()));
        JobSteps.touch(player.findViewById(R.id.surface_parent_layout));
        assertTrue("a touch on the picture shows no controls", player.isOsdShowing());
        JobSteps.touch(player.findViewById(R.id.pause));
        assertFalse("pause doesn't pause", CommunityMomentsJobTest.playing().isPlaying());
    }

    /** The pictures page's current picture is drawn: many colours at its centre, and its spinner gone. */
    private boolean drawn(Activity pager) {
        View pages = pager.findViewById(R.id.pager);
        if (pages.getWidth() == 0 || pager.findViewById(R.id.wait_progress).isShown()) {
            return false;
        }
        Bitmap b = Bitmap.createBitmap(pages.getWidth(), pages.getHeight(), Bitmap.Config.ARGB_8888);
        pages.draw(new Canvas(b));
        int[] pixels = new int[100 * 100];
        b.getPixels(pixels, 0, 100, b.getWidth() / 2 - 50, b.getHeight() / 2 - 50, 100, 100);
        return Arrays.stream(pixels).distinct().count() > 500;
    }

    /**
     * The post's row on the newest list: the post is opened from it and closed again (the user is back on the list);
     * the post as the feed handed it is kept in frag.
     */
    private View row(Activity main, String text) throws Exception {
        Activity post = CommunityPublishJobTest.openFromFeed(host, main, text);
        frag = post.getIntent().getParcelableExtra("extra_resfrag");
        post.onBackPressed();
        host.settle(1_000);
        CommunityPublishJobTest.frame(host, main);
        View v = JobSteps.waitForShownText(host, JobSteps.root(main), text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        host.show("feed row", main);
        return v;
    }

    /** A finger drags the feed up until the view lies whole on the screen, above the main tab bar. */
    private void dragUpTo(Activity main, View v) {
        View list = main.findViewById(R.id.vp_square);
        for (int i = 0; i < 5 && !JobSteps.onScreen(v); i++) {
            JobSteps.drag(list, 0.5f, 0.8f, 0.5f, 0.3f, 10, 30);
            CommunityPublishJobTest.frame(host, main);
        }
        host.show("feed dragged", main);
        host.show("feed dragged", main);
        assertTrue("no drag brings " + v + " up", JobSteps.onScreen(v));
    }

    /** The row's more button opens its menu, where this choice is touched (none for 0). */
    private void more(View row, int choice) {
        JobSteps.tap(row.findViewById(R.id.iv_story_more));
        assertTrue("no menu", host.waitUntil(5_000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        if (choice != 0) {
            View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            JobSteps.tap(JobSteps.waitForShownText(host, menu, row.getContext().getString(choice)));
        }
    }

    private URL postUrl(long id) throws Exception {
        return new URL(host.app.getString(R.string.vyou_server_api_pre_release_https) + "/onroad/api/v1/story/" + id);
    }

    /** The post as the cloud serves it to one who is not logged on (all its likes counted: no session). */
    private JSONObject cloudPost(long id) throws Exception {
        HttpURLConnection c = (HttpURLConnection) postUrl(id).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("error_info");
        }
    }
}
