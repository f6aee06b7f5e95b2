/*
 * Picks the device whose GPS data goes with a media file. resolveMediaDevice takes the file's own
 * device, or looks one up by the file's local path when the file has none. resolve swaps in the
 * networking main device only for fish-eye files on a networking device whose main device supports
 * GPS. Every other case returns the media device unchanged, which may be null.
 */
package com.bririrex.app.sdk.bz.gpsmgr.utils;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

/**
 * Resolves which device should provide GPS data for media files.
 */
public final class GpsDataOwnerResolver {
    private static final String TAG = "GpsDataOwnerResolver";

    private GpsDataOwnerResolver() {
    }

    public static Device resolve(Device mediaDevice, VBaseFile baseFile) {
        // A null file counts as not fish-eye, so the media device comes back as given.
        boolean isFishEyeFile = baseFile != null && baseFile.isFishEyeFile();
        return resolve(mediaDevice, isFishEyeFile);
    }
    @Nullable
    public static Device resolveMediaDevice(VBaseFile baseFile) {
        if (baseFile == null) {
            return null;
        }
        Device mediaDevice = baseFile.getDevice();
        // The lookup by video path runs only when the file carries no device and has a non-empty
        // local path; otherwise null stays null.
        if (mediaDevice == null && !StringUtils.isEmpty(baseFile.localUrl)) {
            mediaDevice = AppLib.getInstance().devMgr.devDao.queryDeviceByVideoPath(baseFile.localUrl);
        }
        return mediaDevice;
    }

    public static Device resolve(Device mediaDevice, boolean isFishEyeFile) {
        // Any of these three conditions keeps the media device, so only networked fish-eye footage
        // can take GPS from another device.
        if (mediaDevice == null || !isFishEyeFile || !mediaDevice.isNetworking()) {
            return mediaDevice;
        }
        Device networkingMainDevice = mediaDevice.networkingMainDevice();
        if (networkingMainDevice != null && networkingMainDevice.isSupportGps) {
            VLog.v(TAG, "use networking main gps, mediaDevice = " + mediaDevice.bssid + ", gpsDevice = " + networkingMainDevice.bssid);
            return networkingMainDevice;
        }
        return mediaDevice;
    }
}
