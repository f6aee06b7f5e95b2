/*
 * Streams GPX text into a temporary file on a dedicated HandlerThread. When told the content is
 * complete, it closes the writer, renames the temporary file to the final path for name, and
 * reports name to the track manager for device. The first appendFile opens the writer and starts
 * the thread. Each later append and the completion request are queued on that thread's looper, so
 * chunks are written in call order and completion follows all earlier appends. Writers are equal
 * when their names match.
 */
package com.bririrex.app.sdk.bz.gpsmgr.model;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.utils.GpxTrackMappingUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GpxContentWriter {

    private static final String TAG = "BluetoothBleMgr";

    public static final int MSG_COMPLETE = 1;

    private final String id;
    private final String name;
    private Device device;
    private FileWriter gpxWriter;
    /**
     * Volatile because destroy may set it on the caller thread while the handler thread reads it.
     */
    private volatile boolean closeFailed;

    private Handler handler;
    private HandlerThread handlerThread;

    public GpxContentWriter(Device device, String id, String name) {
        this.id = id;
        this.device = device;
        this.name = name;
    }

    private String getTargetFilePath() {
        return GpxTrackMappingUtils.getLocalGpxPath(name);
    }

    /**
     * FileWriter opened without append mode truncates any existing temp file, so after destroy a
     * later appendFile starts the file over.
     */
    private void initWriteHandle() throws IOException {
        if (gpxWriter != null) {
            return;
        }
        gpxWriter = new FileWriter(getTempFilePath());
        handlerThread = new HandlerThread("GpxContentDownWarp_" + name);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                try {
                    if (msg.what == MSG_COMPLETE) {
                        destroy();
                        // A failed close makes the completion path throw, and the catch below
                        // deletes the temp file instead of renaming it.
                        if (closeFailed) {
                            throw new IOException("temp file not closed " + getTempFilePath());
                        }
                        File tmpFile = new File(getTempFilePath());
                        boolean fileWriteSuccess = false;
                        if (tmpFile.exists()) {
                            boolean reSuccess = tmpFile.renameTo(new File(getTargetFilePath()));
                            fileWriteSuccess = reSuccess;
                        }
                        VLog.v(TAG, "MSG_COMPLETE " + fileWriteSuccess + " " + getTargetFilePath());
                        // The track manager is notified even when the temp file is missing or the
                        // rename fails; fileWriteSuccess is only logged.
                        List<String> list = new ArrayList<>();
                        list.add(name);
                        AppLib.getInstance().trackMgr.updateRideTripsFileList(device, list);
                    } else {
                        gpxWriter.append((String) msg.obj);
                    }
                } catch (Exception e) {
                    FileUtils.deleteFile(getTempFilePath());
                    VLog.e(TAG, "handleMessage appendFile", e);
                }
            }
        };
    }

    public void appendFile(String content) {
        try {
            initWriteHandle();
            // Append messages keep the default what value of 0, which the handler treats as text
            // because only MSG_COMPLETE is 1.
            Message mes = Message.obtain();
            mes.obj = content;
            handler.sendMessage(mes);
        } catch (Exception e) {
            destroy();
            VLog.e(TAG, "appendFile", e);
        }
    }

    /**
     * Returns false when nothing has been appended yet or the writer was already destroyed, since
     * the thread and handler exist only while gpxWriter is open.
     */
    public boolean complete() {
        if (gpxWriter == null) {
            return false;
        }
        handler.sendEmptyMessage(MSG_COMPLETE);
        return true;
    }

    /**
     * quitSafely stops the looper after messages already due are handled. The fields are cleared
     * so the next appendFile reopens everything. When called from the completion message, this
     * runs on the handler thread itself.
     */
    public void destroy() {
        if (gpxWriter == null) {
            return;
        }
        try {
            gpxWriter.flush();
            gpxWriter.close();
        } catch (Exception e) {
            closeFailed = true;
            VLog.e(TAG, "destroy", e);
        } finally {
            handlerThread.quitSafely();
            gpxWriter = null;
            handlerThread = null;
            handler = null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GpxContentWriter that = (GpxContentWriter) o;
        return Objects.equals(name, that.name);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The temp file sits beside the final file, with ble_temp_ added before the name.
     */
    public String getTempFilePath() {
        return GpxTrackMappingUtils.getLocalGpxPath("ble_temp_" + name);
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
}
