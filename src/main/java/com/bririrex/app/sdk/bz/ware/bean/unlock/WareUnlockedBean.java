/*
 * Describes a ware after unlocking: its code, the activated detail id, an enable flag, a sync
 * status and an optional list of details. Both assemble factories return instances already marked
 * SYN_DEVICE_2_SERVICE, whereas an instance built with the constructor starts at SYN_NO. Neither
 * factory fills wareDetails, so it stays null until setWareDetails is called.
 */
package com.bririrex.app.sdk.bz.ware.bean.unlock;

import java.util.List;

/**
 * <p>
 * ware 解锁后的信息结构体
 *</p>
 */
public class WareUnlockedBean {
    /**
     * 未同步
     */
    public static final int SYN_NO = 0;
    /**
     * 设备同步服务器
     */
    public static final int SYN_DEVICE_2_SERVICE = 1;



    private String wareCode;
    private String activedWareDetail;
    private boolean enable;
    /**
     * Starts at SYN_NO; only the assemble factories or setSynServiceStatus move it to another
     * value.
     */
    private int synServiceStatus = SYN_NO;

    private List<WareDetailBean> wareDetails;


    /**
     * Leaves activedWareDetail null, so a ware built this way names no activated detail.
     */
    public static WareUnlockedBean assemble(String wareCode, boolean enable){
        WareUnlockedBean result = new WareUnlockedBean();
        result.setSynServiceStatus(SYN_DEVICE_2_SERVICE);
        result.setWareCode(wareCode);
        result.setEnable(enable);
        return result;
    }

    /**
     * Copies the bean's wareCode into wareCode and its wareId into activedWareDetail; a null bean
     * throws NullPointerException on the first getter call.
     */
    public static WareUnlockedBean assemble(DeviceActiveSkillBean bean, boolean enable){
        WareUnlockedBean result = new WareUnlockedBean();
        result.setEnable(enable);
        result.setSynServiceStatus(SYN_DEVICE_2_SERVICE);
        result.setWareCode(bean.getWareCode());
        result.setActivedWareDetail(bean.getWareId());
        return result;
    }

    public String getActivedWareDetail() {
        return activedWareDetail;
    }

    public int getSynServiceStatus() {
        return synServiceStatus;
    }

    public String getWareCode() {
        return wareCode;
    }

    public List<WareDetailBean> getWareDetails() {
        return wareDetails;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setActivedWareDetail(String activedWareDetail) {
        this.activedWareDetail = activedWareDetail;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setSynServiceStatus(int synServiceStatus) {
        this.synServiceStatus = synServiceStatus;
    }

    public void setWareCode(String wareCode) {
        this.wareCode = wareCode;
    }

    public void setWareDetails(List<WareDetailBean> wareDetails) {
        this.wareDetails = wareDetails;
    }
}
