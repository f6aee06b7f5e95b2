package com.bririrex.app.ui.aiworkshop.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * AI工坊模板（素材）
 */
data class AiTemplate(
    @SerializedName("templateId")
    val templateId: Long = 0,
    @SerializedName("templateCode")
    val templateCode: String = "",
    @SerializedName("sampleVideoUrl")
    val sampleVideoUrl: String = "",
    /**
     * 素材封面url
     */
    @SerializedName("coverImageUrl")
    val coverImageUrl: String = "",
    /**
     * 素材名字
     */
    @SerializedName("name")
    val name: String = "",
    /**
     * 素材说明
     */
    @SerializedName("description")
    val description: String = "",
    /**
     * 前端用户指令
     */
    @SerializedName("instruction")
    val instruction: String = "",
    /**
     * 片段时长（秒）
     * 默认4秒
    */
    val clipDurationSec: Int = 4,
    /** 预览视频宽度（px） */
    @SerializedName("previewWidth")
    val previewWidth: Int = 0,
    /** 预览视频高度（px） */
    @SerializedName("previewHeight")
    val previewHeight: Int = 0,
) : Serializable
