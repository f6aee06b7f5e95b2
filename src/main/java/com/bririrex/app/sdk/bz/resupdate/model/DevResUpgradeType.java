/*
 * Maps five resource groups to numeric values and string keys: fromValue finds a constant by
 * number, and cacheTypeKey returns its string key.
 */
package com.bririrex.app.sdk.bz.resupdate.model;

/**
 * 设备资源升级包类型（5 组）。
 */
public enum DevResUpgradeType {

    /** 语言模式：language */
    LANGUAGE(1),

    /** 图像 IQ 模式：IQParam */
    IMAGE_PARAMS(2),

    /** model 模式：model */
    MODEL(3),

    /** gif 模式：gif */
    GIF(4),

    /** store 模式：store */
    STORE(5);

    private final int value;

    DevResUpgradeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear search over values(); an unmatched number such as 0 or 6 returns null, so callers
     * must check.
     */
    public static DevResUpgradeType fromValue(int value) {
        for (DevResUpgradeType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    public static final String KEY_LANGUAGE    = "language";
    /**
     * IQParam, model and gif equal the type strings DeviceVersionContext switches on.
     */
    public static final String KEY_IMAGE_PARAMS = "IQParam";
    public static final String KEY_MODEL       = "model";
    public static final String KEY_GIF         = "gif";
    public static final String KEY_STORE       = "store";

    /** 返回缓存/持久化用的字符串 key，与枚举一一对应 */
    public String cacheTypeKey() {
        // Each constant has its own case, so the empty default is not returned for any of them.
        switch (this) {
            case IMAGE_PARAMS:  return KEY_IMAGE_PARAMS;
            case GIF:           return KEY_GIF;
            case STORE:         return KEY_STORE;
            case MODEL:         return KEY_MODEL;
            case LANGUAGE:      return KEY_LANGUAGE;
            default:            return "";
        }
    }
}
