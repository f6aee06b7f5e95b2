/*
 * Mutable holder for one resource upgrade package, filled through public fields and converted to
 * and from the persisted entry classes.
 */
package com.bririrex.app.sdk.bz.resupdate.model;

/**
 * 设备资源升级包。
 */
public class DevResUpgradePkg {
public String packageId;          // 包ID
public String name;               // 包名称
public String version;            // 版本号
public String downloadUrl;        // 下载地址
public String md5;                // MD5值
public long fileSize;             // 文件大小
public String localPath;          // 本地存储路径
/**
 * Carried by PendingDownloadEntry but not by CachedPkgInfoEntry.
 */
public int downloadTime;
public String createTime;         // 创建时间
public int publish;               // 发布状态
public String language;           // 数据的语言标识
public DevResUpgradeType resType; // 资源类型
public int floderType;            // 存放的目录类型

@Override
public String toString() {
    // Omits downloadTime, createTime and publish, so those fields do not appear in logs that print
    // this object.
    return "DevResUpgradePkg{" +
            "packageId='" + packageId + '\'' +
            ", name='" + name + '\'' +
            ", version='" + version + '\'' +
            ", downloadUrl='" + downloadUrl + '\'' +
            ", md5='" + md5 + '\'' +
            ", fileSize=" + fileSize +
            ", localPath='" + localPath + '\'' +
            ", resType=" + resType +
            ", language='" + language + '\'' +
            ", floderType=" + floderType +
            '}';
}
}
