package com.bririrex.app.sdk.bz.devmgr.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The camera's card state as the app acts on it: firmware installs on a full card, recording needs
 * a working one, a rear camera defers to its host; and the recordings' addresses on the camera,
 * where the small stream ("_S") is used only for front files and never for a download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceStorageRulesTest {

    @Test
    public void cardStateDecidesInstallAndRecording() {
        Device dev = new Device();
        dev.sdcardState = Device.SDCARD_FULL;
        assertTrue(dev.isSdCardCanInstall());
        assertFalse(dev.isSdcardStatsOK());

        dev.sdcardState = Device.SDCARD_DAMAGE_NEEDFORMATE;
        assertFalse(dev.isSdCardCanInstall());
        assertFalse(dev.isSdcardUnPlugin());

        dev.sdcardState = Device.SDCARD_UNPLUGIN_22;
        assertTrue(dev.isSdcardUnPlugin());
        assertFalse(dev.isSdcardStatsOK());

        Device rear = new Device();
        rear.model = "BelteTix T1";
        rear.sdcardState = Device.SDCARD_DAMAGE_NEEDFORMATE;
        assertTrue(rear.isSdcardStatsOK());

        dev.params.extSdCapacity = 64;
        dev.params.extSdSpare = 10;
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
        assertEquals("http://127.0.0.1/N_20230115083000_.mp4", dev.getPlayBackFileUrl("N_20230115083000_.mp4", true));
        assertEquals("http://127.0.0.1/N_20230115083000__S.mp4", dev.getPlayBackFileUrl("N_20230115083000_.mp4"));
        assertEquals("http://127.0.0.1/R_20230115083000_.mp4", dev.getPlayBackFileUrl("R_20230115083000_.mp4"));
        assertEquals("N_20230115083000_.mp4", dev.delete_S2String("N_20230115083000__S.mp4"));

        dev.isStartSmallStream = false;
        assertEquals("http://127.0.0.1/a.mp4", dev.getPlayBackFileUrl("a.mp4"));
    }
}
