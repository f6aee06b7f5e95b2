/*
 * Downloads a resource upgrade package to a versioned local path, either on a background VRunnable
 * over the cellular Network or through HttpDownloadHelper for WiFi. Both paths skip the transfer
 * when the final file already exists. Otherwise they write to "<path>.tmp" and rename it, so the
 * final path holds only finished files, and they set pkg.localPath before reporting true. The
 * volatile flags mCancelled and mIsDownloading are shared between the caller, the download thread
 * and the callbacks, and cellular results are posted to globalHandler.
 */
package com.bririrex.app.sdk.bz.resupdate.download;

import android.net.Network;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.resupdate.model.DevResUpgradePkg;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.utils.HttpDownloadHelper;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.callback.ResultAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 资源包下载器
 */
public class ResourceDownloader {
    private static final String TAG = "ResourceDownloader";
    /**
     * Connect and read timeouts in milliseconds, applied only to the cellular HttpURLConnection.
     */
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    /**
     * Set when a download begins and cleared by the skip path, the WiFi callbacks and the post
     * helpers once it ends, and read by isDownloading().
     */
    private volatile boolean mIsDownloading = false;
    /**
     * Set by cancel() and cleared only by reset(), so after a cancel every new download call fails
     * at once until reset() is called.
     */
    private volatile boolean mCancelled = false;

    /** 通过蜂窝网络下载 */
    public void downloadViaCellular(DevResUpgradePkg pkg, String resVer, ResultAction<Boolean> callback) {
        // This early failure runs the callback synchronously on the caller's thread and leaves
        // mIsDownloading untouched.
        if (pkg.downloadUrl == null || pkg.downloadUrl.isEmpty() || mCancelled) {
            VLog.w(TAG, "蜂窝下载: 跳过，url=" + pkg.downloadUrl + " cancelled=" + mCancelled);
            if (callback != null)
                callback.invoke(false);
            return;
        }
        mIsDownloading = true;
        // A URL ending in "/pkg.zip?t=1" with resVer "1.2" and resType GIF resolves to ROOT +
        // "ResourcePkg/gif/1.2/pkg.zip".
        String localFileName = ResourcePkgPathResolver.fileNameFromUrl(pkg.downloadUrl);
        String localPath = ResourcePkgPathResolver.resolve(localFileName, resVer, pkg.resType);
        // 本地已存在，跳过下载直接回调成功
        if (new java.io.File(localPath).exists()) {
            VLog.i(TAG, "蜂窝下载: 本地已存在，跳过 — " + localPath);
            mIsDownloading = false;
            pkg.localPath = localPath;
            if (callback != null)
                callback.invoke(true);
            return;
        }
        VLog.i(TAG, "蜂窝下载: url=" + pkg.downloadUrl + " localPath=" + localPath);
        String tmpPath = localPath + ".tmp";
        new VRunnable("DownloadViaCellular") {
            @Override
            public void vrun() {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                long totalRead = 0;
                try {
                    // A null cellular Network falls back to the default route instead of failing.
                    Network cellularNetwork = AppLib.getInstance().phoneMgr.netMgr.networkConfig.cellular;
                    URL url = new URL(pkg.downloadUrl);
                    if (cellularNetwork != null) {
                        VLog.i(TAG, "蜂窝下载: 通过蜂窝网络建立连接");
                        // Network.openConnection binds the socket to the cellular network, so
                        // traffic goes over cellular even when WiFi is the default route.
                        conn = (HttpURLConnection) cellularNetwork.openConnection(url);
                    } else {
                        VLog.w(TAG, "蜂窝下载: 蜂窝为空，回退默认路由");
                        conn = (HttpURLConnection) url.openConnection();
                    }
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
                    conn.setReadTimeout(READ_TIMEOUT_MS);
                    int responseCode = conn.getResponseCode();
                    VLog.d(TAG, "蜂窝下载: HTTP " + responseCode + " content-length=" + conn
                            .getContentLength());
                    // Any status outside 2xx aborts before a temp file is created.
                    if (responseCode < 200 || responseCode >= 300) {
                        VLog.e(TAG, "蜂窝下载: HTTP错误 " + responseCode);
                        postError(localPath, "HTTP " + responseCode, callback);
                        return;
                    }
                    is = conn.getInputStream();
                    fos = new FileOutputStream(tmpPath);
                    byte[] buf = new byte[8192];
                    int len;
                    // Cancellation is checked after each read of up to 8192 bytes and before that
                    // chunk is written, so a cancel stops the copy at the next read.
                    while ((len = is.read(buf)) != -1) {
                        if (mCancelled) {
                            VLog.d(TAG, "蜂窝下载: 被取消，已读="+totalRead);
                            postStopped(tmpPath, callback);
                            return;
                        }
                        fos.write(buf, 0, len);
                        totalRead += len;
                    }
                    // Closing here flushes the data before the rename; the second close in finally
                    // is harmless because its exception is ignored.
                    fos.close();
                    // File.renameTo reports failure by returning false rather than throwing, so
                    // the result must be checked.
                    if (!new File(tmpPath).renameTo(new File(localPath))) {
                        VLog.e(TAG, "蜂窝下载: 重命名失败 " + tmpPath);
                        postError(tmpPath, "rename failed", callback);
                        return;
                    }
                    VLog.i(TAG, "蜂窝下载完成，totalBytes="+totalRead+" localPath="+localPath);
                    postSuccess(pkg, localPath, callback);
                } catch (Exception e) {
                    VLog.e(TAG, "蜂窝下载异常: " + e.getMessage() + "，已读=" + totalRead, e);
                    // Any exception, including a timeout or a malformed URL, deletes the temp file
                    // and reports false.
                    postError(tmpPath, e.getMessage(), callback);
                } finally {
                    // Each resource is closed in its own try, so a failure closing one does not
                    // skip the others or the disconnect.
                    try {
                        if (is != null)
                            is.close();
                    } catch (Exception ignored) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (Exception ignored) {
                    }
                    if (conn != null)
                        conn.disconnect();
                }
            }
        }.start();
    }

    /** 通过WiFi下载 */
    public void downloadViaWifi(DevResUpgradePkg pkg, String resVer, ResultAction<Boolean> callback) {
        if (pkg.downloadUrl == null || pkg.downloadUrl.isEmpty() || mCancelled) {
            if (callback != null)
                callback.invoke(false);
            return;
        }
        mIsDownloading = true;
        String localFileName = ResourcePkgPathResolver.fileNameFromUrl(pkg.downloadUrl);
        String localPath = ResourcePkgPathResolver.resolve(localFileName, resVer, pkg.resType);
        // 本地已存在，跳过下载直接回调成功
        if (new File(localPath).exists()) {
            VLog.i(TAG, "WiFi下载: 本地已存在，跳过 — " + localPath);
            mIsDownloading = false;
            pkg.localPath = localPath;
            if (callback != null)
                callback.invoke(true);
            return;
        }
        VLog.i(TAG, "WiFi下载: " + pkg.downloadUrl + " -> " + localPath);
        String tmpPath = localPath + ".tmp";
        // The helper writes into tmpPath; the final name is assigned only in onFinish.
        HttpDownloadHelper.download(pkg.downloadUrl, tmpPath, new DownloadProgressListener() {
            @Override
            public void onStart(long fileSize) {
                VLog.i(TAG, "WiFi下载: 开始，文件大小=" + fileSize);
            }

            @Override
            public void onDownloadSize(long downloadSize) {
            }

            @Override
            public void onFinish(String filePath) {
                VLog.i(TAG, "WiFi下载完成: " + localPath);
                mIsDownloading = false;
                // The rename happens on whatever thread the helper calls onFinish on, and on
                // failure the temp file is removed before reporting false.
                if (!new File(tmpPath).renameTo(new File(localPath))) {
                    VLog.e(TAG, "WiFi下载: 重命名失败 " + tmpPath);
                    safeDelete(tmpPath);
                    if (callback != null)
                        callback.invoke(false);
                    return;
                }
                pkg.localPath = localPath;
                if (callback != null)
                    callback.invoke(true);
            }

            @Override
            public void onStopped(String httpUrl) {
                VLog.i(TAG, "WiFi下载已停止: " + httpUrl);
                mIsDownloading = false;
                if (callback != null)
                    callback.invoke(false);
            }

            @Override
            public void onDownError(TransportException e) {
                VLog.e(TAG, "WiFi下载失败: " + e.getMessage());
                mIsDownloading = false;
                safeDelete(tmpPath);
                if (callback != null)
                    callback.invoke(false);
            }

            // Exposes mCancelled to the helper so that cancel() can interrupt the WiFi transfer.
            @Override
            public boolean isInterrupt() {
                return mCancelled;
            }
        }, false);
    }

    /**
     * Runs on globalHandler's thread, so pkg.localPath is written and the callback is invoked
     * there, not on the download thread.
     */
    private void postSuccess(DevResUpgradePkg pkg, String localPath, ResultAction<Boolean> action) {
        AppLib.getInstance().globalHandler.post(() -> {
            VLog.d(TAG, "蜂窝下载回调完成: " + localPath);
            mIsDownloading = false;
            pkg.localPath = localPath;
            if (action != null)
                action.invoke(true);
        });
    }

    /**
     * The path argument is the file to delete; callers pass tmpPath or localPath depending on the
     * failure.
     */
    private void postError(String localPath, String error, ResultAction<Boolean> action) {
        AppLib.getInstance().globalHandler.post(() -> {
            VLog.e(TAG, "蜂窝下载错误: " + error + " localPath=" + localPath);
            mIsDownloading = false;
            safeDelete(localPath);
            if (action != null)
                action.invoke(false);
        });
    }

    /**
     * Deletes the partial temp file left by a cancelled transfer and reports false.
     */
    private void postStopped(String localPath, ResultAction<Boolean> action) {
        AppLib.getInstance().globalHandler.post(() -> {
            VLog.i(TAG, "蜂窝下载已停止");
            mIsDownloading = false;
            safeDelete(localPath);
            if (action != null)
                action.invoke(false);
        });
    }

    /** 取消下载 */
    public void cancel() { mCancelled = true; }

    public boolean isDownloading() { return mIsDownloading; }

    /** 重置取消标志 */
    public void reset() { mCancelled = false; }

    /**
     * Failures are swallowed; File.delete returns false for a missing file rather than throwing.
     */
    private static void safeDelete(String path) {
        try {
            new File(path).delete();
        } catch (Exception ignored) {
        }
    }
}
