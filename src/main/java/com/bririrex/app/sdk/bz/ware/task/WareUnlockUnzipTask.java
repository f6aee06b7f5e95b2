/*
 * Extracts a downloaded ware config archive into the directory that contains it, as a chained
 * task. Unlike WareDownloadTask, the optional resultCallback hears both success and failure, and
 * it always runs before onTaskSuccess or onTaskFailure.
 */
package com.bririrex.app.sdk.bz.ware.task;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.async.ChainTask;
import com.bririrex.app.sdk.utils.callback.ResultCallback;

import java.io.File;

public class WareUnlockUnzipTask extends ChainTask {
    private static final String TAG = "WareUnlockUnzipTask";

    private final WareDetailInfoBean detailInfoBean;
    @Nullable
    private final ResultCallback<WareDetailInfoBean, WareDetailInfoBean> resultCallback;
    private final String originUrl;

    public WareUnlockUnzipTask(WareDetailInfoBean wareDetailInfoBean, int index, ResultCallback<WareDetailInfoBean, WareDetailInfoBean> resultCallback){
        detailInfoBean = wareDetailInfoBean;
        // Resolves the same index-based local path that WareDownloadTask writes to, so the
        // download for that index has to finish before this task runs.
        originUrl = wareDetailInfoBean.getConfigFilesLocalPath(index);
        this.resultCallback = resultCallback;
    }

    public WareUnlockUnzipTask(WareDetailInfoBean wareDetailInfoBean, int index){
        this(wareDetailInfoBean, index,null);
    }

    @Override
    public void execute() {
        File originFile = new File(originUrl);
        // getParentFile returns null for a path with no directory part, such as a bare file name,
        // and that would throw NullPointerException here.
        String path = originFile.getParentFile().getPath();
        boolean result = CommonUtil.unZip(originUrl, path, false);
        if(result){
            if(resultCallback != null) {
                resultCallback.onSuccess(detailInfoBean);
            }
            onTaskSuccess();
        } else {
            if(resultCallback != null) {
                resultCallback.onFailure(detailInfoBean);
            }
            onTaskFailure();
        }
    }
}
