package com.bririrex.app.sdk.bz.update.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Firmware updates: offered only when the camera's version is lower (an unknown version always
 * is); a downloaded package is sent to the camera only when its MD5 (any case) matches the
 * server's, a signed package never on a bare digest; a package whose file is gone counts as not
 * downloaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateMgrFirmwareTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final String savedTemp = StorageMgr.CACHE_PATH_TEMP;

    @After
    public void tearDown() {
        StorageMgr.CACHE_PATH_TEMP = savedTemp;
    }

    @Test
    public void updateIsOfferedOnlyToALowerVersion() {
        assertTrue(UpdateMgr.isLower("", "1.0"));
        assertFalse(UpdateMgr.isLower("1.0", ""));
        assertTrue(UpdateMgr.isLower("1.0.9", "1.0.10"));
        assertFalse(UpdateMgr.isLower("2.0.1", "2.0.1"));
    }

    @Test
    public void packageIsCheckedAgainstTheServersDigest() throws Exception {
        StorageMgr.CACHE_PATH_TEMP = tmp.getRoot().getAbsolutePath() + "/";
        Files.write(new File(tmp.getRoot(), "fw.bin").toPath(), "abc".getBytes(StandardCharsets.US_ASCII));
        UpdateInfo info = new UpdateInfo();
        info.fileName = "fw.bin";
        info.md5Code = "900150983CD24FB0D6963F7D28E17F72";
        assertTrue(UpdateMgr.isUpdateFwCorrect(info, UpdateMgr.SDK_UPDATE_TYPE));
        info.md5Code = "00000000000000000000000000000000";
        assertFalse(UpdateMgr.isUpdateFwCorrect(info, UpdateMgr.SDK_UPDATE_TYPE));

        info.security = 1;
        info.md5Code = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad";
        assertFalse(UpdateMgr.isUpdateFwCorrect(info, UpdateMgr.TYPE_NORMAL));

        info.fileName = "missing.bin";
        assertFalse(UpdateMgr.isUpdateFwCorrect(info, UpdateMgr.TYPE_NORMAL));

        info.isDownload = true;
        info.curDownloadSize = 5;
        info.localFilePath = new File(tmp.getRoot(), "missing.bin").getPath();
        assertFalse(info.isUdpateDowned(1));
        assertFalse(info.isDownload);
        assertEquals(0, info.curDownloadSize);
    }
}
