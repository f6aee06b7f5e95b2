/*
 * Starts the store screens: address editing and management, the points web page, group list and
 * detail screens, ware detail, ordering, orders, coupons, an image pager, points, and after-sales
 * service. Most methods build one explicit intent with the extras that screen needs and start it
 * directly. A group code is the routing key: it selects the list or detail activity, and a code
 * with no matching screen only writes a debug log. Ware detail and place order first go through
 * ServerUiUtils.checkLogonAndDoSomething. Place order also runs a network connect task, shows a
 * waiting dialog while it connects, and opens the order screen only when the connection succeeds.
 */
package com.bririrex.app.ui.router.pistore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.usermgr.ServerApiPre;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.ware.bean.ReceiptAddress;
import com.bririrex.app.sdk.bz.ware.bean.WareInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WareOrderDetailBean;
import com.bririrex.app.sdk.bz.ware.constant.PiStoreGroupCode;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.GoldWebActivity;
import com.bririrex.app.ui.activity.OnroadImagesPagerActivity;
import com.bririrex.app.ui.pistore.activity.AvatarPendantDetailActivity;
import com.bririrex.app.ui.pistore.activity.BootToneDetailActivity;
import com.bririrex.app.ui.pistore.activity.BootToneListActivity;
import com.bririrex.app.ui.pistore.activity.DataScreenDetailActivity;
import com.bririrex.app.ui.pistore.activity.DataScreenHomeOrderActivity;
import com.bririrex.app.ui.pistore.activity.DataScreenListActivity;
import com.bririrex.app.ui.pistore.activity.PointsCenterActivity;
import com.bririrex.app.ui.pistore.activity.PointsRecordActivity;
import com.bririrex.app.ui.pistore.activity.ScreensaverDetailActivity;
import com.bririrex.app.ui.pistore.activity.ScreensaverListActivity;
import com.bririrex.app.ui.pistore.activity.SrSkinDetailActivity;
import com.bririrex.app.ui.pistore.activity.SrSkinListActivity;
import com.bririrex.app.ui.pistore.activity.WaterMarkDetailActivity;
import com.bririrex.app.ui.pistore.address.activity.AddressEditActivity;
import com.bririrex.app.ui.pistore.address.activity.AddressManagerActivity;
import com.bririrex.app.ui.pistore.coupon.activity.MineCouponActivity;
import com.bririrex.app.ui.pistore.detail.activity.PiStoreWareDetailActivity;
import com.bririrex.app.ui.pistore.order.activity.MineOrderActivity;
import com.bririrex.app.ui.pistore.order.activity.PayResultActivity;
import com.bririrex.app.ui.pistore.order.activity.PlaceOrderActivity;
import com.bririrex.app.ui.pistore.order.activity.ServiceApplyActivity;
import com.bririrex.app.ui.pistore.order.activity.ServiceApplyExpressInputActivity;
import com.bririrex.app.ui.pistore.order.activity.ServiceApplyInputActivity;
import com.bririrex.app.ui.pistore.order.activity.ServiceDetailActivity;
import com.bririrex.app.ui.pistore.order.bean.ServiceApplyEntity;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.util.TouchUtils;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 商城跳转类
 */
public class PiStoreIntents {

    /**
     * Log tag for the debug message written when no screen matches a group code.
     */
    private final static String TAG = "PiStoreIntents";

    /**
     * 切换到编辑/添加收货地址页面
     *
     * @param launchType 启动方式
     * @param address    收货地址数据
     */
    public static void routeToAddressEdit(@NonNull Context context,
                                          int launchType,
                                          @Nullable ReceiptAddress address) {
        Intent intent = new Intent(context, AddressEditActivity.class);
        // launch_type and launch_address use the same keys as the address manager below; a null
        // address is passed through as a null extra.
        intent.putExtra("launch_type", launchType);
        intent.putExtra("launch_address", address);
        context.startActivity(intent);
    }

    /**
     * 切换到收货地址管理页面
     * @param launchType 启动方式
     * @param address    收货地址数据
     */
    public static void routeToAddressManager(@NonNull Context context,
                                             int launchType,
                                             @Nullable ReceiptAddress address) {
        Intent intent = new Intent(context, AddressManagerActivity.class);
        intent.putExtra("launch_type", launchType);
        intent.putExtra("launch_address", address);
        context.startActivity(intent);
    }

    /**
     * 跳转积分兑换页面
     */
    public static void routeToGoldExchangeWeb(Context context) {
        Intent intent = new Intent(context, GoldWebActivity.class);
        // The page address is the shopping server prefix from ServerApiPre followed by a fixed
        // path; the page title comes from a string resource.
        String jumpUrl = ServerApiPre.SERVER_URL_SHOPPING + "/appweb/shopping/index.html";
        intent.putExtra("web_url", jumpUrl);
        intent.putExtra("title", context.getString(R.string.gold_exchange_text));
        intent.putExtra("isCanGoBack", true);

        // The current user, its grade and its coupon count are read at once, so a user must be
        // present with a non-null grade before this is called.
        User phoneUser = AppLib.getInstance().userMgr.getUser();
        intent.putExtra("userId", phoneUser.id);
        intent.putExtra("level", phoneUser.grade.level);
        intent.putExtra("gold", phoneUser.grade.gold);
        intent.putExtra("coupon", phoneUser.couponNum);
        intent.putExtra("extra_jumpInto_main", true);
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing GoldWebActivity and
        // brings that one forward instead of adding another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 接口跳转-商城列表
     * @param context 上下文
     * @param groupCode 路由组
     */
    public static void routeToPiStoreList(Context context, @PiStoreGroupCode String groupCode) {
        // Delegates with a null devUuid, so no devUuid extra is added.
        routeToPiStoreList(context, groupCode, null);
    }

    /**
     * 接口跳转-商城列表
     * @param context 上下文
     * @param groupCode 路由组
     * @param devUuid 设备id
     */
    public static void routeToPiStoreList(Context context, @PiStoreGroupCode String groupCode, @Nullable String devUuid) {
        // Mapping runs in two steps, code to number and number to screen. For example, srSkin
        // gives 1, which opens SrSkinListActivity. A code not listed keeps -1, and a null
        // groupCode makes the String switch throw NullPointerException.
        int type = -1;
        switch (groupCode) {
            case "bootTone":
                type = 0;
                break;
            case "srSkin":
                type = 1;
                break;
            case "screensaver":
                type = 2;
                break;
            case "dataScreen":
                type = 3;
                break;
            case "avatarPendant":
                type = 4;
                break;
            case "watermark":
                type = 5;
                break;
        }

        Intent intent = null;
        // Only numbers 0 to 3 pick a list screen; any other value leaves intent null.
        switch (type) {
            case 0:
                intent = new Intent(context, BootToneListActivity.class);
                break;
            case 1:
                intent = new Intent(context, SrSkinListActivity.class);
                break;
            case 2:
                intent = new Intent(context, ScreensaverListActivity.class);
                break;
            case 3:
                intent = new Intent(context, DataScreenListActivity.class);
                break;
        }

        // With no intent nothing starts and only a debug log is written.
        if (intent != null) {
            // For list screens the code extra holds the group code itself, whereas the detail
            // method below puts the product code there.
            intent.putExtra("code", groupCode);
            // devUuid is added only when TextUtils.isEmpty returns false for it, so an empty value
            // and a null one are both left out.
            if (!TextUtils.isEmpty(devUuid)) {
                intent.putExtra("devUuid", devUuid);
            }
            context.startActivity(intent);
        } else {
            VLog.d(TAG, "intent == null, 请检查");
        }
    }

    /**
     * 接口跳转-商城详情
     * @param context 上下文
     * @param groupCode 路由组
     * @param code 产品Code
     */
    public static void routeToPiStoreDetail(Context context, @PiStoreGroupCode String groupCode, final String code) {
        routeToPiStoreDetail(context, groupCode, code, null);
    }

    /**
     * 接口跳转-商城详情
     * @param context 上下文
     * @param groupCode 路由组
     * @param code 产品Code
     * @param devUuid 设备id
     */
    public static void routeToPiStoreDetail(Context context, @PiStoreGroupCode String groupCode, final String code, @Nullable String devUuid) {
        // Each of the six group codes has its own detail screen. Any other code leaves intent null
        // and only logs; a null groupCode throws NullPointerException in the switch.
        Intent intent = null;
        switch (groupCode) {
            case "bootTone":
                intent = new Intent(context, BootToneDetailActivity.class);
                break;
            case "srSkin":
                intent = new Intent(context, SrSkinDetailActivity.class);
                break;
            case "screensaver":
                intent = new Intent(context, ScreensaverDetailActivity.class);
                break;
            case "dataScreen":
                intent = new Intent(context, DataScreenDetailActivity.class);
                break;
            case "avatarPendant":
                intent = new Intent(context, AvatarPendantDetailActivity.class);
                break;
            case "watermark":
                intent = new Intent(context, WaterMarkDetailActivity.class);
                break;
        }

        if (intent != null) {
            intent.putExtra("code", code);
            if (!TextUtils.isEmpty(devUuid)) {
                intent.putExtra("devUuid", devUuid);
            }
            context.startActivity(intent);
        } else {
            VLog.d(TAG, "intent == null, 请检查");
        }
    }

    /**
     * 跳转商品详情
     * @param context 上下文
     */
    public static void routeToPiStoreWareDetail(Context context, WareInfoBean wareInfoBean) {
        // context must be a FragmentActivity or the cast throws. The callback opens the detail
        // screen whatever value logoned has.
        ServerUiUtils.checkLogonAndDoSomething((FragmentActivity) context, new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean logoned) {
                Intent intent = new Intent(context, PiStoreWareDetailActivity.class);
                // The ware bean travels under WARE_DETAIL_INFO; the navigator builds one with only
                // its code set.
                intent.putExtra("WARE_DETAIL_INFO",wareInfoBean);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 跳转下单页面
     * @param warehouseOrder 订单详情实体
     */
    public static void routeToPiStorePlaceOrder(Context context, WareOrderDetailBean warehouseOrder) {
        // Here the context only has to be an Activity, a looser cast than the ware detail method
        // needs.
        ServerUiUtils.checkLogonAndDoSomething((Activity)context, new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean logoned) {
                // A network connect task runs first, and the order screen starts only from its
                // result callback.
                AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(new NetworkConnectListener() {
                    // The dialog belongs to this one listener instance and is created lazily in
                    // onPreConn.
                    private WaitingDialog mWaitingDialog;
                    @Override
                    public void onConnectResult(boolean success, boolean tokenSuccess) {
                        // The dialog is closed on every result, and the order screen opens only
                        // when success is true; a failed connection just leaves the user where
                        // they were.
                        mWaitingDialog.dismiss();
                        if (success) {
                            Intent intent = new Intent(context, PlaceOrderActivity.class);
                            intent.putExtra("ware_order_detail", warehouseOrder);
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public boolean onPreConn(boolean hasDevQuality, boolean devBindPhone) {
                        // The null check means repeated pre-connect calls create and show the
                        // dialog only once.
                        if (null == mWaitingDialog) {
                            mWaitingDialog = WaitingDialog.createGeneralDialog(context, context.getString(R.string.comm_waiting));
                            mWaitingDialog.show();
                        }
                        return false;
                    }

                    @Override
                    public boolean onConnecting() {
                        return false;
                    }

                    @Override
                    public void onException(int type) {
                        // On an exception the dialog is closed and no screen starts.
                        mWaitingDialog.dismiss();
                    }

                });

            }

        });
    }

    /**
     * 跳转订单结果页面
     *
     * @param warehouseOrder 订单详情实体
     */
    public static void routeToPiStoreOrderResult(Context context, WareOrderDetailBean warehouseOrder) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("ware_order_detail", warehouseOrder);
        context.startActivity(intent);
    }

    /**
     * 跳转我的订单页面
     */
    public static void routeToMineOrder(Context context) {
        Intent intent = new Intent(context, MineOrderActivity.class);
        context.startActivity(intent);
    }

    /**
     * 进入我的优惠券页面
     */
    public static void routeToMineCoupon(Context context) {
        Intent intent = new Intent(context, MineCouponActivity.class);
        context.startActivity(intent);
    }

    /**
     * 静态切图界面
     * @param context 上下文对象
     * @param data 图片集合
     * @param position 当前位置
     */
    public static void routeToImagesPager(Context context, List<ResObj> data, int position) {
        Intent intent = new Intent(context, OnroadImagesPagerActivity.class);
        // FLAG_ACTIVITY_SINGLE_TOP reuses a pager already on top of the task; download and
        // location are both set to hidden for this pager.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("img_pos", position);
        intent.putExtra("hide_download", true);
        intent.putExtra("hide_location", true);
        // The cast needs data to be an ArrayList whose items are Parcelable, or ClassCastException
        // is thrown.
        intent.putParcelableArrayListExtra("imgs_extr", (ArrayList<? extends Parcelable>) data);
        context.startActivity(intent);
    }

    /**
     * 接口跳转-积分中心
     * @param context 上下文对象
     */
    public static void routeToPointsCenter(Context context) {
        // The points center starts only when TouchUtils.debounce(1500) returns false; when it
        // returns true the call does nothing.
        if(!TouchUtils.debounce(1500)){
            Intent intent = new Intent(context, PointsCenterActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 接口跳转-积分记录
     * @param context 上下文对象
     */
    public static void routeToPointsRecord(Context context) {
        Intent intent = new Intent(context, PointsRecordActivity.class);
        context.startActivity(intent);
    }

    /**
     * 接口跳转-首页订单
     * @param context 上下文对象
     */
    public static void routeToHomeOrder(Context context) {
        Intent intent = new Intent(context, DataScreenHomeOrderActivity.class);
        context.startActivity(intent);
    }

    /**
     * 接口跳转--发起售后申请
     * @param context 上下文对象
     * @param order 订单对象
     */
    public static void routeToServiceApply(Context context, WareOrderDetailBean order) {
        Intent intent = new Intent(context, ServiceApplyActivity.class);
        intent.putExtra("order", order);
        context.startActivity(intent);
    }

    /**
     * 接口跳转--售后输入页面
     * @param context 上下文对象
     * @param title 输入页标题
     * @param serviceType 售后类型
     * @param order 订单对象
     */
    public static void routeToServiceApplyInput(Context context, String title, int serviceType, WareOrderDetailBean order) {
        Intent intent = new Intent(context, ServiceApplyInputActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("order", order);
        // The order and service type travel with the title, so the input page knows which
        // after-sales kind is being filled in.
        intent.putExtra("serviceType", serviceType);
        context.startActivity(intent);
    }

    /**
     * 接口跳转--售后申请详情
     * @param context 上下文对象
     * @param code 售后申请编号
     */
    public static void routeToServiceDetail(Context context, String code) {
        Intent intent = new Intent(context, ServiceDetailActivity.class);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    /**
     * 接口跳转--填写快递物流信息
     * @param context 上下文对象
     * @param applyEntity 售后申请对象
     */
    public static void routeToServiceExpressInput(Context context, ServiceApplyEntity applyEntity) {
        Intent intent = new Intent(context, ServiceApplyExpressInputActivity.class);
        // The after-sales entity is passed whole under the entity key.
        intent.putExtra("entity", applyEntity);
        context.startActivity(intent);
    }
}
