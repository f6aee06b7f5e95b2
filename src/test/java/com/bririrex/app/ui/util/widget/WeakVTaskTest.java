package com.bririrex.app.ui.util.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The weak task behind the mine page's message count and the album's loads: requests made while a
 * run is going collapse into one rerun, and the typed result reaches onResult on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeakVTaskTest {

    @Test
    public void requestsDuringARunCollapseIntoOneRerun() throws Exception {
        Object owner = new Object();
        AtomicInteger runs = new AtomicInteger();
        List<Integer> results = new ArrayList<>();
        WeakVTask<Object, Object, Integer> task = new WeakVTask<Object, Object, Integer>(owner) {
            @Override
            protected Integer computeInBackground(Object param) {
                return runs.incrementAndGet();
            }

            @Override
            protected void onResult(Integer result) {
                results.add(result);
            }
        };
        // The first request runs; the next two arrive before its result is posted and are counted.
        task.startVTask();
        task.startVTask();
        task.startVTask();
        long deadline = System.currentTimeMillis() + 5000;
        while (results.size() < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, runs.get());
        assertEquals(2, results.size());
        assertEquals(Integer.valueOf(1), results.get(0));
        assertEquals(Integer.valueOf(2), results.get(1));
        // Idle again: a finished task starts anew on the next request.
        task.startVTask();
        deadline = System.currentTimeMillis() + 5000;
        while (results.size() < 3 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(3, runs.get());
        assertEquals(Integer.valueOf(3), results.get(2));
        // The owner stays reachable to here, so no result was dropped.
        assertNotNull(owner);
    }

    @Test
    public void aFailedRunDoesNotStopLaterRequests() throws Exception {
        Object owner = new Object();
        AtomicInteger runs = new AtomicInteger();
        List<Integer> results = new ArrayList<>();
        WeakVTask<Object, Object, Integer> task = new WeakVTask<Object, Object, Integer>(owner) {
            @Override
            protected Integer computeInBackground(Object param) {
                int run = runs.incrementAndGet();
                if (run == 1) {
                    throw new IllegalStateException("first load failed");
                }
                return run;
            }

            @Override
            protected void onResult(Integer result) {
                results.add(result);
            }
        };
        task.startVTask();
        // Requests keep coming (as the page asks again), until one runs after the failed run.
        long deadline = System.currentTimeMillis() + 5000;
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            task.startVTask();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("no request ran after the failed run", results.isEmpty());
        assertEquals(Integer.valueOf(2), results.get(0));
        assertNotNull(owner);
    }
}
