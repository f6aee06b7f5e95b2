/*
 * Base for the store screens. It finds shared views that a layout may lack, creates the view model
 * through genViewModel, and binds its live data to the UI. initView registers five observers.
 * Device selection updates the filter label; the unlock signal shows a picture dialog; price
 * results refresh the sale and bottom views and wire the unlock button; order creation opens the
 * place-order screen; the device list rebuilds the filter popup. loadData starts this by asking
 * for the device list. Subclasses supply the view model and, if they override onDevChanged, must
 * call super.
 */
package com.bririrex.app.ui.pistore.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.common.bean.UIResource;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.ui.activity.BaseAbsActivity;
import com.bririrex.app.ui.pistore.bean.WareDetailPrice;
import com.bririrex.app.ui.pistore.viewmodel.PiStoreDetailViewModel;
import com.bririrex.app.ui.pistore.widget.PiStoreBottomView;
import com.bririrex.app.ui.pistore.widget.PiStoreSaleView;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.util.TypefaceMgr;
import com.bririrex.app.ui.widget.dialog.BubbleDialog;
import com.bririrex.app.ui.widget.dialog.SimplePicDialog;
import com.bririrex.vcameraclient.R;

import java.util.List;
import java.util.Objects;

/**
 * 派store 基类
 */

abstract class PiStoreBaseActivity<T extends PiStoreDetailViewModel> extends BaseAbsActivity {

    /**
     * Null when the layout has no tv_filter view; the device-list observer and onDevChanged check
     * for null before using it.
     */
    @Nullable
    protected TextView tvFilter;
    /**
     * Not annotated, but initView checks it for null because a layout may not contain it.
     */
    protected TextView tvCurrentPoints;
    /**
     * Assigned in initView by genViewModel; code that runs before that sees null.
     */
    protected T viewModel;
    protected TypefaceMgr typefaceMgr;
    @Nullable
    protected PiStoreBottomView bottomView;
    @Nullable
    protected PiStoreSaleView saleView;

    @Override
    public void initView() {
        super.initView();
        typefaceMgr = TypefaceMgr.getInstance(this, TypefaceMgr.ANTON_REGULAR);
        tvFilter = findViewById(R.id.tv_filter);
        bottomView = findViewById(R.id.bottom_view);
        saleView = findViewById(R.id.sale_view);
        tvCurrentPoints = findViewById(R.id.tv_current_points);
        if (tvCurrentPoints != null) {
            // Tapping the points text opens the points center.
            tvCurrentPoints.setOnClickListener(v -> {
                PiStoreIntents.routeToPointsCenter(this);
            });
        }
        // Created after the view lookups and before every observe call below. Each observer uses
        // this activity as its lifecycle owner, so updates stop when the activity is destroyed.
        viewModel = genViewModel();
        viewModel.selectedDev.observe(this, this::onDevChanged);
        // The emitted value is ignored; any emission shows the dialog.
        viewModel.showUnlockDialog.observe(this, ignore -> showUnlockDialog());
        viewModel.warePriceLiveData.observe(this, wareDetailPriceResource -> {
            // Without both target views there is nowhere to show a price, so the whole result is
            // skipped, including the loading indicator of state 1.
            if (wareDetailPriceResource == null || bottomView == null || saleView == null) {
                return;
            }
            // State 1 shows loading, state 2 hides it and applies the data, and state 5 only hides
            // it. Any other state changes nothing.
            switch (wareDetailPriceResource.getUiState()) {
                case 1:
                    showLoading();
                    break;
                case 2:
                    dismissLoading();
                    // The current item is read when the result is delivered. The item used for the
                    // price display is whichever one is current at that moment.
                    WareDetailInfoBean value = viewModel.currentPiStoreItem.getValue();
                    WareDetailPrice wareDetailPrice = wareDetailPriceResource.getData();
                    // The price is applied only when the current item's status is 2. For other
                    // statuses, or when the price or item is null, loading is hidden and nothing
                    // else changes.
                    if (wareDetailPrice == null || value == null || value.getCurrentStatus() != 2) {
                        return;
                    }
                    saleView.updateView(wareDetailPrice.getFactPoints(), wareDetailPrice.getPayableFee(), value.getOriPrice());
                    // The listener captures this item. The device uuid is read only when the
                    // button is clicked, so a device change after delivery is picked up.
                    bottomView.setUnlockClickListener(v -> unlockWare(value, viewModel.getSelectedUuid()));
                    // Fact points, payable fee and original price go to both views, so the card
                    // and the bottom bar show the same numbers.
                    bottomView.updateView(wareDetailPrice.getFactPoints(),
                            wareDetailPrice.getPayableFee(),
                            value.getOriPrice());
                    // The bottom description gets the two discount fees from the same price
                    // result.
                    bottomView.updateBottomDesc(wareDetailPrice.getPointDisCountFee(), wareDetailPrice.getSalePointDisCountFee());
                    break;
                case 5:
                    dismissLoading();
                    break;
            }
        });
        viewModel.orderCreateLiveData.observe(this, resource -> {
            if (resource == null) {
                return;
            }
            switch (resource.getUiState()) {
                case 1:
                    showLoading();
                    break;
                case 2:
                    dismissLoading();
                    // Opens the place-order screen with the data carried by the order resource.
                    PiStoreIntents.routeToPiStorePlaceOrder(this, resource.getData());
                    break;
                case 5:
                    dismissLoading();
                    break;
            }
        });
        viewModel.devList.observe(this, devices -> {
            if (tvFilter == null) {
                return;
            }
            // Maps each device to its label. An entry whose deviceName is "dev_all" shows the
            // localized common_all string instead of its own name.
            List<String> deviceNames = CollectionUtils.map(devices, item -> {
                if (Objects.equals(item.deviceName, "dev_all")) {
                    return getString(R.string.common_all);
                } else {
                    return item.getName();
                }
            });
            // The click listener is replaced on each device-list emission, so the popup always
            // uses the latest list and labels.
            tvFilter.setOnClickListener(v -> {
                if (deviceNames != null) {
                    // indexOf compares with equals. If the selected device is not in the list, -1
                    // is passed to setSelectPosition.
                    int checkedIndex = devices.indexOf(viewModel.getSelectDevice());
                    BubbleDialog.Builder builder = new BubbleDialog.Builder(getContext());
                    BubbleDialog dialog = builder.setContentLayoutId(R.layout.layout_bubble_linear)
                            .setItemId(R.layout.item_bubble_linear_select)
                            .setAnchorView(tvFilter)
                            .setStrList(deviceNames)
                            .setSelectPosition(checkedIndex)
                            .setClickAction(index -> {
                                // The index is bounds-checked against devices. The choice is sent
                                // to the view model as that device's devUuid, not as a position.
                                if (index != null && index >= 0 && index < devices.size()) {
                                    viewModel.setSelectedDevUUid(devices.get(index).devUuid);
                                }
                            })
                            .build();
                    dialog.showBubble(BubbleDialog.Direction.BOTTOM, BubbleDialog.BubbleGravity.END);
                }
            });
        });
    }


    protected void unlockWare(WareDetailInfoBean itemBean, String devUuid) {

    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return true;
    }

    @Override
    public void loadData() {
        super.loadData();
        // Requests the device list that feeds the devList observer and the filter popup.
        viewModel.queryDevList();
    }

    /**
     * A null device maps to "dev_all", which is then shown as the common_all label. The isEmpty
     * check skips a device whose name is empty, leaving the previous label in place.
     */
    @CallSuper
    protected void onDevChanged(@Nullable Device device) {
        // 显示当前设备名称
        String currentDevName = device != null ? device.getName() : "dev_all";
        if (!TextUtils.isEmpty(currentDevName) && tvFilter != null) {
            if (currentDevName.equals("dev_all")) {
                tvFilter.setText(getString(R.string.common_all));
            } else {
                tvFilter.setText(currentDevName);
            }
        }
    }

    protected void showUnlockDialog() {
        // Built new on each call, with duration 2000 and a bottom margin of 100dp converted to
        // pixels.
        new SimplePicDialog.Builder(this)
                .setDuration(2000)
                .setMarginBottom(DisplayUtils.dip2px(this, 100))
                .setPic(R.drawable.pic_unlock_success)
                .build()
                .show();
    }

    /**
     * Called once from initView, before any observer is attached, so it must not depend on
     * viewModel.
     */
    abstract T genViewModel();
}
