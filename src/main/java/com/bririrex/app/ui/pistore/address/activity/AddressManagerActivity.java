/*
 * Lists the user's receipt addresses with pull-to-refresh and load-more, and routes to the edit
 * screen to add or modify one. The launch type decides what a row tap does: in select mode the
 * tapped address is posted on an event bus and the screen closes, otherwise the editor opens. The
 * view model's address live data drives the loading indicator, the refresh layout's refresh and
 * load-more state, and the adapter rows. A second live data toggles edit mode, and a refresh event
 * on the bus reloads the list.
 */
package com.bririrex.app.ui.pistore.address.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.bz.ware.bean.ReceiptAddress;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.activity.BaseAbsActivity;
import com.bririrex.app.ui.pistore.address.adapter.AddressManagerAdapter;
import com.bririrex.app.ui.pistore.address.viewmodel.AddressManagerViewModel;
import com.bririrex.app.ui.pistore.bean.AddressUpdateEvent;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.SmartRefreshLayout;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.api.RefreshLayout;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.footer.DDPFooter;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.header.DDPHeader;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.listener.OnRefreshLoadMoreListener;
import com.bririrex.vcameraclient.R;

public class AddressManagerActivity extends BaseAbsActivity {

    /**
     * Launch type values. Normal is also the fallback when a saved bundle has no launch type.
     */
    public static final int LAUNCH_TYPE_NORMAL = 1;
    public static final int LAUNCH_TYPE_SELECT = 2;
    public static final String LAUNCH_ADDRESS = "launch_address";
    private AddressManagerViewModel viewModel;
    private SmartRefreshLayout refreshLayout;
    private TextView tvManager, tvAddAddress;
    private AddressManagerAdapter adapter;
    /**
     * Lets the add page open on its own only for the first state-3 result.
     */
    private boolean isFirstIntoAddressManager = true;
    //#region lifecycle
    @Override
    protected String genTitle() {
        return getString(R.string.label_address_manager);
    }

    @Override
    public boolean initVariants(@Nullable Bundle savedInstanceState) {
        viewModel = ViewModelUtils.getViewModel(this, AddressManagerViewModel.class);
        if (savedInstanceState != null) {
            int launchType = savedInstanceState.getInt("launch_type", LAUNCH_TYPE_NORMAL);
            ReceiptAddress address = savedInstanceState.getParcelable(LAUNCH_ADDRESS);
            viewModel.initData(launchType, address);
        }
        return super.initVariants(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_manager;
    }

    @Override
    public void initView() {
        super.initView();
        tvManager = findViewById(R.id.tv_manager);
        tvAddAddress = findViewById(R.id.tv_add_address);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setRefreshHeader(new DDPHeader(getContext()));
        refreshLayout.setRefreshFooter(new DDPFooter(getContext()));
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressManagerAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Also called by pull-to-refresh and by the refresh event below.
        viewModel.loadAddress();
    }

    @Override
    public void initListener() {
        super.initListener();
        adapter.setItemSelectAction(address -> {
            if (viewModel.getLaunchType() == LAUNCH_TYPE_SELECT) {
                // Hands the chosen address to observers of this event key, then closes instead of
                // opening the editor.
                LiveEventBusUtils.postEvent("pi_store_select_address_data", ReceiptAddress.class, address);
                finish();
                return;
            }
            // In normal mode a row tap does the same as the modify action.
            PiStoreIntents.routeToAddressEdit(this, AddressEditActivity.LAUNCH_TYPE_EDIT, address);
        });

        adapter.setModifyAction(address -> {
            PiStoreIntents.routeToAddressEdit(this, AddressEditActivity.LAUNCH_TYPE_EDIT, address);
        });
        adapter.setDefaultAction(address -> {
            // Unlike delete, setting a default asks for no confirmation.
            viewModel.setDefaultAddress(address);
        });
        adapter.setDeleteAction(address -> {
            SimpleDialog dialog = new SimpleDialog(getContext());
            dialog.setSimpleDes(R.string.tips_sure_delete_address);
            dialog.setSimpleCancelTxt(R.string.delete_cancel_text);
            dialog.setSimpleConfirmTxt(R.string.comm_btn_delete);
            dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
                @Override
                public void onConfirm(SimpleDialog dialog) {
                    viewModel.deleteAddress(address);
                    super.onConfirm(dialog);
                }
            });
            dialog.show();
        });
        tvAddAddress.setOnClickListener(v -> {
            // Add mode passes a null address; the editor prefills fields only in edit mode.
            PiStoreIntents.routeToAddressEdit(this, AddressEditActivity.LAUNCH_TYPE_ADD, null);
        });
        tvManager.setOnClickListener(v -> {
            // The view model flips the mode. The button and adapter change only through the
            // switchEditModel observer below.
            viewModel.switchEditModel();
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                viewModel.loadAddressMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
        // Option type 2 notifies the view model with false and 3 with true; other types, or a null
        // event, only reload. The list reloads in every case.
        LiveEventBusUtils.observeEvent(this, "pi_store_refresh_address_list", AddressUpdateEvent.class, event -> {
            if (event != null) {
                final int optionType = event.getOptionType();
                if (optionType == 2) {
                    viewModel.notifyOrderDetail(event.getAddress(), false);
                } else if (optionType == 3) {
                    viewModel.notifyOrderDetail(event.getAddress(), true);
                }
            }
            loadData();
        });

        viewModel.addressLiveData.observe(this, resource -> {
            if (resource == null) {
                return;
            }
            // State 2 sets rows without touching the refresh layout. State 3 ends paging, state 4
            // allows more pages, and state 5 keeps the current rows.
            switch (resource.getUiState()) {
                case 1:
                    showLoading();
                    break;
                case 2:
                    dismissLoading();
                    adapter.setData(resource.getData());
                    break;
                case 3:
                    dismissLoading();
                    refreshLayout.finishRefresh();
                    // Marks the list as complete so pulling up no longer requests more pages until
                    // state 4 resets it.
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    adapter.setData(resource.getData());
                    // open the add page automatically the first time the list is empty
                    if (isFirstIntoAddressManager && CollectionUtils.isNullOrEmpty(resource.getData())) {
                        tvAddAddress.performClick();
                    }
                    // Cleared on any state-3 result. For example, if the first load is empty the
                    // add page opens, and if the user comes back without adding, a later empty
                    // reload does not open it again.
                    isFirstIntoAddressManager = false;
                    break;
                case 4:
                    dismissLoading();
                    // Re-enables load-more that an earlier state 3 switched off.
                    refreshLayout.resetNoMoreData();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    adapter.setData(resource.getData());
                    break;
                case 5:
                    dismissLoading();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    break;
            }
        });
        viewModel.switchEditModel.observe(this, editMode -> {
            if (editMode != null) {
                adapter.setEditMode(editMode);
                tvManager.setText(editMode ? R.string.logistic_completed : R.string.label_manager);
                // In edit mode the add button is hidden and the manager button shows the completed
                // label.
                ViewUtils.fillVisibleOrGone(!editMode, tvAddAddress);
            }
        });
    }
//#endregion
}
