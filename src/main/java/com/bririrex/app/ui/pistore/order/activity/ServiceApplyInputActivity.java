/*
 * Collects an after-sale application for an order: a reason of up to 200 characters, optional
 * photos picked through a dialog into a three-column grid, and, unless the service type is 1, a
 * summary of the quantity, price and points to refund. initVariants restores the order, title and
 * service type from the bundle, initView builds the screen, and initListener reacts to the view
 * model's apply result. Submitting passes the order id, service type, reason text, photo list,
 * ware count and pay fee to the view model; on success the service detail page opens for the
 * returned code.
 */
package com.bririrex.app.ui.pistore.order.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.bz.ware.bean.WareOrderDetailBean;
import com.bririrex.app.sdk.common.bean.DDPBusinessThrowable;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.activity.BaseAbsActivity;
import com.bririrex.app.ui.pistore.order.adapter.ServiceApplyPhotoAdapter;
import com.bririrex.app.ui.pistore.order.utils.OrderGoodsInfoHandler;
import com.bririrex.app.ui.pistore.order.viewmodel.ServiceApplyViewModel;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.widget.dialog.PicSelectDialog;
import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;
import com.bririrex.vcameraclient.R;

public class ServiceApplyInputActivity extends BaseAbsActivity {
    private static final int MAX_INPUT_LENGTH = 200;
    /**
     * Used as the grid's span count, so photos are laid out three per row.
     */
    private static final int IMAGE_LIMIT = 3;
    private WareOrderDetailBean bean;
    private String title;
    private ServiceApplyPhotoAdapter adapter;
    private View submitView;
    private EmojiconEditText inputEt;
    private TextView wordLimitTv;
    private ServiceApplyViewModel viewModel;
    private int serviceType;
    private PicSelectDialog selectDialog;

    /**
     * The adapter's click callback opens the picker and returns null to satisfy the callback's
     * return type.
     */
    private void setPhotoRecyclerView() {
        final RecyclerView recyclerView = findViewById(R.id.rv_apply_photo);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, IMAGE_LIMIT, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ServiceApplyPhotoAdapter(this, v -> {
            showPicSelectAndCropDialog();
            return null;
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * The dialog is created and configured once, then reused; later calls only show it if it is
     * hidden. Each non-empty picked path is appended after the adapter's current items, and the
     * dialog is then dismissed.
     */
    private void showPicSelectAndCropDialog() {
        if (selectDialog == null) {
            selectDialog = new PicSelectDialog(this);
            selectDialog.choosePhoto();
            selectDialog.setResultAction(s -> {
                if (!TextUtils.isEmpty(s)) {
                    adapter.addData(adapter.getItemCount(), s);
                }
                if (selectDialog.isShow()) {
                    selectDialog.dismiss();
                }
            });
        }

        if (!selectDialog.isShow()) {
            selectDialog.show();
        }
    }

    private void showRefundInfo() {
        ((TextView) findViewById(R.id.apply_count_value)).setText(String.valueOf(bean.getWareNum()));
        ((TextView) findViewById(R.id.apply_price_value))
                .setText(StringUtils.getPriceWithSymbol(bean.getPayableFee()));
        ((TextView) findViewById(R.id.apply_point_value)).setText(String.valueOf(bean.getUsePoints()));
    }

    /**
     * Shows the count as "n/200".
     */
    private void updateInputLength(int size) {
        wordLimitTv.setText(size + "/" + MAX_INPUT_LENGTH);
    }

    @Override
    protected String genTitle() {
        // Falls back to the repair title when no title was restored.
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return getString(R.string.apply_repair);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_apply_input;
    }


    @Override
    public void initListener() {
        super.initListener();
        viewModel.applyLiveData.observe(this, resource -> {
            // UI states: 1 is loading, 2 success, 5 failure.
            switch (resource.getUiState()) {
                case 1: showLoading(); break;
                case 2:
                    dismissLoading();
                    PiStoreIntents.routeToServiceDetail(this, resource.getData().getCode());
                    finish();
                    break;
                case 5:
                    // Business errors carry a user-facing message that is shown as is; any other
                    // failure gets the generic submit error.
                    if (resource.getThrowable() instanceof DDPBusinessThrowable) {
                        VToast.makeLong(resource.getThrowable().getMessage());
                    } else {
                        VToast.makeLong(R.string.tip_submit_fail);
                    }
                    dismissLoading();
                    break;
            }
        });
    }

    @Override
    public boolean initVariants(@Nullable Bundle savedInstanceState) {
        viewModel = ViewModelUtils.getViewModel(this, ServiceApplyViewModel.class);
        if (savedInstanceState != null) {
            bean = savedInstanceState.getParcelable("order");
            title = savedInstanceState.getString("title");
            serviceType = savedInstanceState.getInt("serviceType", 0);
            return bean != null;
        }
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarBackground(R.color.white_full);
        // Type 1 hides the refund summary; any other type shows quantity, price and points.
        if (serviceType == 1) {
            findViewById(R.id.container_refund).setVisibility(View.GONE);
        } else {
            findViewById(R.id.container_refund).setVisibility(View.VISIBLE);
            showRefundInfo();
        }
        wordLimitTv = findViewById(R.id.apply_reason_length_limit);
        updateInputLength(0);
        inputEt = findViewById(R.id.et_apply_reason);
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 限制长度
                if (s.length() > MAX_INPUT_LENGTH) {
                    // Truncating fires this watcher again with exactly 200 characters, which
                    // passes the check and settles. For example, pasting 230 characters leaves 200
                    // and shows "200/200".
                    s.delete(MAX_INPUT_LENGTH, s.length());
                }
                // Any non-empty reason allows submitting; photos are optional.
                submitView.setEnabled(s.length() > 0);
                updateInputLength(s.length());
            }
        });
        submitView = findViewById(R.id.btn_submit);
        // The reason text and the photo list are read at click time, so later edits and picks are
        // included.
        submitView.setOnClickListener(v -> viewModel.submitApply(bean.getOrderId(), serviceType,
                inputEt.getString(), adapter.getData(), bean.getWareNum(), bean.getPayFee()));
        // Renders the order's goods rows into the goods container.
        new OrderGoodsInfoHandler((ViewGroup) findViewById(R.id.container_goods)).showInfo(bean);
        setPhotoRecyclerView();
    }
}
