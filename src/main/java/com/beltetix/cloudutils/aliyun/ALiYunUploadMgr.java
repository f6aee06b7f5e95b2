/*
 * Uploads local files to Alibaba Cloud OSS and reports start, progress and completion to an
 * OnLoadListener. It keeps two OSS clients: one for the current image bucket name and one for
 * everything else. Both are authorised through an STSGetter built on the supplied token callback,
 * and both are rebuilt whenever setNetwork changes the network. upload fills a LoadInfo with size,
 * local path and CDN URL, then starts an asynchronous put whose progress and completion callbacks
 * post to mainHandler. For image uploads, the completion callback calls back into getImageAveUrl
 * and asyncGetImageAve before success is reported.
 */
package com.beltetix.cloudutils.aliyun;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.utils.HttpUtil;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.beltetix.cloudutils.LoadInfo;
import com.beltetix.cloudutils.OnLoadListener;
import com.beltetix.cloudutils.VCloudALiYunMgr;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ALiYunUploadMgr  {
    /**
     * The CDN bases are static, so updateCdnUrl on any instance changes the URLs that every
     * instance reports.
     */
    private static String imgCdnUrl    = "http://cdn.file.cloud.example";
    private static String videoCdnUrl  = "http://cdn.video.cloud.example";
    private static String dataCdnUrl   = "http://cdn.data.cloud.example" ;
    private String callbackAddress;
    private OSS otherOss;
    private OSS imgOss;
    private Context context;
    private String imgEndpoint;
    private String otherEndpoint;
    private FederationTokenCallback tokenCallback;
    /**
     * The callback classes post to this main-looper handler so that listener calls coming from OSS
     * and OkHttp threads run on the main thread.
     */
    Handler mainHandler;

    /**
     * The network field is still null here, so both initial clients use the library's default HTTP
     * client.
     */
    public ALiYunUploadMgr(Context context,String imgEndpoint,String orderEndpoint,FederationTokenCallback tokenCallback){
        this.context = context;
        this.imgEndpoint = imgEndpoint;
        this.otherEndpoint = orderEndpoint;
        this.tokenCallback = tokenCallback;
        imgOss = initOSS(this.imgEndpoint);
        otherOss = initOSS(this.otherEndpoint);
        mainHandler = new Handler(Looper.getMainLooper());
    }
    /**
     * Each client allows one request at a time, makes no automatic retries and uses 15-second
     * timeouts.
     */
    public OSS initOSS(String endpoint){
        STSGetter stsGetter = new STSGetter(tokenCallback);
        ClientConfiguration conf = new ClientConfiguration();
        // connect/socket timeout
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        // 最大并发请求数
        conf.setMaxConcurrentRequest(1);
        // 最大错误重试次数
        conf.setMaxErrorRetry(0);
        if(network!=null)conf.setOkHttpClient(createHttpClient(network));
        return new OSSClient(context, endpoint, stsGetter,conf);
    }

    public void setCallbackAddress(String callbackAddress){
        this.callbackAddress = callbackAddress;
    }

    private volatile Network network;

    /**
     * Compares by reference, so passing the same Network object again keeps the existing clients.
     * Any other value, including null, rebuilds both clients so later uploads use the new route.
     */
    public void setNetwork(Network newNetwork) {
        if (network == newNetwork) return;

        network = newNetwork;

        imgOss = initOSS(this.imgEndpoint);
        otherOss = initOSS(this.otherEndpoint);
    }

    /**
     * Binds both sockets and DNS lookups to the given network, so traffic goes over it whatever
     * the process default is.
     */
    private OkHttpClient createHttpClient(final Network network) {
        return new OkHttpClient.Builder()
                .socketFactory(network.getSocketFactory())
                .dns(new Dns() {
                    @Override
                    public List lookup(String hostname) throws UnknownHostException {
                        // On Android 10 and later the network resolves names itself; earlier
                        // versions go through resolveHosts.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            return Arrays.asList(network.getAllByName(hostname));
                        } else {
                            return resolveHosts(network, hostname);
                        }
                    }
                }).build();
    }

    /**
     * Temporarily binds the whole process to the network so the plain InetAddress lookup goes
     * through it. The previous binding is restored in finally, even when the lookup throws.
     */
    private List resolveHosts(Network network, String hostname) throws UnknownHostException {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network origin = connectivityManager.getBoundNetworkForProcess();
        connectivityManager.bindProcessToNetwork(network);
        try {
            InetAddress[] addresses = InetAddress.getAllByName(hostname);
            return Arrays.asList(addresses);
        } finally {
            connectivityManager.bindProcessToNetwork(origin);
        }
    }

    /**
     * Null or empty arguments keep the current value.
     */
    public void updateCdnUrl(String imgCdnUrl,String videoCdnUrl,String dataCdnUrl){
        if (!TextUtils.isEmpty(imgCdnUrl)) ALiYunUploadMgr.imgCdnUrl = imgCdnUrl;
        if (!TextUtils.isEmpty(videoCdnUrl)) ALiYunUploadMgr.videoCdnUrl = videoCdnUrl;
        if (!TextUtils.isEmpty(dataCdnUrl)) ALiYunUploadMgr.dataCdnUrl = dataCdnUrl;
        Log.v("ALiYunUploadMgr","ALI_OSS_IMG_CDNURL = "+ALiYunUploadMgr.imgCdnUrl
                +", ALI_OSS_VIDEO_CDNURL = "+ALiYunUploadMgr.videoCdnUrl
                +", ALI_OSS_DATA_CDNURL = "+ALiYunUploadMgr.dataCdnUrl);
    }

    /**
     * onStart runs synchronously on the calling thread before the put is queued; progress, success
     * and error arrive later via mainHandler. A missing file is reported with code 256, and
     * onStart is then never called.
     */
    public void upload(String bucketName, String fileDesc, File localFile, OnLoadListener listener){
        // An empty name becomes "desc_empty_" plus the current time in milliseconds. This value is
        // the object key and also the last part of the remote path.
        String fileDescTmp = fileDescOrDefault(fileDesc);

        if (localFile==null || !localFile.exists()){
            String localPath = localFile == null ? "null" : localFile.getAbsolutePath();
            Log.w("ALiYunUploadMgr","FileNotExist");
            Log.w("ALiYunUploadMgr", localPath);
            if (listener!=null)listener.onError(256,new IllegalArgumentException("file not exists:"+localPath));
            return;
        }
        LoadInfo info = new LoadInfo();
        info.length = localFile.length();
        info.locaPath = localFile.getAbsolutePath();
        fillRemotePath(bucketName, fileDescTmp, info);
        Log.v("ALiYunUploadMgr", "info = "+info);
        if (listener!=null)listener.onStart(info);

        PutObjectRequest put = new PutObjectRequest(bucketName,fileDescTmp, localFile.getAbsolutePath());
        Log.v("ALiYunUploadMgr","put = bucket : "+bucketName+", fileDescTmp : "+fileDescTmp+", localFile : "+localFile.getAbsolutePath());
        // When an address is set, OSS is asked to call it after the upload, sending the object key
        // as filename.
        if (callbackAddress!=null) {
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    put("callbackUrl", callbackAddress);
                    put("callbackBody", "filename=${object}");
                }
            });
        }
        put.setProgressCallback(new UploadProgressReporter(this, info, listener));

        // Only the current BUCKET_IMG name, compared ignoring case, uses imgOss; all other buckets
        // use otherOss.
        OSS oss = VCloudALiYunMgr.BUCKET_IMG.equalsIgnoreCase(bucketName)?  imgOss: otherOss;
        oss.asyncPutObject(put, new UploadCompletedCallback(this, info, bucketName, fileDescTmp, listener));
    }
    
    /**
     * Matches against the current static bucket names, ignoring case, and returns null for any
     * other bucket.
     */
    public static String getCdnUrl(String bucket){
        String cdnUrl = null;

        if (VCloudALiYunMgr.BUCKET_IMG.equalsIgnoreCase(bucket)){
            cdnUrl = imgCdnUrl;
        }else if (VCloudALiYunMgr.BUCKET_VIDEO.equalsIgnoreCase(bucket)){
            cdnUrl = videoCdnUrl;
        }else if (VCloudALiYunMgr.BUCKET_DATA.equalsIgnoreCase(bucket)){
            cdnUrl = dataCdnUrl;
        }
        return cdnUrl;
    }

    /**
     * Example: a bucket equal to BUCKET_IMG with fileDesc "a.jpg" gives imgCdnUrl + "/a.jpg". An
     * unknown bucket gives just "/a.jpg", because the base falls back to an empty string.
     */
    private void fillRemotePath(String bucket, String fileDesc, LoadInfo info) {

        String remote = getCdnUrl(bucket);

        if (remote==null||remote.length()<=0) remote = "";

        if (fileDesc!=null){
            Log.v("ALiYunUploadMgr", "getInfoRemotePath fileDesc = "+ fileDesc +", HttpUtil.urlEncode(fileDesc, utf-8) = "+ HttpUtil.urlEncode(fileDesc, "utf-8"));
            remote += "/"+HttpUtil.urlEncode(fileDesc, "utf-8");
        }
        info.remotePath = remote;
        Log.v("ALiYunUploadMgr", "info.remotePath = "+info.remotePath);
    }

    final String getImageAveUrl(String bucket, String fileDesc, LoadInfo info) {
        String remote = getCdnUrl(bucket);
        if (remote==null||remote.length()<=0) remote = "";
        if (fileDesc!=null){
            remote += "/"+HttpUtil.urlEncode(fileDesc, "utf-8")+"@imageAve";
        }
        Log.v("ALiYunUploadMgr", "getImgAvea url = "+remote);
        return remote;
    }

    // 获取图片的RGB value.
    public void asyncGetImageAve(String url, OnLoadListener listener, LoadInfo info) {
        Log.v("ALiYunUploadMgr", "[" + Thread.currentThread().getName() + "]asyncGetImageAve");
        // An empty URL returns without calling the listener, so that upload gets neither onSuccess
        // nor onError.
        if (url==null||url.equals("")){
            Log.w("ALiYunUploadMgr", "imgAveUrl empty");
            return;
        }

        OkHttpClient client;
        // Reads the volatile field once, so the null check and the client creation see the same
        // network even if setNetwork runs concurrently.
        Network network = this.network;
        if (network != null) {
            client = createHttpClient(network);
        } else  {
            client = new OkHttpClient();
        }

        final Request request = new Request.Builder().url(url).build();
        // The call runs on OkHttp's threads, and ImageAveCallback posts the result back to
        // mainHandler.
        client.newCall(request).enqueue(new ImageAveCallback(this, info, listener));
    }

    private String fileDescOrDefault(String fileDesc) {
        return TextUtils.isEmpty(fileDesc) ? "desc_empty_" + System.currentTimeMillis() : fileDesc;
    }
}
