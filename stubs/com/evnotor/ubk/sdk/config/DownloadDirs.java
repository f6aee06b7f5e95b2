// Stand-in for the ad SDK's DownloadDirs (not served): where downloaded app packages go (public Downloads).
package com.evnotor.ubk.sdk.config;

import android.os.Environment;

public class DownloadDirs {
    public static String getDownloadDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }
}
