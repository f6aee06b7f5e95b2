/*
 * Persistable snapshot of a downloaded package: fromPackage copies identity, localPath, md5, size,
 * language and type, turning null strings into empty ones, and toPackage rebuilds a
 * DevResUpgradePkg from them. downloadUrl, downloadTime, createTime, publish and floderType are
 * not carried, so they come back at their defaults.
 */
package com.bririrex.app.sdk.bz.resupdate.model;

/**
 * 缓存·已下载文件条目。
 */
public class CachedPkgInfoEntry {
    public String packageId;
    public String name;
    public String version;
    public String localPath;
    public String md5;
    public long fileSize;
    public String language;
    public String resTypeName;

    public static CachedPkgInfoEntry fromPackage(DevResUpgradePkg pkg) {
        CachedPkgInfoEntry e = new CachedPkgInfoEntry();
        e.packageId = pkg.packageId != null ? pkg.packageId : "";
        e.name = pkg.name != null ? pkg.name : "";
        e.version = pkg.version != null ? pkg.version : "";
        e.localPath = pkg.localPath != null ? pkg.localPath : "";
        e.md5 = pkg.md5 != null ? pkg.md5 : "";
        e.fileSize = pkg.fileSize;
        e.language = pkg.language != null ? pkg.language : "";
        // Stored by constant name, not by numeric value.
        e.resTypeName = pkg.resType != null ? pkg.resType.name() : "";
        return e;
    }

    public DevResUpgradePkg toPackage() {
        DevResUpgradePkg p = new DevResUpgradePkg();
        p.packageId = this.packageId;
        p.name = this.name;
        p.version = this.version;
        p.localPath = this.localPath;
        p.md5 = this.md5;
        p.fileSize = this.fileSize;
        p.language = this.language;
        // valueOf(null) throws NullPointerException, which the catch would not handle, so null and
        // empty names are skipped; an unknown name leaves resType null.
        if (this.resTypeName != null && !this.resTypeName.isEmpty()) {
            try { p.resType = DevResUpgradeType.valueOf(this.resTypeName); } catch (IllegalArgumentException ignored) {}
        }
        return p;
    }
}
