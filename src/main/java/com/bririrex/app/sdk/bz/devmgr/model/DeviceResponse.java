/*
 * Response body holding a list of sub-devices, each carrying a Bluetooth MAC address and an IP
 * address as strings. It has plain accessors only and no checks.
 */
package com.bririrex.app.sdk.bz.devmgr.model;

import java.util.List;

public class DeviceResponse {
    /**
     * 子设备列表
     */
    private List<SubDevice> sub_device;

    /**
     * Returns the stored list itself, which is null until a list is set.
     */
    public List<SubDevice> getSubDevice() {
        return sub_device;
    }

    public void setSubDevice(List<SubDevice> subDevice) {
        this.sub_device = subDevice;
    }

    /**
     * One child device entry. Both fields stay null until set.
     */
    public static class SubDevice {
        /**
         * 设备的蓝牙mac地址
         */
        private String btmac;
        /**
         * 设备的ip
         */
        private String ip;

        public String getBtmac() {
            return btmac;
        }

        public String getIp() {
            return ip;
        }

        public void setBtmac(String btmac) {
            this.btmac = btmac;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }
    }
}
