/*
 * Links each bound device to its warranty record, the matching extended-warranty package and the
 * matching warranty order, and stores the result on the device as its WareActivityRule. Other
 * methods then read those rules to decide what to offer or show. assembleWareDeviceList and
 * assembleWareActivity build the rules from lists fetched from the server. The query methods
 * return false or 0 for devices that have no rule. Which prompts have already been shown is stored
 * as a JSON list of WareActivityHaveReadBean under one VParams key: getLocalCacheShowBean loads
 * it, isShowWareActivity checks against it, and updateLocalCacheShowBean adds entries and writes
 * it back.
 */
package com.bririrex.app.ui.shopping.util;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.repairmgr.model.Repair;
import com.bririrex.app.sdk.bz.shopping.model.WareActivityDataBean;
import com.bririrex.app.sdk.bz.shopping.model.WareActivityHaveReadBean;
import com.bririrex.app.sdk.bz.shopping.model.WareActivityInfo;
import com.bririrex.app.sdk.bz.shopping.model.WareActivityRule;
import com.bririrex.app.sdk.bz.ware.bean.WareOrderDetailBean;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.activity.OrderDetailActivity;
import com.bririrex.app.ui.widget.dialog.WarrantyDeviceListDialogFragment;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

public class WareUtil {

    /**
     * 激活延长保修
     */
    public static boolean activateExtendedWarranty() {
        // Keeps devices from the device manager whose rule reports one of five activity types;
        // devices without a rule are dropped.
        List<Device> retAll = CollectionUtils.filter(AppLib.getInstance().devMgr.getDevs(), device -> {
            WareActivityRule wareActivityRule = device.getWareActivityRule();
            if (wareActivityRule == null) {
                return false;
            }
            //可购买延长保修的活动类型
            int activityRuleType = wareActivityRule.getActivityRuleType();
            return activityRuleType == -2 ||
                    activityRuleType == 3 ||
                    activityRuleType == 2 ||
                    activityRuleType == 1 ||
                    activityRuleType == -1;
        });
        if (CollectionUtils.isNullOrEmpty(retAll)) {
            return false;
        }

        // Assumes the application's current activity is a FragmentActivity; otherwise the cast
        // throws ClassCastException.
        FragmentActivity curActivity = (FragmentActivity) VApplication.getApplication().curActivity;
        // With several candidates the user picks one from a dialog; with exactly one, the order
        // page opens directly with that device's package data.
        if (retAll.size() > 1) {
            WarrantyDeviceListDialogFragment.showDialogFragment(curActivity, retAll, curActivity.getString(R.string.select_the_device_you_want_to_buy));
        } else {
            OrderDetailActivity.startOrderDetailActivity(curActivity, retAll.get(0).getWareActivityRule().activityDataBean);
        }
        // True means a dialog or page was started; false means no device qualified.
        return true;
    }


    /**
     * 组装保修活动对象
     *
     * @param device：设备对象
     * @param wareDeviceActivityList：服务器的保修套餐对象
     * @param list：所有的保修订单
     */
    public static void assembleWareActivity(Device device, Repair repair, List<WareActivityDataBean> wareDeviceActivityList, List<WareOrderDetailBean> list) {
        // A repair record for a different device leaves this device's rule untouched.
        if (!Objects.equals(repair.uuid, device.devUuid)) {
            return;
        }
        WareActivityDataBean wareActivityDataBean = getWareActivityByDevice(wareDeviceActivityList, repair, device);
        //订单详情
        WareOrderDetailBean orderDetailBean = getOrderDetailByDevice(list, repair, device);
        // The package and order lookups may return null, and both are passed to
        // WareActivityRule.create as they are.
        WareActivityRule activityRule = WareActivityRule.create(wareActivityDataBean, repair, orderDetailBean);
        device.setWareActivityRule(activityRule);
    }

    /**
     * 组装设备集合
     *
     * @param allList：已绑定的设备
     * @param repairList：服务器查询的保修
     * @param wareActivityList：服务器查询的保修活动
     * @param allOrderDetailList：所有保修订单
     */
    public static List<Device> assembleWareDeviceList(List<Device> allList, List<Repair> repairList, List<WareActivityDataBean> wareActivityList, List<WareOrderDetailBean> allOrderDetailList) {
        // Only devices with a matching repair record get a new rule and are returned. Example:
        // three bound devices and repairs for two of them give a list of two, and the third device
        // keeps whatever rule it had.
        List<Device> devices = new ArrayList<>();
        for (Device device : allList) {
            //保修
            Repair repair = getRepairByDevice(repairList, device);
            //保修活动
            WareActivityDataBean wareActivityDataBean = getWareActivityByDevice(wareActivityList, repair, device);
            //订单详情
            WareOrderDetailBean orderDetailBean = getOrderDetailByDevice(allOrderDetailList, repair, device);

            if (repair != null) {
                WareActivityRule activityRule = WareActivityRule.create(wareActivityDataBean, repair, orderDetailBean);
                device.setWareActivityRule(activityRule);
                devices.add(device);
            }
        }
        return devices;
    }

    /**
     * Returns the first type 3 entry that has an order id list, or creates one and inserts it at
     * index 0, so later calls on the same list reuse it; the caller's list is modified.
     */
    private static WareActivityHaveReadBean findOrAddOrderShowBean(List<WareActivityHaveReadBean> showBeans) {
        for (WareActivityHaveReadBean tt : showBeans) {
            if (tt.showType == 3 && tt.orderIdList != null) {
                return tt;
            }
        }
        WareActivityHaveReadBean res = new WareActivityHaveReadBean();
        res.showType = 3;
        res.orderIdList = new HashSet<>();
        showBeans.add(0, res);
        return res;
    }


    public static List<WareActivityHaveReadBean> getLocalCacheShowBean() {
        // A missing or empty stored value yields a new empty list, as does a null result from
        // parsing.
        String currentDateVal = (String) VParams.getParam("ware_activity_dialog_tagstring", "");
        if (TextUtils.isEmpty(currentDateVal)) {
            return new ArrayList<>();
        }
        List<WareActivityHaveReadBean> currentReadBeans = JsonUtils.toObjectList(JsonUtils.getObjectMapper(), currentDateVal, ArrayList.class, WareActivityHaveReadBean.class);
        if (currentReadBeans == null) {
            currentReadBeans = new ArrayList<>();
        }
        return currentReadBeans;
    }

    /**
     * 获取保修剩余时间最小的，没有则返回0
     */
    public static long getMinRepairRemainDay(List<Device> retAll) {
        // Long.MAX_VALUE marks "nothing compared" and becomes 0 at the end. Example: remaining
        // times 0, 30 and 12 with no repair in check status 4 give 12; if all are 0, the result is
        // 0.
        long minRepairRemainDay = Long.MAX_VALUE;
        for (Device device : retAll) {
            WareActivityRule wareActivityRule = device.getWareActivityRule();
            if (wareActivityRule != null) {

                Repair repair = wareActivityRule.repair;
                // Repairs with check status 4 are left out of the minimum.
                if (repair.checkStatus == 4) {
                    continue;
                }
                long repairRemainDay = repair.warrantyRemainTime;
                if (repairRemainDay == 0) {
                    //0不参与比较
                    continue;
                }
                minRepairRemainDay = Math.min(minRepairRemainDay, repairRemainDay);
            }
        }
        if (minRepairRemainDay == Long.MAX_VALUE) {
            return 0;
        }
        return minRepairRemainDay;
    }

    /**
     * 根据保修拿到订单
     */
    @Nullable
    private static WareOrderDetailBean getOrderDetailByDevice(List<WareOrderDetailBean> allOrderDetailList, Repair repair, Device device) {
        // Without a repair there is no order lookup, matching getWareActivityByDevice.
        if (repair == null) {
            return null;
        }
        if (CollectionUtils.isNullOrEmpty(allOrderDetailList)) {
            return null;
        }
        for (WareOrderDetailBean detailBean : allOrderDetailList) {
            WareOrderDetailBean.Extend extend = detailBean.getExtend();

            String sn = extend.getSn();
            String uuid = extend.getUuid();

            // && binds tighter than ||, so an order matches when its serial is non-empty and
            // equals the device's, or when its uuid is non-empty and equals devUuid. The first
            // match in list order wins.
            if (!StringUtils.isEmpty(sn) && sn.equals(device.sn) || !StringUtils.isEmpty(uuid) && uuid.equals(device.devUuid)) {
                return detailBean;
            }
        }
        return null;

    }

    /**
     * 根据设备拿到保修
     */
    @Nullable
    private static Repair getRepairByDevice(List<Repair> repairList, Device device) {
        if (CollectionUtils.isNullOrEmpty(repairList)) {
            return null;
        }
        for (Repair repair : repairList) {
            // The first repair whose uuid equals devUuid wins; Objects.equals also treats two
            // nulls as equal.
            if (Objects.equals(repair.uuid, device.devUuid)) {
                return repair;
            }
        }
        return null;
    }

    /**
     * 根据设备 获取保修活动
     */
    @Nullable
    private static WareActivityDataBean getWareActivityByDevice(List<WareActivityDataBean> wareDeviceActivityList, Repair repair, Device device) {
        if (repair == null) {
            return null;
        }
        if (CollectionUtils.isNullOrEmpty(wareDeviceActivityList)) {
            return null;
        }

        for (WareActivityDataBean tmpWare : wareDeviceActivityList) {
            // Packages are matched by detail code against the device model, ignoring case, and the
            // first match wins.
            if (tmpWare.getWareDetailCode().equalsIgnoreCase(device.model)) {
                // Serializes the list entry and parses it back; the per-device fields below are
                // set on the parsed result, not on the list entry shared with other devices of the
                // same model.
                WareActivityDataBean result = JsonUtils.toObject(WareActivityDataBean.class, JsonUtils.toString(tmpWare));
                if (result != null) {
                    result.setBssid(device.bssid);
                    result.setUuid(device.devUuid);
                    // Stamped with the monotonic time since boot, which is not wall-clock time.
                    result.setElapsedRealtime(SystemClock.elapsedRealtime());
                }
                // Can be null when parsing fails, even though a model matched.
                return result;
            }
        }
        return null;
    }


    /**
     * Returns false when the device has no rule or package, or when any stored entry already
     * covers it; true means it has not yet been shown for currentType.
     */
    public static boolean isShowWareActivity(Device tmpDevice, List<WareActivityHaveReadBean> showBeans, int currentType) {
        WareActivityRule wareActivityRule = tmpDevice.getWareActivityRule();
        if (wareActivityRule == null || wareActivityRule.activityDataBean == null) {
            //没有绑定延长保修的，过滤
            return false;
        }
        WareActivityInfo supportActivity = wareActivityRule.findSupportActivity();
        for (WareActivityHaveReadBean tmpWareRead : showBeans) {
            // For current type 3 with rule type -1, type 3 entries are compared by order id. All
            // other cases compare device uuid, type and supported activity id, using -1 when no
            // activity is supported, the same key that updateLocalCacheShowBean stores.
            if (currentType == 3 && tmpWareRead.showType == 3 && wareActivityRule.getActivityRuleType() == -1) {
                if (tmpWareRead.isEqualsOrderId(wareActivityRule.orderDetailBean.getOrderId())) {
                    return false;
                }
                // Type 3 entries that lack this order id are not also checked by device.
                continue;
            }

            if (tmpWareRead.isEquals(tmpDevice.devUuid, currentType, supportActivity == null ? -1 : supportActivity.getId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否存在延长保修活动
     */
    public static Boolean isThereAnyExtendedWarrantyActivity() {
        // Returns true at the first device whose rule reports a nonzero activity type; devices
        // without a rule are skipped.
        for (Device device : AppLib.getInstance().devMgr.getDevs()) {
            WareActivityRule wareActivityRule = device.getWareActivityRule();
            if (wareActivityRule == null) {
                continue;
            }
            int activityRuleType = wareActivityRule.getActivityRuleType();
            if (activityRuleType != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records each eligible device as shown for currentType, so that isShowWareActivity returns
     * false for it next time.
     */
    public static void updateLocalCacheShowBean(List<Device> devices, List<WareActivityHaveReadBean> currentReadBeans, int currentType) {
        boolean isChanged = false;
        // Runs before the loop, so the order-id entry is added to currentReadBeans even when
        // nothing else changes; that addition alone does not trigger a save.
        WareActivityHaveReadBean haveReadBean = findOrAddOrderShowBean(currentReadBeans);
        for (Device tmpdevice : devices) {
            WareActivityRule wareActivityRule = tmpdevice.getWareActivityRule();
            if (wareActivityRule == null || wareActivityRule.activityDataBean == null) {
                //没有绑定延长保修的，过滤
                continue;
            }
            if (wareActivityRule.getActivityRuleType() == -1 && currentType == 3) {
                // Sets isChanged even if the id was already recorded, so the list is still written
                // back.
                haveReadBean.orderIdList.add(wareActivityRule.orderDetailBean.getOrderId());
                isChanged = true;
                continue;
            }
            WareActivityInfo supportActivity = wareActivityRule.findSupportActivity();
            WareActivityHaveReadBean wareActivityHaveReadBean = new WareActivityHaveReadBean();
            wareActivityHaveReadBean.showType = currentType;
            wareActivityHaveReadBean.devUUid = tmpdevice.devUuid;
            wareActivityHaveReadBean.activityId = supportActivity == null ? -1 : supportActivity.getId();

            // contains uses the bean's equals to skip an entry already stored for the same device,
            // type and activity.
            if (currentReadBeans.contains(wareActivityHaveReadBean)) {
                continue;
            }
            currentReadBeans.add(wareActivityHaveReadBean);
            isChanged = true;
        }
        if (isChanged) {
            // Writes the whole list, including any order-id entry, once after the loop.
            VParams.putParam("ware_activity_dialog_tagstring", JsonUtils.toString(currentReadBeans));
        }
    }

}
