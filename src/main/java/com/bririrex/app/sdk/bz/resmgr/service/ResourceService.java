package com.bririrex.app.sdk.bz.resmgr.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.resmgr.handler.ProductResourceHandler;
import com.bririrex.app.sdk.bz.resmgr.model.ResourceModel;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import org.json.JSONObject;

import java.io.File;

/**
 * The resource packages the server publishes by type (1: the app's seasonal icons, 3: product
 * pictures): asks for the current one, downloads its tar next to the others and unpacks it where
 * the app reads that type. Screens that show the icons register for 265479 (icons changed).
 */
public class ResourceService extends AbsService {
    private static final String TAG = "ResourceService";
    public static final int TYPE_ICON = 1;
    public static final int TYPE_PRODUCT = 3;
    private static final String UPLOAD_TIME_KEY = "res_upload_time_%d_taglong";

    /** Whether an icon package is unpacked and in its time window: the screens show its icons. */
    public volatile boolean isShouldUpdate;

    /** The product rows (product.csv): public names and pictures by model. */
    private final ProductResourceHandler productHandler = new ProductResourceHandler();

    public ResourceService(Context context) {
        super(context);
    }

    @Override
    public void preInit() {
        // Built by AppLib before the other services; updateResource does its work.
    }

    @Override
    public void init() {
        // Built by AppLib before the other services; updateResource does its work.
    }

    @Override
    public void initData() {
        // Built by AppLib before the other services; updateResource does its work.
    }

    /**
     * At start: the icons unpacked before are used at once, and the server is asked on a worker
     * thread for the current icon package, which is fetched when missing or newer, or dropped when
     * it is withdrawn or out of its time window.
     */
    public void updateResource() {
        isShouldUpdate = new File(getResIconDir(TYPE_ICON)).exists();
        new VRunnable("res_update_icon") {
            @Override
            public void vrun() {
                final ResourceModel model = queryResource(TYPE_ICON);
                if (model == null) {
                    return;
                }
                long now = System.currentTimeMillis();
                boolean active = model.errorCode == 0 && model.resourceStatus == 1 && now >= model.startTime
                        && (model.endTime <= 0 || now <= model.endTime);
                if (!active) {
                    FileUtils.deleteFile(getResParentDir(TYPE_ICON) + FileUtils.getFileName(model.url));
                    FileUtils.DeleteFolder(getUnTarDir(TYPE_ICON), null);
                    if (isShouldUpdate) {
                        isShouldUpdate = false;
                        notifyMessage(265479, null);
                    }
                    return;
                }
                if (isResTarExist(TYPE_ICON, model.url) && !isTarFileShouldUpdate(model.uploadTime, TYPE_ICON)) {
                    return;
                }
                downloadResTar(model, true, new VCallBack() {
                    @Override
                    public Object callBack(Object param) {
                        if (Integer.valueOf(0).equals(param)) {
                            isShouldUpdate = true;
                            notifyMessage(265479, null);
                        } else if (isShouldUpdate && !new File(getResIconDir(TYPE_ICON)).exists()) {
                            isShouldUpdate = false;
                            notifyMessage(265479, null);
                        }
                        return null;
                    }
                });
            }
        }.start();
    }

    /** Where the icons of a package type are unpacked. */
    public String getResIconDir(int resourceType) {
        return getUnTarDir(resourceType);
    }

    /**
     * Switches the launcher entry between the default and the seasonal-icon alias (those the
     * manifest declares): the icon alias while an icon package is in use.
     */
    public void resetComponentName(PackageManager pm, String main, String defaultAlias, String iconAlias) {
        String enable = isShouldUpdate ? iconAlias : defaultAlias;
        String disable = isShouldUpdate ? defaultAlias : iconAlias;
        setComponentEnabled(pm, enable, true);
        setComponentEnabled(pm, disable, false);
    }

    private void setComponentEnabled(PackageManager pm, String className, boolean enabled) {
        try {
            pm.setComponentEnabledSetting(new ComponentName(mContext.getPackageName(), className),
                    enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            VLog.w(TAG, "no launcher component " + className + ": " + e.getMessage());
        }
    }

    /** A square picture of the package, sizeDp on a side; null when it can't be read. */
    public Bitmap getBitmap(Context context, String path, int sizeDp) {
        return getBitmap(context, path, sizeDp, sizeDp);
    }

    /** A picture of the package scaled to widthDp x heightDp; null when it can't be read. */
    public Bitmap getBitmap(Context context, String path, int widthDp, int heightDp) {
        float density = context.getResources().getDisplayMetrics().density;
        return decodeScaled(path, Math.round(widthDp * density), Math.round(heightDp * density));
    }

    /** A picture of the package at width x height pixels, or null. */
    public Drawable getDrawable(Context context, String path, int width, int height) {
        Bitmap bitmap = decodeScaled(path, width, height);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    public boolean isBitmapsNotNull(Bitmap... bitmaps) {
        for (Bitmap b : bitmaps) {
            if (b == null) {
                return false;
            }
        }
        return true;
    }

    private Bitmap decodeScaled(String path, int width, int height) {
        if (path == null || !new File(path).exists() || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    /** The package the server publishes now for this type, or null when it can't be asked. */
    public ResourceModel queryResource(int resourceType) {
        try {
            HttpRequest request = HttpRequest.post(ServerApiV1.QUERY_RESOURCE);
            request.contentType("application/json");
            request.header("Cookie", AppLib.getInstance().userMgr.cookie);
            JSONObject params = new JSONObject();
            params.put("resourceType", resourceType);
            request.send(params.toString());
            int code = request.code();
            String body = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.QUERY_RESOURCE, params, code, body));
            if (code != 200) {
                return null;
            }
            JSONObject rsp = new JSONObject(body);
            ResourceModel model = new ResourceModel();
            model.errorCode = rsp.optInt("error_code");
            Object info = rsp.opt("error_info");
            JSONObject data = info instanceof JSONObject ? (JSONObject) info : new JSONObject(String.valueOf(info == null ? "{}" : info));
            model.resourceType = data.optInt("resourceType", resourceType);
            model.resourceStatus = data.optInt("resourceStatus");
            model.url = data.optString("url");
            model.uploadTime = data.optLong("uploadTime");
            model.startTime = data.optLong("startTime");
            model.endTime = data.optLong("endTime");
            return model;
        } catch (Exception e) {
            VLog.e(TAG, "queryResource " + resourceType, e);
            return null;
        }
    }

    /** Where the tar of this type is kept. */
    public String getResParentDir(int resourceType) {
        return StorageMgr.CACHE_TEMP_RESOURCE + File.separator + resourceType + File.separator;
    }

    /** The folder the tar of this type holds. */
    public String getResDirName(int resourceType) {
        return resourceType == TYPE_PRODUCT ? "product" : "res" + resourceType;
    }

    /** The tar's folder, as unpacked next to the tar. */
    public String getResDir(int resourceType) {
        return getResParentDir(resourceType) + getResDirName(resourceType);
    }

    /** Where the app reads this type's resources from. */
    public String getUnTarDir(int resourceType) {
        return resourceType == TYPE_PRODUCT ? StorageMgr.CACHE_TEMP_PRODUCT : getResDir(resourceType);
    }

    public String getResProductDir(int resourceType) {
        return getUnTarDir(resourceType);
    }

    public boolean isResTarExist(int resourceType, String url) {
        return new File(getResParentDir(resourceType) + FileUtils.getFileName(url)).exists();
    }

    /** Whether the server's package is newer than the one unpacked. */
    public boolean isTarFileShouldUpdate(long uploadTime, int resourceType) {
        long local = (Long) VParams.getParam(String.format(UPLOAD_TIME_KEY, resourceType), 0L);
        return uploadTime > local;
    }

    /**
     * Downloads the package and unpacks it on a worker thread; the callback gets 0 when it is
     * unpacked, -1 when the download or the unpacking failed.
     */
    public void downloadResTar(final ResourceModel model, final boolean isUpdate, final VCallBack callBack) {
        new VRunnable("res_download_" + model.resourceType) {
            @Override
            public void vrun() {
                File dest = new File(getResParentDir(model.resourceType) + FileUtils.getFileName(model.url));
                dest.getParentFile().mkdirs();
                final boolean[] ok = {false};
                try {
                new HttpDownloader().downloadFile(model.url, dest, new DownloadProgressListener() {
                    @Override
                    public void onStart(long totalSize) {
                        VLog.v(TAG, "download " + model.url + " size:" + totalSize);
                    }

                    @Override
                    public void onDownloadSize(long downloadedSize) {
                    }

                    @Override
                    public void onStopped(String savePath) {
                        VLog.w(TAG, "download stopped " + savePath);
                    }

                    @Override
                    public boolean isInterrupt() {
                        return false;
                    }

                    @Override
                    public void onFinish(String savePath) {
                        ok[0] = true;
                    }

                    @Override
                    public void onDownError(TransportException e) {
                        VLog.e(TAG, "download " + model.url, e);
                    }
                }, true);
                } catch (java.io.IOException e) {
                    VLog.e(TAG, "download " + model.url, e);
                }
                int result = ok[0] ? unTarResource(model, isUpdate) : -1;
                if (callBack != null) {
                    callBack.callBack(result);
                }
            }
        }.start();
    }

    /** Unpacks the downloaded tar where the app reads the type: 0 done, -1 failed. */
    public int unTarResource(ResourceModel model, boolean isUpdate) {
        String tar = getResParentDir(model.resourceType) + FileUtils.getFileName(model.url);
        String dest = getUnTarDir(model.resourceType);
        if (isUpdate) {
            FileUtils.DeleteFolder(dest, null);
        }
        new File(dest).mkdirs();
        if (!CommonUtil.unTar(tar, dest, false)) {
            VLog.e(TAG, "unTar failed " + tar);
            if (isUpdate) {
                FileUtils.deleteFile(dest);
            }
            return -1;
        }
        VParams.putParam(String.format(UPLOAD_TIME_KEY, model.resourceType), model.uploadTime);
        return 0;
    }

    /** After a new package is unpacked: the screens reload what they show of it. */
    public void reloadRes(int resourceType, String dir) {
        VLog.i(TAG, "reloadRes " + resourceType + " from " + dir);
        AppLib.getInstance().devMgr.notifyMessage(264705, null);
    }

    /** The name shown to users for a model (the product package's row, or the model itself). */
    public String getDevicePublicName(String model) {
        return productHandler.getDevicePublicName(model);
    }
}
