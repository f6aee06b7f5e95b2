/*
 * Downloads a capture file over HTTP on a background task and shows its progress in this
 * progress-bar dialog. The download listener records fileSize and posts start, size, finish and
 * error messages to the handler, which applies them to the dialog on the thread that built the
 * handler. A download counts as finished only when the local file exists, is at least 1000 bytes
 * long and matches the size reported at start. Then the file is saved through the local resource
 * manager and the listener gets its path. Other outcomes delete the file and show a failure toast
 * naming the file.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.MessageFormat;

/**
 * 抓拍文件进度等待框
 */
public class CaptureProgressDlg extends VProgressBarDialog {
    /**
     * Remote URL of the current download, set by startDownload and read by the background task.
     */
    private String url;
    /**
     * Total byte count reported by onStart; it is both the 100% mark for progress and the expected
     * file length.
     */
    private long fileSize = 0;
    /**
     * Copied into each new HttpDownloader, so it must be set with setBandwidthMode before
     * startDownload.
     */
    private int bandwidthMode = 2;

    public CaptureProgressDlg(Context context, int id, String type) {
        super(context, id, type);
    }


    /**
     * Receives the local path once a finished download's file exists.
     */
    public static interface CaptureDownedListener {
        void downed(String filePath);
    }

    public CaptureDownedListener downedListener;
    /**
     * Message codes posted from the download listener to the handler; msg.obj is the downloaded
     * byte count (Long) for DOWNSIZE and a path or file name (String) for FINISH and DOWN_ERR.
     */
    protected static final int ID_ONSTART = 0x1001;
    protected static final int ID_DOWNSIZE = 0x1002;
    protected static final int ID_ONFINISH = 0x1003;
    protected static final int ID_DOWN_ERR = 0x1004;
    /**
     * Applies download events to the dialog; any exception thrown while handling a message is
     * caught and dropped.
     */
    protected WeakHandler handler = new WeakHandler<CaptureProgressDlg>(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case ID_ONSTART:
                        onstart();
                        break;
                    case ID_DOWNSIZE:
                        updateDownloadProgress((Long) msg.obj);
                        break;
                    case ID_ONFINISH:
                        onfinish((String) msg.obj);
                        break;
                    case ID_DOWN_ERR:
                        onDownErr((String) msg.obj);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }

        }
    };

    /**
     * Closes the dialog and shows the failure text, formatted with the file name.
     */
    private void onDownErr(String fileName) {
        dismiss();
        VToast.makeLong(MessageFormat.format(context.getString(R.string.down_remote_file_failed), fileName));
    }

    /**
     * Fills the bar to 100% before passing the path on; the listener is skipped if the file no
     * longer exists.
     */
    private void onfinish(String filepath) {
        setProgress(100, getUpdateProgressText(fileSize, fileSize));
        if (null != downedListener && new File(filepath).exists()) {
            downedListener.downed(filepath);
        }
        dismiss();
    }

    private void onstart() {
        setProgress(0, getUpdateProgressText(fileSize, 0));
    }

    protected void updateDownloadProgress(final long downSize) {
        // Percent is 100 * downSize / fileSize in long arithmetic, so 512 of 2048 bytes gives 25;
        // fileSize must already have been set by onStart.
        setProgress((int) (100 * downSize / fileSize), getUpdateProgressText(fileSize, downSize));
    }

    public void setBandwidthMode(int bandwidthMode) {
        this.bandwidthMode = bandwidthMode;
    }

    public void startDownload(final String fileUrl, final String localFilePath, final boolean isMarkStar,
            Device device) {
        show(180);

        final HttpDownloader downloader = new HttpDownloader(true, 25);
        downloader.bandwidthMode = bandwidthMode;
        url = fileUrl;
        final String fileName = FileUtils.getFileName(localFilePath);
        final File file = new File(localFilePath);

        final DownloadProgressListener listener = new DownloadProgressListener() {
            @Override
            public boolean isInterrupt() {
                // Never asks the downloader to stop.
                return false;
            }

            @Override
            public void onStart(long fileSize) {
                // Stored before ID_ONSTART is posted, so the handler's progress text and the later
                // size checks see the total.
                CaptureProgressDlg.this.fileSize = fileSize;
                handler.sendEmptyMessage(ID_ONSTART);
            }

            @Override
            public void onStopped(String url) {

            }

            @Override
            public void onDownloadSize(long size) {
                Message msg = Message.obtain();
                msg.what = ID_DOWNSIZE;
                msg.obj = size;
                handler.sendMessage(msg);
            }

            @Override
            public void onFinish(String path) {
                // Example: with a reported size of 4096, the file must exist and be exactly 4096
                // bytes long; a size under 1000 or a length mismatch takes the error path.
                if (fileSize >= 1000 && file.exists() && file.length() == fileSize) {
                    Message msg = handler.obtainMessage(ID_ONFINISH, path);
                    handler.sendMessage(msg);
                    AppLib.getInstance().localResMgr.saveDownFile(file, isMarkStar, device);
                } else {
                    // Uses the same error message as a transport failure, then removes the partial
                    // file.
                    onDownError(null);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }

            @Override
            public void onDownError(TransportException e) {
                Message msg = Message.obtain();
                msg.what = ID_DOWN_ERR;
                msg.obj = fileName;
                handler.sendMessage(msg);
            }
        };

        // Runs the blocking download off the UI thread; doInBackground returns false only when
        // downloadFile throws.
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Object... params) {
                try {
                    downloader.downloadFile(url, file, listener, false);
                } catch (Exception e) {
                    VLog.e("VDialog", e);
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                dismiss();
                // Cleans up in two cases: the download threw and fileSize stayed under 1000, or
                // the file on disk differs in length from fileSize.
                if (!result && fileSize < 1000 || (file.exists() && file.length() != fileSize)) {
                    file.delete();
                    VToast.makeLong(MessageFormat.format(context.getString(R.string.down_remote_file_failed),
                            fileName));
                }
            }
        });
    }
}
