/*
 * Connects car-type devices by sending a fixed series of synchronous control commands itself,
 * instead of handing the work to the device manager. connectToDevWhenAdd queries base info,
 * replaces any stored copy of the device in both the in-memory list and the database, and
 * announces it. It then ends in connectDev, which marks the device current, sends the info, update
 * and date commands, and persists the connected state. The remaining router operations return
 * fixed values or do nothing for this device type.
 */
package com.bririrex.app.sdk.bz.devmgr.router;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.model.HttpConnInfo;

import java.util.Collection;
import java.util.List;

public class CarDeviceRouterImpl implements IBaseDeviceRouter {

    @Override
    public int connectDev(Device dev, int types, boolean isForcelyEnterConnectStage, boolean isShowConnectErrorPrompt, boolean isConnForOtherModule) {
        AppLib.getInstance().devMgr.setCurConnectDev(dev);
        // The three commands run one after another and their results are not checked, so
        // connectDev returns 0 even when a command fails.
        RemoteOptor.synSendCtrlCmd(dev,AbsApi.DEV_GET_BASE_INFO,null);
        RemoteOptor.synSendCtrlCmd(dev,AbsApi.DEV_SEND_GET_UPD_INFO,null);
        RemoteOptor.synSendCtrlCmd(dev,AbsApi.DEV_SET_DATE,null);
        // Connection state is set on the Device object and then written through devDao.update;
        // uCode is cleared only after that call.
        dev.lastAccessDate = System.currentTimeMillis();
        dev.isConnected=true;
        dev.setOnline(true);
        AppLib.getInstance().devMgr.devDao.update(dev);
        dev.uCode = 0;
        AppLib.getInstance().phoneMgr.curConnectDev = dev;
        return 0;
    }

    @Override
    public void connectToDevWhenAdd(Device dev) {
        RemoteOptor.synSendCtrlCmd(dev,AbsApi.DEV_GET_BASE_INFO,null);
        // A matching entry found by Device equality is dropped from the list and its row deleted
        // by BSSID, so the following insert leaves one row and one list entry for this device.
        if(AppLib.getInstance().devMgr.getDevs().contains(dev)){
            AppLib.getInstance().devMgr.getDevs().remove(dev);
            AppLib.getInstance().devMgr.devDao.deleteDeviceByBSSID(dev.bssid);
        }
        AppLib.getInstance().devMgr.devDao.insert(dev);
        AppLib.getInstance().devMgr.getDevs().add(dev);
        // Listeners hear about the added device, with message code 262149, before any connection
        // starts.
        AppLib.getInstance().devMgr.notifyMessage(262149, dev);

        // The result of isConnected is discarded; connectDev runs in every case, with type 0 and
        // all flags false.
        AppLib.getInstance().phoneMgr.netMgr.wifiHandler.isConnected(dev);
        connectDev(dev, 0, false, false, false);
    }

    @Override
    public String getPlayBackFileUrl(Device dev, DevFileInfo file)
    {
        return null;
    }

    @Override
    public String getUploadUrl(Device dev) {
        return String.format("http://%s/UploadFile", dev.ipAddrStr);
    }

    @Override
    public void isCancel(Device dev) {

    }

    @Override
    public String getPlayBackFileUrl(HttpConnInfo httpConnInfo, VBaseFile downFile, Device curConnectDev) {
        return null;
    }

    @Override
    public int reBootWIFI(Device dev) {
        return 0;
    }

    @Override
    public int setDeviceWifiAccount(Device dev, String wifiName, String wifiPassWord) {
        return 0;
    }

    @Override
    public boolean isReturnPath(String curPath, String rootPath, List<VBaseFile> selectedFileList) {
        return false;
    }

    @Override
    public String getRemoteName(String localUrl, Collection<VBaseFile> selectedFiles) {
        return null;
    }

    @Override
    public void downloadImage(Device dev, VBaseFile file, DownloadProgressListener listener) throws Exception {

    }

    @Override
    public void downloadVideo(Device dev, VBaseFile file, DownloadProgressListener listener) throws Exception {

    }
}
