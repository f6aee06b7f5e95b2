/*
 * Shows one after-sale application, looked up by a code read from the bundle given to
 * initVariants. initVariants stores the code on the view model, loadData requests the record, and
 * the observers registered in initListener react to each load state. A loaded record with status 1
 * is handed to the express-input route and this screen closes; any other record is drawn by
 * showDetail. showDetail picks which layout sections to reveal from the record's status and type,
 * and the show* helpers fill and unhide those views. Cancelling goes through the same view model
 * and closes the screen on success.
 */
package com.bririrex.app.ui.pistore.order.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.activity.BaseAbsActivity;
import com.bririrex.app.ui.pistore.order.bean.ServiceApplyEntity;
import com.bririrex.app.ui.pistore.order.utils.OrderGoodsInfoHandler;
import com.bririrex.app.ui.pistore.order.viewmodel.ServiceApplyViewModel;
import com.bririrex.app.ui.pistore.utils.PiStoreUtils;
import com.bririrex.app.ui.router.RouterHelper;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.util.ClipboardUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.vcameraclient.R;

/**
 * desc  : 售后详情
 */
public class ServiceDetailActivity extends BaseAbsActivity {

    /**
     * Holds the code and publishes detail and cancel results. It is assigned in initVariants and
     * then used by the observers, loadData and the cancel menu.
     */
    private ServiceApplyViewModel viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_detail;
    }

    @Override
    public boolean initVariants(@Nullable Bundle savedInstanceState) {
        viewModel = ViewModelUtils.getViewModel(this, ServiceApplyViewModel.class);
        // The bundle is the launch extras (BaseAbsActivity.onCreate), which carry the code.
        // Without them nothing is set, and false is returned.
        if (savedInstanceState != null) {
            String code = savedInstanceState.getString("code");
            viewModel.setCode(code);
            // True only when the extras carry a code.
            return code != null;
        }
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarBackground(R.color.white_full);
    }

    @Override
    public void initListener() {
        super.initListener();
        // ui states: 1 = loading, 2 = finished, 5 = failed
        viewModel.applyDetailLiveData.observe(this, serviceApplyEntityResource -> {
            switch (serviceApplyEntityResource.getUiState()) {
                case 1:
                    showLoading();
                    break;
                case 2:
                    ServiceApplyEntity serviceApplyEntity = serviceApplyEntityResource.getData();
                    // Status 1 sends the record on to the express-input route and closes this
                    // screen, so no detail is drawn for it.
                    if (serviceApplyEntity.getAfterSaleStatus() == 1) {
                        PiStoreIntents.routeToServiceExpressInput(this, serviceApplyEntity);
                        finish();
                    } else {
                        showDetail(serviceApplyEntityResource.getData());
                    }
                    // Loading is dismissed in both branches, including after finish().
                    dismissLoading();
                    break;
                case 5:
                    // A failed detail load closes the screen directly.
                    finish();
                    break;
            }
        });

        // On success it toasts and closes. On failure it dismisses loading and toasts, so the user
        // stays on the detail.
        viewModel.cancelLiveData.observe(this, resource -> {
            switch (resource.getUiState()) {
                case 1:
                    showLoading();
                    break;
                case 2:
                    VToast.makeLong(R.string.tip_cancel_apply_success);
                    finish();
                    break;
                case 5:
                    dismissLoading();
                    VToast.makeLong(R.string.tip_cancel_apply_fail);
                    break;
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // Starts the detail request for the code set in initVariants; the result arrives through
        // applyDetailLiveData.
        viewModel.queryDetail();
    }

    private void showDetail(ServiceApplyEntity serviceApplyEntity) {
        // Only status 0 offers the cancel menu. The click sends the record's own code, not the one
        // from the bundle.
        if (serviceApplyEntity.getAfterSaleStatus() == 0) {
            setMenuText(getString(R.string.label_cancel_apply), v -> viewModel.cancelApply(serviceApplyEntity.getCode()));
        }

        updateTitle(PiStoreUtils.getOrderServiceTypeDetailStr(serviceApplyEntity.getAfterSaleType()));
        TextView statusView = findViewById(R.id.tv_status);
        // Status and description texts are first set from the status alone; the status-5 branch
        // below may overwrite the status text.
        statusView.setText(PiStoreUtils.getOrderServiceStatusStr(this, serviceApplyEntity.getAfterSaleStatus(), serviceApplyEntity.getAfterSaleType()));
        TextView descView = findViewById(R.id.tv_desc);
        descView.setText(PiStoreUtils.getOrderServiceStatusDes(serviceApplyEntity.getAfterSaleStatus()));

        // Status picks the extra sections. Status 5 shows refund info for types 2 and 0, each with
        // its own label, and delivery info for any other type. Statuses 2 and 3 show the return
        // express and time, and 4 shows delivery. Statuses 6 and 7 show the close section (7 as a
        // user cancel) and hide the description. Anything else shows only the time. Example:
        // status 5, type 0 sets label_refunded and puts the refund line into tv_desc.
        if (serviceApplyEntity.getAfterSaleStatus() == 5) {
            if (serviceApplyEntity.getAfterSaleType() == 2) {
                statusView.setText(R.string.label_returned);
                showRefundInfo(serviceApplyEntity, descView);
            } else if (serviceApplyEntity.getAfterSaleType() == 0) {
                statusView.setText(R.string.label_refunded);
                showRefundInfo(serviceApplyEntity, descView);
            } else {
                showDeliveredInfo(serviceApplyEntity);
            }
        } else if (serviceApplyEntity.getAfterSaleStatus() == 2 || serviceApplyEntity.getAfterSaleStatus() == 3) {
            showReceiveInfo(serviceApplyEntity);
            showStatusTime(serviceApplyEntity);
        } else if (serviceApplyEntity.getAfterSaleStatus() == 4) {
            showDeliveredInfo(serviceApplyEntity);
        } else if (serviceApplyEntity.getAfterSaleStatus() == 6){
            showCloseDesc(serviceApplyEntity, false);
            showStatusTime(serviceApplyEntity);
            descView.setVisibility(View.GONE);
        } else if (serviceApplyEntity.getAfterSaleStatus() == 7){
            showCloseDesc(serviceApplyEntity, true);
            showStatusTime(serviceApplyEntity);
            descView.setVisibility(View.GONE);
        } else {
            showStatusTime(serviceApplyEntity);
        }

        OrderGoodsInfoHandler infoHandler = new OrderGoodsInfoHandler(findViewById(R.id.container_goods));
        infoHandler.showInfo(serviceApplyEntity);

        TextView reasonView = findViewById(R.id.apply_reason);
        reasonView.setText(StringUtils.phraseStr2EmojiText(serviceApplyEntity.getAfterSaleRemark()));

        // Type 1 hides the refund amount group; every other type fills in the pay fee and points.
        if (serviceApplyEntity.getAfterSaleType() == 1){
            findViewById(R.id.group_return_amount).setVisibility(View.GONE);
        } else {
            TextView amountView = findViewById(R.id.refund_amount);
            amountView.setText(StringUtils.getPriceWithSymbol(serviceApplyEntity.getPayFee()));
            TextView pointView = findViewById(R.id.refund_point);
            pointView.setText(String.valueOf(serviceApplyEntity.getPoints()));
        }

        TextView timeView = findViewById(R.id.apply_time);
        timeView.setText(TimeUtils.formatDateDesc(serviceApplyEntity.getAfterSaleTime()));
        TextView codeView = findViewById(R.id.apply_number);
        codeView.setText(serviceApplyEntity.getCode());
    }

    /**
     * Reveals the contact link and the close-reason block. For a cancel the reason text is hidden
     * and the title becomes tip_user_cancelled; otherwise the customer remarks fill the reason.
     */
    private void showCloseDesc(ServiceApplyEntity entity, boolean isCancel) {
        View servView = findViewById(R.id.tv_contact_customer_service);
        servView.setVisibility(View.VISIBLE);
        servView.setOnClickListener(v -> {
            RouterHelper.contactCustomerService(v.getContext());
        });

        findViewById(R.id.container_close_reason).setVisibility(View.VISIBLE);
        if (isCancel) {
            findViewById(R.id.close_reason).setVisibility(View.GONE);
            TextView reasonTitleView = findViewById(R.id.close_reason_title);
            reasonTitleView.setText(R.string.tip_user_cancelled);
        }else {
            TextView closeReason = findViewById(R.id.close_reason);
            closeReason.setText(StringUtils.phraseStr2EmojiText(entity.getCustomerRemarks()));
        }
    }

    /**
     * amountView is the description view passed in by showDetail, reused here to carry the refund
     * line.
     */
    private void showRefundInfo(ServiceApplyEntity serviceApplyEntity, TextView amountView) {
        if (serviceApplyEntity.getPayFee() != 0){
            String priceStr = StringUtils.getPriceWithSymbol(serviceApplyEntity.getPayFee());
            String channelStr = PiStoreUtils.getPayChannelDesc(serviceApplyEntity.getChannel());
            // With a 6-character priceStr and a 3-character channelStr, the fixed label adds 5
            // characters and the gap 3, giving 17. The spans then cover 0–6 (black, bold, 1.83×
            // size) and 14–17 (black channel name).
            String refundStr = priceStr + "   " + "已退款至 " + channelStr;
            SpannableString spannableString = new SpannableString(refundStr);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_full)),
                    0, priceStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                    0, priceStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(1.83f),
                    0, priceStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The start is counted back from the end, so the span covers exactly channelStr, which
            // closes the string.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_full)),
                    spannableString.length() - channelStr.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            amountView.setText(spannableString);
        }else {
            // A zero fee hides the line entirely.
            amountView.setVisibility(View.GONE);
        }
        // The refund group, returned points and refund time are shown whether or not a fee was
        // paid; the time comes from the customer-remarks time.
        findViewById(R.id.group_refund).setVisibility(View.VISIBLE);
        TextView pointView = findViewById(R.id.return_point);
        pointView.setText(String.valueOf(serviceApplyEntity.getPoints()));
        TextView timeView = findViewById(R.id.refund_time);
        timeView.setText(TimeUtils.formatDateDesc(serviceApplyEntity.getCustomerRemarksTime()));
    }

    private void showReceiveInfo(ServiceApplyEntity serviceApplyEntity) {
        ServiceApplyEntity.Address address = serviceApplyEntity.getAddress();
        // Without an address nothing is revealed. The copy button copies the same number that is
        // displayed.
        if (address != null) {
            findViewById(R.id.group_return_express).setVisibility(View.VISIBLE);
            TextView expressNumView = findViewById(R.id.return_express_number);
            String expressNum = address.getDeliveryNo();
            expressNumView.setText(expressNum);

            findViewById(R.id.return_express_number_copy).setOnClickListener(v ->
                    ClipboardUtils.copyText(this, expressNum));
        }
    }

    private void showDeliveredInfo(ServiceApplyEntity serviceApplyEntity) {
        ServiceApplyEntity.Address address = serviceApplyEntity.getAddress();
        if (address != null) {
            // Follows the same pattern as showReceiveInfo but reads the address's after-sale
            // delivery fields, also showing the company and the delivery time.
            findViewById(R.id.group_express).setVisibility(View.VISIBLE);
            TextView expressCompanyView = findViewById(R.id.express_company);
            expressCompanyView.setText(address.getAfterSaleDeliverCompany());
            TextView expressNumView = findViewById(R.id.express_number);
            String expressNum = address.getAfterSaleDeliveryNo();
            expressNumView.setText(expressNum);
            TextView expressTimeView = findViewById(R.id.express_time);
            expressTimeView.setText(TimeUtils.formatDateDesc(address.getAfterSaleDeliveryTime()));

            findViewById(R.id.express_number_copy).setOnClickListener(v ->
                    ClipboardUtils.copyText(this, expressNum));
        }
    }

    private void showStatusTime(ServiceApplyEntity serviceApplyEntity) {
        TextView timeView = findViewById(R.id.tv_time);
        // tv_time is revealed only by this method and shows the customer-remarks time.
        timeView.setVisibility(View.VISIBLE);
        timeView.setText(TimeUtils.formatDateDesc(serviceApplyEntity.getCustomerRemarksTime()));
    }

    @Override
    protected String genTitle() {
        // Base title; showDetail replaces it through updateTitle once the record loads.
        return getString(R.string.label_after_sale_detail);
    }
}
