/*
 * Pushes the newest cached almanac file to the device's UploadFile HTTP endpoint, but only when
 * its name sorts after fileName. The mgr, device and fileName fields must be set before vrun runs,
 * because it reads all three. A failed upload is dropped without a log.
 */
package com.bririrex.app.sdk.bz.devmgr.service;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.utils.HttpFileUploader;
import com.bririrex.app.sdk.utils.VRunnable;

class AlmanacUploadTask extends VRunnable{

    DeviceAssistMgr mgr;
    
    Device          device;
    
    String          fileName;

    protected AlmanacUploadTask() {
        super(null);
    }
    
    @Override
    public void vrun() {
        mgr.refreshNewestStarAlmanac();
        if (mgr.getNewestStarAlmanacFile() != null && mgr.getNewestStarAlmanacFile().exists()) {
            // Names share a fixed prefix and a 14-digit stamp, so string order follows stamp
            // order; an equal or later name means there is nothing newer to send.
            if (mgr.getNewestStarAlmanacFile().getName().compareTo(fileName) <= 0) {
                // 设备上是最新的,不用上传
                return;
            }
            // 开始推送文件
            String uus = String.format("http://%s/UploadFile", device.ipAddrStr);
            HttpFileUploader uploader = new HttpFileUploader();
            try {
                uploader.startUpload(uus, mgr.getNewestStarAlmanacFile(), null);
            } catch (TransportException e) {
            }
        }
    }

}
