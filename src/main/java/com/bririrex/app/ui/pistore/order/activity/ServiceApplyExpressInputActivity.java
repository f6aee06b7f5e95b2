/*
 * Shows the after-sale shipping step. It displays the return address to ship goods to, a countdown
 * of the remaining shipping time, a courier picker and a tracking-number field, plus a
 * receive-address card when the after-sale type is 1. initVariants restores the entity, initView
 * starts the countdown and draws the address cards, initListener wires the view model's live data
 * and the inputs, and loadData fetches the courier list. Every input change funnels into
 * updateSubmitState, which gates the submit button; submitting sends the entity code, address id,
 * chosen courier name and trimmed number through the view model. When the countdown reaches zero
 * an event is posted and the screen closes.
 */
package com.bririrex.app.ui.pistore.order.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.ware.bean.ReceiptAddress;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.activity.BaseAbsActivity;
import com.bririrex.app.ui.pistore.order.bean.ServiceApplyEntity;
import com.bririrex.app.ui.pistore.order.viewmodel.ServiceApplyViewModel;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.util.ClipboardUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.vcameraclient.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ServiceApplyExpressInputActivity extends BaseAbsActivity {
    /**
     * Formats only the sub-day remainder of a duration; its time zone is set to GMT+0 in
     * initVariants, so a millisecond offset prints as plain hours, minutes and seconds with no
     * local shift.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    private ServiceApplyViewModel viewModel;
    private ServiceApplyEntity entity;
    private TextView countdownTv;
    private Spinner spinner;
    private EditText numberEt;
    private View submitView;
    /**
     * Spinner entries: index 0 is the "please select" placeholder, then the fetched companies,
     * then an "other" entry at the end; selectedIndex points into this list.
     */
    private final List<String> companiesList = new ArrayList<>();
    /**
     * Current spinner position; 0 means the placeholder is selected, which keeps submit disabled.
     */
    private int selectedIndex;
    /**
     * Deadline on the System.nanoTime clock, so wall-clock changes do not move it; it is set only
     * when the shipping time is positive.
     */
    private long endTimestamp;
    /**
     * Mirrors the return-tip checkbox; submit stays disabled until it is checked.
     */
    private boolean isCheckTip;

    /**
     * Countdown tick: each message recomputes the remaining milliseconds from endTimestamp instead
     * of subtracting 1000, so late messages do not make the display drift.
     */
    private final WeakHandler<ServiceApplyExpressInputActivity> uiHandle = new WeakHandler<ServiceApplyExpressInputActivity>(this) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            final long timeCount = (endTimestamp - System.nanoTime()) / 1000000;
            updateCountdown(Math.max(0, timeCount));

            // At zero or below the loop stops rescheduling, posts the event with value 0, and
            // closes the screen.
            if (timeCount > 0) {
                //每隔1秒更新一次
                sendEmptyMessageDelayed(0, 1000);
            } else {
                // 发送倒计时完成的消息
                LiveEventBusUtils.postInt("pi_store_apply_service", 0);
                finish();
            }
        }
    };

    /**
     * Renders a millisecond duration as whole days plus HH:mm:ss. For example, 90061000 ms is 1
     * day (86400000 ms) with 3661000 ms left over, printed as "1" + day unit + "01:01:01".
     */
    private String joinTimeStr(long time) {
        String day = getString(com.bririrex.beltetix.app.sdk.R.string.day_unit);
        long dayCount = time / (1000 * 60 * 60 * 24);
        return dayCount + day + dateFormat.format(time % (1000 * 60 * 60 * 24));
    }

    /**
     * Fills the return-address card. The tip checkbox is shown and wired before the address check,
     * so the submit gate still works when the entity has no address; in that case the name, phone,
     * address and copy button are left unset.
     */
    private void showExpressAddress(ServiceApplyEntity entity) {
        ViewGroup container = findViewById(R.id.container_express_address);
        ((TextView) container.findViewById(R.id.service_apply_code)).setText(getString(R.string.label_express_service_apply_number, entity.getCode()));
        ((TextView) container.findViewById(R.id.service_apply_express_tip)).setText(R.string.label_service_apply_express_tip);
        CheckBox checkBox = container.findViewById(R.id.service_apply_check_return);
        checkBox.setVisibility(View.VISIBLE);
        TextView tip = container.findViewById(R.id.service_apply_check_return_tip);
        tip.setVisibility(View.VISIBLE);

        String highlight = getString(R.string.label_wait_express_address_tip_content);
        String tipStr = getString(R.string.label_wait_express_address_tip, highlight);
        SpannableString content = new SpannableString(tipStr);
        // The highlight text is located inside the formatted tip and made bold black over exactly
        // its length.
        int start = tipStr.indexOf(highlight);
        content.setSpan(new StyleSpan(Typeface.BOLD), start,  start + highlight.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_full)), start,  start + highlight.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tip.setText(content);

        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isCheckTip = isChecked;
            updateSubmitState();
        });

        ServiceApplyEntity.Address address = entity.getAddress();
        if (address == null) {
            return;
        }
        TextView username = container.findViewById(R.id.service_apply_return_name);
        username.setText(address.getAfterSaleUsername());
        TextView phone = container.findViewById(R.id.service_apply_return_phone);
        phone.setText(address.getAfterSalePhone());
        TextView value = container.findViewById(R.id.service_apply_return_address);
        value.setText(address.getAfterSaleAddress());
        // Copies the name, phone and address one per line, taken from what the text views
        // currently show.
        container.findViewById(R.id.express_number_copy).setOnClickListener(v -> {
            ClipboardUtils.copyText(ServiceApplyExpressInputActivity.this, (username.getText() + "\n" + phone.getText() + "\n" + value.getText()));
        });
    }

    /**
     * Draws the user's receive address in a second card that reuses the same child ids as the
     * return-address card, so lookups are scoped to this container. A null address switches the
     * card to an "add" prompt with phone and address hidden; otherwise it shows the name in bold,
     * the phone, and district followed by detail.
     */
    private void showReceiveAddress(ReceiptAddress address) {
        ViewGroup container = findViewById(R.id.container_receive_address);

        container.findViewById(R.id.service_apply_code).setVisibility(View.GONE);
        ((TextView) container.findViewById(R.id.service_apply_express_tip)).setText(R.string.label_service_apply_receive_tip);

        TextView btn = container.findViewById(R.id.express_number_copy);
        // 添加/修改地址
        btn.setOnClickListener(v -> {
            PiStoreIntents.routeToAddressManager(ServiceApplyExpressInputActivity.this, 2, address);
        });
        TextView username = container.findViewById(R.id.service_apply_return_name);
        TextView phone = container.findViewById(R.id.service_apply_return_phone);
        TextView value = container.findViewById(R.id.service_apply_return_address);
        if (address == null) {
            // [收货地址]
            btn.setText(R.string.label_add);
            username.setText(R.string.recevier_loc_add_title);
            username.getPaint().setFakeBoldText(false);
            phone.setVisibility(View.GONE);
            value.setVisibility(View.GONE);
        } else {
            btn.setText(R.string.label_modify);
            value.setVisibility(View.VISIBLE);
            phone.setVisibility(View.VISIBLE);

            username.getPaint().setFakeBoldText(true);
            username.setText(address.getRealname());
            phone.setText(address.getPhoneNo());
            value.setText(new StringBuilder().append(address.getDistrict()).append(address.getDetail()));
        }
    }

    /**
     * Builds the countdown line from the string template, then colors and enlarges (1.53x) only
     * the inserted time text.
     */
    private void updateCountdown(long timeCount) {
        String time = joinTimeStr(timeCount);
        String str = getString(R.string.label_wait_express_count_down_tip, time);
        SpannableString content = new SpannableString(str);
        int start = str.indexOf(time);
        int end = start + time.length();
        content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_e60a14)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setSpan(new RelativeSizeSpan(1.53f), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        countdownTv.setText(content);
    }

    /**
     * Submit needs the tip checked, a real courier chosen (index above 0) and a non-empty tracking
     * number; for after-sale type 1 a loaded receive address is also required, and its absence
     * overrides the first check.
     */
    private void updateSubmitState() {
        submitView.setEnabled(isCheckTip && selectedIndex > 0 && numberEt.getText().length() > 0);
        if (entity.getAfterSaleType() == 1 && viewModel.addressLiveData.getValue() == null) {
            submitView.setEnabled(false);
        }
    }

    @Override
    protected String genTitle() {
        return getString(R.string.label_wait_express);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_apply_express_input;
    }

    /**
     * Uses the views looked up in initView and the view model from initVariants, so it must run
     * after both.
     */
    @Override
    public void initListener() {
        super.initListener();
        // A null payload triggers a fresh load instead of clearing the address; a non-null one is
        // pushed into addressLiveData, whose observer below redraws the card and rechecks submit.
        LiveEventBusUtils.observeEvent(this, "pi_store_select_address_data", ReceiptAddress.class, data -> {
            // 值为空时重新加载一次
            if (data == null) {
                viewModel.loadAddress();
            } else {
                viewModel.addressLiveData.setValue(data);
            }
        });
        viewModel.addressLiveData.observe(this, result -> {
            showReceiveAddress(result);
            updateSubmitState();
        });
        viewModel.cancelLiveData.observe(this, resource -> {
            // UI states: 1 is loading, 2 success, 5 failure; other states are ignored.
            switch (resource.getUiState()) {
                case 1: showLoading(); break;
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
        viewModel.submitReturnLiveData.observe(this, resource -> {
            switch (resource.getUiState()) {
                case 1: showLoading(); break;
                case 2:
                    // On success the flow continues on the service detail page for the same apply
                    // code.
                    PiStoreIntents.routeToServiceDetail(this, entity.getCode());
                    finish();
                    break;
                case 5:
                    dismissLoading();
                    VToast.makeLong(R.string.tip_submit_fail);
                    break;
            }
        });
        // Rebuilds the list from scratch on each emission so placeholders and "other" entries do
        // not pile up, then replaces the spinner adapter.
        viewModel.expressLiveData.observe(this, result -> {
            companiesList.clear();
            // 请选择
            companiesList.add(0, getString(R.string.hint_select_please));
            companiesList.addAll(result);
            // 其他
            companiesList.add(getString(R.string.label_express_other));

            final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_select_company, companiesList);
            spinner.setAdapter(adapter);
        });
        submitView.setOnClickListener(v -> {
            // An id of 0 is sent when no receive address is loaded.
            long addressId = 0;
            ReceiptAddress address = viewModel.addressLiveData.getValue();
            if (address != null) {
                addressId = address.getId();
            }
            // The courier is sent as its display text, so picking the last entry sends the "other"
            // label.
            viewModel.submitReturnInfo(entity.getCode(), addressId, companiesList.get(selectedIndex), numberEt.getText().toString().trim());
        });
        numberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                updateSubmitState();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public boolean initVariants(@Nullable Bundle savedInstanceState) {
        viewModel = ViewModelUtils.getViewModel(this, ServiceApplyViewModel.class);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        if (savedInstanceState != null) {
            entity = savedInstanceState.getParcelable("entity");
        }
        return entity != null;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarBackground(R.color.white_full);
        setMenuText(getString(R.string.label_cancel_apply), view -> viewModel.cancelApply(entity.getCode()));
        countdownTv = findViewById(R.id.wait_express_count_down);
        spinner = findViewById(R.id.spinner_company);
        numberEt = findViewById(R.id.express_number_input);
        submitView = findViewById(R.id.btn_submit);
        // shippingTime is in milliseconds and is scaled by 1000000 to nanoseconds for the
        // deadline. The first frame is drawn at once and ticks start a second later. With zero or
        // negative time the countdown shows 0 and no tick is scheduled, so the screen never closes
        // on its own.
        if (entity.getShippingTime() > 0) {
            endTimestamp = System.nanoTime() + entity.getShippingTime() * 1000000L;
            updateCountdown(entity.getShippingTime());
            uiHandle.sendEmptyMessageDelayed(0, 1000);
        } else {
            updateCountdown(0);
        }
        showExpressAddress(entity);
        // Type 1 also needs a receive address: the card starts in "add" mode and loadAddress later
        // fills it through addressLiveData.
        if (entity.getAfterSaleType() == 1) {
            viewModel.loadAddress();
            findViewById(R.id.container_receive_address).setVisibility(View.VISIBLE);
            showReceiveAddress(null);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // The courier names arrive through expressLiveData, whose observer fills the spinner.
        viewModel.queryExpressCompany();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the self-rescheduling countdown handler together with the activity.
        uiHandle.destroy();
    }
}
