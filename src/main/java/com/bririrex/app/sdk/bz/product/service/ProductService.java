/*
 * Keeps a local database of product records fetched from the server and caches four kinds of
 * product images (mini, display mini, display big, big) under the app's files folder.
 * updateProductInfo picks a full or incremental fetch from a stored timestamp, requests the list,
 * and hands it to downloadProduct on a background task, which writes the records through the DAO
 * and then drains one pending queue per image kind. Each queue is drained in turn: one item is
 * downloaded at a time under that kind's lock, and the download callbacks remove the item and
 * persist its done flag. The lookup methods read records by model or Bluetooth code, and market
 * names are memoized in a map. preInit must run first, because it creates the DAO that every other
 * path uses.
 */
package com.bririrex.app.sdk.bz.product.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.product.db.ProductInfoDao;
import com.bririrex.app.sdk.bz.resmgr.model.ProductInfo;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.JsonCallback;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ProductService extends AbsService {
    private final String           TAG                            = "ProductService";

    /**
     * Only read by deleteOldProduct; any stored value other than the default 1 means an older
     * cache folder may exist and should be removed.
     */
    private final String           KEY_LAST_CALL_TIMESTAMP        = "product_info_last_call_timestamp";
    /**
     * Holds the server time of the last fetch that returned at least one record; it is sent as the
     * query time for incremental fetches, and its absence (default 1) forces a full fetch.
     */
    private final String           KEY_LAST_CALL_TIMESTAMP_V2     = "product_info_last_call_timestamp_v2";
    private ProductInfoDao         productInfoDao;
    /**
     * One lock per image kind, so two downloads of the same kind never run at once, while
     * different kinds do not block each other.
     */
    private final Object           downMiniImageLock              = new Object();
    private final Object           downDisplayMiniImageLock       = new Object();
    private final Object           downDisplayBigImageLock        = new Object();
    private final Object           downBiniImageLock              = new Object();

    /**
     * Pending download queues, one per image kind; downloadProduct replaces each with a DAO query
     * result, and the download callbacks or failure paths remove items until the drain loop sees
     * it empty.
     */
    private List<ProductInfo>      miniProductInfoList            = new ArrayList<>();
    private List<ProductInfo>      miniDisplayProductInfoList     = new ArrayList<>();
    private List<ProductInfo>      bigDisplayProductInfoList      = new ArrayList<>();
    private List<ProductInfo>      bigProductInfoList             = new ArrayList<>();

    /**
     * Returned by the cache-path helpers when no file name can be derived from a logo URL.
     */
    public static final String     ERROR                          = "error";

    /**
     * Memoizes getProductMarketName per model; nothing in this class clears it, so a name cached
     * once stays for the life of the service.
     */
    private final Map<String, String> marketNameCache = new ArrayMap<>();

    public ProductService(Context context) {
        super(context);
    }

    @Override
    public void preInit() {
        // Every DAO-backed method below relies on this field, so it must be set before
        // updateProductInfo or any lookup is called.
        productInfoDao = new ProductInfoDao(mContext);
    }

    @Override
    public void init() {
        ;
    }

    @Override
    public void initData() {
        ;
    }

    /**
     * 清除旧的版本
     *
     */
    private void deleteOldProduct() {
        // Runs on its own thread; only the legacy cache-dir folder is deleted, while current
        // images live under the files dir and are untouched.
        new VRunnable("deleteOldProduct") {
            @Override
            public void vrun() {
                long lastTime = VParams.getParamLong(KEY_LAST_CALL_TIMESTAMP, 1L);
                if (lastTime != 1) {
                    final String oldCacheDir = mContext.getCacheDir()
                            .getAbsolutePath()
                            + "/product_info/";
                    FileUtils.DeleteFolder(oldCacheDir, null);
                }
            }
        }.start();
    }

    //下载单个产品小图
    private void downloadOneProductDisplayMiniImage(final ProductInfo info) {
        // Holding the display-mini lock for the whole method serializes downloads of this kind;
        // the drain loop in downloadProduct calls this once per head item.
        synchronized (downDisplayMiniImageLock) {
            DownloadProgressListener listener = new DownloadProgressListener() {
                @Override
                public void onStart(long contentLength) {}

                @Override
                public void onDownloadSize(long downloadCount) {}

                @Override
                public void onDownError(TransportException e) {
                    // The done flag is left false, so the record stays undownloaded in the
                    // database and the next downloadProduct run queries it again.
                    VLog.e(TAG, "display mini onDownError " + info.displayMinLogo);
                    miniDisplayProductInfoList.remove(info);
                }

                @Override
                public void onFinish(String localPath) {
                    // The flag is persisted before removal so a later queryAllUnDownDisplayMini no
                    // longer returns this record.
                    info.isDownDisplayMiniLogo = true;
                    productInfoDao.update(info);
                    miniDisplayProductInfoList.remove(info);
                    VLog.v(TAG, "display mini onFinish " + localPath);
                }

                @Override
                public void onStopped(String localPath) {}

                @Override
                public boolean isInterrupt() {
                    return false;
                }
            };

            String logo = info.displayMinLogo;
            // For a null or empty logo this path is ERROR, but isPic rejects such logos before the
            // path is used as a file.
            String path = getMiniCacheDir(mContext, logo);
            if (isPic(logo)) {
                File dir = new File(path);
                // A file already at the target while the record's flag is still false is treated
                // as a partial download and removed before fetching again.
                if (dir.exists()) {
                    VLog.e(TAG, "display mini pic no complete, " + path);
                    dir.delete();
                }

                try {
                    HttpDownloader downloader = new HttpDownloader();
                    downloader.downloadFile(logo, dir, listener, false);
                } catch (IOException e) {
                    e.printStackTrace();
                    miniDisplayProductInfoList.remove(info);
                }
            } else {
                // Non-image or empty logos are marked done and dequeued anyway; otherwise the
                // drain loop would keep finding this item at index 0.
                VLog.e(TAG, "display mini isPic false " + info.displayMinLogo);
                info.isDownDisplayMiniLogo = true;
                productInfoDao.update(info);
                miniDisplayProductInfoList.remove(info);
            }
        }
    }

    //下载单个产品大图
    private void downloadOneProductDisplayBigImage(final ProductInfo info) {
        synchronized (downDisplayBigImageLock) {
            DownloadProgressListener listener = new DownloadProgressListener() {
                @Override
                public void onStart(long contentLength) {}

                @Override
                public void onDownloadSize(long downloadCount) {}

                @Override
                public void onDownError(TransportException e) {
                    VLog.e(TAG, "display big onDownError " + info.displayBigLogo);
                    bigDisplayProductInfoList.remove(info);
                }

                @Override
                public void onFinish(String localPath) {
                    info.isDownDisplayBigLogo = true;
                    productInfoDao.update(info);
                    bigDisplayProductInfoList.remove(info);
                    VLog.v(TAG, "display big onFinish " + localPath);
                }

                @Override
                public void onStopped(String localPath) {}

                @Override
                public boolean isInterrupt() {
                    return false;
                }
            };

            String logo = info.displayBigLogo;
            // Like the display mini image, this path is built with getMiniCacheDir, so the file
            // lands under the mini folder.
            String path = getMiniCacheDir(mContext, logo);
            if (isPic(logo)) {
                File dir = new File(path);
                // Same partial-file rule as the display mini download: an existing file with the
                // flag unset is deleted first.
                if (dir.exists()) {
                    VLog.e(TAG, "display big pic no complete, " + path);
                    dir.delete();
                }

                try {
                    HttpDownloader downloader = new HttpDownloader();
                    downloader.downloadFile(logo, dir, listener, false);
                } catch (IOException e) {
                    e.printStackTrace();
                    bigDisplayProductInfoList.remove(info);
                }
            } else {
                // Marking done without a download keeps the display-big drain loop moving when the
                // URL is not a .png or .jpg.
                VLog.e(TAG, "display big isPic false " + info.displayBigLogo);
                info.isDownDisplayBigLogo = true;
                productInfoDao.update(info);
                bigDisplayProductInfoList.remove(info);
            }
        }
    }

    //下载单个产品小图
    private void downloadOneProductMiniImage(final ProductInfo info) {
        synchronized (downMiniImageLock) {
            DownloadProgressListener listener = new DownloadProgressListener() {
                @Override
                public void onStart(long contentLength) {}

                @Override
                public void onDownloadSize(long downloadCount) {}

                @Override
                public void onDownError(TransportException e) {
                    VLog.e(TAG, "Mini onDownError " + info.miniLogo);
                    miniProductInfoList.remove(info);
                }

                @Override
                public void onFinish(String localPath) {
                    info.isDownMiniLogo = true;
                    productInfoDao.update(info);
                    miniProductInfoList.remove(info);
                    VLog.v(TAG, "Mini onFinish " + localPath);
                }

                @Override
                public void onStopped(String localPath) {}

                @Override
                public boolean isInterrupt() {
                    return false;
                }
            };

            String logo = info.miniLogo;
            String path = getMiniCacheDir(mContext, logo);

            if (isPic(logo)) {
                File dir = new File(path);
                if (dir.exists()) {
                    VLog.e(TAG, "Mini pic no complete, " + path);
                    // Unlike the other three kinds, the leftover file is removed through
                    // FileUtils.deleteFile rather than File.delete.
                    FileUtils.deleteFile(path);
                }

                try {
                    HttpDownloader downloader = new HttpDownloader();
                    downloader.downloadFile(logo, dir, listener, false);
                } catch (IOException e) {
                    // A local I/O failure only dequeues the item; its flag stays false so a later
                    // run retries it.
                    e.printStackTrace();
                    miniProductInfoList.remove(info);
                }
            } else {
                // Treated as finished so the record is not queued again on later runs.
                VLog.e(TAG, "Mini isPic false " + info.miniLogo);
                info.isDownMiniLogo = true;
                productInfoDao.update(info);
                miniProductInfoList.remove(info);
            }
        }
    }

    //下载单个产品大图
    private void downloadOneProductBigImage(final ProductInfo info) {
        synchronized (downBiniImageLock) {
            DownloadProgressListener listener = new DownloadProgressListener() {
                @Override
                public void onStart(long contentLength) {}

                @Override
                public void onDownloadSize(long downloadCount) {}

                @Override
                public void onDownError(TransportException e) {
                    VLog.e(TAG, "Big onDownError " + info.bigLogo);
                    bigProductInfoList.remove(info);
                }

                @Override
                public void onFinish(String localPath) {
                    info.isDownBigLogo = true;
                    productInfoDao.update(info);
                    bigProductInfoList.remove(info);
                    VLog.v(TAG, "Big onFinish " + localPath);
                }

                @Override
                public void onStopped(String localPath) {}

                @Override
                public boolean isInterrupt() {
                    return false;
                }
            };

            String logo = info.bigLogo;
            // Big images are the only kind stored under the big folder via getBigCacheDir.
            String path = getBigCacheDir(mContext, logo);
            if (isPic(logo)) {
                File dir = new File(path);
                if (dir.exists()) {
                    VLog.e(TAG, "Big pic no complete" + path);
                    dir.delete();
                }

                try {
                    HttpDownloader downloader = new HttpDownloader();
                    // On success the callback sets isDownBigLogo, persists it and dequeues the
                    // item, which lets the drain loop advance.
                    downloader.downloadFile(logo, dir, listener, false);
                } catch (IOException e) {
                    e.printStackTrace();
                    bigProductInfoList.remove(info);
                }
            } else {
                VLog.e(TAG, "Big isPic false " + info.bigLogo);
                info.isDownBigLogo = true;
                productInfoDao.update(info);
                bigProductInfoList.remove(info);
            }
        }
    }

    @WorkerThread
    private void downloadProduct(List<ProductInfo> objList, boolean isFull) {
        // A full update only inserts, since it follows an empty table or a missing timestamp; an
        // incremental one uses insertOrUpdate so changed records overwrite their rows.
        if (isFull) {
            VLog.d(TAG, "全量更新条数：" + objList.size());
            CollectionUtils.foreach(objList, t -> productInfoDao.insert(t));

        } else {
            VLog.d(TAG, "增量更新条数：" + objList.size());
            CollectionUtils.foreach(objList, t -> productInfoDao.insertOrUpdate(t));
        }

        // The queues are rebuilt from the database, so images left undownloaded by earlier runs
        // are retried here along with the new records.
        miniProductInfoList = productInfoDao.queryAllUnDownMini();
        if (miniProductInfoList.isEmpty()) {
            VLog.d(TAG, "miniProductInfoList.isEmpty()");
        }
        // Each pass downloads the head item and relies on the call removing it; with three pending
        // items and each call dequeuing its item, the loop ends after three passes, sleeping 100
        // ms between them.
        while (!miniProductInfoList.isEmpty()) {
            ProductInfo info = miniProductInfoList.get(0);
            if (info != null) {
                downloadOneProductMiniImage(info);
            }
            TimeUtils.sleep(100);
        }
        // The phases run strictly in order: all mini images, then display mini, display big and
        // big.
        miniDisplayProductInfoList = productInfoDao.queryAllUnDownDisplayMini();
        if (miniDisplayProductInfoList.isEmpty()) {
            VLog.d(TAG, "miniDisplayProductInfoList.isEmpty()");
        }
        while (!miniDisplayProductInfoList.isEmpty()) {
            ProductInfo info = miniDisplayProductInfoList.get(0);
            if (info != null) {
                downloadOneProductDisplayMiniImage(info);
            }
            TimeUtils.sleep(100);
        }
        bigDisplayProductInfoList = productInfoDao.queryAllUnDownDisplayBig();
        if (bigDisplayProductInfoList.isEmpty()) {
            VLog.d(TAG, "bigDisplayProductInfoList.isEmpty()");
        }
        while (!bigDisplayProductInfoList.isEmpty()) {
            ProductInfo info = bigDisplayProductInfoList.get(0);
            if (info != null) {
                downloadOneProductDisplayBigImage(info);
            }
            TimeUtils.sleep(100);
        }
        bigProductInfoList = productInfoDao.queryAllUnDownBig();
        if (bigProductInfoList.isEmpty()) {
            VLog.d(TAG, "bigProductInfoList.isEmpty()");
        }
        while (!bigProductInfoList.isEmpty()) {
            ProductInfo info = bigProductInfoList.get(0);
            if (info != null) {
                downloadOneProductBigImage(info);
            }
            TimeUtils.sleep(100);
        }
    }

    public void updateProductInfo() {
        new VRunnable("updateProductInfo") {
            @Override
            public void vrun() {
                long lastTime = VParams.getParamLong(KEY_LAST_CALL_TIMESTAMP_V2, 1L);
                // Example: with a stored value of 5000 and a non-empty table the request asks for
                // changes since 5000 and applies them with insertOrUpdate; with no stored value
                // the request uses 1 and inserts everything.
                boolean isFull = productInfoDao.isEmpty() || lastTime == 1;
                VLog.d(TAG, "更新产品信息，是否全量更新：" + (isFull ? "是" : "否"));
                final long time = isFull ? 1 : lastTime;
                // The time is formatted into the GET_PRODUCT_INFO URL template; the callback runs
                // when the response arrives, after this runnable has moved on.
                HttpHelper.getInstance()
                        .get("ProductService",
                             String.format(ServerApiV1.GET_PRODUCT_INFO, time),
                             NetRequestUtils.getGetParams(),
                             new JsonCallback() {
                                 @Override
                                 public void onSuccess(JSONObject object) {
                                     if (object == null) return;
                                     // The product list arrives as a JSON string in the
                                     // "error_info" field; a missing field yields an empty string
                                     // for the parser.
                                     String errorInfo = object.optString("error_info", "");
                                     List<ProductInfo> objList = JsonUtils.toObjectList(JsonUtils.getObjectMapper(),
                                                                                        errorInfo,
                                                                                        ArrayList.class,
                                                                                        ProductInfo.class);
                                     if (objList == null) return;
                                     //下载产品信息
                                     AsyncUtils.runOnBg(() -> {
                                         ProductService.this.downloadProduct(objList, isFull);
                                     });
                                     // The timestamp advances only when records came back and is
                                     // written before the images finish; undownloaded images are
                                     // still tracked by their database flags.
                                     if (CollectionUtils.isNullOrEmpty(objList)) return;
                                     VParams.putParamLong(KEY_LAST_CALL_TIMESTAMP_V2,
                                                          AppLib.getInstance()
                                                                  .userMgr
                                                                  .getServerTime());
                                 }
                             });

                // 清除旧的版本
                deleteOldProduct();
            }
        }.start();
    }

    public static String getMiniCacheDir(Context context,
                                         @Nullable String logo) {
        // Null or empty logos give an empty name, so the method returns ERROR instead of a path.
        String product = getProductCacheName(logo);
        if (StringUtils.isEmpty(product)) {
            return ERROR;
        } else {
            return context.getFilesDir().getAbsolutePath() + "/product_info/mini/" + product;
        }
    }

    public static String getBigCacheDir(Context context,
                                        @Nullable String logo) {

        String product = getProductCacheName(logo);
        if (StringUtils.isEmpty(product)) {
            return ERROR;
        } else {
            // Files sit under the app's files dir, not the cache dir cleared by deleteOldProduct.
            return context.getFilesDir().getAbsolutePath() + "/product_info/big/" + product;
        }
    }

    //获取产品缓存文件名
    @Nullable
    private static String getProductCacheName(@Nullable String logo) {
        if (logo == null) {
            return null;
        }
        int start = logo.lastIndexOf('/', logo.lastIndexOf('/') - 1);
        String product = logo.substring(start + 1);
        String[] products = product.split("/");
        // Only the two-segment case is joined with an underscore, so the file name carries no
        // slash and sits directly in the mini or big folder.
        if (products.length == 2) {
            product = products[0] + "_" + products[1];
        }
        return product;
    }

    //获取产品小图URL
    @NonNull
    public String getProductMiniLogoUrl(String model) {
        // Returns "" when the model has no record in the database.
        ProductInfo data = getProductInfo(model);
        if (data == null) {
            return "";
        }
        return data.miniLogo;
    }

    //获取产品大图URL
    @NonNull
    public String getProductBigLogoUrl(String model) {
        ProductInfo data = getProductInfo(model);
        if (data == null) {
            return "";
        }
        return data.bigLogo;
    }

    //获取产品蓝牙Logo
    @NonNull
    public String getProductBLELogoUrlByBlueToothCode(String blueToothCode) {
        // Lookup is by Bluetooth code rather than model, and a missing record is logged before ""
        // is returned.
        ProductInfo data = getProductInfoByBlueToothCode(blueToothCode);
        if (data == null) {
            VLog.v(TAG, "getProductBLELogoUrlByBlueToothCode null，blueToothCode = " + blueToothCode);
            return "";
        }
        VLog.v(TAG, "getProductBLELogoUrlByBlueToothCode:" + data);
        return data.blueToothLogo;
    }

    //获取产品蓝牙大图
    @NonNull
    public String getProductBigLogoUrlByBlueToothCode(String blueToothCode) {
        ProductInfo data = getProductInfoByBlueToothCode(blueToothCode);
        if (data == null) {
            return "";
        }
        return data.bigLogo;
    }

    //获取产品市场名
    @NonNull
    public String getProductMarketName(String model) {
        // A cached value short-circuits the DAO query; models with no record are not cached, so
        // they are queried on every call.
        final String s = marketNameCache.get(model);
        if (s != null) {
            return s;
        }
        ProductInfo data = getProductInfo(model);
        if (data == null) {
            return "";
        }
        // If the record's marketName is null, a null is stored, and the next call misses the cache
        // and queries again.
        marketNameCache.put(model, data.marketName);
        return data.marketName;
    }

    //说明书URL
    @NonNull
    public String getProductExplainUrl(String model) {
        ProductInfo data = getProductInfo(model);
        if (data == null) {
            return "";
        }
        return data.explainUrl;
    }

    /**
     * Returns 1 or 0 rather than a boolean; a missing record gives "", which counts as no URL.
     */
    public int isHasExplainUrl(String model) {
        String url = getProductExplainUrl(model);
        return TextUtils.isEmpty(url) ? 0 : 1;
    }

    //说明书名字
    @NonNull
    public String getProductExplainName(String model) {
        ProductInfo data = getProductInfo(model);
        if (data == null) {
            return "";
        }
        return data.explainName;
    }

    //购买连接
    @NonNull
    public String getProductBuyUrl(String model) {
        ProductInfo data = getProductInfo(model);
        if (data == null) {
            return "";
        }
        return data.buyUrl;
    }

    /**
     * Same 1 or 0 result as isHasExplainUrl, based on the buy URL.
     */
    public int isHasProductBuyUrl(String model) {
        String url = getProductBuyUrl(model);
        return TextUtils.isEmpty(url) ? 0 : 1;
    }

    //获取产品信息
    @Nullable
    public ProductInfo getProductInfo(String model) {
        // Reads the database on every call; only the market-name getter adds a cache on top.
        return productInfoDao.queryInfoByModel(model);
    }

    //获取产品信息
    @Nullable
    public ProductInfo getProductInfoByBlueToothCode(String blueToothCode) {
        return productInfoDao.queryInfoByBlueToothCode(blueToothCode);
    }

    @Nullable
    public List<String> getAllProductModel() {
        // Projects every stored record to its model field.
        return CollectionUtils.map(productInfoDao.queryAll(),
                t -> t.model);
    }

    private boolean isPic(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The suffix check is case-sensitive, so a URL ending in ".PNG" is treated as non-image
        // and its record is marked done without a download.
        return url.endsWith(".png") || url.endsWith(".jpg");
    }
}
