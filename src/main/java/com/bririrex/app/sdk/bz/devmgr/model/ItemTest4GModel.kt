package com.bririrex.app.sdk.bz.devmgr.model

/**
 * 4G 测试项
 */
data class ItemTest4GModel(
        val title: String,//测试项
        var status: Int,//状态
        val content: String//说明
)
