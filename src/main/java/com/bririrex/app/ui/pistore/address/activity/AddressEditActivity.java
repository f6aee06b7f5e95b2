/*
 * Lets the user create or modify one receipt address, with a view model holding the launch type
 * and the address being edited. When a saved state bundle exists, initVariants passes its launch
 * type and address to the view model, and initView then reads them to prefill the fields and to
 * show the delete button only in edit mode. Save checks the four text fields and passes them, with
 * the default switch, to the view model. The view model's address live data drives the loading
 * indicator and closes the screen on success. The region field can only be filled from a
 * bottom-sheet address selector, and backing out with input asks for confirmation.
 */
package com.bririrex.app.ui.pistore.address.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.ware.bean.ReceiptAddress;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.activity.BaseAbsActivity;
import com.bririrex.app.ui.pistore.address.viewmodel.AddressEditViewModel;
import com.bririrex.app.ui.pistore.utils.AddressSelectorHelper;
import com.bririrex.app.ui.util.KeyboardUtils;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.util.input_filter.AddressEditFilter;
import com.bririrex.app.ui.widget.addrselector.AddressSelector;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

public class AddressEditActivity extends BaseAbsActivity {

    /**
     * Launch type values. Add is also the fallback when a saved bundle has no launch type.
     */
    public static final int LAUNCH_TYPE_ADD = 1;
    public static final int LAUNCH_TYPE_EDIT = 2;
    /**
     * Bundle key under which initVariants reads the address parcelable; the launch type uses the
     * literal key "launch_type".
     */
    public static final String LAUNCH_ADDRESS = "launch_address";
    private AddressEditViewModel viewModel;
    private TextView tvDelete, tvSave;
    private EditText etReceiveName, etPhone, etRegion, etDetailAddress;
    private SwitchButton sbDefaultAddress;
    private ImageView ivArrowRight;
    private BottomDialog bottomDialog;

    @Override
    protected String genTitle() {
        // Any launch type other than add, such as 2, gives the modify title. This reads viewModel,
        // which is only assigned in initVariants.
        return getString(viewModel.getLaunchType() == LAUNCH_TYPE_ADD ? R.string.label_add_new_address : R.string.label_modify_address);
    }

    @Override
    public boolean initVariants(@Nullable Bundle savedInstanceState) {
        viewModel = ViewModelUtils.getViewModel(this, AddressEditViewModel.class);
        // On a fresh start the bundle is null, and nothing here initializes the view model.
        if (savedInstanceState != null) {
            ReceiptAddress address = savedInstanceState.getParcelable(LAUNCH_ADDRESS);
            int launchType = savedInstanceState.getInt("launch_type", LAUNCH_TYPE_ADD);
            viewModel.initData(launchType, address);
        }
        return super.initVariants(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_edit;
    }

    @Override
    public void initView() {
        super.initView();
        tvDelete = findViewById(R.id.tv_delete);
        etReceiveName = findViewById(R.id.et_receive_name);
        etPhone = findViewById(R.id.et_phone);
        etRegion = findViewById(R.id.et_region);
        etDetailAddress = findViewById(R.id.et_detail_address);
        sbDefaultAddress = findViewById(R.id.switch_default_address);
        tvSave = findViewById(R.id.tv_save);
        ivArrowRight = findViewById(R.id.iv_arrow_right);
        // setFilters replaces every filter already on the field, so after this AddressEditFilter
        // is the only one on the detail address.
        InputFilter[] detailFilters = new InputFilter[]{new AddressEditFilter()};
        etDetailAddress.setFilters(detailFilters);
        int type = viewModel.getLaunchType();
        ViewUtils.fillVisibleOrGone(type == LAUNCH_TYPE_EDIT, tvDelete);
        if (type == LAUNCH_TYPE_EDIT) {
            // Edit mode expects the view model to hold a non-null address, or the getters below
            // would throw.
            ReceiptAddress address = viewModel.getAddress();
            etReceiveName.setText(address.getRealname());
            etPhone.setText(address.getPhoneNo());
            etRegion.setText(address.getDistrict());
            etDetailAddress.setText(address.getDetail());
            sbDefaultAddress.setChecked(address.isDefaultAddress());
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.common_back).setOnClickListener(v -> onBackPressed());
        // TYPE_NULL keeps the soft keyboard from opening, so region text comes only from the
        // selector's onValue callback.
        etRegion.setInputType(InputType.TYPE_NULL);
        tvDelete.setOnClickListener(v -> {
            SimpleDialog dialog = new SimpleDialog(getContext());
            dialog.setSimpleDes(R.string.tips_sure_delete_address);
            dialog.setSimpleCancelTxt(R.string.delete_cancel_text);
            dialog.setSimpleConfirmTxt(R.string.comm_btn_delete);
            dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
                @Override
                public void onConfirm(SimpleDialog dialog) {
                    viewModel.deleteAddress(viewModel.getAddress());
                    super.onConfirm(dialog);
                }
            });
            dialog.show();
        });
        tvSave.setOnClickListener(v -> {
            String name = etReceiveName.getText().toString();
            String phone = etPhone.getText().toString();
            String region = etRegion.getText().toString();
            String detailAddress = etDetailAddress.getText().toString();
            boolean defaultAddress = sbDefaultAddress.isChecked();
            // Nothing is sent unless all four texts are non-empty; the default switch is never
            // checked.
            if (validateAddress(name, phone, region, detailAddress)) {
                viewModel.saveAddress(name, phone, region, detailAddress, defaultAddress);
            }
        });
        // Tapping the region field forwards to the arrow, so both paths hide the keyboard and open
        // the selector.
        etRegion.setOnClickListener(v -> ivArrowRight.performClick());
        ivArrowRight.setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(this);
            showSelectAddressDialog();
        });

        viewModel.addressLiveData.observe(this, resource -> {
            if (resource == null) {
                return;
            }
            // ui states: 1 loading, 2 success, 5 error
            switch (resource.getUiState()) {
                case 1:
                    showLoading();
                    break;
                case 2:
                    dismissLoading();
                    // Success closes the screen. Error only hides the loading indicator, so the
                    // form stays open for another try, and any other state is ignored.
                    finish();
                    break;
                case 5:
                    dismissLoading();
                    break;
            }
        });
    }

    /**
     * Builds a new dialog and selector on each call, first dismissing one that is still showing.
     * The helper loads the region data, and its onValue callback closes the dialog and writes the
     * chosen text into the region field.
     */
    private void showSelectAddressDialog() {
        dismissSelectAddressDialog();
        View contentView = View.inflate(this, R.layout.activity_addr_selector, null);
        ImageView ivClose = contentView.findViewById(R.id.iv_close);
        AddressSelector addressSelector = contentView.findViewById(R.id.addr_selector);
        bottomDialog = new BottomDialog(this, contentView, true);
        bottomDialog.setOutsideTouchDismiss(true);
        ivClose.setOnClickListener(v -> bottomDialog.dismiss());
        new AddressSelectorHelper(this, addressSelector).setListenerAdapter(new AddressSelectorHelper.AddressSelectorListenerAdapter() {
            @Override
            public void onValue(String value) {
                // The field may have been cleared by dismissSelectAddressDialog, hence the null
                // check.
                if (bottomDialog != null) {
                    bottomDialog.dismiss();
                }
                etRegion.setText(value);
            }
        }).loadAddressData();
        bottomDialog.show();
    }

    /**
     * The field is cleared only when the dialog is showing; a dialog already closed keeps its
     * reference until the next show replaces it.
     */
    private void dismissSelectAddressDialog() {
        if (bottomDialog != null && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
            bottomDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // With no name, phone or region entered, back leaves at once without a prompt.
        if (!validateAddressHasInput()) {
            super.onBackPressed();
            return;
        }
        SimpleDialog dialog = new SimpleDialog(getContext());
        dialog.setSimpleDes(R.string.tips_close_address_change_desc);
        dialog.setSimpleCancelTxt(R.string.title_cancel);
        dialog.setSimpleConfirmTxt(com.bririrex.beltetix.app.sdk.R.string.common_confirm);
        dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
            @Override
            public void onConfirm(SimpleDialog dialog) {
                super.onConfirm(dialog);
                // Confirming closes the screen and drops the unsaved input.
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Closes an open selector before destruction so its window does not outlive the activity.
        dismissSelectAddressDialog();
        super.onDestroy();
    }

    /**
     * Checks name, phone, region and detail in that order. The first empty one shows a long toast
     * and returns false, so one tap shows at most one message. For example, name "A" with an empty
     * phone shows only the phone message.
     */
    public boolean validateAddress(String name, String phone, String region, String detailAddress) {
        if (TextUtils.isEmpty(name)) {
            VToast.makeLong("\u8bf7\u8f93\u5165\u6536\u8d27\u4eba");
            return false;
        }
        if (TextUtils.isEmpty(phone)) {
            VToast.makeLong("\u8bf7\u8f93\u5165\u8054\u7cfb\u7535\u8bdd");
            return false;
        }
        if (TextUtils.isEmpty(region)) {
            VToast.makeLong("\u8bf7\u8f93\u5165\u6240\u5728\u5730\u533a");
            return false;
        }
        if (TextUtils.isEmpty(detailAddress)) {
            VToast.makeLong("\u8bf7\u8f93\u5165\u8be6\u7ec6\u5730\u5740");
            return false;
        }
        return true;
    }

    /**
     * True when any of name, phone or region has text. The detail address and the switch are
     * ignored, so a form with only the detail filled leaves on back without a prompt.
     */
    public boolean validateAddressHasInput() {
        String name = etReceiveName.getText().toString();
        String phone = etPhone.getText().toString();
        String region = etRegion.getText().toString();
        return !TextUtils.isEmpty(name) || !TextUtils.isEmpty(phone) || !TextUtils.isEmpty(region);
    }


}
