/*
 * Uploads local files through one of three cloud storage managers (Aliyun, Qiniu, S3), rewrites
 * paths through a cached CDN model, and provides a JSON POST helper that can be pinned to a chosen
 * Android Network. preInit builds every manager; the Aliyun one is first built from VSDK
 * constants, then rebuilt from upload-token settings fetched from the server. upload() sends a
 * file to Aliyun when ServerApiPre.isOnAbroad() is true and to Qiniu otherwise. Each upload path
 * may shrink an image to a longest edge of 1920, picks an object key, and passes an OnLoadListener
 * that copies progress and remote paths into the UploadInfo before forwarding them to the
 * ISvrUploadListener. feedbackUploadNetwork is shared state: postJson reads it, which also covers
 * the STS token callback, and it is applied to the Aliyun manager under the service's own lock.
 */
package com.bririrex.app.sdk.bz.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Network;
import android.net.Uri;
import android.os.Handler;

import com.beltetix.cloudutils.LoadInfo;
import com.beltetix.cloudutils.OnLoadListener;
import com.beltetix.cloudutils.VCloudALiYunMgr;
import com.beltetix.cloudutils.VCloudQiniuMgr;
import com.beltetix.cloudutils.VCloudS3Mgr;
import com.beltetix.cloudutils.aliyun.ALiYunUploadMgr;
import com.beltetix.cloudutils.aliyun.FederationTokenCallback;
import com.beltetix.cloudutils.s3.VPupObjectRequest;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.VSDK;
import com.bririrex.app.sdk.bz.cloud.model.CdnModel;
import com.bririrex.app.sdk.bz.paiyouq.model.UploadInfo;
import com.bririrex.app.sdk.bz.usermgr.ServerApiPre;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.listener.ISvrUploadListener;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.RawStringCallback;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.video.mc.MediaHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * 云服务
 *
 */
public class CloudService extends AbsService {
    private static final String TAG_STATIC = "CloudService";
    public static final String  APPID_TEST = "10012823";
    private VCloudQiniuMgr      qiniuMgr;
    private VCloudS3Mgr         s3Mgr;
    /**
     * Volatile because a background runnable replaces the manager while upload threads read it;
     * the write becomes visible to them without a lock.
     */
    private volatile VCloudALiYunMgr aLiYunMgr;
    private CdnModel cdnModel;
    /**
     * Null means default system routing. The static postJson reads it without a lock, so volatile
     * makes a new value visible to that thread.
     */
    private volatile Network feedbackUploadNetwork;
    public static boolean       isTest  = false;

    /**
     * Gives the Aliyun manager credentials when it asks for them. On HTTP 200 it returns the
     * response's "error_info" object as a JSON string. On any other code, including -1 from a
     * failed postJson, it returns whatever ServerUtils.handleErrRsp makes of the body. On an
     * exception it returns null.
     */
    private class ALiYunSTSCall implements FederationTokenCallback {
        @Override
        public Object callback() {
            String url = null;
            PostResult result = null;
            try {
                JSONObject params = new JSONObject();
                params.put("cloudType", 3);// 3: 阿里云
                params.put("resType", -1);

                String paramStr = params.toString();
                url = ServerApiV1.GET_UPLOAD_TOKEN;
                // Fills the API template's format placeholder with an empty string. Going through
                // postJson means token requests follow the same bound Network as feedback uploads.
                result = postJson(String.format(url, ""), paramStr, AppLib.getInstance().userMgr.cookie);
                VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|body:%s", url, paramStr, result.code, result.body));

                if (result.code != 200) {
                    return ServerUtils.handleErrRsp(result.body);
                }

                JSONObject outer = new JSONObject(result.body);
                // The credentials sit under "error_info", not at the top level. If that key is
                // missing, inner is null, toString throws, and the catch below makes the method
                // return null.
                JSONObject inner = outer.optJSONObject("error_info");
                return inner.toString();
            } catch (Exception e) {
                VLog.e(TAG, e.toString());
            }

            return null;
        }
    }

    public CloudService(Context context) {
        super(context);
    }

    /**
     * Delegates with width and height both 0 and leaves it to CdnModel to handle that size.
     */
    public String replaceCdnPath(String origPath) {
        return replaceCdnPath(origPath, 0, 0);
    }

    public String replaceCdnPath(String origPath, int width, int height) {
        if(getCdnModel() != null) {
            return getCdnModel().replaceCdn(origPath, width, height);
        }
        return origPath;
    }

    /**
     * Loads lazily. While the field is null it tries the JSON stored in VParams under
     * "last_cdn_info_tagstring" and logs any parse failure. If that fails too, it caches an empty
     * CdnModel, so this method never returns null and VParams is only read again if the field is
     * cleared.
     */
    public CdnModel getCdnModel() {
        if(cdnModel == null) {
            try{
                String json = (String)VParams.getParam("last_cdn_info_tagstring", "");
                if(!StringUtils.isEmpty(json)) {
                    cdnModel = JsonUtils.getObjectMapper().readValue(json, CdnModel.class);
                }
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
        }

        if(cdnModel == null) {
            cdnModel = new CdnModel();
        }

        return cdnModel;
    }

    /**
     * A null model is ignored and nothing is persisted. Otherwise the JSON is stored under the key
     * getCdnModel reads, so the model survives a restart. The model and the JSON are not checked
     * against each other, so the caller must pass a matching pair.
     */
    public void setCdnModel(CdnModel cdnModel, String json) {
        if(cdnModel == null) {
            return;
        }

        VParams.putParam("last_cdn_info_tagstring", json);
        this.cdnModel = cdnModel;
    }

    /**
     * 设置反馈上传时绑定的 Network，可为 null（回退到系统默认路由）
     */
    public void setUploadNetwork(Network n) {
        // Shares the lock with the nine-argument initALiYunMgr. Whichever of the two runs last,
        // the published manager ends up holding the newest Network; without the lock, a manager
        // being swapped in could miss it.
        synchronized (this) {
            this.feedbackUploadNetwork = n;
            if (aLiYunMgr != null) {
                aLiYunMgr.setNetwork(n);
            }
        }
    }

    /**
     * POST JSON 请求，按当前 feedbackUploadNetwork 绑定（可为 null，回退系统路由）
     */
    public static PostResult postJson(String urlStr, String json, String cookie) {
        // Reaches the field through the AppLib singleton, so cloudMgr must already hold this
        // service before the first call.
        Network n = AppLib.getInstance().cloudMgr.feedbackUploadNetwork;
        if (n != null) {
            try {
                VLog.d("CloudService", "postJson: using feedbackUploadNetwork " + n);
                URL url = new URL(urlStr);
                // Network.openConnection sends the socket over that network whatever the system
                // default route is.
                HttpURLConnection conn = (HttpURLConnection) n.openConnection(url);
                try {
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/json");
                    if (cookie != null) {
                        conn.setRequestProperty("Cookie", cookie);
                    }
                    // Needed before getOutputStream, or the connection cannot carry a request
                    // body.
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    OutputStream os = conn.getOutputStream();
                    // The body is sent as UTF-8 and the stream is closed before getResponseCode,
                    // so the request is complete when the status is read.
                    os.write(json.getBytes("UTF-8"));
                    os.flush();
                    os.close();
                    // Error statuses do not throw here; readResponseBody uses the code to choose
                    // the error stream.
                    int code = conn.getResponseCode();
                    String body = readResponseBody(conn);
                    return new PostResult(code, body);
                } finally {
                    // Disconnects even when reading fails, and the outer catch then turns the
                    // failure into -1.
                    conn.disconnect();
                }
            } catch (Exception e) {
                // 已绑定网络时不回退到系统路由
                VLog.e("CloudService", "postJson: bound network failed, not falling back: " + e);
                // A -1 code is never 200, so ALiYunSTSCall treats it as a failed response.
                return new PostResult(-1, "");
            }
        }
        try {
            // Used only when no Network is bound, and sends over the default route.
            HttpRequest request = HttpRequest.post(urlStr);
            request.contentType("application/json");
            if (cookie != null) {
                request.header("Cookie", cookie);
            }
            request.send(json);
            return new PostResult(request.code(), request.body());
        } catch (Exception e) {
            VLog.e("CloudService", "postJson: HttpRequest failed: " + e);
            return new PostResult(-1, "");
        }
    }

    /**
     * Reads the error stream for status 400 and above, otherwise the normal stream. A null stream,
     * which HttpURLConnection gives when there is no error body, yields "". Lines are joined with
     * no separator, so "{\n\"a\":1\n}" comes back as "{\"a\":1}"; this is harmless for JSON but
     * drops line breaks.
     */
    private static String readResponseBody(HttpURLConnection conn) throws IOException {
        InputStream is = (conn.getResponseCode() >= 400) ? conn.getErrorStream() : conn.getInputStream();
        if (is == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        br.close();
        return sb.toString();
    }

    /**
     * Immutable status and body pair. Its constructor is package-private, so results are only
     * created in this package. Code -1 means no HTTP status was obtained.
     */
    public static class PostResult {
        public final int code;
        public final String body;

        PostResult(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    /**
     * Asks the server to transcode an uploaded object and returns the "outputKey" of the result.
     * It returns null on a non-200 status, an empty body or any exception, and "" if the key is
     * missing. The bitrate is sent as a string, for example 2048 becomes "2048". The request goes
     * through HttpRequest directly, so it ignores feedbackUploadNetwork, and it is called from a
     * background task below.
     */
    public String transcodingVideo(String bucket, String key, String codecType, int bitrate) {
        String url = ServerApiV1.TRANS_CODING_VIDEO;
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("bucketName", bucket);
            params.put("inputKey", key);
            params.put("codec", codecType);
            params.put("bitrate", "" + bitrate);
            request.send(params.toString());
            int code = request.code();
            String rsp = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, params.toString(), code, rsp));

            if (code == 200 && !StringUtils.isEmpty(rsp)) {
                JSONObject outer = new JSONObject(rsp);
                return outer.optString("outputKey");
            }

        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }

    /**
     * Routing depends only on isOnAbroad(); upload2S3 is never chosen here and has to be called
     * directly.
     */
    public void upload(UploadInfo uploadInfo, ISvrUploadListener listener) {
        if(ServerApiPre.isOnAbroad()) {
            upload2ALiYun(uploadInfo, listener);
        } else {
            upload2Qiniu(uploadInfo, listener);
        }
    }

    /**
     * Picks the bucket from resType: 2 goes to the video bucket, 1, 4 and 6 to the image bucket,
     * and every other value, 18 included, to the data bucket. The key is built once, before the
     * upload starts, and the H.265 transcoding step reuses it.
     */
    public void upload2ALiYun(UploadInfo uploadInfo, ISvrUploadListener listener) {
        int resType = uploadInfo.resType;
        String bucket;
        switch (resType) {
            case 2:
                bucket = VCloudALiYunMgr.BUCKET_VIDEO;
                break;
            case 1:
            case 4:
            case 6:
                bucket = VCloudALiYunMgr.BUCKET_IMG;
                break;
            case 3:
            case 5:
            case 7:
            case 8:
            case 18:
            default:
                bucket = VCloudALiYunMgr.BUCKET_DATA;
                break;
        }
        // The key has no user prefix and takes the form "<typePath>/yyyy/MM/dd/<getKey>", with the
        // date taken in UTC at this moment.
        String fileDescUrl = doCreateCommRelativePath(UploadInfo.getTypePath(resType), getKey(uploadInfo, false));
        VLog.d(TAG, "上传到阿里云，uploadInfo = " + uploadInfo);
        VLog.d(TAG, "上传到阿里云，fileDescUrl = " + fileDescUrl + "，bucket = " + bucket);

        OnLoadListener loadListener = new OnLoadListener() {
            @Override
            public void onError(int error, Exception e) {
                VLog.e(TAG, "upload2ALiYun errorCode " + error, e);
                if (listener != null) {
                    listener.onUpError(uploadInfo, e);
                }
            }

            @Override
            public boolean onLoad(LoadInfo fInfo, long total, long loaded) {
                // Progress comes from the LoadInfo fields, not from the total and loaded
                // arguments; only upload2S3 uses those.
                uploadInfo.total = fInfo.length;
                uploadInfo.current = fInfo.loadSize;
                if (listener != null) {
                    listener.onUploadSize(uploadInfo);
                }
                return false;
            }

            @Override
            public void onStart(LoadInfo fInfo) {
                VLog.v(TAG, "upload2ALiYun onStart upload: " + fInfo);
                if (listener != null) {
                    listener.onStart(uploadInfo);
                }
            }

            @Override
            public void onSuccess(LoadInfo fInfo) {
                uploadInfo.imageAve = fInfo.imageAve;
                VLog.v(TAG, "upload2ALiYun onSuccess upload: " + fInfo);

                // For an H.265 upload with resType 2, onFinish is delayed until a background
                // transcode to H.264 returns. remotePath then points to the transcoded copy and
                // remotePathH265 to the uploaded original. If transcoding gives null or "",
                // remotePath falls back to the original.
                if (uploadInfo.isH265Video && uploadInfo.resType == 2) {
                    // H265 视频上传后再转码出一份 H.264
                    new VTask<Object, String>() {
                        @Override
                        protected String doBackground(Object param) {
                            int bitrate = MediaHelper.GetBitRate(Uri.parse("file://" + uploadInfo.localPath));
                            // Divides the measured rate by 1024 and raises anything below 1024 to
                            // 1024. For example, 4,000,000 gives 3906, and 500,000 gives 488,
                            // which is raised to 1024.
                            bitrate = (bitrate / 1024);
                            if (bitrate < 1024) {
                                bitrate = 1024;
                            }
                            return transcodingVideo(bucket, fileDescUrl, "H.264", bitrate);
                        }

                        @Override
                        protected void doPost(String param) {
                            VLog.v("VTask", "remotePathH264:" + param);
                            if (!StringUtils.isEmpty(param)) {
                                // Joins the bucket's CDN base and the transcoded key with "/" to
                                // build the public URL.
                                uploadInfo.remotePath = ALiYunUploadMgr.getCdnUrl(bucket) + "/" + param;
                            } else {
                                uploadInfo.remotePath = fInfo.remotePath;
                            }
                            uploadInfo.remotePathH265 = fInfo.remotePath;

                            if (listener != null) {
                                listener.onFinish(uploadInfo);
                            }
                        }
                    };
                } else {
                    uploadInfo.remotePath = fInfo.remotePath;
                    if (listener != null) {
                        listener.onFinish(uploadInfo);
                    }
                }
            }

            @Override
            public void onCancel(LoadInfo fInfo) {
                VLog.e(TAG, "cancel");
            }
        };

        final String bucketName = bucket;
        // On the main thread, compression, which decodes the image, moves into the task's
        // doBackground, and the upload starts from doPost once it finishes. Off the main thread
        // the same steps run inline.
        if (SystemUtils.isInMainThread()) {
            new VTask<Object, String>() {
                @Override
                protected String doBackground(Object param) {
                    String tempPath = null;
                    // compressImageToMaxEdge limits the longest edge to 1920 and uses
                    // compressMaxLenght as its size limit. A null result means the original file
                    // is uploaded.
                    if (uploadInfo.isAllowCompress && uploadInfo.isImageFile()) {
                        tempPath = ImgUtils.compressImageToMaxEdge(uploadInfo.localPath, 1920, uploadInfo.compressMaxLenght);
                    }
                    if (tempPath == null) {
                        tempPath = uploadInfo.localPath;
                    }
                    VLog.v("VTask", tempPath + " exists : " + (tempPath == null ? false : new File(tempPath).exists()));
                    return tempPath;
                }

                @Override
                protected void doPost(String tempPath) {
                    // An empty path skips the upload, and the listener gets no callback in that
                    // case.
                    if(!StringUtils.isEmpty(tempPath)) {
                        aLiYunMgr.upload(bucketName, fileDescUrl, new File(tempPath), loadListener);
                    } else {
                        VLog.v("VTask", "tempPath = null, return.");
                    }
                }
            };
        } else {
            String tempPath = null;
            if (uploadInfo.isAllowCompress && uploadInfo.isImageFile()) {
                tempPath = ImgUtils.compressImageToMaxEdge(uploadInfo.localPath, 1920, uploadInfo.compressMaxLenght);
            }
            if (tempPath == null) {
                tempPath = uploadInfo.localPath;
            }
            VLog.v(TAG, tempPath + " exists : " + new File(tempPath).exists());

            aLiYunMgr.upload(bucket, fileDescUrl, new File(tempPath), loadListener);
        }
    }

    /**
     * Qiniu upload. The token comes from TokenMgr.getQiniu and the key from getKey with the user
     * prefix. remotePath is set at onStart and again at onSuccess, so listeners see a path from
     * the first callback. No onCancel action is taken.
     */
    public void upload2Qiniu(UploadInfo uploadInfo, ISvrUploadListener listener) {
        OnLoadListener loadListener = new OnLoadListener() {
            @Override
            public void onError(int error, Exception e) {
                VLog.e(TAG, "upload2Qiniu errorCode " + error, e);
                if (listener != null) {
                    listener.onUpError(uploadInfo, e);
                }
            }

            @Override
            public boolean onLoad(LoadInfo fInfo, long total, long loaded) {
                uploadInfo.total = fInfo.length;
                uploadInfo.current = fInfo.loadSize;
                if (listener != null) {
                    listener.onUploadSize(uploadInfo);
                }
                return false;
            }

            @Override
            public void onStart(LoadInfo fInfo) {
                uploadInfo.remotePath = fInfo.remotePath;
                VLog.v(TAG, "upload2Qiniu onStart upload: " + fInfo);
                if (listener != null) {
                    listener.onStart(uploadInfo);
                }
            }

            @Override
            public void onSuccess(LoadInfo fInfo) {
                uploadInfo.remotePath = fInfo.remotePath;
                uploadInfo.imageAve = fInfo.imageAve;
                VLog.v(TAG, "upload2Qiniu onSuccess upload: " + fInfo);
                if (listener != null) {
                    listener.onFinish(uploadInfo);
                }
            }

            @Override
            public void onCancel(LoadInfo fInfo) {
            }
        };

        if (SystemUtils.isInMainThread()) {
            new VTask<Object, String>() {
                @Override
                protected String doBackground(Object param) {
                    String tempPath = null;
                    if (uploadInfo.isAllowCompress && uploadInfo.isImageFile()) {
                        tempPath = ImgUtils.compressImageToMaxEdge(uploadInfo.localPath, 1920, uploadInfo.compressMaxLenght);
                    }
                    if (tempPath == null) {
                        tempPath = uploadInfo.localPath;
                    }
                    VLog.v("VTask", tempPath + " exists : " + new File(tempPath).exists());
                    return tempPath;
                }

                @Override
                protected void doPost(String tempPath) {
                    // The token and key are made only after compression. getKey adds a fresh
                    // random part on every call, so each attempt gets a new key.
                    qiniuMgr.upload(TokenMgr.getQiniu(uploadInfo, false), new File(tempPath), uploadInfo
                            .des, getKey(uploadInfo, true), loadListener);
                }
            };
        } else {
            String tempPath = null;
            if (uploadInfo.isAllowCompress && uploadInfo.isImageFile()) {
                tempPath = ImgUtils.compressImageToMaxEdge(uploadInfo.localPath, 1920, uploadInfo.compressMaxLenght);
            }
            if (tempPath == null) {
                tempPath = uploadInfo.localPath;
            }
            VLog.v(TAG, tempPath + " exists : " + new File(tempPath).exists());

            qiniuMgr.upload(TokenMgr.getQiniu(uploadInfo, false), new File(tempPath), uploadInfo
                    .des, getKey(uploadInfo, true), loadListener);
        }
    }

    /**
     * Posts every listener callback through AppLib's globalHandler, so they run on that handler's
     * thread rather than the uploader's. Progress here uses the total and loaded arguments.
     * Compression and bitmap scaling run inline in the calling thread, and IOException from
     * building a request is passed to the caller.
     */
    public void upload2S3(UploadInfo uploadInfo, ISvrUploadListener listener) throws IOException {
        final Handler mUIHandler = AppLib.getInstance().globalHandler;
        OnLoadListener loadListener = new OnLoadListener() {
            @Override
            public void onError(int error, Exception e) {
                VLog.e(TAG, "upload2S3 errorCode " + error, e);
                if (listener != null) {
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUpError(uploadInfo, e);
                        }
                    });
                }
            }

            @Override
            public boolean onLoad(LoadInfo fInfo, final long total, final long loaded) {
                uploadInfo.total = total;
                uploadInfo.current = loaded;
                if (listener != null) {
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUploadSize(uploadInfo);
                        }
                    });
                }
                return false;
            }

            @Override
            public void onStart(LoadInfo fInfo) {
                uploadInfo.remotePath = fInfo.remotePath;
                VLog.v(TAG, "upload2S3 onStart upload: " + fInfo);
                if (listener != null) {
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStart(uploadInfo);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(LoadInfo fInfo) {
                uploadInfo.remotePath = fInfo.remotePath;
                VLog.v(TAG, "upload2S3 onSuccess upload: " + fInfo);
                if (listener != null) {
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish(uploadInfo);
                        }
                    });
                }
            }

            @Override
            public void onCancel(LoadInfo fInfo) {
            }
        };

        String tempPath = null;
        if (uploadInfo.isAllowCompress && uploadInfo.isImageFile()) {
            tempPath = ImgUtils.compressImageToMaxEdge(uploadInfo.localPath, 1920, uploadInfo.compressMaxLenght);
        }
        if (tempPath == null) {
            tempPath = uploadInfo.localPath;
        }
        // Computed once so the original and every scaled variant share the same base key.
        String relative = getKey(uploadInfo, false);
        // Images go up as four requests, the original plus HIGH, MIDDLE and LOW variants, in a
        // single uploadMulti call; any other file goes up as one object.
        if (uploadInfo.isImageFile()) {
            ArrayList<VPupObjectRequest> requests = new ArrayList<VPupObjectRequest>();
            requests.add(doCreateRequest(tempPath, uploadInfo, relative, S3_IMAGE.ORIGINAL));
            requests.add(doCreateRequest(tempPath, uploadInfo, relative, S3_IMAGE.HIGH));
            requests.add(doCreateRequest(tempPath, uploadInfo, relative, S3_IMAGE.MIDDLE));
            requests.add(doCreateRequest(tempPath, uploadInfo, relative, S3_IMAGE.LOW));
            s3Mgr.uploadMulti(requests, loadListener);
        } else {
            s3Mgr.uploadSingle(TokenMgr.getS3(uploadInfo, relative), new File(tempPath), loadListener);
        }
    }

    /**
     * ORIGINAL uploads the file unchanged. Any other level scales the image to that level's with
     * and high, encodes it in memory as JPEG at quality 75, and uploads it under
     * getUrlFileName(relative) + imgName + "." + the extension of relative. The content type is
     * derived from that derived name.
     */
    private VPupObjectRequest doCreateRequest(String tempPath, UploadInfo uploadInfo, String relative, S3_IMAGE s3_res)
            throws IOException {
        VPupObjectRequest rt = null;
        if (s3_res == S3_IMAGE.ORIGINAL) {
            rt = VPupObjectRequest.getRequest(TokenMgr.getS3(uploadInfo, relative), new File(
                    tempPath));
        } else {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            Bitmap bitmap = ImgUtils.getImageScale(tempPath, s3_res.with, s3_res.high);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, byteOut);
            ByteArrayInputStream stream = new ByteArrayInputStream(byteOut.toByteArray());
            String realRelative = FileUtils.getUrlFileName(relative) + s3_res.imgName + "." + FileUtils.getFileExtension(relative);
            rt = VPupObjectRequest.getRequest(TokenMgr.getS3(uploadInfo, realRelative),
                    stream, SystemUtils.getContentType(realRelative));
        }
        return rt;
    }

    /**
     * Uses no random part for resType 18, so uploading the same local file twice gives the same
     * key. Otherwise the name is "<7 random chars>_<appVer with dots as
     * underscores>_resType_<type>_<srcVideoName or local file name>". For example, app version
     * 1.2.3, resType 2 and file a.mp4 give "XXXXXXX_1_2_3_resType_2_a.mp4". With isIncludingUser
     * set, the name is prefixed with "<user flag>/<typePath>/", or with the current millis in
     * place of the flag when there is no user.
     */
    public static String getKey(UploadInfo uploadInfo, boolean isIncludingUser) {
        if(uploadInfo.resType == 18) {//用原文件名
            return FileUtils.getFileName(uploadInfo.localPath);
        }

        String ver = AppLib.getInstance().appVer.replace(".", "_");
        String randomStr = StringUtils.getRandomString(7) + "_";
        String filename = randomStr + ver + "_resType_" + uploadInfo.resType + "_";
        filename += (StringUtils.isEmpty(uploadInfo.srcVideoName) ? FileUtils.getFileName(uploadInfo.localPath) : uploadInfo.srcVideoName);
        if(!isIncludingUser) {
            return filename;
        }

        StringBuilder rtBuilder = new StringBuilder();
        User user = AppLib.getInstance().userMgr.getUser();
        if (user == null) {
            rtBuilder.append(System.currentTimeMillis());
            rtBuilder.append("/");
        } else {
            rtBuilder.append(user.getFlag());
            rtBuilder.append("/");
        }
        rtBuilder.append(UploadInfo.getTypePath(uploadInfo.resType));//目录名称
        rtBuilder.append("/");
        rtBuilder.append(filename);
        return rtBuilder.toString();
    }

    /**
     * Builds "busType/yyyy/MM/dd/fileFullName". GMT gives every device the same day boundary, and
     * Locale.ENGLISH keeps the digits ASCII whatever the device locale. A new formatter is made on
     * each call because SimpleDateFormat is not thread-safe.
     */
    public static String doCreateCommRelativePath(String busType, String fileFullName) {
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        StringBuilder sb = new StringBuilder();
        sb.append(busType);
        sb.append("/");
        sb.append(timeFormat.format(new Date()));
        sb.append("/");
        sb.append(fileFullName);
        return sb.toString();
    }

    /**
     * 文件上传到阿里云
     */
    public void upload2ALiYun(final File localFile, final String fileDesc, final ISvrUploadListener listener, final boolean isH265) {
        // Sets resType to 8 for H.265 and 5 otherwise. The switch below sends both to the data
        // bucket, and no transcoding happens on this path.
        final UploadInfo uploadInfo = new UploadInfo();
        String tempFileDesc = fileDesc;
        // H265视频
        if (isH265) {
            uploadInfo.resType = 8;
            uploadInfo.des = UploadInfo.getTypePath(uploadInfo.resType);
            // Concatenates the type path and fileDesc with no separator, so typePath "x" and
            // fileDesc "/a.mp4" give "x/a.mp4". A non-H.265 upload uses fileDesc unchanged as the
            // key.
            tempFileDesc = uploadInfo.des + tempFileDesc;
        } else {
            uploadInfo.resType = 5;
            uploadInfo.des = UploadInfo.getTypePath(uploadInfo.resType);
        }
        final String desc = tempFileDesc;
        uploadInfo.localPath = localFile.getAbsolutePath();
        uploadInfo.createTime = System.currentTimeMillis();
        uploadInfo.duration = 0;
        uploadInfo.isAllowCompress = false; // 这里不允许压缩
        OnLoadListener loadListener = new OnLoadListener() {
            @Override
            public void onError(int error, Exception e) {
                VLog.e(TAG, "upload2ALiYun errorCode " + error, e);
                if (listener != null) {
                    listener.onUpError(uploadInfo, e);
                }
            }

            @Override
            public boolean onLoad(LoadInfo fInfo, long total, long loaded) {
                uploadInfo.total = fInfo.length;
                uploadInfo.current = fInfo.loadSize;
                if (listener != null) {
                    listener.onUploadSize(uploadInfo);
                }
                return false;
            }

            @Override
            public void onStart(LoadInfo fInfo) {
                uploadInfo.remotePath = fInfo.remotePath;
                VLog.v(TAG, "upload2ALiYun onStart upload: " + fInfo);
                if (listener != null) {
                    listener.onStart(uploadInfo);
                }
            }

            @Override
            public void onSuccess(LoadInfo fInfo) {
                uploadInfo.remotePath = fInfo.remotePath;
                uploadInfo.imageAve = fInfo.imageAve;
                VLog.v(TAG, "upload2ALiYun onSuccess upload: " + fInfo);
                if (listener != null) {
                    listener.onFinish(uploadInfo);
                }
            }

            @Override
            public void onCancel(LoadInfo fInfo) {
            }
        };
        String bucket;
        switch (uploadInfo.resType) {
            case 2:
                bucket = VCloudALiYunMgr.BUCKET_VIDEO;
                break;
            case 1:
            case 4:
            case 6:
                bucket = VCloudALiYunMgr.BUCKET_IMG;
                break;
            case 3:
            case 5:
            case 7:
            case 8:
            default:
                bucket = VCloudALiYunMgr.BUCKET_DATA;
                break;
        }
        // Compression is disabled, so both branches upload localPath as it is. The main-thread
        // branch only adds a hop through the background task.
        if (SystemUtils.isInMainThread()) {
            new VTask<Object, String>() {
                @Override
                protected String doBackground(Object param) {
                    String tempPath = null;
                    if (uploadInfo.isAllowCompress && uploadInfo.isImageFile()) {
                        tempPath = ImgUtils.compressImageToMaxEdge(uploadInfo.localPath, 1920, uploadInfo.compressMaxLenght);
                    }
                    if (tempPath == null) {
                        tempPath = uploadInfo.localPath;
                    }
                    VLog.v("VTask", tempPath + " exists : " + new File(tempPath).exists());
                    return tempPath;
                }

                @Override
                protected void doPost(String tempPath) {
                    aLiYunMgr.upload(bucket, desc, new File(tempPath), loadListener);
                }
            };
        } else {
            String tempPath = null;
            if (uploadInfo.isAllowCompress && uploadInfo.isImageFile()) {
                tempPath = ImgUtils.compressImageToMaxEdge(uploadInfo.localPath, 1920, uploadInfo.compressMaxLenght);
            }
            if (tempPath == null) {
                tempPath = uploadInfo.localPath;
            }
            VLog.v(TAG, tempPath + " exists : " + new File(tempPath).exists());

            aLiYunMgr.upload(bucket, desc, new File(tempPath), loadListener);
        }
    }

    /**
     * 获取阿里云服务信息
     */
    public void initALiYunMgr() {
        //执行请求操作
        HttpHelper.getInstance().post(TAG, ServerApiV1.GET_UPLOAD_TOKEN, NetRequestUtils.getPostParams(true)
                        .setParams("cloudType", 3),
                new RawStringCallback() {
                    @Override
                    public void onSuccess(String rsp) {
                        VLog.v(TAG, rsp);
                        try {
                            // The token API response holds the settings under "error_info", and
                            // missing fields become "" via optString. The single endpoint is used
                            // for both the image and the video endpoint. A parse error is logged
                            // and leaves the default manager from initALiYunMgr(Context) in place.
                            JSONObject outer = new JSONObject(rsp);
                            JSONObject inner = outer.optJSONObject("error_info");
                            final String imgCdn = inner.optString("imgCdn");
                            final String videoCdn = inner.optString("videoCdn");
                            final String dataCdn = inner.optString("dataCdn");
                            final String imgBucket = inner.optString("imgBucket");
                            final String videoBucket = inner.optString("videoBucket");
                            final String dataBucket = inner.optString("dataBucket");
                            final String endpoint = inner.optString("endpoint");
                            // Builds and swaps in the replacement manager through a VRunnable
                            // started here, outside this callback.
                            new VRunnable("initALiYunMgr") {
                                @Override
                                public void vrun() {
                                    initALiYunMgr(mContext, endpoint, endpoint, imgBucket, videoBucket, dataBucket, imgCdn, videoCdn, dataCdn);
                                }
                            }.start();
                        } catch (Exception e) {
                            VLog.e(TAG, e.toString());
                        }
                    }
                });
    }

    /**
     * Picks the default settings from VSDK. Abroad with the Youmera app mode uses the _YOUMERA
     * buckets and CDNs, abroad otherwise keeps the _HW set, and at home uses the plain set with
     * the video endpoint equal to the main one. Unlike the nine-argument overload, it assigns the
     * field directly and applies no bound Network.
     */
    public void initALiYunMgr(Context context) {
        String mEndPont = VSDK.ALIYUN_CLOUD_ENDPOINT;
        String mEndPontVideo = VSDK.ALIYUN_CLOUD_ENDPOINT_VIDEO;
        String imgBucket = VSDK.BUCKET_IMG_HW;
        String videoBucket = VSDK.BUCKET_VIDEO_HW;
        String dataBucket = VSDK.BUCKET_DATA_HW;

        String imgCdn = VSDK.ALI_OSS_IMG_CDNURL_HW;
        String videoCdn = VSDK.ALI_OSS_VIDEO_CDNURL_HW;
        String dataCdn = VSDK.ALI_OSS_DATA_CDNURL_HW;
        if (ServerApiPre.isOnAbroad()) {
            //海外并且Youmera，切换配置
            if(GlobalConfig.appMode == GlobalConfig.APP_MODE.Youmera) {
                mEndPont = VSDK.ALIYUN_CLOUD_ENDPOINT;
                mEndPontVideo = VSDK.ALIYUN_CLOUD_ENDPOINT_VIDEO;
                imgBucket = VSDK.BUCKET_IMG_YOUMERA;
                videoBucket = VSDK.BUCKET_VIDEO_YOUMERA;
                dataBucket = VSDK.BUCKET_DATA_YOUMERA;

                imgCdn = VSDK.ALI_OSS_IMG_CDNURL_YOUMERA;
                videoCdn = VSDK.ALI_OSS_VIDEO_CDNURL_YOUMERA;
                dataCdn = VSDK.ALI_OSS_DATA_CDNURL_YOUMERA;
            }
        } else {
            mEndPont = VSDK.ALIYUN_CLOUD_ENDPOINT;
            imgBucket = VSDK.BUCKET_IMG;
            videoBucket = VSDK.BUCKET_VIDEO;
            dataBucket = VSDK.BUCKET_DATA;

            imgCdn = VSDK.ALI_OSS_IMG_CDNURL;
            videoCdn = VSDK.ALI_OSS_VIDEO_CDNURL;
            dataCdn = VSDK.ALI_OSS_DATA_CDNURL;
            mEndPontVideo = mEndPont;
        }

        aLiYunMgr = new VCloudALiYunMgr(context, mEndPont, mEndPontVideo,
                new ALiYunSTSCall());
        aLiYunMgr.updateBucketName(imgBucket, videoBucket, dataBucket);
        aLiYunMgr.updateCdnUrl(imgCdn, videoCdn, dataCdn);
    }

    /**
     * Configures buckets and CDNs fully before publishing under the lock, so uploads never see a
     * half-built manager. The new manager also takes whatever Network setUploadNetwork last
     * stored.
     */
    public void initALiYunMgr(Context context, String mEndPont, String mEndPontVideo,
                              String imgBucket, String videoBucket, String dataBucket,
                              String imgCdn, String videoCdn, String dataCdn) {
        VCloudALiYunMgr mgr = new VCloudALiYunMgr(context, mEndPont, mEndPontVideo,
                new ALiYunSTSCall());
        mgr.updateBucketName(imgBucket, videoBucket, dataBucket);
        mgr.updateCdnUrl(imgCdn, videoCdn, dataCdn);
        synchronized (this) {
            mgr.setNetwork(feedbackUploadNetwork);
            aLiYunMgr = mgr;
        }
    }

    /**
     * TokenMgr and the Qiniu and S3 managers are set up first. A default Aliyun manager is built
     * synchronously so uploads made before the server replies still have one, and then the server
     * request may replace it asynchronously.
     */
    @Override
    public void preInit() {
        TokenMgr.init();
        qiniuMgr = new VCloudQiniuMgr(mContext);
        s3Mgr = new VCloudS3Mgr(mContext, VSDK.S3_COGNITO_POOL_ID, VSDK.S3_REGION,
                false);
        initALiYunMgr(mContext);
        //执行请求操作
        initALiYunMgr();
    }

    @Override
    public void init() {

    }

    @Override
    public void initData() {

    }
}
