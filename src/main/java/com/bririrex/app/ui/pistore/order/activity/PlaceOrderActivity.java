/*
 * Builds a checkout screen for a single ware order and sends the chosen options to
 * PlaceOrderViewModel for payment. initVariants puts the order detail into the view model,
 * initView looks up the widgets, loadData fills the product and price sections, and initListener
 * connects user input and LiveData observers. The view model holds the shared state: the order
 * detail, the receipt address, a progress flag and the payment result. The address section and its
 * loading apply only to actual (physical) wares. A payment result in state 2 opens the result
 * screen, posts purchase events and closes the activity; pressing back asks for confirmation
 * first.
 */
package com.bririrex.app.ui.pistore.order.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.ware.bean.ReceiptAddress;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailTypeBean;
import com.bririrex.app.sdk.bz.ware.bean.WareInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WareOrderDetailBean;
import com.bririrex.app.sdk.common.bean.UIResource;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.activity.BaseAbsActivity;
import com.bririrex.app.ui.pistore.order.viewmodel.PlaceOrderViewModel;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.widget.FlowLayout;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.vcameraclient.R;

import java.util.List;
import java.util.Objects;

public class PlaceOrderActivity extends BaseAbsActivity {
    /**
     * Bundle key under which initVariants expects the WareOrderDetailBean as a Parcelable.
     */
    public static final String WARE_ORDER_DETAIL = "ware_order_detail";

    private PlaceOrderViewModel viewModel;
    private ViewGroup includeOrderAddressInfo;
    private ImageView ivLocation;
    private TextView tvEmptyLocationDesc;
    private TextView tvDistrictInfo;
    private TextView tvAddressDetailInfo;
    private TextView tvReceiveName;
    private TextView tvReceivePhone;
    private ImageView ivWareCover;
    private TextView tvWareTitle;
    private TextView tvWareCount;
    private TextView tvWareDesc;
    private FlowLayout flowParameter;
    private TextView tvActivityDeductTitle;
    private TextView tvActivityDeduct;
    private ImageView ivCouponTitle;
    private TextView tvCouponTitle;
    private TextView tvCoupon;
    private ViewGroup rlPointDeduct;
    private TextView tvPointDeductTitle;
    private TextView tvOriginPrice;
    private TextView tvCountTitle;
    private TextView tvBuyCount;
    private TextView tvPointDeduct;
    private CheckBox cbSelectPoint;
    private TextView tvFreightTitle;
    private TextView tvFreight;
    private ViewGroup includeOrderPayType;
    private CheckBox cbSelectPayAli;
    private CheckBox cbSelectPayWeiXin;
    private TextView tvPriceValue;
    private TextView tvGoPay;
    private View vLine4;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_place_order;
    }

    @Override
    protected String genTitle() {
        return getString(R.string.title_place_order);
    }

    @Override
    public boolean initVariants(@Nullable Bundle savedInstanceState) {
        // Returns false without creating the view model when the bundle, the bean or its ware
        // detail is missing; initView, loadData and initListener all use viewModel, so they rely
        // on this step having succeeded.
        if (savedInstanceState == null) return false;
        WareOrderDetailBean wareOrderDetailBean = savedInstanceState.getParcelable(WARE_ORDER_DETAIL);
        if (wareOrderDetailBean == null || wareOrderDetailBean.getWareDetailInfo() == null) return false;
        viewModel = ViewModelUtils.getViewModel(this, PlaceOrderViewModel.class);
        viewModel.initData(wareOrderDetailBean);
        return super.initVariants(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        includeOrderAddressInfo = findViewById(R.id.include_order_address_info);
        ivLocation = findViewById(R.id.iv_location);
        tvEmptyLocationDesc = findViewById(R.id.tv_empty_location_desc);
        tvDistrictInfo = findViewById(R.id.tv_district_info);
        tvAddressDetailInfo = findViewById(R.id.tv_address_detail_info);
        tvReceiveName = findViewById(R.id.tv_receive_name);
        tvReceivePhone = findViewById(R.id.tv_receive_phone);
        ivWareCover = findViewById(R.id.iv_ware_cover);
        tvWareTitle = findViewById(R.id.tv_ware_title);
        tvWareCount = findViewById(R.id.tv_ware_count);
        tvWareDesc = findViewById(R.id.tv_ware_desc);
        flowParameter = findViewById(R.id.flow_parameter);
        tvActivityDeductTitle = findViewById(R.id.tv_activity_deduct_title);
        tvActivityDeduct = findViewById(R.id.tv_activity_deduct);
        ivCouponTitle = findViewById(R.id.iv_coupon_title);
        tvCouponTitle = findViewById(R.id.tv_coupon_title);
        tvCoupon = findViewById(R.id.tv_coupon);
        rlPointDeduct = findViewById(R.id.rl_point_deduct);
        tvPointDeductTitle = findViewById(R.id.tv_point_deduct_title);
        tvOriginPrice = findViewById(R.id.tv_origin_price);
        tvCountTitle = findViewById(R.id.tv_count_title);
        tvBuyCount = findViewById(R.id.tv_buy_count);
        tvPointDeduct = findViewById(R.id.tv_point_deduct);
        cbSelectPoint = findViewById(R.id.cb_select_point);
        tvFreightTitle = findViewById(R.id.tv_freight_title);
        tvFreight = findViewById(R.id.tv_freight);
        includeOrderPayType = findViewById(R.id.include_order_pay_type);
        vLine4 = findViewById(R.id.v_line4);
        cbSelectPayAli = findViewById(R.id.cb_select_pay_ali);
        cbSelectPayWeiXin = findViewById(R.id.cb_select_pay_wei_xin);
        tvPriceValue = findViewById(R.id.tv_price_value);
        tvGoPay = findViewById(R.id.tv_go_pay);
    }

    @Override
    public void loadData() {
        super.loadData();
        WareOrderDetailBean wareOrderDetailBean = viewModel.getOrderDetailBean();
        WareInfoBean wareInfoBean = wareOrderDetailBean.getWareInfo();
        WareDetailInfoBean wareDetailInfoBean = wareOrderDetailBean.getWareDetailInfo();

        updateWareInfoView(wareOrderDetailBean, wareInfoBean, wareDetailInfoBean);
        // One flag controls the count, freight and address views together, so a non-physical ware
        // shows none of them.
        ViewUtils.fillVisibleOrGone(wareDetailInfoBean.isActualWare(), tvWareCount, tvBuyCount, tvCountTitle,
                tvFreightTitle, tvFreight, includeOrderAddressInfo);
        if (wareDetailInfoBean.isActualWare()) {
            // The address is fetched only when the address section is visible; the addressLiveData
            // observer then fills it in.
            viewModel.loadAddress();
        }
        // Runs after the ware section so the final fee uses the point checkbox's current state,
        // which is unchecked on first load.
        updatePriceView(wareOrderDetailBean);
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.common_back).setOnClickListener(v -> onBackPressed());
        includeOrderAddressInfo.setOnClickListener(v -> {
            // Passes the current address, which may be null, so the address manager can start from
            // it; the choice comes back through the "pi_store_select_address_data" event below.
            PiStoreIntents.routeToAddressManager(this, 2, viewModel.addressLiveData.getValue());
        });
        // The two payment checkboxes exclude each other, but unchecking one never checks the
        // other, so both can be off. setChecked(false) calls the other listener with isChecked
        // false, which does nothing, so the listeners cannot loop.
        cbSelectPayAli.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked && cbSelectPayWeiXin.isChecked()) {
                cbSelectPayWeiXin.setChecked(false);
            }
        });
        cbSelectPayWeiXin.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked && cbSelectPayAli.isChecked()) {
                cbSelectPayAli.setChecked(false);
            }
        });
        cbSelectPoint.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Toggling points only recalculates the fee shown. doPay reads the checkbox again when
            // the user pays.
            updateFinalFeeView(isChecked);
        });
        tvGoPay.setOnClickListener(v -> {
            viewModel.doPay(cbSelectPoint.isChecked(), cbSelectPayAli.isChecked(), cbSelectPayWeiXin.isChecked());
        });

        LiveEventBusUtils.observeEvent(this, "pi_store_select_address_data",
                ReceiptAddress.class, data -> {
                    // A null selection means the address screen has no specific address to return,
                    // so the view model loads it again; otherwise the chosen address is set
                    // directly and the observer below updates the views.
                    if (data == null) {
                        viewModel.loadAddress();
                    } else {
                        viewModel.addressLiveData.setValue(data);
                    }
                });
        viewModel.addressLiveData.observe(this, address -> {
            // With no address, the empty hint is shown and the four detail fields become invisible
            // rather than gone, so the section keeps its height.
            ViewUtils.fillVisibleOrGone(address == null, tvEmptyLocationDesc);
            ViewUtils.fillVisibleOrInvisible(address != null, tvDistrictInfo, tvAddressDetailInfo,
                    tvReceiveName, tvReceivePhone);
            ivLocation.setImageResource(address == null ? R.drawable.ic_solid_location_red : R.drawable.ic_solid_location_gray);
            if (address != null) {
                tvDistrictInfo.setText(address.getDistrict());
                tvAddressDetailInfo.setText(address.getDetail());
                tvReceiveName.setText(address.getRealname());
                tvReceivePhone.setText(address.getPhoneNo());
            }
        });
        viewModel.progress().observe(this, show -> {
            // A null progress value is handled as false, so the loading view is dismissed.
            if (show != null && show) {
                showLoading();
            } else {
                dismissLoading();
            }
        });
        viewModel.payWareOrderLiveData.observe(this, res -> {
            // Only states 1, 2 and 5 are handled. Any other state leaves the loading view as it
            // is.
            if (res == null) return;
            int uiState = res.getUiState();
            if (uiState == 1) {
                showLoading(60);
            } else if (uiState == 2) {
                dismissLoading();
                PiStoreIntents.routeToPiStoreOrderResult(this, res.getData());
                // Every successful purchase posts the goods event. The warranty event and the
                // REFRESH_WARE_AND_REPAIR message are sent only when the order's ware is
                // "warranty".
                LiveEventBusUtils.postInt("pi_store_purchase_goods", 0);

                if ("warranty".equals(viewModel.getOrderDetailBean().getWare())) {
                    LiveEventBusUtils.postInt("pi_store_purchase_warranty", 0);
                    AppLib.getInstance().shoppingService.notifyMessage(GlobalMsgID.REFRESH_WARE_AND_REPAIR, null);
                }
                // finish() is called directly here and skips onBackPressed, so no close-order
                // dialog appears after a successful payment.
                finish();
            } else if (uiState == 5) {
                dismissLoading();
            }
        });
    }

    /**
     * The view model computes the payable amount with or without points. It is printed with
     * String.valueOf, so 10.0 appears as "10.0". When the fee is 0 or less, the payment type
     * section and its divider are hidden, because there is nothing to pay.
     */
    private void updateFinalFeeView(boolean useIntegral) {
        double finalPayFee = viewModel.getFinalPayFee(useIntegral);
        tvPriceValue.setText(String.valueOf(finalPayFee));
        ViewUtils.fillVisibleOrGone(finalPayFee > 0, includeOrderPayType, vLine4);
    }

    private void updatePriceView(WareOrderDetailBean wareOrderDetailBean) {
        // The coupon row is shown only when a coupon object exists. The activity discount and
        // point rows are shown only when their amounts are above zero.
        if (wareOrderDetailBean.getWareCoupon() != null) {
            ViewUtils.fillVisibleOrGone(true, ivCouponTitle, tvCouponTitle, tvCoupon);
            tvCoupon.setText("-¥" + wareOrderDetailBean.getWareCoupon().getAmount());
        } else {
            ViewUtils.fillVisibleOrGone(false, ivCouponTitle, tvCouponTitle, tvCoupon);
        }
        ViewUtils.fillVisibleOrGone(wareOrderDetailBean.getDiscountFee() > 0, tvActivityDeductTitle, tvActivityDeduct);
        ViewUtils.fillVisibleOrGone(wareOrderDetailBean.getUsePoints() > 0, rlPointDeduct, tvPointDeductTitle);
        tvOriginPrice.setText("¥" + wareOrderDetailBean.getWareOriPrice());
        tvBuyCount.setText("x" + wareOrderDetailBean.getWareNum());
        // Text is set even on hidden rows, so making a row visible later needs no extra update.
        tvActivityDeduct.setText("-¥" + wareOrderDetailBean.getDiscountFee());
        // The label shows how many points the order can use, followed by the points unit text.
        cbSelectPoint.setText(wareOrderDetailBean.getUsePoints() + "盯豆");
        tvPointDeduct.setText("-¥" + wareOrderDetailBean.getPointDisCountFee());
        tvFreight.setText("¥" + wareOrderDetailBean.getTransCost());

        // Redraws the total and the payment section to match the amounts set above.
        updateFinalFeeView(cbSelectPoint.isChecked());
    }

    private void updateWareInfoView(WareOrderDetailBean wareOrderDetailBeann, WareInfoBean wareInfoBean,
                                    WareDetailInfoBean wareDetailInfoBean) {
        // Ware details whose group code is "watermark" get a light gray cover background; all
        // other covers stay transparent.
        int backgroundCOlor = Objects.equals(wareDetailInfoBean.getGroupCode(), "watermark") ?
                Color.parseColor("#EBEBEB") : Color.TRANSPARENT;
        ivWareCover.setBackgroundColor(backgroundCOlor);
        GlideUtils.loadImage(ivWareCover.getContext(), wareDetailInfoBean.getCoverPath(), ivWareCover);
        // The ware-level name comes first; the detail's name is the fallback when no WareInfoBean
        // is present.
        tvWareTitle.setText(wareInfoBean != null ? wareInfoBean.getName() : wareDetailInfoBean.getName());
        // Clearing the layout first means a repeated call replaces the parameter chips instead of
        // adding more.
        flowParameter.removeAllViews();
        List<WareDetailTypeBean> wareDetailTypes = wareDetailInfoBean.getWareDetailTypes();
        // Adds one chip per detail type. With a null or empty type list, a single chip with the
        // detail's own name is shown instead.
        if (!CollectionUtils.isNullOrEmpty(wareDetailTypes)) {
            for (WareDetailTypeBean wareDetailType : wareDetailTypes) {
                buildFlowTextView(flowParameter, wareDetailType.getDetailName());
            }
        } else {
            buildFlowTextView(flowParameter, wareDetailInfoBean.getName());
        }
        tvWareCount.setText("x" + wareOrderDetailBeann.getWareNum());
        if (wareDetailInfoBean.isActualWare()) {
            // A physical ware shows the free-shipping tip only when the freight cost is zero or
            // less, and blank text otherwise. A non-physical ware always shows the other tip.
            tvWareDesc.setText(wareOrderDetailBeann.getTransCost() <= 0 ?
                    getString(R.string.tips_free_shipping) : "");
        } else {
            tvWareDesc.setText(R.string.tips_buy_allow_enable);
        }
    }

    private void buildFlowTextView(FlowLayout flowLayout, String text) {
        // Inflates a fresh TextView for each chip and styles it in code before adding it to the
        // flow layout.
        TextView tvFlow = (TextView) View.inflate(flowLayout.getContext(), R.layout.item_ware_parameter_text, null);
        tvFlow.setBackgroundColor(ContextCompat.getColor(this, R.color.color_fafafa));
        tvFlow.setTextColor(ContextCompat.getColor(this, R.color.gray_80));
        tvFlow.setText(text);
        flowLayout.addView(tvFlow);
    }

    /**
     * Replaces the default back behavior. The top bar's back button also comes here, so leaving
     * the screen always goes through this dialog.
     */
    @Override
    public void onBackPressed() {
        SimpleDialog simpleDialog = new SimpleDialog(getContext());
        simpleDialog.setSimpleTitleBig(R.string.title_close_order);
        simpleDialog.setSimpleDes(R.string.tips_close_order_price_change_desc);
        // The cancel button means giving up the purchase and is the only button here that closes
        // the activity. The confirm button keeps the user on the order screen.
        simpleDialog.setSimpleCancelTxt(R.string.give_up_to_buy);
        simpleDialog.setSimpleConfirmTxt(R.string.think_about_it);
        simpleDialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
            @Override
            public void onCancel(SimpleDialog dialog) {
                // Finishes the activity before passing the cancel call to the adapter's default
                // handling.
                PlaceOrderActivity.this.finish();
                super.onCancel(dialog);
            }
        });
        simpleDialog.show();
    }
}
