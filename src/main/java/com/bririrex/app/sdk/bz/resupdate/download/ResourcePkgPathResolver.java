package com.bririrex.app.sdk.bz.resupdate.download;

import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.resupdate.model.DevResUpgradeType;
import com.bririrex.app.sdk.utils.FileUtils;

/**
 * 资源包存储路径解析器
 */
public class ResourcePkgPathResolver {

    /** 资源更新根目录 */
    private static final String RESOURCE_UPDATE_FOLDER =
            StorageMgr.TRUNK_ANDROIDQ_PATH_ROOT + "ResourcePkg/";

    /**
     * 解析文件名：取URL中最后一个"/"后内容，去除"?"及之后的查询参数
     */
    public static String fileNameFromUrl(String url) {
        // For "a/b/pkg.zip?v=2", the text after the last slash is "pkg.zip?v=2"; "?" is at index
        // 7, giving "pkg.zip". With no slash, lastIndexOf returns -1 and the whole string is kept.
        int slash = url.lastIndexOf("/");
        String name = url.substring(slash + 1);
        int qMark = name.contains("?") ? name.indexOf("?") : -1;
        if (qMark >= 0)
            name = name.substring(0, qMark);
        return name;
    }

    /** 根据资源类型获取子目录名 */
    private static String getFolderName(DevResUpgradeType resType) {
        // A null type and any unlisted type both map to "other" and share one folder.
        if (resType == null) return "other";
        switch (resType) {
            case GIF:           return "gif";
            case LANGUAGE:      return "language";
            case MODEL:         return "model";
            case IMAGE_PARAMS:  return "imageParam";
            case STORE:         return "store";
            default:            return "other";
        }
    }

    /** 解析资源包的本地存储路径，目录不存在时自动创建 */
    public static String resolve(String fileName, String resVer, DevResUpgradeType resType) {
        String typeDir = RESOURCE_UPDATE_FOLDER + getFolderName(resType) + "/";
        String verDir = typeDir + resVer + "/";
        // Directories are created outermost first. Because resolve runs before the downloader's
        // existence check, they exist even when the download is skipped.
        FileUtils.createIfNoExists(RESOURCE_UPDATE_FOLDER);
        FileUtils.createIfNoExists(typeDir);
        FileUtils.createIfNoExists(verDir);
        return verDir + fileName;
    }
}
