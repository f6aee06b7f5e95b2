/*
 * Checks that asking for an image's average colour from a server that refuses connections ends in
 * the listener's onError. The upload manager is pointed at a closed local port, the listener
 * stores the exception it receives, and the test polls the main looper until that exception
 * appears or the waiting runs out.
 */
package com.beltetix.cloudutils.aliyun;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.beltetix.cloudutils.LoadInfo;
import com.beltetix.cloudutils.OnLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;

/** An uploaded image whose average colour can't be fetched (nothing answers) ends with the listener's error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageAveCallbackTest {

    @Test
    public void unreachableAverageColourEndsInError() throws Exception {
        String host;
        // Binding port 0 picks a free port; closing the socket at once leaves nothing listening
        // there, so requests to it fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            host = "http://127.0.0.1:" + closed.getLocalPort();
        }
        ALiYunUploadMgr mgr = new ALiYunUploadMgr(RuntimeEnvironment.getApplication(), host, host, null);
        // A one-slot array lets the anonymous listener store the exception, since a captured local
        // variable can't be reassigned.
        Exception[] error = new Exception[1];
        mgr.asyncGetImageAve(host + "/a.jpg@imageAve", new OnLoadListener() {
            public void onStart(LoadInfo info) { }
            public boolean onLoad(LoadInfo info, long total, long loaded) { return false; }
            public void onSuccess(LoadInfo info) { }
            public void onCancel(LoadInfo info) { }
            public void onError(int code, Exception e) { error[0] = e; }
        }, new LoadInfo());
        // Waits up to 100 rounds of 100 ms, about 10 seconds, idling the main looper each round so
        // work posted to it can run; the loop ends early once onError has filled the slot.
        for (int i = 0; i < 100 && error[0] == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the listener hears of the failure", error[0]);
    }
}
