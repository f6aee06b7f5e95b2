/*
 * Lists the string codes for store item groups. @StringDef lets Android lint check that a String
 * carrying this annotation holds one of these six values. The lowercase strings are the stored
 * values, so the constant names can change without changing what is matched.
 */
package com.bririrex.app.sdk.bz.ware.constant;

import androidx.annotation.StringDef;

/**
 * <p>
 * 商店商品分组类型
 *</p>
 */
@StringDef({
        PiStoreGroupCode.SCREENSAVER,
        PiStoreGroupCode.AVATAR_PENDANT,
        PiStoreGroupCode.BOOT_TONE,
        PiStoreGroupCode.SR_SKIN,
        PiStoreGroupCode.WATER_MARK,
        PiStoreGroupCode.DATA_SCREEN
})
public @interface PiStoreGroupCode {
    /**
     * 开关屏保
     */
    String SCREENSAVER = "screensaver";
    /**
     * 头像挂件
     */
    String AVATAR_PENDANT = "avatarPendant";
    /**
     * 开关机提示音
     */
    String BOOT_TONE = "bootTone";
    /**
     * 精彩刻短视频模板
     */
    String SR_SKIN = "srSkin";
    /**
     * 视频水印
     */
    String WATER_MARK = "watermark";
    /**
     * 数据屏
     */
    String DATA_SCREEN = "dataScreen";

}
