/*
 * Holds the pairing of a ware code with a ware id that a device activation refers to;
 * WareUnlockedBean copies the id into its activated detail.
 */
package com.bririrex.app.sdk.bz.ware.bean.unlock;

/**
 * <p>
 * 设备激活技能结构体
 *</p>
 */
public class DeviceActiveSkillBean {
    private String wareCode;
    private String wareId;

    public String getWareCode() {
        return wareCode;
    }

    public String getWareId() {
        return wareId;
    }

    public void setWareCode(String wareCode) {
        this.wareCode = wareCode;
    }

    public void setWareId(String wareId) {
        this.wareId = wareId;
    }
}
