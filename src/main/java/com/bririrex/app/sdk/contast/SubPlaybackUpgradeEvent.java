/*
 * Event payload holding a device uuid and trigger source as final fields, set once in the
 * constructor.
 */
package com.bririrex.app.sdk.contast;

// 该事件用于发布一个小视频设备回放界面的提示升级事件
public class SubPlaybackUpgradeEvent {
    /**
     * 设备uuid
     */
    public final String uuid;
    /**
     * 触发源
     */
    public final String source;

    public SubPlaybackUpgradeEvent(String uuid, String source) {
        this.uuid = uuid;
        this.source = source;
    }
}
