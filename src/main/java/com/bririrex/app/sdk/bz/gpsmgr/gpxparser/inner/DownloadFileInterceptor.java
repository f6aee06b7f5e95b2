/*
 * Downloads the track files the cache step could not find, from the request's device over its file
 * transport, into the local track directory, then passes the params on to the parser. Each missing
 * name becomes an AsyncRunnable that writes to a temp file and renames it into place, adding the
 * file to that request's localFileList on success. The line's queue of pending tasks is shared by
 * all requests, so a second request for a name already queued reuses that task's lock instead of
 * starting a parallel download.
 */
package com.bririrex.app.sdk.bz.gpsmgr.gpxparser.inner;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.GpxAssemblyLine;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.core.IAssemblyLine;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.model.GpxRequestParams;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.model.GpxResult;
import com.bririrex.app.sdk.common.AbsDownloadProgressListener;
import com.bririrex.app.sdk.transport.ITransport;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.exception.TransportUnInitiallizedException;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Objects;

public class DownloadFileInterceptor implements IAssemblyLine.Interceptor {
    private static final String TAG = "DownloadFileInterceptor";
    private final GpxAssemblyLine line;

    public static class AsyncRunnable extends VRunnable {
        @Nullable
        private ITransport transport;
        private final GpxAssemblyLine line;
        private final GpxRequestParams params;
        private final String waitDownFileName;

        public AsyncRunnable(GpxAssemblyLine line, String waitDownFileName, GpxRequestParams params) {
            super("Download_" + AsyncRunnable.class.getSimpleName());
            this.line = line;
            this.params = params;
            this.waitDownFileName = waitDownFileName;
            // The transport is looked up once here; with no device or a failed lookup it stays
            // null and vrun downloads nothing.
            try {
                if (params.device != null) {
                    transport = params.device.getTransportLayer(Device.FILE_TP);
                }
            } catch (TransportUnInitiallizedException e) {
                VLog.e(TAG, "getTransportLayer ", e);
            }
        }

        public String getTaskKey() {
            return waitDownFileName;
        }

        @Override
        public synchronized void vrun() {
            String targetFilePath = line.getFilePath(waitDownFileName);
            File targetFile = new File(targetFilePath);
            // Downloading into a separate temp_ file, e.g. temp_a.gpx for a.gpx, means the target
            // name only appears once the rename succeeds.
            File tempFile = new File(line.getFilePath("temp_" + waitDownFileName));

            if (targetFile.exists()) {
                // 文件已经存在
                VLog.d(TAG, "targetFilePath exists" + targetFilePath);
                // Adds the file to the params this task was created with, which belong to the
                // request running it.
                params.localFileList.add(targetFile);
                line.finishDownTask(this);
                return;
            }
            if (params.device != null && params.device.isConnected && transport != null) {
                transport.download(waitDownFileName, tempFile, new AbsDownloadProgressListener() {
                    @Override
                    public void onDownError(TransportException e) {
                        // Removes the partial temp file; the log shows whether the delete worked.
                        VLog.e(TAG, "onDownError " + tempFile.delete(), e);
                    }

                    @Override
                    public void onFinish(String downedFile) {
                        boolean isCopyOk = tempFile.renameTo(targetFile);
                        if (!isCopyOk) {
                            // On failure, an existing target is deleted and the rename tried once
                            // more; only a successful rename adds the file to the request.
                            if (targetFile.exists() && targetFile.delete()) {
                                VLog.d(TAG, "onFinish isCopyOk false");
                            }
                            isCopyOk = tempFile.renameTo(targetFile);
                        }
                        if (isCopyOk) {
                            AsyncRunnable.this.params.localFileList.add(targetFile);
                        }
                        VLog.d(TAG, "onFinish " + isCopyOk + " downedFile " + downedFile);
                    }
                }, params.device.isUnLimitBrandWidth());
                // Removes this task from the line's pending queue once the download call returns,
                // whether or not a file was added.
                line.finishDownTask(this);
            } else {
                VLog.d(TAG, "device.isConnected = false or transport == null");
                line.finishDownTask(this);
            }
        }
    }

    public DownloadFileInterceptor(GpxAssemblyLine line) {
        this.line = line;
    }

    private void executeDownloadTask(GpxRequestParams requestParams) {
        List<Runnable> taskList = new ArrayList<>();
        // The queue is searched and filled under the line's lock, so two requests cannot both
        // queue the same name. The tasks themselves run after the lock is released, one after
        // another on the calling thread.
        synchronized (line) {
            Deque<Runnable> readyRunnables = line.getReadyDownloadRunnable();
            CollectionUtils.foreach(requestParams.noDownloadList, (it)->{
                // The cast holds because this class only ever adds AsyncRunnable instances to the
                // queue.
                Runnable runnable = CollectionUtils.findOrNull(readyRunnables, r-> Objects.equals(((AsyncRunnable)r).getTaskKey(), it));
                if (runnable != null) {
                    // Runs a task of this request under the queued task's lock, so the file is
                    // not downloaded twice at once and lands in this request's own list.
                    taskList.add(() -> {
                        synchronized (runnable) {
                            new AsyncRunnable(line, it, requestParams).run();
                        }
                    });
                } else {
                    // First request for this name: the new task is queued so that later requests
                    // can find it by its task key.
                    AsyncRunnable two = new AsyncRunnable(line, it, requestParams);
                    taskList.add(two);
                    readyRunnables.add(two);
                }
            });
        }
        CollectionUtils.foreach(taskList, Runnable::run);
    }

    @Override
    public GpxResult intercept(GpxRequestParams requestParams, IAssemblyLine.Chain line) {
        // Without names to fetch or a connected device, the step is skipped. Either way the chain
        // continues, so files already found still get parsed.
        if (CollectionUtils.isNullOrEmpty(requestParams.noDownloadList) || requestParams.device == null || !requestParams.device.isConnected) {
            return line.proceed(requestParams);
        }
        executeDownloadTask(requestParams);
        return line.proceed(requestParams);
    }
}
