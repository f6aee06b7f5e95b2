/*
 * Sends one downloaded resource package to a device in stages. Cancellation and SD card space and
 * state are checked on the caller's thread. Then a pool thread sends the package MD5 as a control
 * command, and only if the device answers with faultNo 0 does it post the file over HTTP to the
 * device's upload URL. When the HTTP upload finishes, a separate pool task tells the device the
 * package version, name and download time, while the callback reports success without waiting for
 * that notice. A shared cancel flag is checked before each stage and exposed to the HTTP uploader,
 * and reset() clears it for a new run.
 */
package com.bririrex.app.sdk.bz.resupdate.upload;

import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.router.DeviceRouterService;
import com.bririrex.app.sdk.bz.resupdate.model.DevResUpgradePkg;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.UploadProgressListener;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.utils.HttpFileUploader;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

import java.io.File;

public class ResourceUploader {

    private static final String TAG = "ResourceUploader";

    /**
     * Holds the uploader while a transfer runs. It is set to null on finish, on error, or when
     * startUpload throws.
     */
    private volatile HttpFileUploader mFwUploader;
    /**
     * Set by cancel() and cleared only by reset(). Until reset, every upload() fails at once.
     */
    private volatile boolean mCancelled = false;

    /**
     * Failures from the early checks in upload() call back on the caller's thread. Later results
     * come from the pool task or from the uploader's listener.
     */
    public interface Callback {
        void onUploadSuccess(DevResUpgradePkg devResUpgradePkg);
        void onUploadFail();
    }

    public void cancel() {
        mCancelled = true;
    }

    public void reset() {
        mCancelled = false;
    }

    public void upload(Device targetDevice, DevResUpgradePkg devResUpgradePkg, Callback callback) {
        if (mCancelled) {
            VLog.i(TAG, "上传: 已取消，跳过");
            callback.onUploadFail();
            return;
        }
        // Divides fileSize by 1024 to get the KB figure the log reports, rounding down with
        // integer division. For example, 5,000,000 gives 4882.
        long dirMemSize = devResUpgradePkg.fileSize / 1024;
        // An sdSpare of zero or below skips the space check entirely. For example, sdSpare 3000
        // against a 4882 KB package fails here.
        if (targetDevice.params.sdSpare > 0 && targetDevice.params.sdSpare < dirMemSize) {
            VLog.w(TAG, "上传: SD卡空间不足，需要=" + dirMemSize + "KB，剩余=" + targetDevice.params.sdSpare + "KB");
            callback.onUploadFail();
            return;
        }
        if (!targetDevice.isSdCardCanInstall()) {
            VLog.w(TAG, "上传: SD卡异常，state=" + targetDevice.sdcardState);
            callback.onUploadFail();
            return;
        }

        String filePathTemp = devResUpgradePkg.localPath;
        // Takes the part after the last '/'. With no '/', lastIndexOf gives -1 and the whole path
        // is kept. The name is only logged.
        String fileName = filePathTemp.substring(filePathTemp.lastIndexOf("/") + 1);
        String md5Code = devResUpgradePkg.md5;
        VLog.i(TAG, "上传: filename=" + fileName + ", md5=" + md5Code);

        VThreadPool.start(new VRunnable("sendUpdateFile") {
            @Override
            public void vrun() {
                try {
                    UpdateInfo updateInfo = new UpdateInfo();
                    updateInfo.localFilePath = devResUpgradePkg.localPath;
                    updateInfo.md5Code = md5Code;
                    updateInfo.model = targetDevice.model;
                    // Blocking command carrying the MD5, local path and model, run on the pool
                    // thread. Any exception here, including one thrown from doHttpUpload, ends in
                    // onUploadFail.
                    RspMsg rspMsg = RemoteOptor.synSendCtrlCmd(targetDevice, AbsApi.DEV_SEND_MD5_CODE, updateInfo);
                    VLog.i(TAG, "下发MD5结果: faultNo=" + rspMsg.faultNo);
                    // The HTTP upload starts only on faultNo 0, and it still runs on this pool
                    // thread.
                    if (rspMsg.faultNo == 0) {
                        doHttpUpload(targetDevice, devResUpgradePkg, callback);
                    } else {
                        VLog.w(TAG, "上传: 下发MD5失败，faultNo=" + rspMsg.faultNo);
                        callback.onUploadFail();
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "上传异常", e);
                    callback.onUploadFail();
                }
            }
        });
    }

    private void doHttpUpload(Device device, DevResUpgradePkg devResUpgradePkg, Callback callback) {
        // Checked again because cancel() may have been called while the MD5 command was in flight.
        if (mCancelled) {
            callback.onUploadFail();
            return;
        }
        // Called before the shared deviceRouter field is read on the next line; its return value
        // is not used.
        DeviceRouterService.getInstance().getDeviceRouter(device);
        String url = DeviceRouterService.getInstance().deviceRouter.getUploadUrl(device);
        File fileTemp = new File(devResUpgradePkg.localPath);
        if (!fileTemp.exists()) {
            VLog.w(TAG, "上传: 文件不存在=" + devResUpgradePkg.localPath);
            callback.onUploadFail();
            return;
        }

        VLog.i(TAG, "上传: url=" + url + ", file=" + devResUpgradePkg.localPath);
        try {
            mFwUploader = new HttpFileUploader();
            mFwUploader.startUpload(url, fileTemp, new UploadProgressListener() {
                @Override
                public boolean isInterrupt() {
                    // Returning the cancel flag lets cancel() interrupt a transfer already running
                    // in the uploader.
                    return mCancelled;
                }

                @Override
                public void onUploadSize(long uploadedSize) {
                }

                @Override
                public void onFinish(String result) {
                    VLog.i(TAG, "上传完成: " + result);
                    mFwUploader = null;
                    // The device notice runs on its own pool task and is not awaited, so success
                    // is reported even if that notice later fails.
                    sendSetUpdInfo(device, devResUpgradePkg);
                    callback.onUploadSuccess(devResUpgradePkg);
                }

                @Override
                public void onStart(long totalSize) {
                    VLog.i(TAG, "开始上传，文件大小=" + totalSize);
                }

                @Override
                public void onUpError(Exception e) {
                    VLog.e(TAG, "上传失败: " + e.getMessage());
                    mFwUploader = null;
                    callback.onUploadFail();
                }
            });
        } catch (TransportException e) {
            // Covers a TransportException thrown by startUpload itself. Listener-reported failures
            // arrive through onUpError instead.
            VLog.e(TAG, "上传: startUpload 失败", e);
            mFwUploader = null;
            callback.onUploadFail();
        }
    }

    private void sendSetUpdInfo(Device device, DevResUpgradePkg devResUpgradePkg) {
        // Returns without notifying the device when either argument is null.
        if (device == null || devResUpgradePkg == null) {
            return;
        }
        VThreadPool.start(new VRunnable("SendSetUpdInfo") {
            @Override
            public void vrun() {
                try {
                    UpdateInfo updateInfo = new UpdateInfo();
                    updateInfo.version = devResUpgradePkg.version;
                    updateInfo.des = devResUpgradePkg.name;
                    updateInfo.bigUpdateTime = devResUpgradePkg.downloadTime;
                    // The result is only logged. A nonzero faultNo or an exception never reaches
                    // the callback, which has already reported success.
                    RspMsg rspMsg = RemoteOptor.synSendCtrlCmd(device, AbsApi.DEV_SEND_SET_UPD_INFO, updateInfo);
                    VLog.i(TAG, "通知设备包信息结果: faultNo=" + rspMsg.faultNo + "，包=" + devResUpgradePkg.name);
                } catch (Exception e) {
                    VLog.e(TAG, "通知设备包信息失败，包=" + devResUpgradePkg.name, e);
                }
            }
        });
    }
}
