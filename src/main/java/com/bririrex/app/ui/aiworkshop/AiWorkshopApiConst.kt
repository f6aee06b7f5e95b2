/*
 * Builds the AI workshop's server endpoint URLs by appending fixed paths to
 * ServerApiPre.SERVER_MICRO_URL_PRE. Every property is a getter, so each read rebuilds the string
 * from the prefix's current value instead of fixing it when the object is first loaded.
 */
package com.bririrex.app.ui.aiworkshop

import com.bririrex.app.sdk.bz.usermgr.ServerApiPre

object AiWorkshopApiConst {
    private val BASE: String get() = ServerApiPre.SERVER_MICRO_URL_PRE + "/aigc/api/v1/aigc"
    /**
     * The presigned upload URL uses this separate static-data path, not the aigc base that the
     * other endpoints share.
     */
    private val STATIC_DATA_BASE: String get() = ServerApiPre.SERVER_MICRO_URL_PRE + "/staticData/api/v1/cloud/mgr"

    /** 获取模板列表 */
    val TEMPLATE_LIST: String get() = "$BASE/template/list"

    /** 创建任务 */
    val TASK_CREATE: String get() = "$BASE/task/create"

    /** 获取任务状态 */
    val TASK_STATUS: String get() = "$BASE/task/status"

    /** 获取任务列表 */
    val TASK_LIST: String get() = "$BASE/task/list"

    /** 删除任务 */
    val TASK_DELETE: String get() = "$BASE/task/delete"

    /** 取消任务 */
    val TASK_CANCEL: String get() = "$BASE/task/cancel"

    /** 检查任务 */
    val TASK_CHECK: String get() = "$BASE/task/check"

    /** 获取每日配额 */
    val DAILY_QUOTA: String get() = "$BASE/task/dailyQuota"

    /** 获取预签名上传地址 */
    val PRESIGNED_UPLOAD_URL: String get() = "$STATIC_DATA_BASE/getPresignedUploadUrl"
}
