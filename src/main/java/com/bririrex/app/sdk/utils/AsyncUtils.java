/*
 * Helpers that move work off the caller's thread and hand the results back. execute wraps a
 * request and response pair in a VTask, runOnUiThread posts to AppLib's global handler, and
 * runOnBg starts a named VRunnable. zip runs several requests at once and delivers all of their
 * results together in argument order.
 */
package com.bririrex.app.sdk.utils;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.callback.DataRequestCallback;
import com.bririrex.app.sdk.utils.callback.DataResponseCallback;
import com.bririrex.app.sdk.utils.callback.VoidAction;

import java.util.concurrent.CountDownLatch;

/**
 * 异步工具类
 */
public class AsyncUtils {

    /**
     * When the network config reports no Wi-Fi and NetworkMgr.isThreadPoolTooMany is true, this
     * returns without creating the task, so the response is never called.
     */
    public static <T> void execute(DataRequestCallback<T> request, DataResponseCallback<T> response) {
        NetworkMgr netMgr = AppLib.getInstance().phoneMgr.netMgr;
        if (netMgr != null && netMgr.networkConfig != null
                && !netMgr.networkConfig.isInternetWifi && NetworkMgr.isThreadPoolTooMany()) {
            VLog.e("HttpHelper", "没网络线程池快超了");
            return;
        }

        new VTask<T, T>() {
            @Override
            protected T doBackground(T dummy) {
                return request.onDataRequest();
            }

            @Override
            protected void doPost(T dummy) {
                response.onDataResponse(dummy);
            }
        };
    }

    public static void runOnUiThread(Runnable runnable) {
        AppLib.getInstance().globalHandler.post(runnable);
    }

    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        AppLib.getInstance().globalHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Same as the named form below, with an empty thread name.
     */
    public static void runOnBg(VoidAction runnable) {
        new VRunnable("") {
            @Override
            public void vrun() {
                runnable.invoke();
            }
        }.start();
    }

    public static void runOnBg(String name, VoidAction runnable) {
        new VRunnable(name) {
            @Override
            public void vrun() {
                runnable.invoke();
            }
        }.start();
    }

    /**
     * Unlike the two-argument form, this has no thread-pool check, and it runs pre in doPre before
     * the request.
     */
    public static <T> void execute(VoidAction pre, DataRequestCallback<T> request, DataResponseCallback<T> response) {
        new VTask<T, T>() {
            @Override
            protected void doPre() {
                pre.invoke();
            }

            @Override
            protected T doBackground(T dummy) {
                return request.onDataRequest();
            }

            @Override
            protected void doPost(T dummy) {
                response.onDataResponse(dummy);
            }
        };
    }

    /**
     * Results arrive as an Object[] in argument order, so the caller casts each element, as
     * testZip does.
     */
    public static <T1, T2> void zip(DataRequestCallback<? extends T1> request1,
            DataRequestCallback<? extends T2> request2, DataResponseCallback<Object[]> response) {
        zip(response, request1, request2);
    }

    public void testZip(){
        zip(() -> "1", () -> 2,
                os -> VLog.d("zip", (String) os[0] + " " + (Integer) os[1]));
    }

    /**
     * Starts each request on its own VRunnable, and each worker stores its result in its own slot
     * before counting down. After await returns, every slot has been written and is visible,
     * because of the latch's memory guarantee.
     */
    private static <T> void zip(DataResponseCallback<Object[]> response, DataRequestCallback<?>... requests) {
        final int count = requests.length;
        // 计数器
        final CountDownLatch latch = new CountDownLatch(count);
        final Object[] results = new Object[count];
        new VTask<T, Object[]>() {
            @Override
            protected Object[] doBackground(T dummy) {
                for (int i = 0; i < count; i++) {
                    final DataRequestCallback<?> request = requests[i];
                    final int ii = i;
                    new VRunnable("zip-" + i) {
                        @Override
                        public void vrun() {
                            results[ii] = request.onDataRequest();
                            latch.countDown();
                        }
                    }.start();
                }
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return null;
                }
                return results;
            }

            @Override
            protected void doPost(Object[] results) {
                response.onDataResponse(results);
            }
        };
    }
}
