/*
 * Persists resource-update state per device as JSON strings in VParams, under keys built by
 * formatting the device code (and, for package info, the resource type) into fixed templates. Each
 * save method serialises model fields and writes the whole value in one putParam call. Each load
 * method parses the value back and returns null when the key is absent or the JSON fails to parse.
 * Null string fields are written as "" and read back with "" defaults, so callers never get null
 * fields from a load. The retry flag is the one value whose key carries no device code, so every
 * device shares it.
 */
package com.bririrex.app.sdk.bz.resupdate.repository;

import com.bririrex.app.sdk.bz.resupdate.model.CachedPkgInfoEntry;
import com.bririrex.app.sdk.bz.resupdate.model.DevResVersion;
import com.bririrex.app.sdk.bz.resupdate.model.PendingDownloadEntry;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源更新持久化仓库
 * 管理设备资源版本、资源包信息、待下载任务等持久化存储
 *
 * 存储设计（JSON 格式，通过 VParams 持久化）：
 * - 设备资源版本缓存：按类型合并，以设备上报为准
 * - 资源包信息缓存：缓存下载好的资源包信息
 * - 待下载任务列表：可从缓存恢复
 * - 重试标志：保存 / 读取 / 清除
 *
 */
public class ResourceUpdateRepository {
    private static final String TAG = "ResUpdateRepo";
    /**
     * Fallback for versions that are missing or empty; it is what a device report with no version
     * is stored as.
     */
    private static final String INITIAL_VERSION = "0.0.0.0";

    /** VParams key：设备资源版本缓存（JSON 数组），格式: {@code [{"type":"...","version":"..."}]} */
    private static final String RES_VERSION_CACHE_KEY = "res_version_cache_%s_tagstring";
    /** VParams key：资源包下载信息缓存（JSON 对象） */
    private static final String RES_PKG_INFO_KEY = "res_pkg_info_%s_%s_tagstring";
    /** VParams key：待下载任务列表（JSON 数组） */
    private static final String PENDING_DOWNLOAD_KEY = "res_pending_download_%s_tagstring";
    /** VParams key：重试标志（Boolean） */
    private static final String PENDING_RETRY_KEY = "res_pending_retry_flag_tagboolean";

    /** null 或空字符串规范化为初始版本 */
    private static String normalizeVersion(String version) {
        return (version == null || version.isEmpty()) ? INITIAL_VERSION : version;
    }

    /**
     * 保存设备上报的资源版本
     * 直接以设备上报数据为准，有则更新，无则新增，不删除已有条目
     *
     * @param devCode 设备码
     * @param versions 设备上报的资源版本列表
     */
    public void saveDevResVersions(String devCode, List<DevResVersion> versions) {
        if (devCode == null || devCode.isEmpty() || versions == null) return;
        try {
            String key = String.format(RES_VERSION_CACHE_KEY, devCode);
            // Null means this device has no cached versions yet, so the merge starts from an empty
            // map.
            String cached = (String) VParams.getParam(key, null);

            // 读取已有缓存
            JSONObject merged = new JSONObject();
            if (cached != null) {
                JSONArray cachedArr = new JSONArray(cached);
                for (int i = 0; i < cachedArr.length(); i++) {
                    JSONObject item = cachedArr.getJSONObject(i);
                    String type = item.optString("type", "");
                    // Cached rows without a type are dropped here and are gone after this save
                    // rewrites the key.
                    if (!type.isEmpty()) {
                        merged.put(type, item.optString("version", ""));
                    }
                }
            }

            // 设备上报无数据则保留缓存，有则直接覆盖缓存（版本回退时也以设备上报为准）
            for (DevResVersion ver : versions) {
                String type = ver.type != null ? ver.type : "";
                // Reported entries with a null or empty type are ignored, so they can neither add
                // nor overwrite a row.
                if (type.isEmpty()) continue;
                String newVersion = normalizeVersion(ver.version);
                // Detect version rollback for logging
                String existing = merged.optString(type, "");
                if (!existing.isEmpty() && com.bririrex.app.sdk.utils.CommonUtil.versionCompare(newVersion, normalizeVersion(existing)) < 0) {
                    VLog.i(TAG, "检测到版本回退: type=" + type + ", 缓存=" + existing + " → 上报=" + newVersion + "，以设备上报为准");
                }
                // Types in the cache but absent from this report are left as they were, so rows
                // are never removed by this method.
                merged.put(type, newVersion);
            }

            // 转换为 JSON 数组写入
            JSONArray arr = new JSONArray();
            JSONArray names = merged.names();
            if (names != null) {
                for (int i = 0; i < names.length(); i++) {
                    String type = names.optString(i, "");
                    JSONObject item = new JSONObject();
                    item.put("type", type);
                    item.put("version", merged.optString(type, ""));
                    arr.put(item);
                }
            }
            // The whole merged array replaces the stored value. If any JSONException is thrown
            // earlier, control jumps to the catch before this write, and the old cache stays
            // intact.
            VParams.putParam(key, arr.toString());
            VLog.d(TAG, "缓存资源版本: 共 " + arr.length() + " 条，设备=" + devCode);
        } catch (JSONException e) {
            VLog.e(TAG, "缓存资源版本失败", e);
        }
    }

    /**
     * 读取缓存的设备资源版本
     */
    public List<DevResVersion> loadDevResVersions(String devCode) {
        // Null means no cache or unreadable cache, while a stored "[]" yields an empty list.
        // Callers must tell these two cases apart.
        if (devCode == null || devCode.isEmpty()) return null;
        try {
            String key = String.format(RES_VERSION_CACHE_KEY, devCode);
            String cached = (String) VParams.getParam(key, null);
            if (cached == null) return null;
            JSONArray arr = new JSONArray(cached);
            List<DevResVersion> list = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.getJSONObject(i);
                DevResVersion v = new DevResVersion();
                v.type = item.optString("type", "");
                // Versions are returned as stored, without normalising; a row missing its version
                // comes back as "".
                v.version = item.optString("version", "");
                list.add(v);
            }
            return list;
        } catch (JSONException e) {
            VLog.e(TAG, "读取缓存资源版本失败", e);
            return null;
        }
    }

    /**
     * 保存待下载任务列表到 VParams
     * 列表序列化为 JSON 数组，写入 VParams
     *
     * @param devCode 设备码
     * @param tasks 待下载任务列表，为 null 时写入空数组
     */
    public void savePendingDownloads(String devCode, List<PendingDownloadEntry> tasks) {
        // Unlike saveDevResVersions, this replaces the entire stored list rather than merging with
        // it.
        if (devCode == null || devCode.isEmpty()) return;
        try {
            JSONArray arr = new JSONArray();
            // A null list still writes "[]", so afterwards loadPendingDownloads returns an empty
            // list rather than null.
            if (tasks != null) {
                for (PendingDownloadEntry t : tasks) {
                    if (t == null) continue;
                    JSONObject item = new JSONObject();
                    item.put("packageId", t.packageId != null ? t.packageId : "");
                    item.put("name", t.name != null ? t.name : "");
                    item.put("version", t.version != null ? t.version : "");
                    item.put("downloadUrl", t.downloadUrl != null ? t.downloadUrl : "");
                    item.put("md5", t.md5 != null ? t.md5 : "");
                    item.put("fileSize", t.fileSize);
                    item.put("downloadTime", t.downloadTime);
                    item.put("language", t.language != null ? t.language : "");
                    // The field resTypeName is stored under the JSON key "resType";
                    // loadPendingDownloads reads the same key, so both must change together.
                    item.put("resType", t.resTypeName != null ? t.resTypeName : "");
                    arr.put(item);
                }
            }
            VParams.putParam(String.format(PENDING_DOWNLOAD_KEY, devCode), arr.toString());
            VLog.d(TAG, "保存待下载任务: 共 " + arr.length() + " 条，设备=" + devCode);
        } catch (JSONException e) {
            VLog.e(TAG, "保存待下载任务失败", e);
        }
    }

    /**
     * 从 VParams 恢复待下载任务列表
     *
     * @param devCode 设备码
     * @return 反序列化后的任务列表，不存在或解析失败时返回 null
     */
    public List<com.bririrex.app.sdk.bz.resupdate.model.PendingDownloadEntry> loadPendingDownloads(String devCode) {
        if (devCode == null || devCode.isEmpty()) return null;
        try {
            String key = String.format(PENDING_DOWNLOAD_KEY, devCode);
            String cached = (String) VParams.getParam(key, null);
            // Returns null when nothing was saved or when removePendingDownload cleared the key
            // after its last task.
            if (cached == null) return null;
            JSONArray arr = new JSONArray(cached);
            List<com.bririrex.app.sdk.bz.resupdate.model.PendingDownloadEntry> list = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.getJSONObject(i);
                com.bririrex.app.sdk.bz.resupdate.model.PendingDownloadEntry t =
                        new com.bririrex.app.sdk.bz.resupdate.model.PendingDownloadEntry();
                t.packageId = item.optString("packageId", "");
                t.name = item.optString("name", "");
                t.version = item.optString("version", "");
                t.downloadUrl = item.optString("downloadUrl", "");
                t.md5 = item.optString("md5", "");
                // Missing numeric fields default to 0, so an entry saved without a size reads back
                // with fileSize 0.
                t.fileSize = item.optLong("fileSize", 0);
                t.downloadTime = item.optInt("downloadTime", 0);
                t.language = item.optString("language", "");
                t.resTypeName = item.optString("resType", "");
                list.add(t);
            }
            return list;
        } catch (JSONException e) {
            VLog.e(TAG, "恢复待下载任务失败", e);
            return null;
        }
    }

    /**
     * 保存单个资源包配置信息到 VParams
     *
     * @param devCode 设备码
     * @param pkgInfo 资源包配置信息，为 null 时不序列化
     */
    public void savePkgInfo(String devCode, com.bririrex.app.sdk.bz.resupdate.model.CachedPkgInfoEntry pkgInfo) {
        // Only one package entry is kept per device and type; saving again for the same type
        // overwrites the earlier entry.
        if (devCode == null || devCode.isEmpty() || pkgInfo == null) return;
        // resTypeName 可能为 null，空时用 "unknown" 兜底
        String typeKey = (pkgInfo.resTypeName == null || pkgInfo.resTypeName.isEmpty())
                ? "unknown" : pkgInfo.resTypeName;
        try {
            JSONObject obj = new JSONObject();
            obj.put("packageId", pkgInfo.packageId != null ? pkgInfo.packageId : "");
            obj.put("name", pkgInfo.name != null ? pkgInfo.name : "");
            obj.put("version", pkgInfo.version != null ? pkgInfo.version : "");
            obj.put("localPath", pkgInfo.localPath != null ? pkgInfo.localPath : "");
            obj.put("md5", pkgInfo.md5 != null ? pkgInfo.md5 : "");
            obj.put("fileSize", pkgInfo.fileSize);
            obj.put("language", pkgInfo.language != null ? pkgInfo.language : "");
            obj.put("resType", pkgInfo.resTypeName != null ? pkgInfo.resTypeName : "");
            VParams.putParam(String.format(RES_PKG_INFO_KEY, devCode, typeKey), obj.toString());
            VLog.d(TAG, "缓存资源包信息: " + pkgInfo.name + "，设备=" + devCode);
        } catch (JSONException e) {
            VLog.e(TAG, "缓存资源包信息失败", e);
        }
    }

    /**
     * 从缓存读取资源包配置信息
     */
    public com.bririrex.app.sdk.bz.resupdate.model.CachedPkgInfoEntry loadPkgInfo(String devCode, String resTypeName) {
        if (devCode == null || devCode.isEmpty()) return null;
        // An empty type is rejected here, so an entry saved with the "unknown" fallback can only
        // be read by passing "unknown" explicitly.
        if (resTypeName == null || resTypeName.isEmpty()) return null;
        try {
            String key = String.format(RES_PKG_INFO_KEY, devCode, resTypeName);
            String cached = (String) VParams.getParam(key, null);
            if (cached == null) return null;
            JSONObject obj = new JSONObject(cached);
            com.bririrex.app.sdk.bz.resupdate.model.CachedPkgInfoEntry info =
                    new com.bririrex.app.sdk.bz.resupdate.model.CachedPkgInfoEntry();
            info.packageId = obj.optString("packageId", "");
            info.name = obj.optString("name", "");
            info.version = obj.optString("version", "");
            info.localPath = obj.optString("localPath", "");
            info.md5 = obj.optString("md5", "");
            info.fileSize = obj.optLong("fileSize", 0);
            info.language = obj.optString("language", "");
            // The type is read from the JSON body rather than from the key, so an entry saved
            // under the fallback returns "" here.
            info.resTypeName = obj.optString("resType", "");
            return info;
        } catch (JSONException e) {
            VLog.e(TAG, "读取资源包信息失败", e);
            return null;
        }
    }

    /**
     * 从待下载任务列表中移除指定任务
     * - packageId 不为空时：匹配后移除
     * - 移除后列表为空：清除该 key（避免 VParams 残留空数组）
     *
     * @param devCode 设备码
     * @param packageId 要移除的资源包ID
     */
    public void removePendingDownload(String devCode, String packageId) {
        if (devCode == null || devCode.isEmpty()) return;
        // Entries stored with an empty packageId can never be removed by this method, because an
        // empty argument returns early.
        if (packageId == null || packageId.isEmpty()) return;
        String key = String.format(PENDING_DOWNLOAD_KEY, devCode);
        String cached = (String) VParams.getParam(key, null);
        // Missing list means nothing to remove, and no write happens.
        if (cached == null) return;
        try {
            JSONArray arr = new JSONArray(cached);
            JSONArray updated = new JSONArray();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.getJSONObject(i);
                boolean shouldKeep = true;
                // Every entry whose packageId matches is dropped, so duplicates of the same
                // package are all removed in one call.
                if (packageId.equals(item.optString("packageId", ""))) {
                    shouldKeep = false;
                    VLog.d(TAG, "清除待下载任务: packageId=" + packageId);
                }
                if (shouldKeep) updated.put(item);
            }
            // This branch also runs when the stored list was already "[]" or every entry matched.
            // When nothing matched, the else branch rewrites the same entries.
            if (updated.length() == 0) {
                // 所有任务已完成，清除缓存
                VParams.putParam(key, null);
                VLog.d(TAG, "清除待下载任务: 所有任务已完成，删除缓存");
            } else {
                VParams.putParam(key, updated.toString());
            }
        } catch (JSONException e) {
            // On a parse failure no write happens, so the stored list is left as it was.
            VLog.e(TAG, "清除待下载任务失败", e);
        }
    }

    /**
     * 保存重试标志
     */
    public void savePendingRetryFlag() {
        // The flag has no device code in its key, so setting it for one device sets it for all.
        VParams.putParam(PENDING_RETRY_KEY, true);
        VLog.d(TAG, "保存重试标志: pendingRetry=true");
    }

    /**
     * 读取重试标志
     */
    public boolean loadPendingRetryFlag() {
        Object val = VParams.getParam(PENDING_RETRY_KEY, false);
        // Any stored value that is not a Boolean reads as false, as does a missing key through the
        // false default.
        boolean flag = val instanceof Boolean && (Boolean) val;
        VLog.d(TAG, "读取重试标志: pendingRetry=" + flag);
        return flag;
    }

    /**
     * 清除重试标志
     */
    public void clearPendingRetryFlag() {
        // Stores false rather than removing the key; loadPendingRetryFlag treats both the same.
        VParams.putParam(PENDING_RETRY_KEY, false);
        VLog.d(TAG, "清除重试标志: pendingRetry=false");
    }

}
