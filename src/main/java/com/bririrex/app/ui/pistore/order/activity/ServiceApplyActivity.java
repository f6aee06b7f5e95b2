/*
 * Builds the after-sales type chooser for one store order. initVariants takes the order bean from
 * the bundle, and initView shows the goods info, then inflates option rows from view stubs
 * according to the order's ware status and repair flag. showServiceType styles each row and greys
 * it out when after-sales is not allowed. Return, exchange and refund rows route to the input page
 * with type codes 2, 1 and 0. The repair row opens a bottom device dialog, and picking a device
 * hands a repair query and a result callback to AsyncUtils.execute, which then routes onward. Any
 * int posted on the "pi_store_apply_service" bus key closes the page.
 */
package com.bririrex.app.ui.pistore.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.repairmgr.model.Repair;
import com.bririrex.app.sdk.bz.ware.bean.WareOrderDetailBean;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.ui.activity.ApplyRepairActivity;
import com.bririrex.app.ui.activity.BaseAbsActivity;
import com.bririrex.app.ui.pistore.adapter.BottomDeviceAdapter;
import com.bririrex.app.ui.pistore.order.utils.OrderGoodsInfoHandler;
import com.bririrex.app.ui.router.RouterHelper;
import com.bririrex.app.ui.router.device.DeviceIntents;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.VViewInflate;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：选择售后类型页
 */
public class ServiceApplyActivity extends BaseAbsActivity {
    /**
     * Used as the format argument in the return, exchange and unable description strings.
     */
    private static final int VALID_DAY = 15;

    /**
     * Set only inside initVariants. Every later method dereferences it with no null check, so they
     * rely on it having been assigned there.
     */
    private WareOrderDetailBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_apply;
    }

    @Override
    protected String genTitle() {
        return getString(R.string.apply_repair);
    }

    @Override
    public boolean initVariants(@Nullable Bundle bundle) {
        // The assignment inside the expression stores the bean as a side effect. The method
        // returns false when the bundle is null or holds no "order" parcelable.
        return bundle != null &&
               (bean = (WareOrderDetailBean) bundle.getParcelable("order")) != null;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarBackground(R.color.white_full);
        // 显示基础的商品信息
        new OrderGoodsInfoHandler((ViewGroup) findViewById(R.id.container_goods)).showInfo(bean);
        // 根据订单状态决定是显示退款还是显示退货和换货
        if (bean.getWareStatus() == 10) {
            // Only status 10 takes this branch. Every other value, including unknown ones, shows
            // return and exchange instead.
            showRefundType();
        } else {
            showReturnGoodsType();
            showExchangeGoodsType();
        }
        // 可维修的商品显示维修选项
        if (bean.isRepair()) {
            showRepairType();
        }
    }

    @Override
    public void initListener() {
        // The observer is bound to this activity as owner, so any int event on the key finishes
        // the page whatever its value.
        super.initListener();
        // 售后订单成功，关闭当前页面
        LiveEventBusUtils.observeInt(this, "pi_store_apply_service", (status) -> finish());
    }

    // 展示退货（退款退货）选项
    private void showReturnGoodsType() {
        // A ViewStub can be inflated only once, and afterwards findViewById no longer finds it.
        // This method must therefore run at most once per activity instance.
        View returnGoodsView = ((ViewStub)findViewById(R.id.stub_service_type_return_goods)).inflate();
        String desc;
        // When after-sales is allowed, tapping routes to the input page with type code 2.
        // Otherwise the row is greyed and tapping only toasts the unable text.
        if (bean.isAfterSales()) {
            returnGoodsView.setOnClickListener((v) -> {
                PiStoreIntents.routeToServiceApplyInput(this, getString(R.string.label_service_apply_return), 2, bean);
            });
            desc = getString(R.string.label_service_apply_return_desc, VALID_DAY);
        } else {
            // desc is assigned exactly once in each branch, which keeps it effectively final. It
            // must be assigned before the lambda, because the lambda captures it.
            desc = getString(R.string.label_service_apply_unable_desc, VALID_DAY);
            returnGoodsView.setOnClickListener((v) -> {
                VToast.makeLong(desc);
            });
        }
        showServiceType(returnGoodsView,
                        R.drawable.ic_service_apply_refund,
                        getString(R.string.label_service_apply_return),
                        desc,
                        bean.isAfterSales());
    }

    // 展示换货选项
    private void showExchangeGoodsType() {
        View exchangeGoodsView = ((ViewStub)findViewById(R.id.stub_service_type_exchange_goods)).inflate();
        String desc;
        if (bean.isAfterSales()) {
            exchangeGoodsView.setOnClickListener((v) -> {
                // Exchange uses type code 1, with the same allowed and greyed split as the return
                // row.
                PiStoreIntents.routeToServiceApplyInput(this, getString(R.string.label_service_apply_exchange), 1, bean);
            });
            desc = getString(R.string.label_service_apply_exchange_desc, VALID_DAY);
        } else {
            desc = getString(R.string.label_service_apply_unable_desc, VALID_DAY);
            exchangeGoodsView.setOnClickListener((v) -> {
                VToast.makeLong(desc);
            });
        }
        showServiceType(exchangeGoodsView,
                        R.drawable.ic_service_apply_exchange,
                        getString(R.string.label_service_apply_exchange),
                        desc,
                        bean.isAfterSales());
    }

    private void showRefundType() {
        View refundView = ((ViewStub)findViewById(R.id.stub_service_type_refund)).inflate();
        // The empty description makes showServiceType hide the description view, so the refund row
        // shows only its title.
        showServiceType(refundView,
                        R.drawable.ic_service_apply_refund,
                        getString(R.string.label_service_apply_refund),
                        "",
                        bean.isAfterSales());

        // Unlike return and exchange, a disallowed refund row gets no click listener at all, so
        // tapping it does nothing.
        if (!bean.isAfterSales()){
            return;
        }
        refundView.setOnClickListener((v) -> {
            PiStoreIntents.routeToServiceApplyInput(this, getString(R.string.label_service_apply_refund), 0,bean);
        });
    }

    // 展示维修选项
    private void showRepairType() {
        View repairView = ((ViewStub)findViewById(R.id.stub_service_type_repair)).inflate();
        // The status is fixed at true, so the repair row is never greyed, whatever isAfterSales
        // says.
        showServiceType(
                repairView,
                R.drawable.ic_service_apply_repair,
                getString(R.string.label_service_apply_repair),
                getString(R.string.label_service_apply_repair_desc),
                true
        );
        // The device list is read at tap time, so each tap uses the current filtered list.
        repairView.setOnClickListener((v) -> {
            // 查询设备列表并弹窗选择
            showDeviceSelectDialog(AppLib.getInstance().devMgr.getFilterPostDeviceList());
        });
    }

    /**
     * When status is true, the icon is shown as is and the text colours are left untouched. When
     * it is false, the icon is tinted and both texts are set to black_40. A null or empty desc
     * hides the description view instead of setting text.
     */
    private void showServiceType(View view, int resIcon, String type, String desc, boolean status) {
        TextView tvApplyType = view.findViewById(R.id.tv_apply_type);
        TextView tvApplyDesc = view.findViewById(R.id.tv_apply_desc);
        ImageView ivIcon = view.findViewById(R.id.iv_apply_type);

        if (status){
            ivIcon.setImageResource(resIcon);
        }else {
            ivIcon.setImageDrawable(DrawableUtils.getTintDrawable(this,resIcon,getResources().getColor(R.color.black_40)));
            tvApplyType.setTextColor(getResources().getColor(R.color.black_40));
            tvApplyDesc.setTextColor(getResources().getColor(R.color.black_40));
        }

        tvApplyType.setText(type);
        if (TextUtils.isEmpty(desc)){
            tvApplyDesc.setVisibility(View.GONE);
        }else {
            tvApplyDesc.setText(desc);
        }
    }

    // 展示可申请售后维修的设备列表选择器
    private void showDeviceSelectDialog(List<Device> deviceList) {
        // Inflated with no parent, because the BottomDialog hosts it.
        View contentView = VViewInflate.inflate(R.layout.dialog_bottom_device_select, null);
        BottomDialog bottomDialog = new BottomDialog(this, contentView, true);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener((v) -> {
            bottomDialog.dismiss();
        });

        RecyclerView rv = contentView.findViewById(R.id.rv_dialog_bottom_device);
        // With no devices, only the contact-support tip is shown and the list is hidden. Otherwise
        // the list appears with a "not included" tip that also leads to support.
        if (deviceList.isEmpty()) {
            // 无设备，引导联系客服
            View tvNoDevice = contentView.findViewById(R.id.tip_no_device);
            tvNoDevice.setVisibility(View.VISIBLE);
            tvNoDevice.setOnClickListener((v) -> {
                RouterHelper.contactCustomerService(this);
                bottomDialog.dismiss();
            });
            rv.setVisibility(View.GONE);
        } else {
            // 有设备，显示在列表中，并提供联系客服入口
            View tvNotIncluded = contentView.findViewById(R.id.tip_not_include);
            tvNotIncluded.setVisibility(View.VISIBLE);
            tvNotIncluded.setOnClickListener((v) -> {
                RouterHelper.contactCustomerService(this);
                bottomDialog.dismiss();
            });

            rv.setLayoutManager(new LinearLayoutManager(this));
            // The callback ignores a null device. It dismisses the dialog before starting the
            // repair lookup, so the dialog does not stay over the next screen.
            rv.setAdapter(new BottomDeviceAdapter(this, deviceList, (device) -> {
                if (device == null) { return;}
                bottomDialog.dismiss();
                jumpRepairPage(device);
            }));
        }

        // The dialog can be closed by an outside touch or by the cancel button.
        bottomDialog.setOutsideTouchDismiss(true);
        bottomDialog.setFocusable(true);
        bottomDialog.show();
    }

    // 跳转售后维修页，传参维修信息和订单号
    private void jumpRepairPage(Device device) {
        // The query takes a list, so the single device is wrapped in one. Only the first returned
        // record is used.
        List<Device> deviceList = new ArrayList<>();
        deviceList.add(device);
        AsyncUtils.execute(
                () -> AppLib.getInstance().shoppingService.queryNewRepairList(deviceList),
                repairList -> {
                    // A null or empty result ends the flow silently, with no toast.
                    if (repairList == null || repairList.size() < 1) {
                        return;
                    }

                    Repair repair = repairList.get(0);
                    // 没有保修
                    if (repair.warrantyStatus == 0) {
                        // The checks run in order: warranty, then checkStatus, then in-repair. A
                        // record failing an earlier check never reaches the later ones.
                        VToast.makeLong(R.string.over_guarantee);
                        return;
                    }

                    // checkStatus 4 stops the flow with a toast before the in-repair check, even
                    // if the device is being repaired.
                    if (repair.checkStatus == 4) {
                        VToast.makeLong(R.string.device_msg_login_illegal);
                        return;
                    }

                    // 正在维修中
                    if (repair.isRepairing()) {
                        // An ongoing repair opens its progress page by uuid instead of starting a
                        // new application.
                        DeviceIntents.routeToRepair(getContext(), repair.uuid);
                        return;
                    }

                    // 申请维修
                    Intent intent = new Intent(getContext(), ApplyRepairActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("applyRepair", repair);
                    // The order id from the bean is passed with the repair record, so the new
                    // application is tied to this order.
                    bundle.putString("applyRepairOrderId", bean.getOrderId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
        );
    }
}
