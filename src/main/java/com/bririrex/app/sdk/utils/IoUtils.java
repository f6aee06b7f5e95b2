/*
 * Every close goes through closeSilently, which ignores null and logs an IOException from close as
 * a warning. The RandomAccessFile and Socket variants only route there.
 */
package com.bririrex.app.sdk.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.Socket;

/** Closes streams, files and sockets, logging instead of throwing. */
public class IoUtils {
    private static final String TAG = "IoUtils";

    public static void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            VLog.w(TAG, "close failed: " + e.getMessage());
        }
    }

    public static void closeRandomAccessFile(RandomAccessFile file) {
        closeSilently(file);
    }

    public static void closeSocket(Socket socket) {
        closeSilently(socket);
    }
}
