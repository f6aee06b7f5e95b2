/*
 * Posts one file as a single multipart/form-data part named "file", streaming it in 32 KB chunks
 * on the calling thread. The part header and closing boundary are built first, so the exact body
 * length is known and the request can use fixed-length streaming mode. Progress goes to an
 * optional listener after each chunk. The result, the server's body on 200 or an error otherwise,
 * goes to onFinish or onUpError instead of being thrown.
 */
package com.bririrex.app.sdk.transport.utils;

import com.bririrex.app.sdk.ErrCode;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.UploadProgressListener;
import com.bririrex.app.sdk.utils.VLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Uploads a file with a multipart/form-data POST on the calling thread, reporting progress.
 */
public class HttpFileUploader {

    private static final String TAG = "HttpFileUploader";
    /**
     * The same boundary marks the part in the body and is named in the Content-Type header.
     */
    private static final String BOUNDARY = "----VUploadBoundary7d4a6d158c9";

    public void startUpload(String url, File file, UploadProgressListener listener) throws TransportException {
        // The file's own name is sent as the filename.
        startUpload(url, file.getName(), file, listener);
    }

    /**
     * @param fileName name the file gets on the receiving side
     */
    public void startUpload(String url, String fileName, File file, UploadProgressListener listener) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            byte[] head = ("--" + BOUNDARY + "\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8);
            byte[] tail = ("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8);
            long total = file.length();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(60000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            // Example: a 150-byte head, a 1000-byte file and a 48-byte tail declare 1198 bytes;
            // the body written must match that length.
            conn.setFixedLengthStreamingMode(head.length + total + tail.length);
            if (listener != null) {
                listener.onStart(total);
            }
            in = new FileInputStream(file);
            long done = 0;
            try (OutputStream out = conn.getOutputStream()) {
                out.write(head);
                byte[] buf = new byte[32 * 1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    // An interrupt aborts with an IOException, which the outer catch passes to
                    // onUpError, so a stopped upload is reported as a failure.
                    if (listener != null && listener.isInterrupt()) {
                        throw new IOException("upload interrupted");
                    }
                    out.write(buf, 0, n);
                    done += n;
                    if (listener != null) {
                        listener.onUploadSize(done);
                    }
                }
                out.write(tail);
            }
            // The output stream was closed just before, which completes the request body.
            int code = conn.getResponseCode();
            // Codes below 400 are read from the input stream and others from the error stream,
            // which may be null and then gives an empty body.
            InputStream rin = code < HttpURLConnection.HTTP_BAD_REQUEST ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream rsp = new ByteArrayOutputStream();
            if (rin != null) {
                try (InputStream r = rin) {
                    byte[] b = new byte[4096];
                    int n;
                    while ((n = r.read(b)) != -1) {
                        rsp.write(b, 0, n);
                    }
                }
            }
            String body = new String(rsp.toByteArray(), StandardCharsets.UTF_8);
            // Any status other than 200, including other 2xx codes, reports UPLOAD_SERVER_ERR; the
            // body is only logged.
            if (code != HttpURLConnection.HTTP_OK) {
                VLog.e(TAG, "upload " + url + " response " + code + " " + body);
                if (listener != null) {
                    listener.onUpError(new TransportException(ErrCode.UPLOAD_SERVER_ERR));
                }
                return;
            }
            if (listener != null) {
                listener.onFinish(body);
            }
        } catch (Exception e) {
            VLog.e(TAG, "upload " + url, e);
            if (listener != null) {
                listener.onUpError(e);
            }
        } finally {
            // Closes the file and releases the connection whether the upload succeeded or not.
            closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (java.io.IOException ignored) {
            }
        }
    }
}
