package com.bririrex.app.sdk.transport.utils;

/**
 * Settings of downloads split over several threads.
 */
public class HttpDownloaderMultiThreaded {
    /** Threads of one multi-threaded download */
    public static final int THREAD_NUM = 3;
}
