/*
 * Drives DeviceStatusUtils.determineStatusType through linked, AR and out-of-reach cases, then
 * Device's card-state checks and the small-stream naming of playback addresses. For the status
 * test, a DevnetDao stub returns the field last as the cloud status, and the DevnetMgr holding
 * that stub is placed on the AppLib singleton. The order of the status assertions matters, because
 * each step changes the same device or reassigns last before the next call.
 */
package com.bririrex.app.sdk.bz.devmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.dao.DevnetDao;
import com.bririrex.app.sdk.bz.devnet.model.DevnetStatus;
import com.bririrex.app.sdk.bz.devnet.service.DevnetMgr;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The status a camera shows on the device home: linked by Wi-Fi/BLE (or in AR navigation); a 4G
 * camera out of reach by its last cloud status (remote view, parking watch, standby, else offline),
 * with no known status or without 4G simply disconnected. Its card state as the app acts on it:
 * firmware installs on a full card, recording needs a working one, a rear camera defers to its host.
 * Its recordings' addresses: the small stream ("_S") only for front files, never for a download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceStatusTest {
    /**
     * Read by the stubbed getLastStatus for any uuid; null stands for no known cloud status.
     */
    private DevnetStatus last;

    /**
     * Removes the DevnetMgr the status test puts on the shared AppLib instance, so later tests
     * don't see it.
     */
    @After
    public void tearDown() {
        AppLib.getInstance().devnetMgr = null;
    }

    private static DevnetStatus cloud(int mqtt, int status) {
        DevnetStatus s = new DevnetStatus();
        s.mqtt = mqtt;
        s.status = status;
        return s;
    }

    @Test
    public void homeStatusFollowsTheLinkThenTheLastCloudStatus() {
        DevnetMgr devnet = new DevnetMgr(RuntimeEnvironment.getApplication());
        // The override answers getLastStatus from the field last instead of from stored data.
        devnet.devnetDao = new DevnetDao(null, null) {
            @Override
            public DevnetStatus getLastStatus(String uuid) {
                return last;
            }
        };
        AppLib.getInstance().devnetMgr = devnet;

        Device dev = new Device();
        dev.devUuid = "uuid-1";
        dev.isConnected = true;
        // With both the link and AR navigation set, AR navigation is reported; clearing it gives
        // plain connected.
        dev.isOnArState = true;
        assertEquals(DeviceStatusUtils.TYPE_AR_NAVIGATION, DeviceStatusUtils.determineStatusType(dev, true));
        dev.isOnArState = false;
        assertEquals(DeviceStatusUtils.TYPE_CONNECTED, DeviceStatusUtils.determineStatusType(dev, true));

        dev.isConnected = false;
        last = cloud(DevnetStatus.MQTT_ONLINE, DevnetStatus.STATUS_NORMAL);
        // Without a SIM CCID the camera counts as having no 4G, so even an online cloud status
        // yields disconnected.
        assertEquals(DeviceStatusUtils.TYPE_DISCONNECTED, DeviceStatusUtils.determineStatusType(dev, true));
        dev.simCardParamInfo.simCcid = "8986001";
        assertEquals(DeviceStatusUtils.TYPE_REMOTE, DeviceStatusUtils.determineStatusType(dev, true));
        // The same 4G device is reported disconnected when the second argument is false.
        assertEquals(DeviceStatusUtils.TYPE_DISCONNECTED, DeviceStatusUtils.determineStatusType(dev, false));
        last = cloud(DevnetStatus.MQTT_ONLINE, DevnetStatus.STATUS_PARKING);
        assertEquals(DeviceStatusUtils.TYPE_PARKING, DeviceStatusUtils.determineStatusType(dev, true));
        last = cloud(DevnetStatus.MQTT_ONLINE, DevnetStatus.STATUS_STANDBY);
        assertEquals(DeviceStatusUtils.TYPE_STANDBY, DeviceStatusUtils.determineStatusType(dev, true));
        // MQTT offline outweighs the normal status and gives offline.
        last = cloud(DevnetStatus.MQTT_OFFLINE, DevnetStatus.STATUS_NORMAL);
        assertEquals(DeviceStatusUtils.TYPE_OFFLINE, DeviceStatusUtils.determineStatusType(dev, true));
        // With no last status at all, the result falls back to disconnected.
        last = null;
        assertEquals(DeviceStatusUtils.TYPE_DISCONNECTED, DeviceStatusUtils.determineStatusType(dev, true));
    }

    @Test
    public void cardStateDecidesInstallAndRecording() {
        Device dev = new Device();
        dev.sdcardState = Device.SDCARD_FULL;
        // A full card still allows a firmware install but is not counted as fit for recording.
        assertTrue(dev.isSdCardCanInstall());
        assertFalse(dev.isSdcardStatsOK());

        dev.sdcardState = Device.SDCARD_DAMAGE_NEEDFORMATE;
        assertFalse(dev.isSdCardCanInstall());
        assertFalse(dev.isSdcardUnPlugin());

        dev.sdcardState = Device.SDCARD_UNPLUGIN_22;
        assertTrue(dev.isSdcardUnPlugin());
        assertFalse(dev.isSdcardStatsOK());

        Device rear = new Device();
        // With this model set, a card that needs formatting still reports OK.
        rear.model = "BelteTix T1";
        rear.sdcardState = Device.SDCARD_DAMAGE_NEEDFORMATE;
        assertTrue(rear.isSdcardStatsOK());

        dev.params.extSdCapacity = 64;
        dev.params.extSdSpare = 10;
        // A capacity of 64 with 10 spare counts as external storage; setNoHasExtStorage turns that
        // off.
        assertTrue(dev.isHasExtStorage());
        dev.setNoHasExtStorage();
        assertFalse(dev.isHasExtStorage());
    }

    @Test
    public void smallStreamNamesOnlyFrontFilesAndNeverDownloads() {
        Device dev = new Device();
        dev.ipAddrStr = "127.0.0.1";
        dev.supportSmallStream = 1;
        dev.isStartSmallStream = true;
        // Passing true as the second argument gives the plain file name even while the small
        // stream is on.
        assertEquals("http://127.0.0.1/N_20230115083000_.mp4", dev.getPlayBackFileUrl("N_20230115083000_.mp4", true));
        // The front N file gets _S inserted before the extension (N_20230115083000_ + _S + .mp4);
        // the R file keeps its name, and delete_S2String takes the _S back out.
        assertEquals("http://127.0.0.1/N_20230115083000__S.mp4", dev.getPlayBackFileUrl("N_20230115083000_.mp4"));
        assertEquals("http://127.0.0.1/R_20230115083000_.mp4", dev.getPlayBackFileUrl("R_20230115083000_.mp4"));
        assertEquals("N_20230115083000_.mp4", dev.delete_S2String("N_20230115083000__S.mp4"));

        dev.isStartSmallStream = false;
        // With the small stream stopped, names are used as given.
        assertEquals("http://127.0.0.1/a.mp4", dev.getPlayBackFileUrl("a.mp4"));
    }
}
