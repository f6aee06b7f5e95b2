package com.bririrex.app.sdk.bz.agent.storage

import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile
import com.bririrex.app.sdk.utils.VLog
import java.util.LinkedHashMap
import java.util.UUID

/**
 * 内存中的文件列表存储，通过缓存 key 存取
 * 条目超过 10 条时，按 LRU 淘汰最久未访问的条目
 *
 * - 线程安全：使用同步保证并发访问安全
 */
object AgentFileListHolder {

    private const val TAG = "AgentFileListHolder"
    private const val MAX_ENTRIES = 10

    /**
     * 存储条目
     */
    data class Entry(
        val files: List<VBaseFile>,
        val categories: Map<VBaseFile, String> = emptyMap(),
        val deviceBssid: String? = null,
        val timestamp: Long // 最后访问时间，用于 LRU 淘汰
    )

    // 缓存：key -> Entry，按插入顺序保存，访问时间记录在 Entry.timestamp 中
    private val cache = LinkedHashMap<String, Entry>()

    /**
     * 存储文件列表，返回缓存 key
     *
     * @param files 文件列表
     * @param categories 文件分类映射（VBaseFile -> category）
     * @param deviceBssid 设备 BSSID
     * @return 缓存 key，用于后续检索
     */
    @Synchronized
    fun store(
        files: List<VBaseFile>,
        categories: Map<VBaseFile, String> = emptyMap(),
        deviceBssid: String? = null
    ): String {
        /**
         * Eviction runs before the insert, so right after a store the cache can hold MAX_ENTRIES +
         * 1 entries. For example, it can reach 11 when the limit is 10.
         */
        cleanup()
        /**
         * A random UUID per store means storing the same list twice gives two separate keys and
         * two entries.
         */
        val key = UUID.randomUUID().toString()
        cache[key] = Entry(files, categories, deviceBssid, System.currentTimeMillis())
        VLog.d(TAG, "store: key=$key, files=${files.size}, bssid=$deviceBssid")
        return key
    }

    /**
     * 根据 key 检索文件列表
     *
     * @param key 缓存 key
     * @return 文件列表，如果 key 为空、不存在或已被淘汰则返回 null
     */
    fun retrieve(key: String?): List<VBaseFile>? = retrieveEntry(key)?.files

    /**
     * 根据 key 检索完整条目
     *
     * @param key 缓存 key
     * @return 缓存条目（含文件列表、分类映射、设备标识），不存在则返回 null
     */
    @Synchronized
    fun retrieveEntry(key: String?): Entry? {
        // A null or empty key returns null without logging, unlike an unknown key.
        if (key.isNullOrEmpty()) return null
        val entry = cache[key]
        if (entry == null) {
            VLog.w(TAG, "retrieve: key not found: $key")
            return null
        }
        // 更新访问时间（LRU）
        cache[key] = entry.copy(timestamp = System.currentTimeMillis())
        VLog.d(TAG, "retrieve: key=$key, files=${entry.files.size}")
        // This returns the entry that was read, which carries the previous timestamp, not the
        // refreshed one.
        return entry
    }

    /**
     * 清理缓存
     * - 超过最大条目数：移除最久未访问的条目（LRU）
     */
    @Synchronized
    private fun cleanup() {
        // LRU 淘汰：超过最大数量时，移除最久未访问的
        while (cache.size > MAX_ENTRIES) {
            // This is a linear scan over all entries on each pass. It is cheap only because the
            // size stays near MAX_ENTRIES.
            val oldest = cache.entries.minByOrNull { it.value.timestamp }?.key
            if (oldest != null) {
                cache.remove(oldest)
                VLog.d(TAG, "cleanup: removed least recently used entry: $oldest")
            } else {
                break
            }
        }
    }
}
