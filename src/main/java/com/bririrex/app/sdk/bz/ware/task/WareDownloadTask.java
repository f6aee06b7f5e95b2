/*
 * Downloads one ware config file as a chained task. The source URL goes through the cloud
 * manager's CDN replacement and is written to a .tmp sibling of the target path. The file is
 * renamed to the target only once the download finishes, so a partial download never sits at the
 * target path. Each outcome ends in ChainTask's onTaskSuccess or onTaskFailure, and the optional
 * resultCallback hears only failures. A ware whose files are all downloaded goes straight to
 * success without any network call.
 */
package com.bririrex.app.sdk.bz.ware.task;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.async.ChainTask;
import com.bririrex.app.sdk.utils.callback.ResultCallback;

import java.io.File;

public class WareDownloadTask extends ChainTask {
    private static final String TAG = "WareDownloadTask";

    private final String srcUrl;
    private final String targetUrl;
    /**
     * 下载时的临时路径，完成后改名为 targetUrl
     */
    private final String targetTempUrl;
    private final WareDetailInfoBean detailInfoBean;
    private final HttpDownloader downloader = new HttpDownloader();
    @Nullable
    private final ResultCallback<WareDetailInfoBean, WareDetailInfoBean> resultCallback;

    public WareDownloadTask(String url, WareDetailInfoBean wareDetailInfoBean, int index){
        this(url, wareDetailInfoBean, index, null);
    }

    public WareDownloadTask(String url,  WareDetailInfoBean wareDetailInfoBean, int index, @Nullable ResultCallback<WareDetailInfoBean, WareDetailInfoBean> resultCallback){
        srcUrl = url;
        detailInfoBean = wareDetailInfoBean;
        // index picks which of the ware's config file local paths is the destination.
        targetUrl = wareDetailInfoBean.getConfigFilesLocalPath(index);
        // Swaps everything after the last dot for tmp, so /a/b.zip becomes /a/b.tmp. A dot in a
        // folder name moves the cut, so /a.d/f becomes /a.tmp, and a path with no dot throws
        // StringIndexOutOfBoundsException.
        targetTempUrl = targetUrl.substring(0, targetUrl.lastIndexOf(".")) + ".tmp";
        this.resultCallback = resultCallback;
    }

    /**
     * Takes the destination path directly instead of deriving it from an index, and never has a
     * callback.
     */
    public WareDownloadTask(String url, String targetUrl, WareDetailInfoBean wareDetailInfoBean){
        this.srcUrl = url;
        this.targetUrl = targetUrl;
        detailInfoBean = wareDetailInfoBean;
        resultCallback = null;
        targetTempUrl = targetUrl.substring(0, targetUrl.lastIndexOf(".")) + ".tmp";
    }

    @Override
    public void execute() {
        // Checks the whole ware rather than this one file, so when every file is already present
        // the task succeeds without creating or renaming anything.
        if(detailInfoBean.isAllDownloaded()){
            VLog.d(TAG, detailInfoBean.getCode() + " 已下载过");
            onTaskSuccess();
            return;
        }
        File targetTempFile = new File(targetTempUrl);
        try {
           // Kept inside the try, so an exception from the CDN replacement is handled by the catch
           // as a failure, just like a download error.
           String replaceUrl = AppLib.getInstance().cloudMgr.replaceCdnPath(srcUrl);
            downloader.downloadFile(replaceUrl, targetTempFile, new DownloadProgressListener() {
                @Override
                public void onDownError(TransportException e) {
                    VLog.e(TAG, "下载出错", e);
                    if(resultCallback != null){
                        resultCallback.onFailure(detailInfoBean);
                    }
                    onTaskFailure();
                }

                @Override
                public boolean isInterrupt() {
                    // Always false, so this task never asks the downloader to stop early.
                    return false;
                }

                @Override
                public void onDownloadSize(long downloadedSize) {

                }

                @Override
                public void onFinish(String savePath) {
                    // File.renameTo reports failure through its return value rather than an
                    // exception, so the boolean is the only signal. On failure the .tmp file is
                    // left under its temporary name.
                    boolean renameResult = targetTempFile.renameTo(new File(targetUrl));
                    VLog.d(TAG, "下载完毕，准备改名，renameResult = " + renameResult + " targetUrl=" + targetUrl);
                    if(renameResult){
                        onTaskSuccess();
                    } else {
                        if(resultCallback != null){
                            resultCallback.onFailure(detailInfoBean);
                        }
                        onTaskFailure();
                    }
                }

                @Override
                public void onStart(long totalSize) {

                }

                @Override
                public void onStopped(String savePath) {
                    VLog.d(TAG, "下载停止，path = " + savePath);
                    if(resultCallback != null){
                        resultCallback.onFailure(detailInfoBean);
                    }
                    onTaskFailure();
                }
            }, false);
        } catch (Exception e) {
            // Exceptions thrown before the listener fires fail the task and notify resultCallback.
            if(resultCallback != null){
                resultCallback.onFailure(detailInfoBean);
            }
            onTaskFailure();
            VLog.e(TAG, e);
        }
    }
}
