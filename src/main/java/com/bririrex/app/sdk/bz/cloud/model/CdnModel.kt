/*
 * Rewrites resource URLs to CDN hosts using a table keyed by URL substrings. setCdnMappingList
 * replaces the whole table. replaceCdn swaps the first matching key for that entry's nhost and,
 * when given a size, appends the entry's crop rule with the size filled in.
 */
package com.bririrex.app.sdk.bz.cloud.model

import com.bririrex.app.sdk.utils.VLog

/**
 * cdn 相关处理
 */
class CdnModel {
    private val tag = "CdnModel"

    /**
     * Fixed to false, so the showLog messages are not written unless this is changed.
     */
    private var showLog = false

    private val cdnMappingMap = mutableMapOf<String, CdnMapping>()

    fun setCdnMappingList(cdnMappingMap: Map<String, CdnMapping>) {
        // Clearing before putAll replaces the table instead of merging it; entries are copied into
        // this object's own map.
        this.cdnMappingMap.clear()
        this.cdnMappingMap.putAll(cdnMappingMap)
    }

    private fun showLog(content: String) {
        if (showLog) {
            VLog.d(tag, content)
        }
    }

    /**
     * 替换url中的cdn
     * @param url 原始地址
     * @return 替换cdn后的地址
     */
    @JvmOverloads
    fun replaceCdn(url: String?, width: Int = 0, height: Int = 0): String? {
        // A null or empty URL, or an empty table, is returned unchanged.
        if (url.isNullOrEmpty() || cdnMappingMap.isEmpty()) {
            return url
        }
        try {
            //如果地址中包含映射的 key，则替换为对应的 nhost
            for ((key, value) in cdnMappingMap) {
                if (url.contains(key)) {
                    // String.replace swaps every occurrence of the key, not just the first.
                    var resultUrl = url.replace(key, value.nhost)
                    var cropRule = value.crop
                    if (width > 0 && height > 0 && cropRule.isNotEmpty()) {
                        // With crop "?w=@p1&h=@p2", width 200 and height 100, the text
                        // "?w=200&h=100" is appended; if either size is 0 or crop is empty,
                        // nothing is added.
                        cropRule = cropRule.replace("@p1", width.toString()).replace("@p2", height.toString())
                        resultUrl += cropRule
                    }
                    showLog("url = $url，resultUrl = $resultUrl")
                    return resultUrl
                }
            }
        } catch (e: Throwable) {
            // Any error is logged and the original URL is returned below.
            VLog.e(tag, e)
        }
        showLog("url = $url")
        return url
    }
    
    data class CdnMapping(
        val nhost: String,
        val ohost: String,
        val crop: String,
    )
}
