/*
 * Builds the ware unlock status for one device. The static factories copy the device's devUuid and
 * model and attach a list of WareUnlockedBean entries: the caller's own list, a list converted
 * from active skills, or a single ware code. In the last two cases each entry's enable flag comes
 * from WareUtils.getDeviceSkillEnable for that device and ware code. No factory sets dbId, so it
 * stays 0 until setDbId is called.
 */
package com.bririrex.app.sdk.bz.ware.bean;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.ware.WareUtils;
import com.bririrex.app.sdk.bz.ware.bean.unlock.DeviceActiveSkillBean;
import com.bririrex.app.sdk.bz.ware.bean.unlock.WareUnlockedBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WareStatusBean {
    private long dbId;
    private String devUUid;
    private String devModel;
    private List<WareUnlockedBean> wareUnlockedBeans;

    /**
     * Stores the caller's list reference as given, which may be null.
     */
    public static WareStatusBean assemble(Device device,List<WareUnlockedBean> wareUnlockedBeans){
        WareStatusBean wareStatusBean = new WareStatusBean();
        wareStatusBean.setDevUUid(device.devUuid);
        wareStatusBean.setDevModel(device.model);
        wareStatusBean.setWareUnlockedBeans(wareUnlockedBeans);
        return wareStatusBean;
    }

    public static WareStatusBean assembleDeviceSkill(Device device,List<DeviceActiveSkillBean> deviceActiveSkillBeanList){
        WareStatusBean wareStatusBean = new WareStatusBean();
        wareStatusBean.setDevUUid(device.devUuid);
        wareStatusBean.setDevModel(device.model);
        // The list is attached before the loop; entries added afterwards are still visible through
        // the bean because both hold the same list. An empty skill list yields an empty list, not
        // null.
        List<WareUnlockedBean> wareUnlockedBeans = new ArrayList<>();
        wareStatusBean.setWareUnlockedBeans(wareUnlockedBeans);
        for (DeviceActiveSkillBean deviceActiveSkillBean : deviceActiveSkillBeanList) {
            wareUnlockedBeans.add(WareUnlockedBean.assemble(deviceActiveSkillBean,WareUtils.getDeviceSkillEnable(device,deviceActiveSkillBean.getWareCode())));
        }
        return wareStatusBean;
    }

    public static WareStatusBean assembleEnable(Device device, String wareCode){
        WareStatusBean wareStatusBean = new WareStatusBean();
        wareStatusBean.setDevUUid(device.devUuid);
        wareStatusBean.setDevModel(device.model);
        // Collections.singletonList is immutable, so adding to or removing from the returned list
        // throws UnsupportedOperationException.
        wareStatusBean.setWareUnlockedBeans(Collections.singletonList(WareUnlockedBean.assemble(wareCode,WareUtils.getDeviceSkillEnable(device,wareCode))));
        return wareStatusBean;
    }

    public long getDbId() {
        return dbId;
    }

    public String getDevModel() {
        return devModel;
    }

    public String getDevUUid() {
        return devUUid;
    }

    @Nullable
    public List<WareUnlockedBean> getWareUnlockedBeans() {
        return wareUnlockedBeans;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    public void setDevUUid(String devUUid) {
        this.devUUid = devUUid;
    }

    public void setWareUnlockedBeans(@Nullable List<WareUnlockedBean> wareUnlockedBeans) {
        this.wareUnlockedBeans = wareUnlockedBeans;
    }
}
