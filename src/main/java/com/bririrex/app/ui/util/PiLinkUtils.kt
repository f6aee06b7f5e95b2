/*
 * Finds devices that can join a master/slave network, pairs them by BLE MAC and shows the pop-ups
 * used while pairing. Every lookup rebuilds its list from the device manager's current devices.
 * The master and slave getters compare a device's stored MAC against the `bleMac` of each
 * networking-capable device, and `isSupportNetworking` decides which devices may pair with a
 * chosen one. `showPiLinkDevChoosePopup` fills its chooser through that rule.
 * `showPiLinkNetworkPopup` connects the second device of a list over BLE and only then opens the
 * pairing pop-up.
 */
package com.bririrex.app.ui.util

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.github.symevik.BluetoothBleMgr
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.bririrex.app.VApplication
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.util.widget.popup.pi_link.PiLinkDevChoosePopup
import com.bririrex.app.ui.util.widget.popup.pi_link.PiLinkInternetFailPopup
import com.bririrex.app.ui.util.widget.popup.pi_link.PiLinkInternetNotSupportPopup
import com.bririrex.app.ui.util.widget.popup.pi_link.PiLinkInternetPopup

object PiLinkUtils {
    private const val TAG = "PiLinkUtils"
    /**
     * 获得p-link设备集合
     */
    @JvmStatic
    fun getPiLinkDevs(): List<Device> {
        val devs = AppLib.getInstance().devMgr.devs
        val devices = mutableListOf<Device>()
        for (dev in devs) {
            //筛选出支持组网的设备
            if (dev.isSupportNetworking) {
                devices.add(dev)
            }
        }
        return devices
    }
    /**
     * 获得p-link中没有组网的设备
     */
    @JvmStatic
    fun getPiLinkDevsNotNetworking(currentDevice: Device):MutableList<Device> {
        val devs = AppLib.getInstance().devMgr.devs
        val devices = mutableListOf<Device>()
        for (dev in devs) {
            //筛选出可与当前设备组网的设备
            if (isSupportNetworking(currentDevice,dev)) {
                devices.add(dev)
            }
        }
        return devices
    }
    /**
     * 获得p-link设备集合的数量
     */
    @JvmStatic
    fun getPiLinkDevsSize(): Int {
        // Same filter as `getPiLinkDevs`, returning only the count.
        val devs = AppLib.getInstance().devMgr.devs
        val devices = mutableListOf<Device>()
        for (dev in devs) {
            //筛选出支持组网的设备
            if (dev.isSupportNetworking) {
                devices.add(dev)
            }
        }
        return devices.size
    }
    /**
     * 获得主设备
     */
    @JvmStatic
    fun Device.getPiLinkMasterDev(): Device? {
        //对应的主设备蓝牙mac地址
        val piLinkMasterDebMac = this.hNetworkingBleMac?:""
        //获得主设备
        val piLinkMasterDeb = getPiLinkDevs().find {
            //如果其中设备的蓝牙为主设备蓝牙MAC地址则表示找到
            it.bleMac == piLinkMasterDebMac
        }
        return piLinkMasterDeb
    }
    /**
     * 获得从设备
     */
    @JvmStatic
    fun Device.getPiLinkSlaveDev(): Device? {
        //对应的从设备蓝牙mac地址
        val piLinkSlaveDebMac = this.sNetworkingBleMac?.firstOrNull()?:""
        //获得从设备
        val piLinkSlaveDeb = getPiLinkDevs().find {
            //如果其中设备的蓝牙为从设备蓝牙MAC地址则表示找到
            it.bleMac == piLinkSlaveDebMac
        }
        return piLinkSlaveDeb
    }
    /**
     * 获得从设备集合
     */
    @JvmStatic
    fun Device.getPiLinkSlaveDevList(): MutableList<Device> {
        //对应的从设备蓝牙mac地址
        val piLinkSlaveDebMac = this.sNetworkingBleMac?.firstOrNull()?:""
        //获得从设备
        val piLinkSlaveDeb = getPiLinkDevs()
        val piLinkSlaveDebList = mutableListOf<Device>()
        piLinkSlaveDeb.forEach {
            //如果其中设备的蓝牙为从设备蓝牙MAC地址则表示找到
            if (it.bleMac == piLinkSlaveDebMac){
               piLinkSlaveDebList.add(it)
            }

        }
        return piLinkSlaveDebList
    }
    /**
     * Pairing is allowed only when both `limitNetworking` values are 3, or neither is 3 and their
     * `priorityNetworking` differ. For example, limits 1 and 2 with priorities 0 and 1 pass,
     * limits 3 and 1 fail, and limits 1 and 2 with equal priorities fail. A passing pair is then
     * rejected if it is the same device by `equals`, if the selected device lacks networking
     * support, or if it is already networked.
     */
    @JvmStatic
    fun isSupportNetworking(itemClickDevice: Device,selectDevice:Device):Boolean{
        val limitNetworking = itemClickDevice.limitNetworking
        if (!((limitNetworking == 3&&selectDevice.limitNetworking == 3)
                    ||(limitNetworking != 3&&selectDevice.limitNetworking != 3
                    &&itemClickDevice.priorityNetworking != selectDevice.priorityNetworking))){
            //组网限制类型不匹配，或同类型下优先级相同
            return false
        }else if (itemClickDevice.equals(selectDevice)){
            //自己
            return false
        }else if (!selectDevice.isSupportNetworking){
            //不支持网络
            return false
        }else if (selectDevice.isNetworking){
            //已经已经组网
            return false
        }
        return true
    }
    /**
     *p-link选择设备弹窗(只显示没有组网的设备)
     */
    @JvmStatic
    fun showPiLinkDevChoosePopup(context: Context?, currentDevice: Device?,chooseListener:(List<Device>)->Unit):BasePopupView?{
        if (context==null){
            VLog.d(TAG, "context 为空，请检查调用")
            return null
        }
        if (currentDevice==null){
            VLog.d(TAG, "currentDevice 为空，请检查调用")
            return null
        }

            // The chooser lists only devices that may pair with `currentDevice`; `chooseListener`
            // receives the devices picked in it.
            val customPopup = PiLinkDevChoosePopup(context)
                .init(getPiLinkDevsNotNetworking(currentDevice),chooseListener)
            // Returns the shown view so the caller can dismiss it; dragging is off and the view is
            // destroyed on dismiss.
            return XPopup.Builder(context)
                .isViewMode(true)
                .isDestroyOnDismiss(true)
                .enableDrag(false)
                .asCustom(customPopup)
                .show()
    }
    /**
     *p-link组网失败弹窗
     */
    @JvmStatic
    fun showPiLinkNetworkFailPopup(context: Context?){
        if (context==null){
            VLog.d(TAG, "context 为空，请检查调用")
            return
        }
        // Unlike the other pop-up helpers, this one returns nothing, so callers cannot dismiss it
        // themselves.
        XPopup.Builder(context)
            .isViewMode(true)
            .isDestroyOnDismiss(true)
            .asCustom(PiLinkInternetFailPopup(context))
            .show()
    }
    /**
     *p-link不支持组网弹窗
     */
    @JvmStatic
    fun showPiLinkNetworkNotSupportPopup(context: Context?): BasePopupView? {
        if (context==null) {
            VLog.d(TAG, "context 为空，请检查调用")
            return null
        }
        return XPopup.Builder(context)
            .isViewMode(true)
            .isDestroyOnDismiss(true)
            .asCustom(PiLinkInternetNotSupportPopup(context))
            .show()
    }
    /**
     *p-link组网弹窗
     */
    @JvmStatic
    fun showPiLinkNetworkPopup(context: Context?,deviceList:List<Device>){
        if (context==null) {
            VLog.d(TAG, "context 为空，请检查调用")
            return
        }
        // Index 1 is the device connected below, so at least two entries are required.
        if (deviceList.size<2){
            VLog.d(TAG, "组网数量不得少于 2")
            return
        }
        // An already connected second device is disconnected first, so the connection below starts
        // from a disconnected state.
        if (deviceList[1].isConnected){
            AppLib.getInstance().devMgr.deviceDisconnected(deviceList[1])
        }
        //标志藍牙有状态改变
        BluetoothBleMgr.getInstance().isPilinkBtnClick = true
        // The current activity must be a `FragmentActivity`, or this cast throws.
        val curActivity = VApplication.getApplication().curActivity as FragmentActivity
        //连接蓝牙
        DeviceConnectUtils.connectBle(curActivity,deviceList[1]){
            // Runs only after `connectBle` calls back; sorts by `priorityNetworking` highest
            // first, so priorities [0, 1] arrive at the pop-up as [1, 0], not in the caller's
            // order.
            val list = deviceList.sortedByDescending {
                it.priorityNetworking
            }
            VLog.v(TAG,"deviceList:$list")
            //显示p-link主从设备链接图和设备选择的弹窗
            XPopup.Builder(context)
                .isViewMode(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .enableDrag(false)
                .isDestroyOnDismiss(true)
                .asCustom(PiLinkInternetPopup(context).init(list))
                .show()
        }
    }
}
