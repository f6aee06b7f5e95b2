/*
 * Thin facade over ALiYunUploadMgr. The constructor builds that manager with the two endpoints and
 * the token callback, and the network, CDN and upload calls are passed straight through. The three
 * public static bucket names are shared across the process, and ALiYunUploadMgr reads them to pick
 * the image client and the CDN base for each upload.
 */
package com.beltetix.cloudutils;

import android.content.Context;
import android.net.Network;
import android.text.TextUtils;

import com.beltetix.cloudutils.aliyun.ALiYunUploadMgr;
import com.beltetix.cloudutils.aliyun.FederationTokenCallback;

import java.io.File;

public class VCloudALiYunMgr {
    public static String BUCKET_IMG = "ddp-imgs";
    public static String BUCKET_VIDEO = "ddp-video";
    public static String BUCKET_DATA = "ddp-data";

    private ALiYunUploadMgr aliyunMgr;
    private Context context;

    public VCloudALiYunMgr(Context context,String imgEndpoint,String orderEndpoint,FederationTokenCallback tokenCallback){
        this.context = context;
        aliyunMgr = new ALiYunUploadMgr(context,imgEndpoint,orderEndpoint,tokenCallback);
    }
    public void setNetwork(Network network) {
        aliyunMgr.setNetwork(network);
    }

    /**
     * Null or empty arguments leave that bucket name unchanged. A change affects every instance,
     * and uploads started afterwards compare against the new names.
     */
    public void updateBucketName(String imgBucket,String videoBucket,String dataBucket){
        if (!TextUtils.isEmpty(imgBucket))BUCKET_IMG = imgBucket;
        if (!TextUtils.isEmpty(videoBucket))BUCKET_VIDEO = videoBucket;
        if (!TextUtils.isEmpty(dataBucket))BUCKET_DATA = dataBucket;
    }
    public void updateCdnUrl(String imgCdnUrl,String videoCdnUrl,String dataCdnUrl){
        aliyunMgr.updateCdnUrl(imgCdnUrl,videoCdnUrl,dataCdnUrl);
    }
    public void upload(String bucket,String fileDesc,File file, OnLoadListener listener){
        aliyunMgr.upload(bucket,fileDesc,file,listener);
    }
}
