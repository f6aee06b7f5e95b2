package com.bririrex.app.sdk.bz.devmgr.router;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.transport.impl.http.HttpTransport;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.model.HttpConnInfo;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.transport.utils.httpparalleldownload.ParallelDownloader;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.file.FilePathUtils;

import java.io.File;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

public class DDPDeviceRouterImpl implements IBaseDeviceRouter {

    private static final String TAG = "DDPDeviceRouterImpl";

    @Override
    public int connectDev(Device dev, int types, boolean isForcelyEnterConnectStage, boolean isShowConnectErrorPrompt, boolean isConnForOtherModule) {
        // Child devices are connected first; the returned code comes only from the device
        // manager's connectDev for the device itself.
        AppLib.getInstance().devMgr.connectNetworkingChildDevices(dev,types,isForcelyEnterConnectStage,isShowConnectErrorPrompt,isConnForOtherModule);
        return AppLib.getInstance().devMgr.connectDev(dev, types, isForcelyEnterConnectStage, isShowConnectErrorPrompt, isConnForOtherModule);
    }

    @Override
    public void connectToDevWhenAdd(Device dev) {
        AppLib.getInstance().devMgr.connectToDevWhenAdd(dev);
    }

    @Override
    public void downloadImage(Device dev, VBaseFile file, DownloadProgressListener listener) throws Exception {
        // localUrl only supplies the save name; the transport request uses file.name.
        String downloadUrl = file.localUrl;
        File savedFile = new File(FilePathUtils.getTemp() + FileUtils.getFileName(downloadUrl));
        dev.getTransportLayer(Device.FILE_TP).download(file.name, savedFile, listener,dev.isUnLimitBrandWidth());
    }

    @Override
    public void downloadVideo(Device dev,VBaseFile file, DownloadProgressListener listener) throws Exception {
        String downloadUrl = file.localUrl;
        File savedFile = new File(FilePathUtils.getTemp() + FileUtils.getFileName(downloadUrl));
        // Type 3 files are fetched directly over HTTP on port 80 from the device IP using
        // getDownloadName; every other type goes through the device's FILE_TP transport.
        if (file.type == 3) {
            // Chooses a multi-threaded download when the device version supports it, with the
            // thread count taken from NetworkContast.COMM_DOWN_THREAD_NUM.
            if (VerConstant.isSupportMultiTreadDownload(dev)) {
                downloadUrl = "http://" + dev.ipAddrStr + ":80/" + file.getDownloadName();
                VLog.v(TAG, "Multi tread Download: " + downloadUrl);
                ParallelDownloader downloader = new ParallelDownloader(downloadUrl, savedFile, NetworkContast.COMM_DOWN_THREAD_NUM);
                downloader.startDownload(listener);
            } else {
                downloadUrl = "http://" + dev.ipAddrStr + ":80/" + file.getDownloadName();
                VLog.v(TAG, "Single tread download: " + downloadUrl);
                HttpDownloader httpDownloader = new HttpDownloader();
                // bandwidthMode must be set before downloadFile; the unlimited-bandwidth flag
                // comes from the device.
                httpDownloader.bandwidthMode = 1;
                httpDownloader.downloadFile(downloadUrl, savedFile, listener,dev.isUnLimitBrandWidth());
            }
        } else {
            // The cast requires this device's FILE_TP transport to be an HttpTransport; any other
            // transport throws ClassCastException here.
            HttpTransport fileTransport = (HttpTransport) dev.getTransportLayer(Device.FILE_TP);
            boolean isUseParallelDLThread = false;
            // Parallel threads need super download enabled plus either supportSmallStream 2 or
            // more than one thread. For example, downThread 4 with isSuperDownloadEnable true
            // turns it on, while downThread 4 with the flag false does not.
            if ((dev.supportSmallStream == 2 || dev.downThread > 1) && dev.isSuperDownloadEnable) {
                isUseParallelDLThread = true;
            }
            fileTransport.download(file.getDownloadName(), savedFile, listener,dev.isUnLimitBrandWidth(), isUseParallelDLThread, dev.downThread);
        }
    }

    @Override
    public String getPlayBackFileUrl(Device dev, DevFileInfo file) {
        return dev.getPlayBackFileUrl(file.name);
    }


    @Override
    public String getUploadUrl(Device dev) {
        return String.format("http://%s/UploadFile", dev.ipAddrStr);
    }

    @Override
    public void isCancel(Device dev) {

    }

    @Override
    public String getPlayBackFileUrl(HttpConnInfo httpConnInfo, VBaseFile downFile,Device dev) {
        String url = null;
        String remoteUrl = downFile.remoteUrl;
        // A non-empty remoteUrl wins outright and is returned unchanged.
        if (!StringUtils.isEmpty(remoteUrl)) {
            url = remoteUrl;
        } else {
            String localUrl = downFile.localUrl;
            // With connection info the URL points at the device; without it the local copy is
            // played from disk.
            if (httpConnInfo != null) {
                String fileName = null;
                // The file's own name takes priority over the name parsed from localUrl.
                if (!StringUtils.isEmpty(downFile.name)) {
                    fileName = downFile.name;
                } else {
                    fileName = FileUtils.getFileName(localUrl);
                }
                // Requires an extension: a name like "clip" yields null, while "clip.mp4" passes.
                if(StringUtils.isEmpty(fileName) || !fileName.contains(".")) {
                    VLog.w(TAG, "can not build playback url, invalid fileName=" + fileName + ", localUrl=" + localUrl);
                    return null;
                }

                boolean isUseLowStream=true;
                    // The low stream is used unless supportSmallStream is 2; this always overrides
                    // the true initializer.
                    isUseLowStream=dev.supportSmallStream!=2;
                url=dev.getPlayBackFileUrl(fileName,isUseLowStream);

                VLog.v(TAG, "local playback file path = " + url);
            } else {
                url = "file://" + localUrl;
                VLog.v(TAG, "local playback file path = " + url);
            }
        }
        return url;
    }

    @Override
    public int reBootWIFI(Device dev) {
        return AppLib.getInstance().devMgr.reBootWIFI(dev).faultNo;
    }

    @Override
    public int setDeviceWifiAccount(Device dev, String wifiName, String wifiPassWord) {
        // A device with an empty bound-phone flag first has default_user saved as the literal
        // string "null" before the WiFi account is sent.
        if(StringUtils.isEmpty(dev.bindedPhoneFlag)){
            GeneralParam params = new GeneralParam();
            params.strParam.put("default_user", "null");
            AppLib.getInstance().devMgr.generalSaveParams(dev,params);
        }
        JSONObject object=new JSONObject();
        // If a put fails, only a log line is written and the partly filled JSON is still sent.
        try {
            object.put("username",wifiName);
            object.put("password",wifiPassWord);
        }catch (Exception e){
            VLog.v(TAG, e.toString());
        }
        // Both WiFi methods return the faultNo of the device manager's result.
        return AppLib.getInstance().devMgr.setDeviceWifiAccount(dev,object.toString()).faultNo;
    }

    @Override
    public boolean isReturnPath(String curPath, String rootPath, List<VBaseFile> selectedFileList) {
        // Compares the paths only, without consulting selectedFileList; a null curPath throws
        // NullPointerException.
        return curPath.equals(rootPath);
    }

    @Override
    public String getRemoteName(String localUrl, Collection<VBaseFile> selectedFiles) {
        // The remote thumbnail name is localUrl plus "_T.jpg", e.g. "a.mp4" becomes "a.mp4_T.jpg".
        return localUrl+"_T.jpg";
    }
}
