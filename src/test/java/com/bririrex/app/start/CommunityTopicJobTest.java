package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bririrex.vcameraclient.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * A topic's page against the cloud stand-in: the on-road tab's topic list opens the operator's topic, whose page
 * shows its title and description; its join opens the moment editor with the topic chosen, where one of two chosen
 * photos is removed by its delete button before the moment is published; the page's newest and hottest lists then
 * show the post, served by the stand-in; back leaves the page.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTopicJobTest {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        CloudSteps.close(host);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void topicPageShowsItsPostsAndJoins() throws Exception {
        CloudSteps.prepare(host);
        host.saveScreensTo(new File("target/start-screens/topic"));
        // The app knows the cloud's first two topics by their ids (1 exposure, 2 same city): the operator's come after.
        CloudSteps.operator(host, "/stand-in/topic", "{\"title\":\"Exposure\",\"type\":1}");
        CloudSteps.operator(host, "/stand-in/topic", "{\"title\":\"Same city\",\"type\":2}");
        Activity main = CommunityPublishJobTest.startWithPhotos(host, "13912345684");

        // The on-road tab's topic list: a finger on the topic's tile opens its page.
        JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(main), host.app.getString(R.string.main_fragment_onroad)));
        ViewPager lists = main.findViewById(R.id.vp_square);
        for (int i = 0; i < 3 && lists.getCurrentItem() != 3; i++) {
            CommunityPublishJobTest.frame(host, main);
            JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(main), host.app.getString(R.string.on_road_tab_topic)));
        }
        assertEquals("the topic list is chosen", 3, lists.getCurrentItem());
        CommunityPublishJobTest.frame(host, main);
        JobSteps.forgetStarted(main);
        JobSteps.tap(JobSteps.waitForShownText(host, main.findViewById(R.id.rv_topic), "Coast roads"));
        Activity topic = CloudSteps.openNext(host, main);

        // Its title, description, counts and join read on the header.
        JobSteps.waitWithClock(host, 15_000, () -> "Coast roads".contentEquals(((TextView) topic.findViewById(R.id.tv_topic_detail_title)).getText()));
        host.show("topic page", topic);
        for (int id : new int[]{R.id.tv_topic_detail_title, R.id.tv_topic_detail_content, R.id.tv_topic_detail_count_views}) {
            JobSteps.readsOnScreen(topic.findViewById(id));
        }
        assertEquals("Roads along the sea, at dawn and dusk", CloudSteps.text(topic, R.id.tv_topic_detail_content));
        JobSteps.readsOnScreen((TextView) ((ViewGroup) topic.findViewById(R.id.ll_topic_detail_join)).getChildAt(0));

        // join: the share choice, pictures, both photos; the editor has the topic chosen.
        JobSteps.forgetStarted(topic);
        JobSteps.touch(topic.findViewById(R.id.ll_topic_detail_join));
        host.settle(500);
        PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
        assertTrue("join shows the share choice", popup != null && popup.isShowing());
        JobSteps.touch(JobSteps.waitForShownText(host, popup.getContentView(), host.app.getString(R.string.share_picture_title)));
        Activity select = CloudSteps.openNext(host, topic);
        for (int i = 0; i < 2; i++) {
            host.waitUntil(30_000, () -> JobSteps.shownWithId(JobSteps.root(select), R.id.file_cover_img).size() == 2);
            JobSteps.touch(JobSteps.shownWithId(JobSteps.root(select), R.id.file_cover_img).get(i));
        }
        JobSteps.touch(select.findViewById(R.id.select_complete_text_ly));
        Activity edit = CloudSteps.openNext(host, select);
        // The topic's tag is chosen once the cloud's topic list came in (the list is bound anew then).
        assertTrue("the editor has the topic chosen", JobSteps.waitWithClock(host, 15_000, () -> {
            TextView chip = JobSteps.shownText(JobSteps.root(edit), "Coast roads");
            return chip != null && chip.isSelected();
        }));
        // One of the two photos is removed by its delete button.
        host.waitUntil(30_000, () -> JobSteps.shownWithId(JobSteps.root(edit), R.id.thumb_img).size() == 3);
        host.show("editor from topic", edit);
        List<View> deletes = JobSteps.shownWithId(JobSteps.root(edit), R.id.delete_img);
        assertEquals("each photo shows its delete", 2, deletes.size());
        JobSteps.touch(deletes.get(0));
        assertTrue("the photo is removed", host.waitUntil(5_000, () -> JobSteps.shownWithId(JobSteps.root(edit), R.id.thumb_img).size() == 2));
        String text = "Fog on the cliff road";
        CloudSteps.type(edit, R.id.story_desc_edit, text);
        // The upload handler drops a publish within a second (wall clock) of the editor's opening, as no user is that quick.
        host.settle(1_000);
        JobSteps.tap(CommunityPublishJobTest.laidOut(host, edit, R.id.btn_common_right));
        assertTrue("the moment is published and the editor closes", host.waitUntil(90_000, edit::isFinishing));
        // The cloud holds it under the topic, with the one photo left.
        JSONObject post = topicPosts(3).getJSONObject(0);
        assertEquals(text, post.getString("des"));
        assertEquals("the published moment holds one photo", 1, post.getJSONArray("resobjs").length());

        // Back on the topic's page, newest and hottest show the post.
        assertNotNull("the newest list shows the post", waitForPost(host, topic, page(topic, 0), text));
        host.show("topic newest", topic);
        JobSteps.tap(JobSteps.waitForShownText(host, topic.findViewById(R.id.mi_topic_detail), host.app.getString(R.string.on_road_tab_hottest)));
        assertTrue("the hottest list is chosen", JobSteps.waitWithClock(host, 5_000,
                () -> ((ViewPager) topic.findViewById(R.id.vp_topic_detail)).getCurrentItem() == 1));
        assertNotNull("the hottest list shows the post", waitForPost(host, topic, page(topic, 1), text));
        host.show("topic hottest", topic);

        // back leaves the topic's page
        JobSteps.touch(topic.findViewById(R.id.iv_topic_detail_back));
        assertTrue("back leaves the topic's page", topic.isFinishing());
    }

    /** The view of the topic page's list at this tab (the pager's fragment). */
    static View page(Activity topic, int index) {
        return ((FragmentActivity) topic).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_topic_detail + ":" + index).getView();
    }

    /** The post's text in this list once its page came in, or null. */
    static TextView waitForPost(StartHost host, Activity topic, View list, String text) {
        TextView[] row = new TextView[1];
        host.waitUntil(30_000, () -> {
            CommunityPublishJobTest.frame(host, topic);
            return (row[0] = JobSteps.shownText(list, text)) != null && JobSteps.onScreen(row[0]);
        });
        if (row[0] == null) {
            host.show("topic page without the post", topic);
        }
        return row[0];
    }

    /** The topic's posts as the cloud serves them, newest first. */
    private JSONArray topicPosts(long topicId) throws Exception {
        URL url = new URL(host.app.getString(R.string.vyou_server_api_pre_release_https) + "/onroad/api/v1/story/listByTopic");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"id\":" + topicId + ",\"type\":1}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("error_info").getJSONArray("data");
        }
    }
}
