/*
 * Checks two message models separately: a pushed message reads a story id from its link, and a
 * message-centre entry reads its detail JSON.
 */
package com.bririrex.app.sdk.bz.push.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bririrex.app.sdk.bz.push2.model.UserMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Pushed messages that open a community story: the story's id is taken from the link's /res/
 * part; the message centre's detail JSON gives the text and the link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VPushMsgTest {

    @Test
    public void storyLinkGivesTheStoryId() {
        VPushMsg msg = new VPushMsg(1, "new comment");
        msg.msgLink = "http://share.example/community/res/12345?from=push";
        // The digits after /res/ are taken, stopping at the query string.
        assertEquals(12345L, msg.getMsgLinkStoryId());
        assertTrue(msg.isStoryType());

        msg.msgLink = "http://share.example/community/topic/77";
        // A link without /res/ gives -1.
        assertEquals(-1L, msg.getMsgLinkStoryId());
        msg.msgLink = "";
        // An empty link is not a story.
        assertFalse(msg.isStoryType());
    }

    @Test
    public void messageCentreDetailGivesTextAndLink() {
        UserMsg msg = new UserMsg(3, 9);
        msg.setDetail("{\"content\":\"Your order shipped\",\"link\":\"http://shop.example/o/1\"}");
        assertEquals("Your order shipped", msg.getDetailContent());
        // This link has no /res/ part, yet it still counts because the detail carries a link
        // field.
        assertTrue(msg.isisStoryLink());

        msg.setDetail("{\"content\":\"hello\"}");
        // Without a link field it does not count.
        assertFalse(msg.isisStoryLink());
    }
}
