/*
 * Builds messages through one helper that varies only the card JSON, and runs a single markdown
 * sample through displayContent with streaming on and off and through splitTrailingTable.
 */
package com.bririrex.app.ui.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bririrex.app.ui.agent.bean.CardType;
import com.bririrex.app.ui.agent.bean.UiChatMessage;
import com.bririrex.app.ui.agent.util.DisplayResult;
import com.bririrex.app.ui.agent.util.MarkdownHelper;

import org.junit.Test;

/** Which card a tool output becomes, and how a streaming reply hides an unfinished table. */
public class AgentChatCardRulesTest {

    /**
     * Only the ninth argument, the card JSON, varies between calls; every other field is fixed so
     * it cannot sway the card type.
     */
    private static UiChatMessage card(String json) {
        return new UiChatMessage("m1", "assistant", "", null, null, false, 0L, false, json, false, false);
    }

    @Test
    public void cardTypeFollowsTheActionField() {
        assertEquals(CardType.CONFIRM, card("{\"action\":\"delete_confirm\"}").getCardType());
        assertEquals(CardType.DEVICE_LIST, card("{\"action\":\"select_device\"}").getCardType());
        // A missing action is a picker, an unknown one is no card, and so is unreadable JSON.
        assertEquals(CardType.PICKER, card("{\"option_name\":\"resolution\"}").getCardType());
        assertNull(card("{\"action\":\"something_new\"}").getCardType());
        assertNull(card("not json").getCardType());
        assertNull(card(null).getCardType());
    }

    @Test
    public void streamingReplyHidesATrailingTableUntilItIsDone() {
        // Text, a newline, then a three-line table with no newline after it, so the table runs to
        // the very end.
        String md = "Results:\n| a | b |\n|---|---|\n| 1 | 2 |";
        // While streaming, the trailing table and the newline before it are dropped, leaving only
        // "Results:", and the result flags that a table was hidden.
        DisplayResult streaming = MarkdownHelper.INSTANCE.displayContent(md, true);
        assertEquals("Results:", streaming.getContent());
        assertTrue(streaming.getHidStreamingTable());

        DisplayResult done = MarkdownHelper.INSTANCE.displayContent(md, false);
        assertEquals(md, done.getContent());
        assertFalse(done.getHidStreamingTable());

        // The split gives the text before the table and the table itself; the newline between them
        // belongs to neither half.
        kotlin.Pair<String, String> split = MarkdownHelper.INSTANCE.splitTrailingTable(md);
        assertEquals("Results:", split.getFirst());
        assertEquals("| a | b |\n|---|---|\n| 1 | 2 |", split.getSecond());
    }
}
