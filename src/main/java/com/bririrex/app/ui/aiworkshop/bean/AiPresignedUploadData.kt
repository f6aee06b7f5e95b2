package com.bririrex.app.ui.aiworkshop.bean

import com.google.gson.annotations.SerializedName

/**
 * AI 工坊预签名上传凭证。
 */
data class AiPresignedUploadData(
    // 上传方式。
    @SerializedName("method")
    val method: String = "",
    // 预签名上传 URL。
    @SerializedName("url")
    val url: String = "",
    // 对象存储 key。
    @SerializedName("key")
    val key: String = "",
    // 上传完成后下载地址。
    @SerializedName("downloadUrl")
    val downloadUrl: String = "",
    // 上传的 contentType。
    @SerializedName("contentType")
    val contentType: String = "",
    // 上传票据。
    @SerializedName("token")
    val token: String = "",
    // 业务场景。
    @SerializedName("scene")
    val scene: String = "",
    // 预签名链接有效期，单位秒。
    @SerializedName("expireSeconds")
    val expireSeconds: Long = 0
)
