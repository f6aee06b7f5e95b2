/*
 * Feeds DeviceMsgHandlerHelper hand-built camera replies and checks what it writes back: alarms,
 * device flags, card sizes and light-effect configs. Card replies reach the alarm, device and
 * collection services through the AppLib singleton, so cardServices installs those services before
 * the card tests and tearDown clears them after every test. Light-effect replies are built from
 * the supported scene list, so the full and the one-short cases follow that list's size.
 */
package com.bririrex.app.sdk.bz.devmgr.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.alarmmgr.service.AlarmService;
import com.bririrex.app.sdk.bz.collection.model.CollectionBusiness;
import com.bririrex.app.sdk.bz.collection.service.CollectionService;
import com.bririrex.app.sdk.bz.devmgr.model.CustomLedConfig;
import com.bririrex.app.sdk.bz.devmgr.model.CustomLedQueryResult;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The camera's answers read by the device service: the card capacity shown as its nominal size,
 * and the light-effect query, stored only when every scene comes back once and valid; a card that
 * the camera reports abnormal (capacity -1) raises its warning, and a card being formatted keeps the
 * app's formatting flag set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceMsgHandlerHelperTest {

    /**
     * Clears the three services on the shared AppLib instance so no test inherits another's.
     */
    @After
    public void tearDown() {
        AppLib.getInstance().alarmMgr = null;
        AppLib.getInstance().reportService = null;
        AppLib.getInstance().devMgr = null;
    }

    /** The services that the card's replies reach; its collected event is not sent anywhere. */
    private static void cardServices() {
        Application app = RuntimeEnvironment.getApplication();
        AppLib.getInstance().alarmMgr = new AlarmService(app);
        AppLib.getInstance().devMgr = new DeviceService(app);
        // addEvent is overridden to do nothing, so events collected from the card replies stop
        // here.
        AppLib.getInstance().reportService = new CollectionService(app) {
            @Override
            public void addEvent(CollectionBusiness business) {
            }
        };
    }

    @Test
    public void abnormalCardRaisesItsWarning() throws Exception {
        cardServices();
        Device dev = new Device();
        JsonRspMsg rsp = new JsonRspMsg();
        rsp.device = dev;
        // A capacity of -1 is the abnormal-card case; the test expects alarm key 327938 to be set
        // and 327937 not.
        rsp.jsonRstData = new JSONObject().put("sdcapacity", -1).put("sdspare", 0);
        new DeviceMsgHandlerHelper().handlerRemoteStorageStatis(rsp);
        assertTrue("the abnormal card is warned of", AppLib.getInstance().alarmMgr.alarmMap.containsKey(327938));
        assertFalse(AppLib.getInstance().alarmMgr.alarmMap.containsKey(327937));
    }

    @Test
    public void cardBeingFormattedKeepsTheFormatFlag() throws Exception {
        cardServices();
        Device dev = new Device();
        // A warning carrying error 7 is expected to leave resStatis.isSDcardFormating true on the
        // device.
        new DeviceMsgHandlerHelper().mailSDcardWarn(dev, new JSONObject().put("error", 7));
        assertTrue("the card is being formatted", dev.resStatis.isSDcardFormating);
    }

    @Test
    public void cardCapacityIsShownAsItsNominalSize() {
        DeviceMsgHandlerHelper helper = new DeviceMsgHandlerHelper();
        // Raw capacities round up to a nominal size (29,000,000 to 32, 15,500,000 to 16,
        // 118,000,000 to 128), while 9,000,000 and 250,000,000 both give -1.
        assertEquals(32, helper.getSdCapacity(29_000_000));
        assertEquals(16, helper.getSdCapacity(15_500_000));
        assertEquals(128, helper.getSdCapacity(118_000_000));
        assertEquals(-1, helper.getSdCapacity(9_000_000));
        assertEquals(-1, helper.getSdCapacity(250_000_000));
    }

    /**
     * Builds a reply from the first scenes entries of the supported scene list, each with the same
     * state and colour; data is stored as JSON text, not as an array.
     */
    private static JsonRspMsg ledReply(Device dev, int scenes) throws Exception {
        JSONArray data = new JSONArray();
        for (String scene : CustomLedConfig.getSupportedScenes().subList(0, scenes)) {
            data.put(new JSONObject().put("scene", scene).put("state", "breath").put("color_mode", "solid")
                    .put("color", "#FF8800").put("is_default", false));
        }
        JsonRspMsg rsp = new JsonRspMsg();
        rsp.device = dev;
        rsp.jsonRstData = new JSONObject().put("data", data.toString());
        return rsp;
    }

    @Test
    public void lightEffectsAreStoredOnlyWhenEverySceneComesBack() throws Exception {
        DeviceMsgHandlerHelper helper = new DeviceMsgHandlerHelper();
        Device dev = new Device();
        int all = CustomLedConfig.getSupportedScenes().size();

        CustomLedQueryResult ok = helper.handleCustomLedQuery(ledReply(dev, all));
        assertTrue(ok.isSuccess());
        assertEquals(all, dev.getCustomLedConfigs().size());
        assertEquals("breath", dev.getCustomLedConfigs().get(0).state);

        JsonRspMsg partial = ledReply(dev, all - 1);
        // A reply one scene short fails with fault 4115, which is set on both the result and the
        // reply.
        assertEquals(4115, helper.handleCustomLedQuery(partial).faultNo);
        assertEquals(4115, partial.faultNo);
        // The configs stored by the earlier full reply are gone after the failed one.
        assertFalse(dev.hasCustomLedConfigs());

        RspMsg text = new RspMsg();
        text.dataStr = "ERR";
        // A plain RspMsg whose text is ERR rather than JSON fails with the same fault.
        assertEquals(4115, helper.handleCustomLedQuery(text).faultNo);
    }
}
