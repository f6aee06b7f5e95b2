/*
 * Defines the action names of P2P messages as compile-time string constants, so the sending and
 * receiving code compare against the same literal. The nested objects add integer codes for notify
 * messages: SETTING and PLAYBACK for the type, ENTER and EXIT for the value.
 */
package com.bririrex.app.sdk.device.bean

/**
 * 固件api
 */
object P2PAction {
    const val QUERY_STATUS = "queryStatus" // 相机拉取到状态
    const val KEEP_LIVE = "keepLive"    // 心跳
    const val SWITCH_CAM = "switchCam"   // 切换镜头
    const val SWITCH_WORK_MODE = "switchWorkmode" // 业务模式
    const val QUERY_SETTINGS = "querySettings"    // 设置
    const val STOP_REMOTE_PREVIEW = "stopRemotePreview"
    const val REMOTE_CAPTURE = "remoteCapture" // 抓拍
    const val GET_CONFIG_OP = "getConfigop" // 获取本地配置 e.g.无网数据
    const val SAVE_SETTINGS = "saveSettings"
    const val KEEP_SETTING = "keepSetting"

    const val FILE_CHANNEL = "fileChannel" // 保持file连接
    const val NOTIFY = "notify"

    const val TEMP_STATE_CHANGED = "tempStateChanged"
    /**
     * This name is not camelCase like the others, so any comparison must match it exactly as
     * written.
     */
    const val MSG_PLAYBACK_LIST_UPDATE = "MSG_PlaybackListUpdate"

    object NotifyType {
        const val SETTING = 1
        const val PLAYBACK = 2
    }

    object NotifyValue {
        const val ENTER = 1
        const val EXIT = 2
    }
}
