/*
 * Static checks that decide whether app features apply, from device flags, model, firmware version
 * string and the global app mode. Several checks treat a null device as any known device and scan
 * devMgr's list instead.
 */
package com.bririrex.app.sdk.bz.devmgr.handler;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.utils.CommonUtil;

import java.util.List;

public class FeatureSupportChecker {

    private static final String THUMB_LATEST_BELTETIX_M5 = "v3.0.2.0";
    public static final String RECORD_LATEST_BELTETIX_X5 = "v3.0.2.30";
    private static final String THUMB_LATEST_BELTETIX_X5 = "v3.0.2.0";
    /**
     * 判断是否支持GPS信息显示
     */
    public static boolean isSuporGps(Device currDev) {
        // With a null device, true if any device in devMgr's list supports GPS; an empty list
        // gives false.
        if (null != currDev) {
            return currDev.isSupportGps;
        } else {
            List<Device> devices = AppLib.getInstance().devMgr.getDevs();
            for (Device dev : devices) {
                if (dev.isSupportGps) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isSuporRecordSwitch(Device currDev){
        if (GlobalConfig.APP_MODE.Custom_NE != GlobalConfig.appMode && !GlobalConfig.isSupportVideoRecord()) {
            return false;
        }
        // currDev and its version must be non-null, and the version must carry a one-character
        // prefix before the digits.
        return CommonUtil.versionCompare(currDev.version.substring(1), "3.0.2.30") >= 0;
    }

    public static boolean isSuporUserBind() {
        return GlobalConfig.APP_MODE.Custom_philips == GlobalConfig.appMode
                || GlobalConfig.APP_MODE.Custom_volvo == GlobalConfig.appMode
                || GlobalConfig.isSupportUserBind();
    }

    /**
     * 视频列表编辑模式中视频裁剪功能权限判断
     */
    public static boolean isSuporVideoCrop(Device dev) {
        // Needs thumbnail support first; the Boolean result of isSupportThumb is unboxed here.
        if (!isSupportThumb(dev)) {
            return false;
        }
        return CommonUtil.isVYouApp();
    }

    public static boolean isSupportCollectDriveData(Device device) {
        if (null != device) {
            return device.isInsureVersion();
        } else {
            List<Device> devices = AppLib.getInstance().devMgr.getDevs();
            for (Device dev : devices) {
                if (dev.isInsureVersion()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isSupportQuickTransport(Device device ){
        String recordModel = device.model;
        if(VerConstant.isSupportQuickTransport(recordModel)){
            return true;
        }
        return false;
    }

    public static boolean isSupportRecordStatus(Device device) {
        if (null != device) {
            // Only devices with devApiType 1 report record status; with a null device, any such
            // device in the list is enough.
            return device.devApiType == 1;
        } else {
            List<Device> devices = AppLib.getInstance().devMgr.getDevs();
            for (Device dev : devices) {
                if(dev.devApiType == 1) {
                    return true;
                }
            }
        }

        return false;
    }

    //是否支持缩略图
    public static Boolean isSupportThumb(Device dev) {
        if (CommonUtil.isVYouApp() && VerConstant.isSupportThumb(dev
                .model)) {
            if (VerConstant.isEpboly(dev)) {
                return true;
            }
            if (CommonUtil.versionCompare(dev.version.substring(1), "3.0.2.0") < 0) {
                return false;
            }
            return true;
        }

        if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_NE) {
            String methodVersion = VerConstant.modeMatchMethod(dev.model);
            if ("BelteTix X720".equals(methodVersion)) {
                if (CommonUtil.versionCompare(dev.version.substring(1), "3.0.2.0") < 0) {
                    return false;
                } else {
                    return true;
                }
            }
        }

        // Any other app mode or model gives false.
        return false;
    }
}
