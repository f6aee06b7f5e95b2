package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Publishing a moment and the feed against the cloud stand-in: a new user on the on-road tab shares two
 * photos of the phone's album with a description and a topic (the topic is an operator's, seeded by the
 * test); the pictures go up through the app's upload and the post is created; the newest list then shows
 * it, and it opens with its description and its pictures, served back by the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityPublishJobTest {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        CloudSteps.close(host);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void publishedPostIsListedAndOpens() throws Exception {
        CloudSteps.prepare(host);
        Activity main = startWithPhotos(host, "13912345681");
        String text = "Sunrise over the harbour bridge";
        publish(host, main, text);

        Activity post = openFromFeed(host, main, text);
        assertNotNull("the post shows its text", JobSteps.shownText(JobSteps.root(post), text));
        assertNotNull("the post shows its two pictures", JobSteps.shownText(JobSteps.root(post), "1/2"));
        assertFalse("a picture post shows a drive block", post.findViewById(R.id.drive_score_view).isShown());
        picturesServed(post);
    }

    /** As an abroad build the pictures go up to the object store of the app's own settings: the stand-in serves them. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void abroadPostShowsItsPictures() throws Exception {
        host.abroad = true;
        CloudSteps.prepare(host);
        Activity main = startWithPhotos(host, "13912345683");
        publish(host, main, "Harbour lights from abroad");
        Activity post = openFromFeed(host, main, "Harbour lights from abroad");
        picturesServed(post);
    }

    /** Its pictures are the photos, as the stand-in took them from the upload and serves them at the app's download address. */
    static void picturesServed(Activity post) throws Exception {
        Resfrag shown = post.getIntent().getParcelableExtra("extra_resfrag");
        assertEquals(2, shown.resobjs.size());
        for (ResObj picture : shown.resobjs) {
            assertTrue(picture.remotePath, picture.remotePath.startsWith(post.getString(R.string.vyou_ali_oss_img_cdnurl)));
            BufferedImage img = ImageIO.read(new URL(picture.remotePath));
            assertEquals(picture.remotePath, 320 * 240, img.getWidth() * img.getHeight());
        }
    }

    /** The newest list of the on-road tab shows the post; a tap on it opens it. */
    static Activity openFromFeed(StartHost host, Activity main, String text) throws Exception {
        // The main screen comes back to the front and is drawn before a finger touches it; the on-road tab, where the feed is.
        frame(host, main);
        JobSteps.touch(CloudSteps.tab(main, R.string.main_fragment_onroad));
        frame(host, main);
        // The tab strip scrolls to its chosen tab whenever it is laid out; a touch while it moves only stops it, as on a
        // phone: the user touches the newest tab again until its list is the one shown.
        ViewPager lists = main.findViewById(R.id.vp_square);
        for (int i = 0; i < 3 && lists.getCurrentItem() != 2; i++) {
            frame(host, main);
            JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(main), host.app.getString(R.string.on_road_tab_newest)));
        }
        assertEquals("the newest list is chosen", 2, lists.getCurrentItem());
        View[] row = new View[1];
        // The list pages in as frames are drawn; a finger touches the row once it stands still.
        boolean listed = host.waitUntil(30_000, () -> {
            frame(host, main);
            return (row[0] = JobSteps.shownText(JobSteps.root(main), text)) != null;
        });
        frame(host, main);
        host.show("feed", main);
        assertTrue("the newest list shows the post", listed);
        JobSteps.forgetStarted(main);
        JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(main), text));
        return CloudSteps.openNext(host, main);
    }

    /** Time passes and the screen draws a frame, as a phone's does: its pagers' and lists' running scrolls move on. */
    static void frame(StartHost host, Activity a) {
        CameraSteps.frames(host, 300);
        View screen = JobSteps.root(a);
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Two photos in the phone's album folder (the app scans it at start), a topic that an operator opened,
     * then the start, the notification explanation answered, and a new user signed up. Returns the main screen.
     */
    static Activity startWithPhotos(StartHost host, String phone) throws Exception {
        File folder = JobSteps.albumFolder(host, "image");
        Random r = new Random(11);
        for (int i = 0; i < 2; i++) {
            BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 240; y++) {
                for (int x = 0; x < 320; x++) {
                    img.setRGB(x, y, r.nextInt());
                }
            }
            assertTrue(ImageIO.write(img, "jpg", new File(folder, "N_2026120112000" + i + ".JPG")));
        }
        // The phone is online (the feed shows its posts only on a validated internet connection).
        CameraSteps.phoneOnline(host.app);
        long now = System.currentTimeMillis();
        operator(host, "/stand-in/topic", "{\"title\":\"Coast roads\",\"des\":\"Roads along the sea, at dawn and dusk\",\"type\":0,\"enableVote\":true,\"activityStartTime\":"
                + (now - 86_400_000L) + ",\"activityEndTime\":" + (now + 86_400_000L) + ",\"endTime\":" + (now + 86_400_000L) + "}");
        Activity main = host.reachMain(false);
        // The notification explanation over the main screen is answered first, as a finger reaches nothing under it.
        JobSteps.answerNotificationExplanation(host, main);
        CloudSteps.signUp(host, main, phone, "road2024x");
        return main;
    }

    /** On the on-road tab: share, pictures, both photos, the description, the topic, a vote on these items if any, publish. */
    static void publish(StartHost host, Activity main, String text, String... vote) throws Exception {
        Activity select = share(host, main, R.string.share_picture_title);
        host.show("pictures", select);
        // Its bar is one row, Cancel and Done, which read; Done with nothing chosen warns and the page stays.
        selectBar(select);
        JobSteps.tap(select.findViewById(R.id.select_complete_text_ly));
        String none = host.app.getString(R.string.share_select_some_image);
        assertEquals(none, JobSteps.waitForToast(host, none));
        assertTrue("the choice closed with nothing chosen", !select.isFinishing());
        // The grid shows both photos side by side; the user taps the first, then the second.
        List<View>[] covers = new List[1];
        host.waitUntil(30_000, () -> (covers[0] = JobSteps.shownWithId(JobSteps.root(select), R.id.file_cover_img)).size() == 2);
        assertEquals("the album's two photos show", 2, covers[0].size());
        JobSteps.tap(covers[0].get(0));
        JobSteps.tap(JobSteps.shownWithId(JobSteps.root(select), R.id.file_cover_img).get(1));
        String chosen = CloudSteps.text(select, R.id.select_complete_text);
        assertTrue("the choice shows its count and limit: " + chosen, chosen.matches("\\D*2\\D+9"));
        JobSteps.tap(select.findViewById(R.id.select_complete_text_ly));
        send(host, CloudSteps.openNext(host, select), text, vote);
    }

    /** The on-road tab, then its share (shareAgain); returns the screen that the share opens. */
    static Activity share(StartHost host, Activity main, int kind) throws Exception {
        JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(main), host.app.getString(R.string.main_fragment_onroad)));
        host.settle(1_000);
        return shareAgain(host, main, kind);
    }

    /** On the on-road tab: share, then the kind of moment that this text names; returns the screen it opens. */
    static Activity shareAgain(StartHost host, Activity main, int kind) throws Exception {
        JobSteps.forgetStarted(main);
        JobSteps.touch(main.findViewById(R.id.btn_share_global));
        host.settle(500);
        PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
        assertNotNull("the share choice does not show", popup);
        JobSteps.touch(JobSteps.waitForShownText(host, popup.getContentView(), host.app.getString(kind)));
        return CloudSteps.openNext(host, main);
    }

    /** The select page's bar: Cancel and Done lie apart in one row, and (where the screen is drawn) their words read. */
    static void selectBar(Activity select) {
        JobSteps.liesApart(select, R.id.comm_btn_cancel_ly, R.id.select_complete_text_ly);
        if (drawn()) {
            JobSteps.readsOnScreen((TextView) ((ViewGroup) select.findViewById(R.id.comm_btn_cancel_ly)).getChildAt(0));
            JobSteps.readsOnScreen(select.findViewById(R.id.select_complete_text));
        }
        assertTrue("Done shows the choice from the start", CloudSteps.text(select, R.id.select_complete_text).matches("\\D*0\\D+\\d+"));
    }

    /** Whether the test draws the screen's pixels (native graphics), on which texts are read. */
    static boolean drawn() {
        return ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE;
    }

    /**
     * In the moment's editor: its bar one row (back, title, Publish) that reads; the description typed where a finger
     * reached it; publish refused without a topic; the topic, a vote on these items if any, publish. The form scrolls
     * to each field that a finger touches.
     */
    static void send(StartHost host, Activity edit, String text, String... vote) throws Exception {
        host.show("editor", edit);
        laidOut(host, edit, R.id.btn_common_right);
        JobSteps.liesApart(edit, R.id.btn_common_left, R.id.tv_common_title, R.id.btn_common_right);
        JobSteps.touch(edit.findViewById(R.id.story_desc_edit));
        CloudSteps.type(edit, R.id.story_desc_edit, text);
        for (int id : new int[]{R.id.btn_common_left, R.id.tv_common_title, R.id.btn_common_right, R.id.story_desc_edit}) {
            if (drawn()) {
                JobSteps.readsOnScreen(edit.findViewById(id));
            }
        }
        if (drawn()) JobSteps.readsOnScreen(edit.findViewById(R.id.story_desc_word_num_text)); // the word counter
        // Without a topic the editor refuses to publish: it says so, stays open and nothing is sent.
        JobSteps.tap(laidOut(host, edit, R.id.btn_common_right));
        String tip = host.app.getString(R.string.tip_select_topic);
        assertEquals(tip, JobSteps.waitForToast(host, tip));
        assertTrue("published without a topic", !edit.isFinishing());
        JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(edit), "Coast roads"));
        host.settle(500);
        for (TextView field : new TextView[]{JobSteps.shownText(JobSteps.root(edit), "Coast roads"), edit.findViewById(R.id.location_text),
                edit.findViewById(R.id.switch_share_permission_label), edit.findViewById(R.id.tv_share_permission)}) {
            assertTrue("a finger can't reach " + field.getText(), JobSteps.reachable(field));
            if (drawn()) {
                JobSteps.readsOnScreen(field);
            }
        }
        if (vote.length > 0) {
            CloudSteps.tap(edit, R.id.switch_vote_open);
            for (String item : vote) {
                JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(edit), item));
                host.settle(300);
            }
        }
        host.show("editor filled", edit);
        JobSteps.tap(laidOut(host, edit, R.id.btn_common_right));
        boolean sent = host.waitUntil(90_000, edit::isFinishing);
        if (!sent) {
            host.show("editor not sent", edit);
        }
        assertTrue("the post is published and the editor closes", sent);
    }

    /** The screen's view with this id once it is laid out (the shared title bar's pages make it anew when back at the front). */
    static View laidOut(StartHost host, Activity a, int id) {
        View[] v = new View[1];
        JobSteps.waitWithClock(host, 5_000, () -> (v[0] = a.findViewById(id)).isShown() && v[0].getWidth() > 0);
        return v[0];
    }

    /** A call that only an operator would make (the stand-in keeps what it is given). */
    static void operator(StartHost host, String path, String json) throws Exception {
        URL url = new URL(host.app.getString(R.string.vyou_server_api_pre_release_https) + path);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    /**
     * In the moment's editor with both photos, the second photo touched opens the picture pager on it, both chosen;
     * its tag touched leaves it out of the choice and Done hands the choice back: the editor keeps the first photo.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void pagerChoiceComesBack() throws Exception {
        CloudSteps.prepare(host);
        Activity main = startWithPhotos(host, "13912345682");
        Activity select = share(host, main, R.string.share_picture_title);
        for (int i = 0; i < 2; i++) {
            host.waitUntil(30_000, () -> JobSteps.shownWithId(JobSteps.root(select), R.id.file_cover_img).size() == 2);
            JobSteps.touch(JobSteps.shownWithId(JobSteps.root(select), R.id.file_cover_img).get(i));
        }
        JobSteps.touch(((AppCompatActivity) select).getSupportActionBar().getCustomView().findViewById(R.id.select_complete_text_ly));
        Activity edit = CloudSteps.openNext(host, select);
        host.waitUntil(30_000, () -> JobSteps.shownWithId(JobSteps.root(edit), R.id.thumb_img).stream().allMatch(v -> v.getWidth() > 0));
        JobSteps.forgetStarted(edit);
        JobSteps.touch(JobSteps.shownWithId(JobSteps.root(edit), R.id.thumb_img).get(1));
        android.content.Intent asked = JobSteps.waitForStarted(host, edit, 5_000);
        assertNotNull("touching a picture opens nothing", asked);
        Activity pager = host.open(asked);
        host.show("picture pager", pager);
        // The bar: the page's number and Done side by side, reading on the bar; the page's tag on the screen.
        JobSteps.liesApart(pager, R.id.title_text, R.id.select_complete_text, R.id.select_tag_ly);
        TextView done = pager.findViewById(R.id.select_complete_text);
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.title_text)).getText().toString());
        JobSteps.readsOnScreen(pager.findViewById(R.id.title_text));
        JobSteps.readsOnScreen(done);
        JobSteps.touch(pager.findViewById(R.id.select_tag_ly));
        assertTrue("the choice shows its count and limit: " + done.getText(), done.getText().toString().matches("\\D*1\\D+9"));
        JobSteps.touch(done);
        assertTrue("Done closes the pager", pager.isFinishing());
        shadowOf(edit).receiveResult(asked, shadowOf(pager).getResultCode(), shadowOf(pager).getResultIntent());
        host.settle(500);
        assertEquals("the editor holds one photo and the add cell", 2, JobSteps.shownWithId(JobSteps.root(edit), R.id.thumb_img).size());
    }
}
