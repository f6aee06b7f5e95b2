package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Comments on a post against the cloud stand-in: a user publishes a moment, opens it from the feed and
 * comments twice through the comment editor (an empty comment can't be sent); the post's comment list
 * then shows both, as the stand-in keeps them. She likes it (the post was published with a vote on two items);
 * another user sees the like that the cloud kept, votes, and reports the post for a reason of the list.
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
        ListView list = ((PullToRefreshListView) post.findViewById(R.id.comment_list_view)).getRefreshableView();
        String[] said = {"Drove it yesterday, clear all the way", "Thanks, I will take the coast road then"};
        boolean[] seen = new boolean[said.length];
        int[] row = {0};
        boolean listed = host.waitUntil(30_000, () -> {
            list.setSelection(row[0]++ % list.getCount());
            for (int i = 0; i < said.length; i++) {
                seen[i] |= JobSteps.shownText(list, said[i]) != null;
            }
            return seen[0] && seen[1];
        });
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
        ListView page = ((PullToRefreshListView) other.findViewById(R.id.comment_list_view)).getRefreshableView();
        View[] item = new View[1];
        host.waitUntil(10_000, () -> {
            page.scrollListBy(50);
            return (item[0] = JobSteps.shownText(page, "A." + VOTE_A)) != null;
        });
        JobSteps.tap(item[0]);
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

        JobSteps.forgetStarted(other);
        CloudSteps.tap(other, R.id.image_view_more);
        host.waitUntil(5_000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        JobSteps.tap(JobSteps.waitForShownText(host, ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                other.getString(R.string.comm_btn_report)));
        Activity report = CloudSteps.openNext(host, other);
        host.show("report", report);
        View send = ((AppCompatActivity) report).getSupportActionBar().getCustomView();
        // Without a reason nothing is sent.
        JobSteps.tap(send);
        assertEquals(report.getString(R.string.onroad_msg_report_reason), JobSteps.waitForToast(host, report.getString(R.string.onroad_msg_report_reason)));
        ListView reasons = report.findViewById(R.id.listView);
        assertTrue("the reasons of the dictionary are listed", reasons.getCount() > 1);
        reasons.performItemClick(reasons.getChildAt(1), 1, 1);
        JobSteps.tap(send);
        String reported = report.getString(R.string.onroad_msg_report_success);
        assertEquals(reported, JobSteps.waitForToast(host, reported));
        assertTrue(report.isFinishing());

        // Opened again, the post shows the vote as the cloud counted it.
        other.finish();
        Activity again = CommunityPublishJobTest.openFromFeed(host, main, text);
        assertTrue("the cloud counted the vote", host.waitUntil(10_000, () -> JobSteps.anyText(JobSteps.root(again), counted) != null));
    }

    /** The comment bar opens the comment editor; the text is typed and sent, and the editor hands it back. */
    private void comment(Activity post, String text) throws Exception {
        JobSteps.forgetStarted(post);
        CloudSteps.tap(post, R.id.comment_foot_view);
        Intent request = shadowOf(post).getNextStartedActivity();
        assertTrue("the comment bar opens no editor", request != null);
        Activity editor = host.open(request);
        CloudSteps.type(editor, R.id.edit_emoj_content, text);
        host.settle(300);
        View send = editor.findViewById(R.id.btn_send_emoj_content);
        if (text.isEmpty()) {
            assertFalse("an empty comment can be sent", send.isEnabled());
            editor.finish();
            return;
        }
        assertTrue(send.isEnabled());
        send.performClick();
        assertTrue(editor.isFinishing());
        shadowOf(post).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        host.settle(500);
    }
}
