package com.bririrex.app.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Comments on a post against the cloud stand-in: a user publishes a moment, opens it from the feed and
 * comments twice through the comment editor (an empty comment can't be sent); the post's comment list
 * then shows both, as the stand-in keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityCommentJobTest {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        CloudSteps.close(host);
    }

    @Test
    public void twoCommentsAreListed() throws Exception {
        CloudSteps.prepare(host);
        Activity main = CommunityPublishJobTest.startWithPhotos(host, "13912345682");
        String text = "Fog on the mountain pass this morning";
        CommunityPublishJobTest.publish(host, main, text);
        Activity post = CommunityPublishJobTest.openFromFeed(host, main, text);

        comment(post, "");
        comment(post, "Drove it yesterday, clear all the way");
        comment(post, "Thanks, I will take the coast road then");
        // The comments are below the post: the user scrolls down to them.
        ListView list = ((PullToRefreshListView) post.findViewById(R.id.comment_list_view)).getRefreshableView();
        boolean listed = host.waitUntil(30_000, () -> {
            list.setSelection(list.getCount() - 1);
            return JobSteps.shownText(list, "Drove it yesterday, clear all the way") != null
                    && JobSteps.shownText(list, "Thanks, I will take the coast road then") != null;
        });
        if (!listed) {
            host.show("comments", post);
        }
        assertTrue("the post lists both comments", listed);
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
