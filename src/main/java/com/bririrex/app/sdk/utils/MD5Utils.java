/*
 * Computes MD5 digests of strings, read as UTF-8, and of file contents, and returns them as
 * 32-character lower-case hex. File failures give null, and read errors are also logged through
 * VLog.
 */
package com.bririrex.app.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests as lower-case hex. */
public class MD5Utils {
    private static final String TAG = "MD5Utils";

    /**
     * Masking with 0xff keeps negative bytes unsigned, so (byte) -1 prints as "ff". The output is
     * always twice the input length.
     */
    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this checked exception is rethrown
            // unchecked rather than returned.
            throw new IllegalStateException(e);
        }
    }

    public static String md5hash(String text) {
        // Null is hashed as the empty string, so null and "" give the same digest.
        return hex(md5().digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8)));
    }

    public static String Md5(String text) {
        return md5hash(text);
    }

    /** MD5 of the file's content, or null when it can't be read. */
    public static String getFileMd5(File file) {
        // A null path, a missing path or a directory returns null without logging.
        if (file == null || !file.isFile()) {
            return null;
        }
        MessageDigest md = md5();
        try (InputStream in = new FileInputStream(file)) {
            // The file is streamed in 64 KiB chunks, so large files are never held in memory
            // whole.
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } catch (IOException e) {
            VLog.e(TAG, "getFileMd5 " + file, e);
            return null;
        }
    }

    public static String getFileMd5(String path) {
        return path == null ? null : getFileMd5(new File(path));
    }
}
