/*
 * Adds the detail flow to the list screen. updateDetailInfoBean saves the shown item's code in
 * selectCode and refreshes the bottom view. A purchase event raises a flag that onResume turns
 * into a single unlock dialog.
 */
package com.bririrex.app.ui.pistore.activity;

import android.os.Bundle;

import androidx.annotation.CallSuper;

import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.ui.pistore.viewmodel.PiStoreListViewModel;
import com.bririrex.app.ui.pistore.widget.PiStoreBottomView;

abstract class PiStoreDetailActivity<T extends PiStoreListViewModel> extends PiStoreListActivity<T> {

    /**
     * Raised by the purchase event and cleared in onResume.
     */
    boolean needShowUnlockDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        needShowUnlockDialog = false;
        // The event's int value is ignored; any "pi_store_purchase_goods" event only raises the
        // flag.
        LiveEventBusUtils.observeInt(this, "pi_store_purchase_goods", value -> needShowUnlockDialog = true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Deferring to onResume shows the dialog when the screen returns to the foreground.
        // Clearing the flag first stops it from showing again on later resumes.
        if (needShowUnlockDialog) {
            needShowUnlockDialog = false;
            showUnlockDialog();
        }
    }

    @CallSuper
    protected void updateDetailInfoBean(WareDetailInfoBean currentItem) {
        selectCode = currentItem.getCode();
        PiStoreBottomView bottomView = this.bottomView;
        if (bottomView == null) {
            return;
        }
        // The old listener is cleared first, so the unlock button cannot act on the previous item
        // while the new price loads.
        bottomView.setUnlockClickListener(null);
        // The price is loaded only when updateView returns true. The callback activates this item
        // with the device uuid read at the moment it runs.
        if (bottomView.updateView(currentItem, () -> activeWare(currentItem, viewModel.getSelectedUuid()))) {
            viewModel.loadWareDetailPrice(currentItem);
        }
    }
}
