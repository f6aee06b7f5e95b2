/*
 * Contract that each device-type router fulfils: connecting, adding a device, playback and upload
 * URLs, image and video downloads, device WiFi control, and album path helpers.
 * DeviceRouterService picks one implementation per device API type and forwards connection calls
 * to it.
 */
package com.bririrex.app.sdk.bz.devmgr.router;

import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.model.HttpConnInfo;

import java.util.Collection;
import java.util.List;

/**
 * 设备路由层接口
 */
public interface IBaseDeviceRouter {

    /**
     * Returns a status code; the car router always returns 0, and the default router returns the
     * device manager's result.
     */
    int connectDev(Device dev, int types, boolean isForcelyEnterConnectStage, boolean isShowConnectErrorPrompt, boolean isConnForOtherModule);

    void connectToDevWhenAdd(Device dev);

    String getPlayBackFileUrl(Device dev, DevFileInfo file);

    String getUploadUrl(Device dev);

    void isCancel(Device dev);

    //下载图片
    void downloadImage(Device dev, VBaseFile file, DownloadProgressListener listener) throws Exception;

    //下载录像
    void downloadVideo(Device dev,VBaseFile file, DownloadProgressListener listener) throws Exception;

    /**
     * A null return means no playback URL could be built from the remote URL, file name or local
     * path.
     */
    String getPlayBackFileUrl(HttpConnInfo httpConnInfo, VBaseFile downFile, Device curConnectDev);

    int reBootWIFI(Device dev);

    int setDeviceWifiAccount(Device dev, String wifiName, String wifiPassWord);

    /**
     * True when the album view should treat curPath as the point to return from.
     */
    boolean isReturnPath(String curPath, String rootPath, List<VBaseFile> selectedFileList);

    String getRemoteName(String localUrl, Collection<VBaseFile> selectedFiles);
}
