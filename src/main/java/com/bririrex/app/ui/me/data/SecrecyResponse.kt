/*
 * Gson-mapped identity-check data; the name comes from the JSON key realname, and any field may be
 * null.
 */
package com.bririrex.app.ui.me.data

import com.google.gson.annotations.SerializedName

data class SecrecyResponse(

    @SerializedName("realname")
    val realName: String? = null,
    val idCard: String? = null,

    val checkTimes: Int? = null,
    val maxCheckTimes: Int? = null,

    val id: Long? = null,
    val username: String? = null
)
