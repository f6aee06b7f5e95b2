package com.bririrex.app.sdk.bz.resupdate.model;

import com.bririrex.app.sdk.bz.resupdate.util.ResourceLangCompat;

import java.util.List;

/**
 * 设备资源版本上下文。
 *
 * <p>缓存设备上报的各类资源版本号。</p>
 *
 * <p><b>各字段含义</b>（与 {@link DevResVersion#type} 对应）：
 * <ul>
 *   <li>{@link #langVer}       — 当前语言资源版本（type 与当前语言匹配）</li>
 *   <li>{@link #commonVer}     — 通用资源版本（type == "common"）</li>
 *   <li>{@link #neutralVer}    — 语言无关资源版本（type == "ne" / "ne_ne"）</li>
 *   <li>{@link #imgParamVer}   — 图像参数版本（type == "IQParam"）</li>
 *   <li>{@link #modelVer}      — 模型版本（type == "model"）</li>
 *   <li>{@link #gifVer}        — GIF 版本（type == "gif"）</li>
 *   <li>{@link #bigLangPkgId}  — 当前语言大包 packageId</li>
 * </ul>
 * </p>
 */
public class DeviceVersionContext {

    /** 当前语言资源版本（来自 type 与当前语言匹配的 DevResVersion） */
    public String langVer;

    /** 通用资源版本（type == "common"） */
    public String commonVer;

    /** 语言无关资源版本（type == "ne" / "ne_ne"） */
    public String neutralVer;

    /** 图像参数版本（type == "IQParam"） */
    public String imgParamVer;

    /** 模型版本（type == "model"） */
    public String modelVer;

    /** GIF 版本（type == "gif"） */
    public String gifVer;

    /** 当前语言大包 packageId */
    public String bigLangPkgId;

    // ===================== 工厂方法 =====================

    /**
     * 从资源版本列表构建 DeviceVersionContext。
     *
     * @param resVers 资源版本列表
     * @param lang    当前设备语言
     * @return 填充完毕的 DeviceVersionContext
     */
    public static DeviceVersionContext from(List<DevResVersion> resVers, String lang) {
        // bigLangPkgId is never filled here and stays null until set elsewhere.
        DeviceVersionContext ctx = new DeviceVersionContext();
        ctx.fillFromResVersions(resVers, lang);
        return ctx;
    }

    /**
     * 从版本列表填充各字段。
     */
    public void fillFromResVersions(List<DevResVersion> resVers, String lang) {
        // A null list leaves every field unset. The same applies to null entries and entries with
        // a null type, which are skipped.
        if (resVers == null) return;
        for (DevResVersion v : resVers) {
            if (v == null || v.type == null) continue;
            // If the list holds the same type more than once, the last entry wins. Any type that
            // is not a fixed key counts as a language and is checked against lang.
            switch (v.type) {
                case "common":   this.commonVer   = v.version; break;
                // Both "ne" and "ne_ne" feed neutralVer.
                case "ne":
                case "ne_ne":    this.neutralVer  = v.version; break;
                case "IQParam":  this.imgParamVer = v.version; break;
                case "model":    this.modelVer    = v.version; break;
                case "gif":      this.gifVer      = v.version; break;
                default:
                    if (ResourceLangCompat.isMatch(lang, v.type)) {
                        this.langVer = v.version;
                    }
                    break;
            }
        }
    }

    /**
     * 根据资源类型返回对应版本号。
     *
     * @param type 资源类型枚举
     * @return 对应版本号字符串；未设置或类型不支持时返回 null
     */
    public String getVersionByType(DevResUpgradeType type) {
        // commonVer, neutralVer and bigLangPkgId cannot be reached through this method. STORE
        // falls to default and always returns null.
        if (type == null) return null;
        switch (type) {
            case LANGUAGE:     return this.langVer;
            case IMAGE_PARAMS: return this.imgParamVer;
            case MODEL:        return this.modelVer;
            case GIF:          return this.gifVer;
            default:
                return null;
        }
    }

    @Override
    public String toString() {
        return "DeviceVersionContext{" +
                "lang=" + langVer +
                ", common=" + commonVer +
                ", neutral=" + neutralVer +
                ", imgParam=" + imgParamVer +
                ", model=" + modelVer +
                ", gif=" + gifVer +
                ", bigLangPkgId=" + bigLangPkgId +
                '}';
    }
}
