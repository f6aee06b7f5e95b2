package com.bririrex.app.sdk.bz.devnet.model

import com.google.gson.annotations.SerializedName

/**
 * APN信息数据类
 */
data class ApnInfo(
    var iccid: String? = "",
    var mcc: String? = "",
    var mnc: String? = "",
    @SerializedName(value = "current_apn") var currentApn: String? = "",
    @SerializedName(value = "apn_list") var apnList: List<String>? = listOf()
)
