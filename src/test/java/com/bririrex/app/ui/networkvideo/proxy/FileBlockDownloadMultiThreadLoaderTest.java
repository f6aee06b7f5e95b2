/*
 * Serves a 1,500,000-byte body from a JDK HTTP server on a loopback port and starts
 * FileBlockDownloadMultiThreadLoader against it, then moves the loader to the block at 1 MiB. Only
 * ranges starting at byte 0 get a 206; any other request gets a 200 with the whole body. A latch
 * freed by progress or error marks the answer, after which the loader is stopped and the cache
 * file read at the block's offset.
 */
package com.bririrex.app.ui.networkvideo.proxy;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bririrex.app.sdk.player.proxy.HttpServer;
import com.sun.net.httpserver.HttpExchange;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** A block's download writes only its own range into the cache file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileBlockDownloadMultiThreadLoaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A server that ignores a block's Range answers 200 with the whole file: none of it lands at the block. */
    @Test
    public void wholeFileAnswerIsNotWrittenAtTheBlock() throws Exception {
        // Every byte is i % 251 + 1, never zero, so body[0] is 1, the value checked at the end.
        byte[] body = new byte[1500000];
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i % 251 + 1);
        // Port 0 asks for any free port; getPort() later reads the one chosen.
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        // The first block's range is served; a later block gets the whole file with a 200.
        server.createContext("/", (HttpExchange ex) -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            boolean first = range.startsWith("bytes=0-");
            // For "bytes=0-1048575", substring(8) is "1048575", so 1048576 bytes go back; an
            // open-ended range or any other start sends the full body.
            int length = first && !range.endsWith("-") ? Integer.parseInt(range.substring(8)) + 1 : body.length;
            ex.sendResponseHeaders(first ? 206 : 200, length);
            // The client may close the connection before the whole body is read; the failed write
            // is ignored and the exchange is still closed.
            try { ex.getResponseBody().write(body, 0, length); } catch (Exception ignored) { }
            ex.close();
        });
        server.start();
        File file = new File(tmp.getRoot(), "cache");
        FileBlockDownloadMultiThreadLoader loader = new FileBlockDownloadMultiThreadLoader(
                "http://127.0.0.1:" + server.getAddress().getPort() + "/clip_60.mp4", file.getPath(), null, 1);
        // Waits up to about 10 s, 100 checks 100 ms apart, for the loader to begin.
        for (int i = 0; i < 100 && !loader.isStartLoader; i++) Thread.sleep(100);
        CountDownLatch answered = new CountDownLatch(1);
        // Progress and error both release the latch, so either answer ends the wait.
        loader.setDownListener(new HttpServer.ProxyDownListener() {
            public void onStart(String url, long length) { }
            public void onDownloadProgressChanged(String url, long size) { answered.countDown(); }
            public void onFinish(String url, String path, boolean reusable) { }
            public void onDownError(String url) { answered.countDown(); }
        });
        loader.updateDownloadIndex(1048576); // the second block, from 1 MiB
        assertTrue(answered.await(20, TimeUnit.SECONDS));
        loader.stopAndSaveTempFile(false, 0, false);
        server.stop(0);
        try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
            // Had the 200 body been written from the block's offset, this byte would be body[0].
            f.seek(1048576);
            assertNotEquals("the file's first byte is not written at the block", body[0], f.readByte());
        }
    }
}
