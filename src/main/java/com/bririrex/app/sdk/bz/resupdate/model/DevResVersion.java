/*
 * Holds one reported resource version and its type string; DeviceVersionContext assigns each entry
 * to a field by that type.
 */
package com.bririrex.app.sdk.bz.resupdate.model;

/**
 * 设备资源版本信息
 */
public class DevResVersion {

    public String version;

    public String type;

    @Override
    public String toString() {
        return "DevResVersion{" +
                "version='" + version + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
