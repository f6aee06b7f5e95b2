/*
 * Tests several firmware-update pieces side by side: the static version compare and package check
 * in UpdateMgr, the download state held in UpdateInfo, a ParallelDownloader run against a local
 * socket server, UpdateDao rows behind a Robolectric content provider, and the ordering of
 * UpdateInfo. Tests that touch files work in a temporary folder and point the static temp cache
 * path at it. The old path is restored after each test.
 */
package com.bririrex.app.sdk.bz.update.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.update.db.UpdateDao;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.VYProvider;
import com.bririrex.app.sdk.transport.utils.httpparalleldownload.ParallelDownloader;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Firmware updates: offered only when the camera's version is lower (an unknown version always
 * is); a downloaded package is sent to the camera only when its MD5 (any case) matches the
 * server's, a signed package never on a bare digest; a package whose file is gone counts as not
 * downloaded; a resumed download stays whole when the server ignores Range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateMgrFirmwareTest {
    /**
     * Gives each test a fresh folder, which is deleted after it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Read when the test instance is built, before any test changes the static, so tearDown can
     * put it back.
     */
    private final String savedTemp = StorageMgr.CACHE_PATH_TEMP;

    @After
    public void tearDown() {
        StorageMgr.CACHE_PATH_TEMP = savedTemp;
    }

    @Test
    public void updateIsOfferedOnlyToALowerVersion() {
        // The first argument is the camera's version and the second the offered one; an empty
        // camera version counts as lower.
        assertTrue(UpdateMgr.isLower("", "1.0"));
        // An empty offered version is not higher than a known one.
        assertFalse(UpdateMgr.isLower("1.0", ""));
        // The parts compare as numbers: 9 is below 10, although text order would put "10" first.
        assertTrue(UpdateMgr.isLower("1.0.9", "1.0.10"));
        // Equal versions are not lower.
        assertFalse(UpdateMgr.isLower("2.0.1", "2.0.1"));
    }

    @Test
    public void packageIsCheckedAgainstTheServersDigest() throws Exception {
        // The package check reads the file named by fileName from this directory, so the package
        // written next lies inside the temp folder.
        StorageMgr.CACHE_PATH_TEMP = tmp.getRoot().getAbsolutePath() + "/";
        Files.write(new File(tmp.getRoot(), "fw.bin").toPath(), "abc".getBytes(StandardCharsets.US_ASCII));
        UpdateInfo info = new UpdateInfo();
        info.fileName = "fw.bin";
        // The upper-case hex of the file's MD5 matches, so the comparison ignores case.
        info.md5Code = "900150983CD24FB0D6963F7D28E17F72";
        assertTrue(UpdateMgr.isUpdateFwCorrect(info, UpdateMgr.SDK_UPDATE_TYPE));
        // A different digest fails.
        info.md5Code = "00000000000000000000000000000000";
        assertFalse(UpdateMgr.isUpdateFwCorrect(info, UpdateMgr.SDK_UPDATE_TYPE));

        // With security set the package is signed, and this bare 64-character hex digest is
        // rejected.
        info.security = 1;
        info.md5Code = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad";
        assertFalse(UpdateMgr.isUpdateFwCorrect(info, UpdateMgr.TYPE_NORMAL));

        // A file that is not there fails.
        info.fileName = "missing.bin";
        assertFalse(UpdateMgr.isUpdateFwCorrect(info, UpdateMgr.TYPE_NORMAL));

        // Sets up the state of a download believed to be done or under way, pointing at a file
        // that does not exist.
        info.isDownload = true;
        info.curDownloadSize = 5;
        info.localFilePath = new File(tmp.getRoot(), "missing.bin").getPath();
        // Because the file is missing the check fails, and it also clears the flag and the byte
        // count, so the package reads as not downloaded.
        assertFalse(info.isUdpateDowned(1));
        assertFalse(info.isDownload);
        assertEquals(0, info.curDownloadSize);
    }

    @Test
    public void resumedDownloadKeepsThePackageWhenTheServerSendsItWhole() throws Exception {
        // Bytes cycle through 0 to 250, so a copy shifted by 40,000 bytes would not match, since
        // 40,000 is not a multiple of 251.
        byte[] body = new byte[100_000];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i % 251);
        }
        File target = new File(tmp.getRoot(), "fw.bin");
        // The first 40,000 bytes are already on disk, as after an interrupted download, and the
        // downloader is given the same 40000.
        Files.write(target.toPath(), Arrays.copyOf(body, 40_000));
        // Port 0 takes any free port on the loopback address. Closing the socket at the end of the
        // try also ends the serving loop.
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // A plain server that ignores Range and answers every GET with the whole file
            Thread serving = new Thread(() -> {
                // Serves up to ten connections.
                for (int n = 0; n < 10; n++) {
                    try (Socket s = server.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
                        // Skips the request headers up to the blank line, any Range header
                        // included.
                        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) { }
                        OutputStream out = s.getOutputStream();
                        // This loop answers 200 with the full body, never a partial response.
                        out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                        out.write(body);
                    } catch (Exception e) {
                        // Any error, including accept failing once the server socket is closed,
                        // stops the serving.
                        return;
                    }
                }
            });
            // Runs as a daemon, so a thread blocked in accept cannot keep the JVM alive.
            serving.setDaemon(true);
            serving.start();
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/fw.bin";
            new ParallelDownloader(url, "1", "40000", target, 1).startDownload(null);
        }
        // The file must equal the body exactly, not the 40,000 old bytes followed by the full body
        // again.
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void modelUpdateKeepsEachRowsSourceVersion() {
        // Registers the provider so that the DAO's queries under this authority reach VYProvider.
        Robolectric.setupContentProvider(VYProvider.class, VYDdpContract.CONTENT_AUTHORITY);
        UpdateDao dao = new UpdateDao(RuntimeEnvironment.getApplication());
        UpdateInfo info = new UpdateInfo();
        info.model = "M1";
        info.partVersion = "";
        // Inserts two rows for the same model, one for each source version.
        for (String src : new String[] {"1.0", "1.1"}) {
            info.srcVersion = src;
            dao.insert(info);
        }
        info.version = "2.0";
        // A single update by model changes both rows and reports 2.
        assertEquals(2, dao.updateByModel(info));
        assertEquals("2.0", dao.queryByModelAndSrcVersion("M1", "1.0").version);
        // Each row is still found by its own source version, so the update left srcVersion as it
        // was.
        assertEquals("2.0", dao.queryByModelAndSrcVersion("M1", "1.1").version);
    }

    @Test
    public void packagesSortByTypeThenStrongerSuggestFirst() {
        UpdateInfo app = new UpdateInfo();
        app.updateType = UpdateInfo.UPDATE_TYPE_APP;
        UpdateInfo camera = new UpdateInfo();
        camera.updateType = UpdateInfo.UPDATE_TYPE_CAMERA;
        camera.suggest = UpdateInfo.MUST_UPDATE;
        UpdateInfo forced = new UpdateInfo();
        forced.updateType = UpdateInfo.UPDATE_TYPE_CAMERA;
        forced.suggest = UpdateInfo.FORCE_UPDATE;
        List<UpdateInfo> infos = Arrays.asList(camera, forced, app);
        // App packages sort before camera ones, and among camera packages a forced update comes
        // before a must-update one.
        Collections.sort(infos);
        assertEquals(Arrays.asList(app, forced, camera), infos);
    }
}
