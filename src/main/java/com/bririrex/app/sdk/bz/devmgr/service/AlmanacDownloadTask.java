package com.bririrex.app.sdk.bz.devmgr.service;

import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.utils.VRunnable;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches the current almanac into the temp cache unless one stamped on the current UTC day
 * already exists.
 */
class AlmanacDownloadTask extends VRunnable{
    DeviceAssistMgr mgr;

    protected AlmanacDownloadTask() {
        super(null);
    }
    
    @Override
    protected void onFinished(){
        mgr.setCheckFinish(true);
    }
    
    @Override
    public void vrun() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // Stamps file names in UTC so they sort the same whatever the phone's time zone.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        String now = sdf.format(System.currentTimeMillis());
        mgr.refreshNewestStarAlmanac();
        if (mgr.getNewestStarAlmanacFile() != null && mgr.getNewestStarAlmanacFile().exists()) {
            Pattern pattern = Pattern.compile("(GpsStarAlmanac)_([0-9]{14}).alp");
            Matcher matcher = pattern.matcher(mgr.getNewestStarAlmanacFile().getName());
            // Cannot fail to match, because refreshNewestStarAlmanac only keeps files that match
            // the same pattern.
            matcher.matches();
            String validDate = matcher.group(2).substring(0, 8);
            // The stamp runs to the second, e.g. 20240101120000, but a cached file counts as
            // current for the whole UTC day it was stamped on.
            if (validDate.equals(now.substring(0, 8))) {
                return;
            }
        }
        File file = new File(StorageMgr.CACHE_PATH_TEMP + "GpsStarAlmanac_" + now + ".alp");
        
        HttpDownloader downloader = new HttpDownloader();
        try {
            downloader.downloadFile("https://alp.u-blox.com/current_3d.alp", file, null, false);
            if (file.exists()) {
                mgr.setNewestStarAlmanacFile(file);
            }
        } catch (IOException e) {
            // A failed download deletes the partial file, so refresh never later picks it as the
            // newest.
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
