/*
 * Counts feature uses in the private SharedPreferences file "FunctionCount", one long per key, and
 * uploads the counts as JSON. updateData increments a key. getJson reads a fixed set of keys into
 * a FunctionCount and serialises it with the inherited omapper. submitStatistics snapshots all
 * stored entries and the JSON together, posts them, and on HTTP 200 subtracts the snapshot, so
 * uses recorded during the upload are kept for the next one. initData runs one submission on a
 * background VRunnable. updateData, removeSent and the snapshot step all lock this instance.
 */
package com.bririrex.app.sdk.bz.statistic.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.bririrex.app.sdk.bz.statistic.model.FunctionCount;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.net.HttpURLConnection;
import java.util.Map;

public class FunctionCountDao extends AbsSrvDao {
    public static final String TAG = "FunctionCountDao";
    public final static String SHAREPERFENCE = "FunctionCount";
    private Context context;
    /**
     * Created once in the constructor and read by every method.
     */
    private SharedPreferences sp;
    /**
     * One editor is reused for every write; each method commits its own changes.
     */
    private SharedPreferences.Editor editor;
    public final static String ISLASTDATASUBMIT = "islastdataupdate";
    public static final String LINK = "link"; // 连接次数
    public static final String CUT = "cut"; // 截屏
    public static final String VIDICON = "vidicon"; // vidicon
    public static final String DOWNLOAD = "download"; // 下载
    public static final String APPPICTURE = "appPicture"; // app图片
    public static final String DEVPICTURE = "devPicture";// dev图片
    public static final String PLAYBACK = "playback"; // 回放
    public static final String WEIBOLINK = "weiboLink"; // 微博连接次数
    public static final String WEIBOLIVE = "weiboLive"; // 微博直播
    public static final String WEIBOIMG = "weiboImg"; // 微博图片
    public static final String WEIBOVIDEO = "weiboVideo"; // 微博视频
    public static final String WEIXINLINK = "weixinLink"; // 微信连接次数
    public static final String WEIXINLIVE = "weixinLive"; // 微信直播
    public static final String WEIXINIMG = "weixinImg"; // 微信图片
    public static final String WEIXINVIDEO = "weixinVideo";// 微信视频

    /**
     * Coupon, QR-code and ETC entry counters, stored and incremented like the feature counters
     * above.
     */
    public static final String CAR_WASH_LOW = "carWashLowUV"; //低价洗车券 uv
    public static final String CAR_WASH_HIGH = "carWashHighUV";//高价洗车券 uv
    public static final String QR_CODE_YT = "qrcodeYTBuyUV"; //圆通取件二维码 uv
    public static final String QR_CODE_SF = "qrcodeSFBuyUV"; //顺丰取件二维码 uv
    public static final String ETC_OBU = "etcObuUV"; //ETC办理 uv

    public FunctionCountDao(Context context) {
        super();
        this.context = context;
        // MODE_PRIVATE restricts the file to this app's uid.
        sp = context.getSharedPreferences(FunctionCountDao.SHAREPERFENCE,
                Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * 提交后清空所有数据
     */
    public void clearAll() {
        // Removes every key, including any incremented after the last snapshot; submitStatistics
        // uses removeSent instead, which keeps those.
        editor.clear().commit();
    }

    /**
     * 仅用于提交用户行为统计数据
     */
    public String getJson() {
        // Absent keys read as 0. Keys outside this fixed list are stored but never included in the
        // JSON.
        FunctionCount functionCount = new FunctionCount();
        functionCount.setAppPicture(sp.getLong(FunctionCountDao.APPPICTURE, 0));
        functionCount.setCut(sp.getLong(FunctionCountDao.CUT, 0));
        functionCount.setDevPicture(sp.getLong(FunctionCountDao.DEVPICTURE, 0));
        functionCount.setDownload(sp.getLong(FunctionCountDao.DOWNLOAD, 0));
        functionCount.setLink(sp.getLong(FunctionCountDao.LINK, 0));
        functionCount.setPlayback(sp.getLong(FunctionCountDao.PLAYBACK, 0));
        functionCount.setVidicon(sp.getLong(FunctionCountDao.VIDICON, 0));
        functionCount.setWeiboImg(sp.getLong(FunctionCountDao.WEIBOIMG, 0));
        functionCount.setWeiboLink(sp.getLong(FunctionCountDao.WEIBOLINK, 0));
        functionCount.setWeiboLive(sp.getLong(FunctionCountDao.WEIBOLIVE, 0));
        functionCount
                .setWeiboVideo(sp.getLong(FunctionCountDao.WEIBOVIDEO, 0));
        functionCount.setWeixinImg(sp.getLong(FunctionCountDao.WEIXINIMG, 0));
        functionCount.setWeixinLink(sp
                .getLong(FunctionCountDao.WEIXINLINK, 0));
        functionCount
                .setWeixinLive(sp.getLong(FunctionCountDao.WEIXINLIVE, 0));
        functionCount.setWeixinVideo(sp.getLong(FunctionCountDao.WEIXINVIDEO,
                0));
        functionCount.setCarWashHighUV(sp.getLong(FunctionCountDao.CAR_WASH_HIGH, 0));
        functionCount.setCarWashLowUV(sp.getLong(FunctionCountDao.CAR_WASH_LOW, 0));
        functionCount.setQrcodeYTBuyUV(sp.getLong(FunctionCountDao.QR_CODE_YT, 0));
        functionCount.setQrcodeSFBuyUV(sp.getLong(FunctionCountDao.QR_CODE_SF, 0));
        functionCount.setEtcObuUV(sp.getLong(FunctionCountDao.ETC_OBU, 0));
        // If serialisation fails, the empty string is returned and submitStatistics still posts
        // it.
        String innerString = "";
        try {
            innerString = omapper.writeValueAsString(functionCount);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return innerString;
    }

    public void initData() {
        // Starts a background task that submits once; the result code is discarded.
        VRunnable task = new VRunnable("submit_statistical_data") {
            @Override
            public void vrun() {
                submitStatistics();
            }
        };
        task.start();
    }

    public int submitStatistics() {
        // The method returns 0 on success and -1 on any failure; the HTTP status is kept in
        // rstCode only until it is mapped to 0 or -1.
        int rstCode = -1;
        Map<String, ?> sent;
        String param;
        // Takes the snapshot and builds the JSON under the same monitor as updateData and
        // removeSent, so no increment can land between the two reads and make the sent JSON differ
        // from the snapshot.
        synchronized (this) {
            sent = sp.getAll();
            param = getJson();
        }
        String body;
        try {
            HttpRequest request = HttpRequest
                    .post(ServerApiV1.SERVER_UPDATE_STATISTIC);
            request.contentType("application/json");
            request.send(param);
            rstCode = request.code();
            body = request.body();
            VLog.v(
                    TAG,
                    String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                            ServerApiV1.SERVER_UPDATE_STATISTIC, param,
                            Integer.valueOf(rstCode), body));
            // Sent counts are removed only on HTTP 200; on other codes they are kept and sent again
            // next time.
            if (rstCode == HttpURLConnection.HTTP_OK) {
                removeSent(sent);
                rstCode = 0;
            } else {
                rstCode = -1;
                // On a non-200 status the response body is passed to ServerUtils.handleErrRsp.
                ServerUtils.handleErrRsp(body);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            // An exception returns -1 and the counters are not cleared.
            rstCode = -1;
        }
        return rstCode;
    }

    /**
     * Subtracts the sent snapshot from the current stored value, key by key. For example, link was
     * 3 when sent and two uses happened during the upload, so 5 minus 3 leaves 2 and the key is
     * kept. If nothing was added, 3 minus 3 leaves 0 and the key is removed. Any entry whose
     * snapshot value is not a Long is always removed.
     */
    private synchronized void removeSent(Map<String, ?> sent) {
        for (Map.Entry<String, ?> entry : sent.entrySet()) {
            long left = entry.getValue() instanceof Long
                    ? sp.getLong(entry.getKey(), 0) - (Long) entry.getValue() : 0;
            if (left > 0) {
                editor.putLong(entry.getKey(), left);
            } else {
                editor.remove(entry.getKey());
            }
        }
        // commit writes synchronously, so the counters are on disk before the lock is released.
        editor.commit();
    }

    /**
     * 针对每个需要配置的功能实现自己的接口，便于功能统计
     */

    public void update(String type) {
        // Public entry point; it only delegates to updateData.
        this.updateData(type);
    }

    /**
     * 执行功能更新
     */
    public synchronized void updateData(String type) {
        // Synchronized so the read-increment-write does not interleave with removeSent().
        long lastcount = 0;
        // A missing key reads as 0, so the first use of a type stores 1.
        lastcount = sp.getLong(type, 0);
        lastcount++;
        editor.putLong(type, lastcount).commit();
        // Logs every stored counter after each increment.
        VLog.i(TAG, sp.getAll().toString());
    }
}
