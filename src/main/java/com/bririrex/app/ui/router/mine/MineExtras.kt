package com.bririrex.app.ui.router.mine

/**
 * 个人中心（mine 模块）相关 Intent extras 常量
 */
object MineExtras {

    // ── 账户安全 ─────────────────────────────
    /** 头像远程 URL */
    const val AVATAR_REMOTE = "avatar_remote"

    /** 头像本地路径 */
    const val AVATAR_LOCAL = "avatar_local"

    /** 真实姓名 */
    const val REAL_NAME = "real_name"

    /** 身份证号 */
    const val ID_CARD = "id_card"

    // ── 订阅设备管理 ─────────────────────────
    /** 套餐名称 */
    const val PLAN_NAME = "plan_name"

    /** 最大设备数 */
    const val MAX_DEVICES = "max_devices"

    /** 已关联设备数 */
    const val LINKED_DEVICES = "linked_devices"

    // ── 订阅页 ───────────────────────────────
    /** 跳转 SubscriptionActivity 时的来源页面标记 */
    const val KEY_SUB_SOURCE_PAGE = "key_sub_source_page"

    /** 跳转 SubscriptionActivity 时是否自动发起购买 */
    const val KEY_SUB_AUTO_PURCHASE = "key_sub_auto_purchase"

    /** 跳转 SubscriptionActivity 时的设备 UUID */
    const val KEY_SUB_DEV_UUID = "key_sub_dev_uuid"
}
