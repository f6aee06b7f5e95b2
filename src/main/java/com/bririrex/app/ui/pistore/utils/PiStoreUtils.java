/*
 * Static helpers for the store screens. Most map numeric status, type or tag codes and
 * payment-channel strings to display text or drawable resources. Two others build the skin
 * resource directory and list the devices that support the store. Unknown codes map to an empty
 * string, or to 0 for drawables, so callers must treat those as "nothing to show".
 */
package com.bririrex.app.ui.pistore.utils;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.vcameraclient.R;

import java.util.List;

public class PiStoreUtils {
    /**
     * 获取春节皮肤资源目录
     */
    public static String getNewYearSrDir() {
        // Absolute path under the app's internal files directory, ending in a slash so callers can
        // append a file name directly.
        return AppLib.getInstance().appContext.getFilesDir().getAbsolutePath() + "/" + "wareRes/srSkin/";
    }

    /**
     * 获取售后服务状态描述
     */
    public static String getOrderServiceStatusDes(int status) {
        // Statuses 1 and 6 return an empty string, just as unknown values do, so an empty result
        // does not mean the status was invalid.
        switch (status) {
            case 0:
                return "您的售后申请示例相机将在3个工作日内进行确定（如遇到节假日将顺延）";
            case 1:
                return "";
            case 2:
                return "商品已寄出，示例相机售后仓待收货，请耐心等待";
            case 3:
                return "示例相机已收到您的快递，正在处理中";
            case 4:
                return "您的商品已寄出，请注意查收";
            case 5:
                return "超过10天已自动完成";
            case 6:
                return "";
            default:
                return "";
        }
    }

    /**
     * 获取售后服务状态文案
     */
    public static String getOrderServiceStatusStr(Context context, int status, int refundState) {
        // Only status 5 also looks at refundState. For example, status 5 with refundState 0 gives
        // ware_status_refunded, with 2 gives ware_status_returned_for_refund, and with 1 or any
        // other value gives repair_completed. Statuses 6 and 7 share one text.
        switch (status) {
            case 0:
                return context.getString(R.string.repair_pending);
            case 1:
                return context.getString(R.string.label_wait_express);
            case 2:
                return context.getString(R.string.order_service_status_receiving);
            case 3:
                return context.getString(R.string.violation_handle_status_handling);
            case 4:
                return context.getString(R.string.repair_receive);
            case 5:
                if (refundState == 0) {
                    return context.getString(R.string.ware_status_refunded);
                } else if (refundState == 2) {
                    return context.getString(R.string.ware_status_returned_for_refund);
                } else {
                    return context.getString(R.string.repair_completed);
                }
            case 6:
            case 7:
                return context.getString(R.string.order_service_status_canceled);
            default:
                return "";
        }
    }

    /**
     * 获取售后服务类型详情文案
     */
    public static String getOrderServiceTypeDetailStr(int status) {
        // The parameter takes the same type codes 0 to 2 as getOrderServiceTypeStr, despite its
        // name.
        switch (status) {
            case 0:
                return "退款详情";
            case 1:
                return "换货详情";
            case 2:
                return "退货退款详情";
            default:
                return "";
        }
    }

    /**
     * 获取售后服务类型文案
     */
    public static String getOrderServiceTypeStr(Context context, int status) {
        switch (status) {
            case 0:
                return context.getString(R.string.order_service_type_refund);
            case 1:
                return context.getString(R.string.order_service_type_exchange);
            case 2:
                return context.getString(R.string.order_service_type_return_and_refund);
            default:
                return "";
        }
    }

    /**
     * 获取支付通道说明
     */
    public static String getPayChannelDesc(String channel) {
        // A switch on a null String throws NullPointerException, hence the guard; null and
        // unrecognised channels both return an empty string.
        if (channel != null) {
            switch (channel) {
                case "WX":
                    return "微信";
                case "ALI":
                    return "支付宝";
                case "POINTS":
                    return "盯豆";
                default:
                    break;
            }
        }
        return "";
    }

    /**
     * 获取支持派商城的设备列表
     */
    public static List<Device> getPiStoreDeviceList() {
        // Same as passing false: no placeholder entry is added.
        return getPiStoreDeviceList(false);
    }

    /**
     * 获取商品标签
     */
    public static int getWareLabel(int tagCode) {
        // 0 is returned for any other tag code, and Android never uses 0 as a valid resource id,
        // so callers can test for it before setting an image.
        switch (tagCode) {
            case 1:  //新品
                return R.drawable.ic_pi_store_new_tag;
            case 2:  //热门
                return R.drawable.ic_pi_store_popular_tag;
            case 3:  //推荐
                return R.drawable.ic_pi_store_recommend_tag;
        }
        return 0;
    }

    /**
     * 获取商品状态说明
     */
    public static String getWareStatusDesc(Context context, int status) {
        // Covers codes 1 to 3 and 10 to 15; codes in the gap between them, and outside both
        // ranges, give an empty string.
        switch (status) {
            case 1:
                return context.getString(R.string.ware_status_unlocked);
            case 2:
                return context.getString(R.string.ware_status_recharged);
            case 3:
                return context.getString(R.string.ware_status_expired);
            case 10:
                return context.getString(R.string.ware_status_to_be_shipped);
            case 11:
                return context.getString(R.string.ware_status_shipping);
            case 12:
                return context.getString(R.string.ware_status_goods_received);
            case 13:
                return context.getString(R.string.ware_status_returned_for_refund);
            case 14:
                return context.getString(R.string.ware_status_refunded);
            case 15:
                return context.getString(R.string.ware_status_exchanged);
            default:
                return "";
        }
    }

    public static List<Device> getPiStoreDeviceList(boolean forAll) {
        List<Device> devices = AppLib.getInstance().devMgr.getFilterPostDeviceList();
        // Keeps only the devices for which VerConstant.isSupportPiStore returns true.
        List<Device> piStoreDevices = CollectionUtils.filter(devices, VerConstant::isSupportPiStore);
        // When forAll is set, a synthetic device is put at index 0 with model, deviceName and
        // devUuid all set to "dev_all", so it always comes before the real devices.
        if (forAll) {
            Device device = new Device();
            device.model = "dev_all";
            device.deviceName = "dev_all";
            device.devUuid = "dev_all";
            piStoreDevices.add(0, device);
        }
        return piStoreDevices;
    }
}
