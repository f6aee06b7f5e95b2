package com.beltetix.cloudutils;

import android.content.Context;

import com.beltetix.cloudutils.qiniu.QiniuUploadMgr;

import java.io.File;

/**
 * Uploads files to the Qiniu store.
 */
public class VCloudQiniuMgr {

    private final QiniuUploadMgr uploadMgr;

    public VCloudQiniuMgr(Context context) {
        uploadMgr = new QiniuUploadMgr(context);
    }

    /**
     * @param description text stored with the file
     * @param key         path of the file in the store
     */
    public void upload(VTokenQiniu token, File file, String description, String key, OnLoadListener listener) {
        uploadMgr.upload(token, file, description, key, listener);
    }
}
