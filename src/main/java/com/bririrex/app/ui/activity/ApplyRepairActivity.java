/*
 * Collects contact, purchase-channel and fault details for one device and saves them as an
 * ApplyRepair request on a background thread. onCreate reads the extras and wires the form; submit
 * trims and validates every field through checkForm, then sends at once or only after an internet
 * connect attempt. doSubmit brings the save result back to the UI thread, where success hands the
 * list position and device uuid back to the caller. The fields channel and submitting are shared
 * by the radio listeners, the validation and the submission.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.phone.AbsNetworkConnectListener;
import com.bririrex.app.sdk.bz.repairmgr.RepairConst;
import com.bririrex.app.sdk.bz.repairmgr.model.ApplyRepair;
import com.bririrex.app.sdk.bz.repairmgr.model.Repair;
import com.bririrex.app.sdk.bz.repairmgr.model.RepairDevice;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;
import com.bririrex.vcameraclient.databinding.ActivityApplyRepairBinding;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * 申请维修：extras applyRepair（Repair）、applyRepairPosition（报修列表里的位置）、applyRepairOrderId（从商城订单进入时的订单号）。
 * 填写联系人、购买渠道和故障描述后提交报修单；成功后把位置和 uuid 交回报修列表刷新。
 */
public class ApplyRepairActivity extends AbsActionbarActivity {
    private static final String TAG = "ApplyRepairActivity";
    /**
     * Upper bound for the trimmed fault description. The live counter shows the raw length, so 37
     * typed characters show 37/200.
     */
    private static final int REASON_MAX = 200;

    private ActivityApplyRepairBinding binding;
    private Repair repair;
    private int position;
    private String orderId;
    /**
     * Selected purchase channel. -1 marks no choice yet, and checkForm accepts only values of zero
     * or more.
     */
    private long channel = -1;
    /**
     * True from doSubmit until the background save reports back on the UI thread. While it is set,
     * submit ignores taps so the same form is not sent twice.
     */
    private boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityApplyRepairBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.apply_repair);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            repair = (Repair) extras.getSerializable(RepairConst.IntentKey.INTENT_KEY_APPLY_REPAIR);
            // Defaults to 0 when absent; it is only echoed back in the result Intent.
            position = extras.getInt(RepairConst.IntentKey.INTENT_KEY_APPLY_REPAIR_POSITION, 0);
            orderId = extras.getString(RepairConst.IntentKey.INTENT_KEY_APPLY_REPAIR_ORDER_ID);
        }
        // Without a Repair there is no model, sn or uuid for the form or the request, so the
        // screen closes before any listener is wired.
        if (repair == null) {
            VLog.e(TAG, "no repair in intent");
            finish();
            return;
        }
        binding.tvModel.setText(repair.model);
        User user = AppLib.getInstance().userMgr.getUser();
        // Pre-fills the phone with the account's number when one is known; the field stays
        // editable.
        if (user != null && !StringUtils.isEmpty(user.phoneNo)) {
            binding.etPhone.setText(user.phoneNo);
        }
        initChannels();
        binding.etRepairReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                binding.tvReasonLimit.setText(s.length() + "/" + REASON_MAX);
            }
        });
        // afterTextChanged runs only on edits, so the counter starts at 0/200 here.
        binding.tvReasonLimit.setText("0/" + REASON_MAX);
        binding.btnSubmitRepair.setOnClickListener(v -> submit());
    }

    /** 三组单选按钮合起来是一组购买渠道；从商城订单进入时渠道固定为商城，订单号即商城订单号 */
    private void initChannels() {
        // Each RadioGroup on its own would allow one checked button per group; the listeners set
        // up below keep a single button checked across all three.
        RadioGroup[] groups = {binding.rgPurchaseChannel1, binding.rgPurchaseChannel2, binding.rgPurchaseChannel3};
        for (RadioGroup group : groups) {
            initChannelListener(group, groups);
        }
        // The listeners are attached first, so checking the store button here runs them and sets
        // channel. The hidden order number field still holds the order id, so checkForm passes
        // without user input.
        if (!StringUtils.isEmpty(orderId)) {
            binding.rbtnPiStore.setChecked(true);
            binding.purchaseChannelLayout.setVisibility(View.GONE);
            binding.etOrderNumber.setText(orderId);
            binding.orderNumberLayout.setVisibility(View.GONE);
        }
    }

    private void initChannelListener(RadioGroup group, RadioGroup[] groups) {
        group.setOnCheckedChangeListener((g, checkedId) -> {
            // Only a button that is now checked counts; a -1 id or an unchecked button returns
            // without touching channel or the other groups.
            RadioButton checked = g.findViewById(checkedId);
            if (checked == null || !checked.isChecked()) {
                return;
            }
            for (RadioGroup other : groups) {
                if (other != g) {
                    // The other group's listener is removed while it is cleared so clearCheck
                    // cannot re-enter this logic, then a fresh listener is attached. For example,
                    // checking a button in group 2 clears groups 1 and 3.
                    other.setOnCheckedChangeListener(null);
                    other.clearCheck();
                    initChannelListener(other, groups);
                }
            }
            channel = channelOf(checkedId);
            binding.tvChannelError.setVisibility(View.GONE);
        });
    }

    /**
     * Any id other than the six listed falls back to CHANNEL_OTHER.
     */
    private long channelOf(int checkedId) {
        if (checkedId == R.id.rbtn_tianmao_flagship) {
            return RepairConst.CHANNEL_TIANMAO_FLAGSHIP;
        } else if (checkedId == R.id.rbtn_taobao_other) {
            return RepairConst.CHANNEL_TAOBAO_OTHER;
        } else if (checkedId == R.id.rbtn_jingdong_self_support) {
            return RepairConst.CHANNEL_JINGDONG_SELF_SUPPORT;
        } else if (checkedId == R.id.rbtn_jingdong_other) {
            return RepairConst.CHANNEL_JINGDONG_OTHER;
        } else if (checkedId == R.id.rbtn_physical_store) {
            return RepairConst.CHANNEL_PHYSICAL_STORE;
        } else if (checkedId == R.id.rbtn_pi_store) {
            return RepairConst.CHANNEL_PI_STORE;
        }
        return RepairConst.CHANNEL_OTHER;
    }

    /** 校验一项：空或过短、含表情都在其下方提示；返回是否通过 */
    private boolean checkField(String value, int minLength, TextView errorView) {
        String error = null;
        // A value under minLength gets the too-short message with minLength filled in, e.g. a
        // 1-character name against 2. Emoji are checked only when the length passes, so at most
        // one message shows.
        if (StringUtils.isEmpty(value) || value.length() < minLength) {
            error = MessageFormat.format(getString(R.string.char_less_limit_format), minLength);
        } else if (StringUtils.isContainsEmoji(value)) {
            error = getString(R.string.input_emoji_error);
        }
        // Hiding the view when the value passes clears a message left by an earlier submit.
        errorView.setVisibility(error == null ? View.GONE : View.VISIBLE);
        if (error != null) {
            errorView.setText(error);
        }
        return error == null;
    }

    private boolean checkForm(String name, String phone, String orderNumber, String reason) {
        // Every check runs even after one fails, so all errors show at once; ok and channelOk
        // collect the results.
        boolean ok = checkField(name, 2, binding.tvNameError);
        // Needs at least 11 characters, all digits, plus or minus: 12345678901 passes, while
        // 123-456 fails on length.
        boolean phoneOk = phone.length() >= 11 && phone.matches("[0-9+\\-]+");
        binding.tvPhoneError.setVisibility(phoneOk ? View.GONE : View.VISIBLE);
        if (!phoneOk) {
            binding.tvPhoneError.setText(R.string.input_phone_error);
        }
        ok &= phoneOk;
        ok &= checkField(orderNumber, 5, binding.tvOrderNumberError);
        ok &= checkField(reason, 5, binding.tvReasonError);
        // Runs after checkField, so the too-long message replaces whatever checkField put in the
        // reason error view.
        if (reason.length() > REASON_MAX) {
            binding.tvReasonError.setVisibility(View.VISIBLE);
            binding.tvReasonError.setText(MessageFormat.format(getString(R.string.char_more_limit_format), REASON_MAX));
            ok = false;
        }
        boolean channelOk = channel >= 0;
        binding.tvChannelError.setVisibility(channelOk ? View.GONE : View.VISIBLE);
        if (!channelOk) {
            binding.tvChannelError.setText(R.string.apply_repair_choose_channel);
        }
        return ok && channelOk;
    }

    private void submit() {
        if (submitting) {
            return;
        }
        // All four values are trimmed first, so whitespace-only input counts as empty.
        String name = binding.etName.getText().toString().trim();
        String phone = binding.etPhone.getText().toString().trim();
        String orderNumber = binding.etOrderNumber.getText().toString().trim();
        String reason = binding.etRepairReason.getText().toString().trim();
        if (!checkForm(name, phone, orderNumber, reason)) {
            return;
        }
        ApplyRepair applyRepair = new ApplyRepair();
        // channel is a long while devSource is an int, hence the cast.
        applyRepair.devSource = (int) channel;
        // ONLINE only when the screen was opened with an order id, otherwise UNDERLINE.
        applyRepair.applySource = StringUtils.isEmpty(orderId) ? RepairConst.Source.UNDERLINE : RepairConst.Source.ONLINE;
        applyRepair.realname = name;
        User user = AppLib.getInstance().userMgr.getUser();
        // username stays null when no user is signed in.
        applyRepair.username = user != null ? user.loginName : null;
        applyRepair.phone = phone;
        applyRepair.buyCode = orderNumber;
        RepairDevice device = new RepairDevice();
        device.sn = repair.getSn();
        device.uuid = repair.uuid;
        device.model = repair.model;
        device.faultDes = reason;
        // The request holds a list of devices; this screen always sends exactly one.
        applyRepair.qualityDevices = new ArrayList<>();
        applyRepair.qualityDevices.add(device);
        // Without a connection, netMgr first tries to connect and the request is sent only if that
        // succeeds. Otherwise a network error toast shows and the form keeps its input.
        if (netMgr.isInternetConnected()) {
            doSubmit(applyRepair);
        } else {
            netMgr.startInternetConnectTask(new AbsNetworkConnectListener() {
                @Override
                public void onConnectResult(boolean isSuccess, boolean isConnected) {
                    if (isSuccess) {
                        doSubmit(applyRepair);
                    } else {
                        VToast.makeLong(R.string.svr_network_err);
                    }
                }
            });
        }
    }

    private void doSubmit(ApplyRepair applyRepair) {
        // Set before the background work starts so further taps are ignored until the reply
        // arrives.
        submitting = true;
        showWaiting(true);
        AsyncUtils.runOnBg(() -> {
            // saveRepair runs on the background thread. A result of 0 counts as saved, and any
            // other value is shown as a network error.
            int result = AppLib.getInstance().repairMgr.saveRepair(applyRepair);
            VLog.v(TAG, "saveRepair result = " + result);
            AsyncUtils.runOnUiThread(() -> {
                // Reset before the destroyed check so the flag is cleared in either case.
                submitting = false;
                // The activity may already be gone when the save returns; the views and finish are
                // then skipped.
                if (isDestroy()) {
                    return;
                }
                showWaiting(false);
                if (result != 0) {
                    VToast.makeLong(R.string.svr_network_err);
                    return;
                }
                VToast.makeShort(R.string.apply_repair_submit_success);
                Intent data = new Intent();
                // The caller gets back the list position and uuid it needs to refresh the matching
                // entry.
                data.putExtra(RepairConst.IntentKey.INTENT_KEY_APPLY_REPAIR_POSITION, position);
                data.putExtra(RepairConst.IntentKey.INTENT_KEY_UUID, repair.uuid);
                setResult(RESULT_OK, data);
                finish();
            });
        });
    }
}
