/*
 * Drives the handler helper with hand-built response messages, each carrying a device and a JSON
 * object holding a file array. Local-resource, device and live-video services are first wired into
 * the AppLib singleton. The live service holds the per-device list that the helper fills, and the
 * test reads it back to see how pages merge.
 */
package com.bririrex.app.sdk.bz.livemgr.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.service.LocalResService;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.bz.livemgr.service.LiveVideoService;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The camera's list of recordings for the playback timeline: sorted by start, entries without a
 * time dropped, an end before the start set just after it; a next page is added to the pages
 * before it, and an empty page changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveMsgHandlerHelperTest {

    @After
    public void tearDown() {
        // These services sit on a shared singleton, so they are cleared after each test to keep
        // later tests from seeing this test's state.
        AppLib.getInstance().liveMgr = null;
        AppLib.getInstance().localResMgr = null;
        AppLib.getInstance().devMgr = null;
    }

    /**
     * Wraps the given entries, written as JSON text, in a file array; an empty string gives an
     * empty array.
     */
    private static JsonRspMsg page(Device dev, String files) throws Exception {
        JsonRspMsg rsp = new JsonRspMsg();
        rsp.device = dev;
        rsp.jsonRstData = new JSONObject("{\"file\":[" + files + "]}");
        return rsp;
    }

    @Test
    public void recordingsAreSortedCleanedAndPaged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppLib.getInstance().localResMgr = new LocalResService(app);
        AppLib.getInstance().devMgr = new DeviceService(app);
        LiveVideoService live = new LiveVideoService(app);
        // preInit runs before the service is registered in AppLib and before any query.
        live.preInit();
        AppLib.getInstance().liveMgr = live;
        LiveMsgHandlerHelper helper = new LiveMsgHandlerHelper();
        Device dev = new Device();

        // One entry ends 60 s before it starts, one has start 0, and the last listed is the
        // earliest and carries a size.
        List<PlaybackFileInfo> first = helper.playbackFilelistQuery(page(dev,
                "{\"name\":\"N_20230115083100_.MP4\",\"starttime\":\"1673771460\",\"endtime\":\"1673771400\"},"
                + "{\"name\":\"N_broken.MP4\",\"starttime\":\"0\",\"endtime\":\"1673771500\"},"
                + "{\"name\":\"N_20230115083000_.MP4\",\"starttime\":\"1673771400\",\"endtime\":\"1673771460\",\"size\":1024}"));
        // The zero-start entry is dropped, leaving two.
        assertEquals(2, first.size());
        // Sorted by start, the entry listed last comes first, with its size read into fileSize.
        assertEquals("N_20230115083000_.MP4", first.get(0).name);
        assertEquals(1024, first.get(0).fileSize);
        // The reversed entry's end becomes its start plus one second: 1673771460 + 1.
        assertEquals(1673771461L, first.get(1).endTime);
        // The helper also stores the result in the live service for this device.
        assertEquals(2, live.getDevVideoFiles(dev).size());

        live.setDevPlaybackList(dev, first);
        // Setting pageStatus marks the next response as a further page, so its entry joins the two
        // already stored instead of replacing them.
        dev.pageStatus = true;
        List<PlaybackFileInfo> second = helper.playbackFilelistQuery(page(dev,
                "{\"name\":\"N_20230115083200_.MP4\",\"starttime\":\"1673771520\",\"endtime\":\"1673771580\"}"));
        assertEquals(3, second.size());
        assertEquals(3, live.getDevVideoFiles(dev).size());
        // An empty page returns null and leaves the three stored entries untouched.
        assertNull(helper.playbackFilelistQuery(page(dev, "")));
        assertEquals(3, live.getDevVideoFiles(dev).size());
    }

    @Test
    public void storageSegmentsKeepTheirOwnSizeAndEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppLib.getInstance().localResMgr = new LocalResService(app);
        AppLib.getInstance().devMgr = new DeviceService(app);
        LiveVideoService live = new LiveVideoService(app);
        live.preInit();
        AppLib.getInstance().liveMgr = live;
        Device dev = new Device();

        // Two recordings after a gap, and a third inside the second (skipped from the merge).
        List<PlaybackFileInfo> segs = new LiveMsgHandlerHelper().firstStorageFileListQuery(page(dev,
                "{\"name\":\"N_a.MP4\",\"starttime\":\"1673771400\",\"endtime\":\"1673771460\",\"size\":100},"
                + "{\"name\":\"N_b.MP4\",\"starttime\":\"1673771520\",\"endtime\":\"1673771580\",\"size\":200},"
                + "{\"name\":\"N_c.MP4\",\"starttime\":\"1673771550\",\"endtime\":\"1673771570\",\"size\":50}"));
        assertEquals(2, segs.size());
        // The first segment keeps its own size, 100, and its own end, and is not joined to the
        // second across the 60 s gap.
        assertEquals(100, segs.get(0).fileSize);
        assertEquals(1673771460L, segs.get(0).endTime);
        assertEquals(1673771580L, segs.get(1).endTime);
        // The second segment's duration is 1673771580 - 1673771520 = 60, unchanged by the entry
        // inside it.
        assertEquals(60, segs.get(1).duration);
    }
}
