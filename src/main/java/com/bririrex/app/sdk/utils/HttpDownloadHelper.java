/*
 * Runs a file download on a background VRunnable and relays each downloader callback to the
 * caller's listener through AppLib's global handler, so the listener runs on that handler's thread
 * instead of the worker. Each call builds its own HttpDownloader with fixed settings and passes
 * destPath and the startFromBeginning flag to downloadFile. An IOException thrown by downloadFile
 * is wrapped in a TransportException and delivered as onDownError through the same handler. The
 * method returns at once, and all outcomes reach the caller through the listener.
 */
package com.bririrex.app.sdk.utils;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;

import java.io.File;
import java.io.IOException;

public class HttpDownloadHelper {

    public static void download(final String downloadUrl, final String destPath,
            final DownloadProgressListener listener, final boolean startFromBeginning) {
        // A new downloader for each call means concurrent downloads never share downloader state.
        final HttpDownloader downloader = new HttpDownloader(true, 25);
        downloader.bandwidthMode = 2;
        // The runnable's label includes the URL, so each download has its own name.
        new VRunnable("download_file:" + downloadUrl) {
            @Override
            public void vrun() {
                try {
                    downloader.downloadFile(downloadUrl, new File(destPath), new DownloadProgressListener() {
                        @Override
                        public void onDownError(final TransportException error) {
                            // Every callback posts to the same handler, so the listener sees the
                            // events in the order the downloader raised them. Each event carries
                            // its own argument value from the moment it was raised.
                            AppLib.getInstance().globalHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownError(error);
                                }
                            });
                        }

                        @Override
                        public void onDownloadSize(final long downSize) {
                            AppLib.getInstance().globalHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownloadSize(downSize);
                                }
                            });
                        }

                        @Override
                        public void onFinish(final String result) {
                            AppLib.getInstance().globalHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFinish(result);
                                }
                            });
                        }

                        @Override
                        public boolean isInterrupt() {
                            // This always returns false, so the download runs until it finishes,
                            // stops or fails. The caller's listener is never asked whether to
                            // interrupt.
                            return false;
                        }

                        @Override
                        public void onStart(final long fileSize) {
                            AppLib.getInstance().globalHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onStart(fileSize);
                                }
                            });
                        }

                        @Override
                        public void onStopped(final String msg) {
                            AppLib.getInstance().globalHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onStopped(msg);
                                }
                            });
                        }

                    }, startFromBeginning);
                } catch (IOException e) {
                    // Like the other callbacks, this IOException error is posted to the global
                    // handler rather than delivered on the worker thread.
                    final TransportException error = new TransportException(e.getMessage());
                    AppLib.getInstance().globalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownError(error);
                        }
                    });
                    // The stack trace is printed on the worker thread, after the error has been
                    // posted.
                    e.printStackTrace();
                }
            }
        }.start();
    }

}
