package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.vcameraclient.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Comments on a post against the cloud stand-in: a user publishes a moment, opens it from the feed and
 * comments twice through the comment editor (an empty comment can't be sent); the post's comment list
 * then shows both, as the stand-in keeps them. She likes it (the post was published with a vote on two items);
 * another user sees the like that the cloud kept, votes, faves the post from its more menu and reports it and her
 * comment for a reason of the list; the cloud holds both reports. He answers her comment and comments, and deletes both
 * from their menus: they leave the page and the count, also when it is opened again, and for her. His fave counts 1
 * for her and for him; once he unfaves it, a third account's page shows no count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CommunityCommentJobTest {
    private static final String VOTE_A = "行人";
    private static final String VOTE_B = "货车";
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        CloudSteps.close(host);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void commentsLikeVoteAndReport() throws Exception {
        CloudSteps.prepare(host);
        Activity main = CommunityPublishJobTest.startWithPhotos(host, "13912345682");
        String text = "Fog on the mountain pass this morning";
        CommunityPublishJobTest.publish(host, main, text, VOTE_A, VOTE_B);
        Activity post = CommunityPublishJobTest.openFromFeed(host, main, text);

        comment(post, "");
        comment(post, "Drove it yesterday, clear all the way");
        comment(post, "Thanks, I will take the coast road then");
        // The comments are below the post's pictures: the user scrolls through the list to each.
        ListView list = comments(post);
        String[] said = {"Drove it yesterday, clear all the way", "Thanks, I will take the coast road then"};
        boolean[] seen = new boolean[said.length];
        boolean listed = false;
        for (int swipes = 0; swipes < 6 && !listed; swipes++) {
            if (swipes > 0) {
                swipeUp(list);
            }
            for (int i = 0; i < said.length; i++) {
                seen[i] |= JobSteps.onScreen(JobSteps.anyText(list, said[i]));
            }
            listed = seen[0] && seen[1];
        }
        if (!listed) {
            host.show("comments", post);
        }
        assertTrue("the post lists both comments", listed);

        // She likes her post: the count shows it.
        CloudSteps.tap(post, R.id.layout_star);
        assertTrue("the like is counted", host.waitUntil(10_000, () -> "1".equals(CloudSteps.text(post, R.id.text_view_detail_star_num))));
        post.finish();
        CloudSteps.logOut(host, CloudSteps.openSettings(host, main));

        // Another user opens it: the cloud kept the like; he votes and reports the post.
        CloudSteps.signUp(host, main, "13912345684", "road2024x");
        Activity other = CommunityPublishJobTest.openFromFeed(host, main, text);
        assertTrue("the cloud kept her like", host.waitUntil(10_000, () -> "1".equals(CloudSteps.text(other, R.id.text_view_detail_star_num))));
        // The vote is below the pictures: he scrolls down to it.
        ListView page = comments(other);
        for (int i = 0; i < 5 && !JobSteps.onScreen(JobSteps.anyText(page, "A." + VOTE_A)); i++) {
            swipe(page, -300);
        }
        JobSteps.tap(JobSteps.anyText(page, "A." + VOTE_A));
        String counted = other.getString(R.string.vote_people_num, 1);
        assertTrue("the vote is counted", host.waitUntil(10_000, () -> JobSteps.shownText(JobSteps.root(other), counted) != null));

        // Her page, opened from the post's avatar, lists the post; its back arrow closes it.
        JobSteps.forgetStarted(other);
        CloudSteps.tap(other, R.id.avatar_view);
        Activity hers = CloudSteps.openNext(host, other);
        assertTrue("her page lists the post", host.waitUntil(30_000, () -> {
            TextView cell = JobSteps.shownText(JobSteps.root(hers), text);
            return cell != null && JobSteps.reachable(cell);
        }));
        host.show("her page", hers);
        View back = hers.findViewById(R.id.iv_back);
        assertTrue(JobSteps.reachable(back));
        JobSteps.tap(back);
        assertTrue(hers.isFinishing());

        // The post's more menu: he faves the post, then reports it.
        more(other, R.string.comm_btn_fave);
        String faved = other.getString(R.string.onroad_msg_enshrine_success);
        assertEquals(faved, JobSteps.waitForToast(host, faved));
        JobSteps.forgetStarted(other);
        more(other, R.string.comm_btn_report);
        report(CloudSteps.openNext(host, other));
        // Her comment's menu (a finger held on it) reports the comment.
        for (int i = 0; i < 5 && !JobSteps.onScreen(JobSteps.anyText(page, said[0])); i++) {
            swipeUp(page);
        }
        JobSteps.press(JobSteps.anyText(page, said[0]), 1_000);
        JobSteps.forgetStarted(other);
        JobSteps.tap(JobSteps.waitForShownText(host, ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                other.getString(R.string.comm_btn_report)));
        report(CloudSteps.openNext(host, other));
        JSONArray reports = standIn("/stand-in/reports");
        assertTrue("the cloud holds the post's and the comment's report: " + reports, reports.length() == 2
                && reports.getJSONObject(0).has("fragId") && reports.getJSONObject(1).has("commentId"));

        // He answers her comment and comments; his comment and his reply leave through their menus' Delete, confirmed.
        String reply = "Which way did you take?", mine = "Mine, to take back";
        comment(other, JobSteps.anyText(page, said[0]), reply);
        comment(other, mine);
        assertTrue("both are counted", host.waitUntil(10_000, () -> "4".equals(CloudSteps.text(other, R.id.middle_comment_num))));
        delete(other, page, mine, "3");
        delete(other, page, reply, "2");

        // Opened again, the post shows the vote as the cloud counted it, and neither of his.
        other.finish();
        Activity again = CommunityPublishJobTest.openFromFeed(host, main, text);
        assertTrue("the cloud counted the vote", host.waitUntil(10_000, () -> JobSteps.anyText(JobSteps.root(again), counted) != null));
        gone(again, said[0], mine, reply);
        // Nor for her; his fave is counted for her.
        again.finish();
        CloudSteps.logOut(host, CloudSteps.openSettings(host, main));
        Activity login = CloudSteps.logOn(host, main, "", "13912345682", "road2024x");
        assertTrue("logged on", host.waitUntil(60_000, () -> AppLib.getInstance().userMgr.isLogon() && login.isFinishing()));
        Activity herPage = CommunityPublishJobTest.openFromFeed(host, main, text);
        gone(herPage, said[0], mine, reply);
        faves(herPage, "1");

        // He sees his fave counted once, and unfaves it: a third account's page then shows no count.
        herPage.finish();
        CloudSteps.logOut(host, CloudSteps.openSettings(host, main));
        Activity hisLogin = CloudSteps.logOn(host, main, "", "13912345684", "road2024x");
        assertTrue("logged on", host.waitUntil(60_000, () -> AppLib.getInstance().userMgr.isLogon() && hisLogin.isFinishing()));
        Activity hisPage = CommunityPublishJobTest.openFromFeed(host, main, text);
        faves(hisPage, "1");
        more(hisPage, R.string.comm_btn_unfave);
        faves(hisPage, hisPage.getString(R.string.comm_btn_fave));
        hisPage.finish();
        CloudSteps.logOut(host, CloudSteps.openSettings(host, main));
        CloudSteps.signUp(host, main, "13912345685", "road2024x");
        int asked = standIn("/stand-in/comment-pages").length();
        Activity third = CommunityPublishJobTest.openFromFeed(host, main, text);
        // The page asks for the comments once it has shown the cloud's copy of the post.
        assertTrue(host.waitUntil(10_000, () -> standIn("/stand-in/comment-pages").length() > asked));
        host.show("faves for a third account", third);
        faves(third, third.getString(R.string.comm_btn_fave));
    }

    /** The post page's fave bar reads this: the count, or its label when none is counted. */
    private void faves(Activity post, String shown) {
        host.waitUntil(10_000, () -> shown.equals(CloudSteps.text(post, R.id.text_view_detail_collect_num)));
        assertEquals("the fave bar", shown, CloudSteps.text(post, R.id.text_view_detail_collect_num));
    }

    /**
     * The post page scrolls as one from its comment list, on a post of a portrait picture (a landscape one takes the
     * same path): swipes on the list scroll the page (the picture collapses) until the description, the vote and the
     * newest comment are on the screen, and ask the cloud for no more comments; a pull at the end then does. Its author
     * then deletes it from its more menu, and publishes another post (a landscape photo): its page shows its own text and
     * picture and no comments (none of the deleted post's), then her comment, counted 1, also for another user.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void swipeOnCommentsScrollsPortraitPost() throws Exception {
        CloudSteps.prepare(host);
        host.saveScreensTo(new File("target/start-screens/comment-swipe"));
        // The operator lets a user post again at once (the app waits 60 s between two posts when the cloud sets none).
        CloudSteps.operator(host, "/stand-in/config", "{\"storySubmitPeriod\":0}");
        assertTrue(ImageIO.write(new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(JobSteps.albumFolder(host, "image"), "N_20261201115959.JPG")));
        Activity main = CommunityPublishJobTest.startWithPhotos(host, "13912345686");
        String text = "Post with a portrait photo";
        Activity select = CommunityPublishJobTest.share(host, main, R.string.share_picture_title);
        pick(select, true);
        CommunityPublishJobTest.send(host, CloudSteps.openNext(host, select), text, VOTE_A, VOTE_B);
        Activity post = CommunityPublishJobTest.openFromFeed(host, main, text);
        String said = "Just sent: " + text;
        comment(post, said);
        host.show("post", post);
        View list = post.findViewById(R.id.comment_list_view);
        Resfrag frag = post.getIntent().getParcelableExtra("extra_resfrag");
        long story = frag.id;
        ResObj top = frag.resobjs.get(0);
        assertTrue("the post's picture is portrait", Double.parseDouble(top.resHeight) > Double.parseDouble(top.resWidth));
        fillsItsArea(post);
        for (int i = 0; i < 5 && !JobSteps.onScreen(JobSteps.anyText(list, said)); i++) {
            swipeUp(list);
        }
        host.show("post swiped", post);
        assertTrue("the newest comment is on the screen", JobSteps.onScreen(JobSteps.anyText(list, said)));
        assertTrue("the description is on the screen", JobSteps.onScreen(JobSteps.anyText(list, text)));
        assertTrue("the vote is on the screen", JobSteps.onScreen(JobSteps.anyText(list, "A." + VOTE_A)));
        assertEquals("the swipes asked for more comments", 0, pagesAfter(story));
        // Once the picture has collapsed, a pull at the end asks.
        for (int i = 0; i < 3 && !host.waitUntil(3_000, () -> pagesAfter(story) > 0); i++) {
            swipeUp(list);
        }
        assertTrue("the pull asks for more comments", host.waitUntil(10_000, () -> pagesAfter(story) == 1));
        host.show("post pulled", post);
        // Her own post's menu deletes it, once confirmed: the page closes and the cloud has it no more.
        View button = post.findViewById(R.id.image_view_more);
        for (int i = 0; i < 5 && !JobSteps.onScreen(button); i++) {
            swipe(list, 600);
        }
        more(post, R.string.comm_btn_delete);
        CloudSteps.tapInDialog(host, R.id.btn_simple_dialog_confirm);
        assertTrue("the page closes", host.waitUntil(30_000, post::isFinishing));
        URL kept = new URL(host.app.getString(R.string.vyou_server_api_pre_release_https) + "/onroad/api/v1/story/" + story);
        assertEquals("the cloud deleted the post", 404, ((HttpURLConnection) kept.openConnection()).getResponseCode());

        // Her next post, of a landscape photo, starts with its own text and picture and none of the deleted one's comments.
        String next = "Post after the deleted one";
        Activity again = CommunityPublishJobTest.share(host, main, R.string.share_picture_title);
        pick(again, false);
        CommunityPublishJobTest.send(host, CloudSteps.openNext(host, again), next);
        Activity fresh = CommunityPublishJobTest.openFromFeed(host, main, next);
        ListView rows = comments(fresh);
        String none = fresh.getString(R.string.comm_commment_no);
        boolean empty = host.waitUntil(10_000, () -> "0".equals(CloudSteps.text(fresh, R.id.middle_comment_num))
                && JobSteps.shownText(rows, none) != null);
        host.show("next post", fresh);
        assertTrue("the next post counts no comments", empty);
        assertTrue("the next post shows its own text", JobSteps.anyText(rows, next) != null && JobSteps.anyText(rows, text) == null);
        assertTrue("the deleted post's comment stays gone", JobSteps.anyText(rows, said) == null);
        ResObj picture = ((Resfrag) fresh.getIntent().getParcelableExtra("extra_resfrag")).resobjs.get(0);
        assertTrue("its picture is its own", Double.parseDouble(picture.resWidth) > Double.parseDouble(picture.resHeight));
        fillsItsArea(fresh);
        String first = "First on the new post";
        comment(fresh, first);
        assertTrue("her comment is counted", host.waitUntil(10_000, () -> "1".equals(CloudSteps.text(fresh, R.id.middle_comment_num))
                && JobSteps.anyText(rows, first) != null && JobSteps.anyText(rows, said) == null));
        host.show("next post commented", fresh);
        // Another user opens it: one comment, hers.
        fresh.finish();
        CloudSteps.logOut(host, CloudSteps.openSettings(host, main));
        CloudSteps.signUp(host, main, "13912345687", "road2024x");
        Activity seen = CommunityPublishJobTest.openFromFeed(host, main, next);
        ListView his = comments(seen);
        assertTrue("he sees her one comment", host.waitUntil(10_000, () -> "1".equals(CloudSteps.text(seen, R.id.middle_comment_num))
                && JobSteps.anyText(his, first) != null && JobSteps.anyText(his, said) == null));
    }

    /** The share's picture choice: the album's three photos show; the portrait one, or else a landscape one, is picked, then Done. */
    private void pick(Activity select, boolean portrait) {
        View[] cover = new View[1];
        assertTrue(host.waitUntil(30_000, () -> {
            List<View> all = JobSteps.shownWithId(JobSteps.root(select), R.id.file_cover_img);
            all.sort(Comparator.comparing(v -> tall(v) != portrait));
            return all.size() == 3 && all.stream().filter(CommunityCommentJobTest::tall).count() == 1 && (cover[0] = all.get(0)) != null;
        }));
        JobSteps.tap(cover[0]);
        JobSteps.tap(((AppCompatActivity) select).getSupportActionBar().getCustomView().findViewById(R.id.select_complete_text_ly));
    }

    /** The post's first picture shows as tall as the area that the page sized for it across its width, with no empty band below. */
    private void fillsItsArea(Activity post) {
        View area = post.findViewById(R.id.top_area);
        ImageView[] shown = new ImageView[1];
        ViewGroup pager = area.findViewById(R.id.viewpager);
        assertTrue("the post shows its picture", host.waitUntil(10_000,
                () -> (shown[0] = (ImageView) pager.getChildAt(0)) != null && shown[0].getDrawable() != null));
        RectF drawn = new RectF(shown[0].getDrawable().getBounds());
        shown[0].getImageMatrix().mapRect(drawn);
        assertEquals("the picture's height against its area's", area.getHeight(), drawn.height(), area.getHeight() / 50f);
    }

    /** The post page's comment list. */
    private static ListView comments(Activity post) {
        return ((PullToRefreshListView) post.findViewById(R.id.comment_list_view)).getRefreshableView();
    }

    /** Whether the photo cover shows a portrait photo. */
    private static boolean tall(View cover) {
        Drawable d = ((ImageView) cover).getDrawable();
        return d != null && d.getIntrinsicHeight() > d.getIntrinsicWidth();
    }

    /** A finger put on the middle of the view's part on the screen, moved up by 600 px (200 dp) and lifted. */
    private void swipeUp(View v) {
        swipe(v, -600);
    }

    /** The same, moved by dy px. */
    private void swipe(View v, int dy) {
        Rect r = new Rect();
        assertTrue(v.getGlobalVisibleRect(r));
        JobSteps.dragPixels(v.getRootView(), r.centerX(), r.centerY(), r.centerX(), r.centerY() + dy, 10, 20);
        host.settle(1_000);
    }

    /** The pages of this post's comments that the cloud was asked for after a comment held (startId above 0). */
    private int pagesAfter(long story) {
        JSONArray asked = standIn("/stand-in/comment-pages");
        int n = 0;
        for (int i = 0; i < asked.length(); i++) {
            n += asked.optJSONObject(i).optLong("story") == story && asked.optJSONObject(i).optLong("startId") > 0 ? 1 : 0;
        }
        return n;
    }

    /** What the cloud stand-in keeps at this address of its own. */
    private JSONArray standIn(String path) {
        try (InputStream in = new URL(host.app.getString(R.string.vyou_server_api_pre_release_https) + path).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("error_info");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The post's more button opens its menu, where this choice is touched. */
    private void more(Activity post, int choice) {
        CloudSteps.tap(post, R.id.image_view_more);
        host.waitUntil(5_000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        JobSteps.tap(JobSteps.waitForShownText(host, ShadowDialog.getLatestDialog().getWindow().getDecorView(), post.getString(choice)));
    }

    /** A report page: its send reads on the bar; without a reason nothing is sent; with one it is, and the page closes. */
    private void report(Activity report) {
        host.show("report", report);
        TextView send = ((AppCompatActivity) report).getSupportActionBar().getCustomView().findViewById(R.id.text_1);
        JobSteps.readsOnScreen(send);
        JobSteps.tap(send);
        String reason = report.getString(R.string.onroad_msg_report_reason);
        assertEquals(reason, JobSteps.waitForToast(host, reason));
        ListView reasons = report.findViewById(R.id.listView);
        assertTrue("the reasons of the dictionary are listed", reasons.getCount() > 1);
        // The title reads on its bar; a reason reads, its choice mark at its row's end.
        JobSteps.readsOnScreen(JobSteps.shownText(JobSteps.root(report), report.getString(R.string.onroad_report_title)));
        View row = reasons.getChildAt(1);
        JobSteps.readsOnScreen(row.findViewById(R.id.type_text));
        assertTrue("the mark at the row's end", row.findViewById(R.id.select_image).getLeft() >= row.findViewById(R.id.type_text).getRight());
        JobSteps.tap(reasons.getChildAt(1));
        JobSteps.tap(send);
        String reported = report.getString(R.string.onroad_msg_report_success);
        assertEquals(reported, JobSteps.waitForToast(host, reported));
        assertTrue(report.isFinishing());
    }

    /**
     * A finger held on one's own comment or reply opens its menu of Copy, Delete and Cancel; Delete, confirmed, takes it
     * off the page, and the count down to this.
     */
    private void delete(Activity post, ListView list, String said, String count) {
        JobSteps.press(JobSteps.anyText(list, said), 1_000);
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        JobSteps.waitForShownText(host, menu, post.getString(R.string.wechat_btn_copy_code));
        JobSteps.tap(JobSteps.waitForShownText(host, menu, post.getString(R.string.comm_btn_delete)));
        CloudSteps.tapInDialog(host, R.id.btn_simple_dialog_confirm);
        assertTrue(said + " leaves", host.waitUntil(10_000, () -> count.equals(CloudSteps.text(post, R.id.middle_comment_num))
                && JobSteps.anyText(list, said) == null));
    }

    /** The post opened again counts two comments; scrolled to hers, the deleted ones aren't on the page. */
    private void gone(Activity post, String shown, String... deleted) {
        assertTrue("the cloud counts two", host.waitUntil(10_000, () -> "2".equals(CloudSteps.text(post, R.id.middle_comment_num))));
        ListView list = comments(post);
        for (int i = 0; i < 5 && !JobSteps.onScreen(JobSteps.anyText(list, shown)); i++) {
            swipeUp(list);
        }
        host.show("opened again", post);
        for (String d : deleted) {
            assertTrue(d + " stays gone", JobSteps.onScreen(JobSteps.anyText(list, shown)) && JobSteps.anyText(list, d) == null);
        }
    }

    /** The comment bar opens the comment editor; the text is typed and sent, and the editor hands it back. */
    private void comment(Activity post, String text) throws Exception {
        comment(post, post.findViewById(R.id.comment_foot_view), text);
    }

    /** The same from this view: the comment bar, or a comment, which it answers. */
    private void comment(Activity post, View at, String text) throws Exception {
        JobSteps.forgetStarted(post);
        JobSteps.touch(at);
        Intent request = shadowOf(post).getNextStartedActivity();
        assertTrue("the comment bar opens no editor", request != null);
        Activity editor = host.open(request);
        CloudSteps.tap(editor, R.id.edit_emoj_content);
        CloudSteps.type(editor, R.id.edit_emoj_content, text);
        host.settle(300);
        View send = editor.findViewById(R.id.btn_send_emoj_content);
        if (text.isEmpty()) {
            assertFalse("an empty comment can be sent", send.isEnabled());
            editor.finish();
            return;
        }
        assertTrue(send.isEnabled());
        JobSteps.tap(send);
        assertTrue(editor.isFinishing());
        shadowOf(post).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        host.settle(500);
    }
}
