/*
 * Persistable form of a package still waiting to download: fromPackage keeps the URL, md5, size
 * and downloadTime, turning null strings into empty ones, and toPackage rebuilds a
 * DevResUpgradePkg. localPath, createTime, publish and floderType are not carried, so they come
 * back at their defaults.
 */
package com.bririrex.app.sdk.bz.resupdate.model;

/**
 * 待下载包持久化条目（不含 localPath）。
 */
public class PendingDownloadEntry {
    public String packageId;
    public String name;
    public String version;
    public String downloadUrl;
    public String md5;
    public long fileSize;
    public int downloadTime;
    public String language;
    public String resTypeName;

    /**
     * pkg must be non-null; its fields are read without a check.
     */
    public static PendingDownloadEntry fromPackage(DevResUpgradePkg pkg) {
        PendingDownloadEntry e = new PendingDownloadEntry();
        e.packageId   = pkg.packageId   != null ? pkg.packageId   : "";
        e.name        = pkg.name        != null ? pkg.name        : "";
        e.version     = pkg.version     != null ? pkg.version     : "";
        e.downloadUrl = pkg.downloadUrl != null ? pkg.downloadUrl : "";
        e.md5         = pkg.md5         != null ? pkg.md5         : "";
        e.fileSize    = pkg.fileSize;
        e.downloadTime = pkg.downloadTime;
        e.language    = pkg.language    != null ? pkg.language    : "";
        // Stores the constant name, for example MODEL rather than its value 3, so renaming a
        // constant makes older entries lose their type on restore.
        e.resTypeName = pkg.resType     != null ? pkg.resType.name() : "";
        return e;
    }

    public DevResUpgradePkg toPackage() {
        DevResUpgradePkg pkg = new DevResUpgradePkg();
        pkg.packageId   = this.packageId;
        pkg.name        = this.name;
        pkg.version     = this.version;
        pkg.downloadUrl = this.downloadUrl;
        pkg.md5         = this.md5;
        pkg.fileSize    = this.fileSize;
        pkg.downloadTime = this.downloadTime;
        pkg.language    = this.language;
        // Null and empty names skip valueOf; an unknown name is swallowed and resType stays null.
        if (this.resTypeName != null && !this.resTypeName.isEmpty()) {
            try {
                pkg.resType = DevResUpgradeType.valueOf(this.resTypeName);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return pkg;
    }
}
