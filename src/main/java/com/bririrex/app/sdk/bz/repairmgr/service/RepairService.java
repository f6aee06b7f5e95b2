/*
 * Wraps the repair module's server calls (RepairNao) and its local SnStatus table (RepairDao).
 * preInit must run before any other method, because it creates both helpers. Every server call
 * returns an SvrRstWrapper, where faultNo 0 means success and obj holds the payload; on any other
 * value the query methods return null. handleSnMatch is the main flow. It loads or creates the
 * stored SnStatus for each connected device and refreshes its province, SN and name. It then
 * batch-queries entries still at source 0, sends those that need matching to snMatches, saves the
 * reply and returns the device names whose check status is 4.
 */
package com.bririrex.app.sdk.bz.repairmgr.service;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.repairmgr.db.RepairDao;
import com.bririrex.app.sdk.bz.repairmgr.db.RepairNao;
import com.bririrex.app.sdk.bz.repairmgr.model.Accessories;
import com.bririrex.app.sdk.bz.repairmgr.model.ApplyRepair;
import com.bririrex.app.sdk.bz.repairmgr.model.LogisticDetail;
import com.bririrex.app.sdk.bz.repairmgr.model.LogisticDevice;
import com.bririrex.app.sdk.bz.repairmgr.model.Repair;
import com.bririrex.app.sdk.bz.repairmgr.model.RepairDetail;
import com.bririrex.app.sdk.bz.repairmgr.model.SnStatus;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.utils.GpsUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;

/**
 * 维修服务
 */
public class RepairService extends AbsService{

    private static final String TAG = RepairService.class.getSimpleName();
    /**
     * Server-side helper. It is null until preInit runs.
     */
    private RepairNao mRepairNao;
    /**
     * Local database helper for SnStatus rows keyed by device uuid. It is null until preInit runs.
     */
    private RepairDao mRepairDao;

    public RepairService(Context context) {
        super(context);
    }



    /**
     * Both helpers are built here, so calling any query or save before preInit throws a
     * NullPointerException.
     */
    @Override
    public void preInit() {
        mRepairNao = new RepairNao();
        mRepairDao =new RepairDao(mContext);

    }

    @Override
    public void init() {

    }

    /**
     * 服务启动后的初始化数据
     */


    @Override
    public void initData() {

    }

    /**
     * Removes the stored SnStatus row for this device's uuid. The device must not be null.
     */
    public void deleteByUuid(Device device) {

        mRepairDao.deleteByUuid(device.devUuid);

    }

    /**
     * Returns the server's fault number unchanged, where 0 means the record was accepted.
     */
    public int saveLogistic(LogisticDevice logisticDevice) {
        SvrRstWrapper wrapper = mRepairNao.saveLogistic(logisticDevice);
        return wrapper.faultNo;
    }

    /**
     * @param checkStatus 0代表全部
     */
    public String getUnMatchNames(List<SnStatus> unMatchSnStatusList, int checkStatus) {
        // Stays null when the list is null or empty. Otherwise the result is a string that may be
        // empty if no entry passes the filter.
        String deviceNameContent = null;
        if (unMatchSnStatusList != null && !unMatchSnStatusList.isEmpty()) {
            StringBuilder content = new StringBuilder();
            int size = unMatchSnStatusList.size();
            for (int i = 0; i < size; i++) {
                SnStatus snStatus = unMatchSnStatusList.get(i);
                // A checkStatus of 0 takes every entry. Any other value needs a matching check
                // status and a notice of 0 or 1.
                if (checkStatus == 0 || (snStatus.getCheckStatus() == checkStatus && (snStatus.getNotice() == 0 || snStatus.getNotice() == 1))) {
                    String deviceName = snStatus.getDeviceName();
                    if (!StringUtils.isEmpty(deviceName)) {
                        // The entry at the list's last index is appended without a comma and ends
                        // the loop.
                        if (i == size - 1){
                            content.append(deviceName);
                            break;
                        }
                        content.append(deviceName);
                        content.append(",");
                    }
                }
            }
            deviceNameContent = content.toString();
        }
        return deviceNameContent;
    }

    /**
     * Keeps entries whose notice equals the argument, whose check status is 4 and whose name is
     * not blank. Duplicate names are dropped in first-seen order and the rest are joined in
     * parentheses, so A, B, A gives "(A, B)". The result is null when the list is empty or nothing
     * passes.
     */
    public String getDeviceNames(List<SnStatus> unMatchSnStatusList, int notice) {
        String deviceNameContent = null;
        if (unMatchSnStatusList != null && !unMatchSnStatusList.isEmpty()) {
            List<String> distinctDeviceNames = unMatchSnStatusList.stream().filter(x -> (x.getNotice() == notice && x.getCheckStatus() == 4) && x.getDeviceName() != null && !x.getDeviceName().trim().isEmpty()).map(SnStatus::getDeviceName).distinct().collect(Collectors.toList());
            if (!distinctDeviceNames.isEmpty()) {
                deviceNameContent = "(" + String.join(", ", distinctDeviceNames) + ")";
            }

        }
        return deviceNameContent;
    }

    /**
     * The unchecked cast relies on RepairNao putting a List<Repair> into obj. A non-zero fault
     * number gives null, not an empty list.
     */
    public List<Repair> queryRepairs() {
        SvrRstWrapper wrapper = mRepairNao.queryRepairs();
        List<Repair> datas = null;
        if (wrapper.faultNo == 0){
            datas = (List<Repair>) wrapper.obj;
        }
        return datas;
    }

    /**
     * Returns the server's fault number for the repair application.
     */
    public int saveRepair(ApplyRepair applyRepair) {
        SvrRstWrapper wrapper = mRepairNao.saveRepair(applyRepair);
        return wrapper.faultNo;
    }


    /**
     * This overload sends only the model and returns the server's fault number.
     */
    public int saveRepair(String model) {
        SvrRstWrapper wrapper = mRepairNao.saveRepair(model);
        return wrapper.faultNo;
    }


    /**
     * Returns the parts list for the model, or null on a non-zero fault number.
     */
    public List<Accessories> queryAccessories(String model) {
        SvrRstWrapper wrapper = mRepairNao.queryAccessories(model);
        List<Accessories> datas = null;
        if (wrapper.faultNo == 0){
            datas = (List<Accessories>) wrapper.obj;
        }
        return datas;
    }

    /**
     * Returns the logistics detail for the id, or null when the server reports a fault.
     */
    public LogisticDetail queryLogisticDetail(long id) {
        SvrRstWrapper wrapper = mRepairNao.queryLogisticDetail(id);
        LogisticDetail detail = null;
        if (wrapper.faultNo == 0){
            detail = (LogisticDetail) wrapper.obj;
        }
        return detail;

    }

    /**
     * keyword, status and page are passed to the server unchanged, so paging is handled there. Any
     * fault gives null.
     */
    public List<RepairDetail> queryRepairDetails(String keyword, int status, int page) {
        SvrRstWrapper wrapper = mRepairNao.queryRepairDetails(keyword, status, page);
        List<RepairDetail> datas = null;
        if (wrapper.faultNo == 0){
            datas = (List<RepairDetail>) wrapper.obj;
        }
        return datas;
    }

    /**
     * Reads every locally stored SnStatus row.
     */
    public List<SnStatus> queryAllRepair() {
        return mRepairDao.queryAll();
    }

    /**
     * Callers pass a device uuid here. Null means no row is stored, and saveSnInfo and
     * handleSnMatch treat that as a new device.
     */
    public SnStatus queryByUuid(String broadcastId) {
        return mRepairDao.queryByUuid(broadcastId);
    }

    /**
     * Writes each entry separately and ignores the per-row results. The list must not be null.
     */
    public void updateSnStatusList(List<SnStatus> unMatchSnStatusList) {

        for (SnStatus snStatus : unMatchSnStatusList) {
            updateSnStatus(snStatus);
        }

    }

    /**
     * The province is stored only when a location is given, its address is valid and its province
     * is non-empty; otherwise proCode is null. The same object that was inserted is returned, so
     * callers can keep changing it.
     */
    public SnStatus saveNewSnStatus(Device device, VLocationInfo bdLocInfo, long useDateMs) {
        SnStatus snStatus = new SnStatus();
        snStatus.setUuid(device.devUuid);
        snStatus.setSn(device.sn);
        snStatus.setModel(device.model);
        snStatus.setDeviceName(device.getName());
        snStatus.setUseDateMs(useDateMs);
        snStatus.setMacAddress(device.macAddr);
        if (bdLocInfo == null) {
            snStatus.setProCode(null);
        } else {
            if (bdLocInfo.isAddressValid() && !StringUtils.isEmpty(bdLocInfo.province)) {
                snStatus.setProCode(bdLocInfo.province);
            }else{
                snStatus.setProCode(null);
            }
        }
        mRepairDao.insert(snStatus);
        return snStatus;
    }

    /**
     * Records a newly added device for the warranty check, once per uuid. The province is left for
     * handleSnMatch to fill from the phone's location.
     */
    public void saveSnInfo(Device device) {
        if (device == null || StringUtils.isEmpty(device.devUuid) || queryByUuid(device.devUuid) != null) {
            return;
        }
        // The use date is the earlier of server time and the device's last access date, so a later
        // access date is capped. For example, server time 1000 and access 1200 give 1000.
        long serverTime = AppLib.getInstance().userMgr.getServerTime();
        saveNewSnStatus(device, null, Math.min(serverTime, device.lastAccessDate));
    }

    /**
     * Returns RepairDao.update's result for this single row.
     */
    public int updateSnStatus(SnStatus snStatus) {
        return mRepairDao.update(snStatus);
    }

    /**
     * @param needMatchList 当前连接设备：待匹配和待提交状态
     */
    public String handleSnMatch(List<Device> deviceList, VLocationInfo bdLocInfo, List<SnStatus> needMatchList) {

        // Collects entries whose source is still 0, so they can be sent to the server in one batch
        // after the loop.
        List<SnStatus> willQuerySourceList = new ArrayList<>();

        // Returns before any lookup, leaving needMatchList untouched.
        if (deviceList == null || deviceList.isEmpty()){
            return null;
        }
        long serverTime = AppLib.getInstance().userMgr.getServerTime();
        VLog.v(TAG, "handleSnMatch;deviceList size" + deviceList.size());
        for (Device device : deviceList) {

            SnStatus snStatus = queryByUuid(device.devUuid);
            // Entries with check status 3, which snMatches' doc lists as review failed, are
            // skipped completely: they are not updated or queued.
            if (snStatus != null && snStatus.getCheckStatus() == 3){
                VLog.v(TAG, "snStatus.getCheckStatus()" + snStatus.getCheckStatus());
                continue;
            }
            if (snStatus == null) {
                // A device with no stored row is inserted using the current location's province.
                snStatus = saveNewSnStatus(device, bdLocInfo, Math.min(serverTime,device.lastAccessDate));
            }else {
                if (StringUtils.isEmpty(snStatus.getProCode())){ //经纬度
                    // An empty province is filled from the current location. It stays null if
                    // there is no location.
                    snStatus.setProCode(bdLocInfo != null ? bdLocInfo.province : null);
                }else if (snStatus.getProCode().startsWith("{") && snStatus.getProCode().endsWith("}")) {
                    try{
                        JSONObject jsonObject = new JSONObject(snStatus.getProCode());
                        VLatLng latLng = new VLatLng(jsonObject);
                        VLocationInfo vLocationInfo = GpsUtils.transLocation(latLng);
                        if (vLocationInfo != null && vLocationInfo.isAddressValid() && !StringUtils.isEmpty(vLocationInfo.province)){
                            snStatus.setProCode(vLocationInfo.province);
                        }
                    }catch (Exception e){
                        VLog.e(TAG, e.getMessage());
                    }
                }
                if (device.sn != null) {
                    // A changed SN resets the record: source and check status go back to 0, and
                    // the MAC and use date are refreshed, so the entry is looked up again below. A
                    // null device SN leaves the stored values alone.
                    if (!device.sn.equals(snStatus.getSn())){
                        snStatus.setSn(device.sn);
                        snStatus.setMacAddress(device.macAddr);
                        snStatus.setSource(0);
                        snStatus.setCheckStatus(0);
                        snStatus.setUseDateMs(Math.min(serverTime,device.lastAccessDate));
                    }
                }
                // The name is refreshed and the row written on every pass for a device already
                // stored.
                snStatus.setDeviceName(device.getName());
                updateSnStatus(snStatus);
            }

            // Entries at source 0 wait for the batch query. All others go straight to
            // needMatchList when isNeedMatch holds.
            if (snStatus.getSource() == 0) {
                willQuerySourceList.add(snStatus);
            }else{
                if (snStatus.isNeedMatch()){
                    needMatchList.add(snStatus);
                }
            }
        }
        VLog.v(TAG, "willQuerySourceList size:" + willQuerySourceList.size());
        // The returned list is not used. The loop below saves and checks the same objects that
        // were passed in.
        querySnStatus(willQuerySourceList);
        for (SnStatus snStatus : willQuerySourceList) {
            updateSnStatus(snStatus);

            if (snStatus.isNeedMatch()){
                needMatchList.add(snStatus);
            }
        }

        VLog.v(TAG, "unMatchSnStatusList size:" + needMatchList.size());

        // With nothing to match, no snMatches request is sent.
        if (needMatchList.isEmpty()){
            return null;
        }

            // The server's answer is saved locally first. Then only names with check status 4 and
            // a notice of 0 or 1 are returned. A failed request or no such names gives null.
            List<SnStatus> snStatusList = snMatches(needMatchList);
            if (snStatusList != null && !snStatusList.isEmpty()){
                updateSnStatusList(snStatusList);

                String deviceNameContent = getUnMatchNames(snStatusList, 4);
                if (!StringUtils.isEmpty(deviceNameContent)){
                    VLog.e(TAG, "deviceNameContent:" + snStatusList);
                    return deviceNameContent;
                }
            }
        return null;
    }

    /**
     * @return SnStatus : 0 待上传 1 待审核 2 审核ing 3 审核失败 4 审核通过
     * @desc 下发后台为匹配的sn
     */

    public List<SnStatus> snMatches(List<SnStatus> unMatchSnStatusList) {

        // Returns the server's list on fault number 0, otherwise null.
        SvrRstWrapper wrapper = mRepairNao.snMatches(unMatchSnStatusList);
        if (wrapper.faultNo == 0){
            return (List<SnStatus>) wrapper.obj;
        }else{
            return null;
        }

    }

    public List<SnStatus> querySnStatus(List<SnStatus> willQuerySourceList) {
        // Null or empty input is returned as it is and no request is made. On success the server's
        // list replaces it, and on failure the result is null.
        List<SnStatus> resultSourceList = willQuerySourceList;
        if (willQuerySourceList != null && !willQuerySourceList.isEmpty()) {
            SvrRstWrapper wrapper = mRepairNao.querySnStatus(willQuerySourceList);
            if (wrapper.faultNo == 0) {
                resultSourceList = (List<SnStatus>) wrapper.obj; //线上sn
            } else {
                resultSourceList = null;
            }
        }
        return resultSourceList;
    }
}
