package com.bririrex.app.sdk.bz.agent.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The agent chat kept while the chat screen is closed: messages are replaced and removed by id
 * (first match only), readers get a copy, an empty draft is no draft, and clearAll drops the
 * messages, name and draft but keeps the session id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatCacheManagerTest {

    private static ChatMessage msg(String id, String role, String content) {
        ChatMessage m = new ChatMessage("s", role, content);
        m.setMessageId(id);
        return m;
    }

    @Test
    public void messagesByIdDraftAndClear() {
        ChatCacheManager cache = new ChatCacheManager();
        String session = cache.getSessionId();
        assertTrue(cache.getMessages().isEmpty());

        cache.addMessage(msg("1", "user", "hi"));
        cache.addMessage(msg("2", "assistant", "..."));
        cache.replaceMessage("2", msg("2", "assistant", "hello"));
        cache.replaceMessage("9", msg("9", "assistant", "ignored"));

        List<ChatMessage> copy = cache.getMessages();
        copy.clear();
        assertEquals(2, cache.getMessageCount());
        assertEquals("hello", cache.getMessages().get(1).getContent());

        assertEquals("1", cache.removeMessage("1").getMessageId());
        assertNull(cache.removeMessage("1"));
        assertEquals(1, cache.getMessageCount());

        cache.setDraft("");
        assertNull(cache.getDraft());
        cache.setDraft("draft");
        cache.setSessionName("trip");
        cache.clearAll();
        assertFalse(cache.hasCachedMessages());
        assertNull(cache.getDraft());
        assertNull(cache.getSessionName());
        assertEquals(session, cache.getSessionId());
    }
}
