package com.bririrex.app.sdk.bz.phone.bs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The rule by which HttpHelper drops a request while the phone has no internet Wi-Fi: the app's pool is too full
 * when two thirds of its threads run tasks; threads left idle after a burst can still take the request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkMgrTest {

    @After
    public void tearDown() {
        VThreadPool.getInstance().getThreadPool().shutdownNow();
        VThreadPool.getInstance().reset();
    }

    @Test
    public void poolIsTooFullOnlyWhileTwoThirdsRunTasks() throws Exception {
        // The app's smallest pool: 15 core threads, 45 at most, one task waiting; 31 tasks keep 30 threads running.
        VThreadPool.init(15, 45, 1);
        VThreadPool.getInstance().reset();
        ThreadPoolExecutor pool = VThreadPool.getInstance().getThreadPool();
        CountDownLatch release = new CountDownLatch(1);
        int running = 30;
        for (int i = 0; i <= running; i++) {
            VThreadPool.start(new VRunnable("held") {
                @Override
                public void vrun() {
                    try {
                        release.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            });
        }
        long end = System.currentTimeMillis() + 10_000;
        while (pool.getActiveCount() < running && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(NetworkMgr.isThreadPoolTooMany());

        release.countDown();
        while (pool.getActiveCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertFalse(NetworkMgr.isThreadPoolTooMany());
    }
}
