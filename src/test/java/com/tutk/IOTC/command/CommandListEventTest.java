package com.tutk.IOTC.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Event list query of the camera: the Nebula request sends seconds and maps event codes to names
 * under "args"; the binary reply's entry count is clamped to the entries actually received.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommandListEventTest {

    @Test
    public void nebulaRequestSendsSecondsAndEventNames() throws Exception {
        CommandListEvent cmd = new CommandListEvent();
        JSONObject json = new JSONObject(cmd.nebulaRequest(2, 1_700_000_000_999L, 1_700_000_360_000L, 4));
        assertEquals("queryEventList", json.getString("func"));
        JSONObject args = json.getJSONObject("args");
        assertEquals(1_700_000_000L, args.getLong("startTime"));
        assertEquals(1_700_000_360L, args.getLong("endTime"));
        assertEquals("motion", args.getString("eventType"));
        assertEquals(2, args.getInt("channel"));

        assertEquals("alarm", new JSONObject(cmd.nebulaRequest(0, 0, 0, 6)).getJSONObject("args").getString("eventType"));
        assertEquals("fulltime", new JSONObject(cmd.nebulaRequest(0, 0, 0, 18)).getJSONObject("args").getString("eventType"));
        assertEquals("all", new JSONObject(cmd.nebulaRequest(0, 0, 0, 2)).getJSONObject("args").getString("eventType"));
    }

    @Test
    public void binaryReplyCountIsClampedToReceivedEntries() {
        byte[] data = new byte[12 + 2 * 12];
        data[0] = 1;                 // channel 1, little endian
        data[4] = 7;                 // total 7
        data[8] = 3;                 // index
        data[9] = 1;                 // end flag
        data[10] = 5;                // claims 5 entries, only 2 follow
        data[12 + 8] = 1;  data[12 + 9] = 0;   // entry 0: motion, status 0
        data[24 + 8] = 3;  data[24 + 9] = 1;   // entry 1: alarm, status 1
        data[12 + 10] = 30;                    // entry 0 lasts 30 s (last two bytes of its block)
        data[24 + 10] = 45;                    // entry 1 lasts 45 s

        CommandListEvent cmd = new CommandListEvent();
        assertTrue(cmd.response(data));
        assertEquals(1, cmd.channel);
        assertEquals(7, cmd.total);
        assertEquals(3, cmd.index);
        assertEquals(1, cmd.endflag);
        assertEquals(2, cmd.count);
        assertEquals(2, cmd.list.size());
        assertEquals(1, cmd.list.get(0).event);
        assertEquals(3, cmd.list.get(1).event);
        assertEquals(1, cmd.list.get(1).status);
        assertEquals(30, cmd.list.get(0).duration);
        assertEquals(45, cmd.list.get(1).duration);
    }
}
