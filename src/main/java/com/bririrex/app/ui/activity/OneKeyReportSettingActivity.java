/*
 * Runs a three-step wizard that turns on one-key reporting for a single device. The steps are:
 * check the device's SIM card and activate it if needed, collect and save the reporter's name,
 * phone, ID and bank details, then mark the device's report status as opened. currentStep holds
 * the active step, and initStepView redraws the body and the top progress strip for it. Background
 * work runs in AsyncTasks via SystemUtils.asyncTaskExec, whose onPostExecute callbacks update
 * views and flags. A changed phone number is first sent to VerfyPhoneActivity, and saving resumes
 * in onActivityResult.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.model.SimBaseinfo;
import com.bririrex.app.sdk.bz.usermgr.model.account.BankCardInfo;
import com.bririrex.app.sdk.bz.usermgr.model.account.SecrecyInfo;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.vod.service.VodService;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VAccountChecker;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.IdentifyUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

/**
 * 一键举报设置
 * 
 */
public class OneKeyReportSettingActivity extends AbsActionbarActivity {
    private static final String TAG              = "OneKeyReportSettingActivity";
    /**
     * Separator between area code and number in the user's temporary contact; refershReporterData
     * splits on it.
     */
    private static final String PHONE_CODE_NUM_LINK = "-";

    /**
     * Starts at CHECK_SIM_STATE. The click listener compares it with the literals 1, 2 and 3, so
     * these must keep matching the three step constants below.
     */
    private int                 currentStep      = 1;                          // 当前的步骤
    private static final int    CHECK_SIM_STATE  = 1;                          // SIM卡状态
    private static final int    BIND_REPORTER_DATA = 2;                        // 绑定举报人信息
    private static final int    SET_SUCCESS = 3;                               // 设置成功
    /**
     * True while the SIM activation task runs; the click handler ignores taps on the activate area
     * until onPostExecute clears it.
     */
    private boolean             isActivateing    = false;
    private Activity            context;

    /**
     * Resolved in onCreate from intent extras; the SIM and report methods all dereference it.
     */
    private Device              dev;
    private VodService          vodMgr;
    private LinearLayout        topArea;                                       // 顶部Area
    private ImageView           ivTopSimStateIcon,                             // top sim
                                                                               // 状态显示的Icon
                        ivSimActivateIcon,                                     // top sim 激活区域Icon
                        ivTopBindReporter,                                     // top 显示 绑定举报人信息Icon
                        ivBindReportIcon,                                      // top 显示 绑定举报人信息
                        ivTopSuccess,                                          // top 设置成功 显示Icon
                        ivOpenSuccessIcon;                                     // top 设置成功 区域Icon
    private TextView            tvSimActivateTitle, tvBindReportTitle,         // 对应title的文本显示
                        tvOpenSuccessTitle;
    private LinearLayout        activateSimSecondArea;                         // SIM卡激活步骤显示
    private ImageView           cameraIcon;
    private TextView            tvSimStateTip;
    private LinearLayout        llSimActivateArea;                             // 激活sim卡按钮区域
    private TextView            tvSimActivatedState;
    private LinearLayout        llBindReporterArea;                            // 绑定一键举报人信息区域
    private EditText            etRealname;                                    // 真实姓名
    private EditText            etPhoneno;                                     // 联系电话
    private EditText            etIdentifyNo;                                  // 身份证
    private EditText            etBankno;                                      // 银行卡号
    private EditText            etBankname;                                    // 银行名称
    private ProgressBar         pb;
    private LinearLayout        llSettingSuccessArea;                          // 设置成功
    private LinearLayout        llNextArea;                                    // 下一步
    private TextView            stepTv;

    /**
     * Same object as the current user's secrecyInfo, taken in onCreate; the bank lookup and
     * doSaveUserSecreInfo both write into it.
     */
    private SecrecyInfo         secrecyInfo;
    /**
     * Filled by checkData from the form. areaCode is set by refershReporterData or
     * onActivityResult and passed to the phone verifier.
     */
    private String              name, idcard, banknum, bankinfo, areaCode;
    private String              phoneNo;

    /**
     * Request code that onActivityResult matches to recognise the phone verification result.
     */
    private static final int    VERFYREQUESTCODE          = 101;

    /**
     * isQueryingBankInfo keeps at most one bank lookup in flight; isQueryedBankInfo records that a
     * bank name was already filled for the current card prefix.
     */
    private boolean             isQueryingBankInfo, isQueryedBankInfo;

    /**
     * Reads the latest SIM info for dev and picks an activation path. A new card uses
     * firstActivation, where any non-null result counts as success. An existing card is activated
     * only when its status is "DEACTIVATED_NAME", and a 0 from setStatusFlagActivation counts as
     * success. Every other case keeps -1, so missing info or any other status shows the failure
     * toast.
     */
    private void activateSimcardWhenNetOk() {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                SimBaseinfo simBaseinfo = AppLib.getInstance().devnetMgr.simflowDao.getLastSimBaseinfo(dev);
                // -1 is the failure value unless a branch below sets 0.
                Integer ret = -1;
                if (simBaseinfo == null) {
                    return ret;
                }

                if (simBaseinfo.isNewCard()) {
                    if (AppLib.getInstance().devnetMgr.simflowDao.firstActivation(dev) != null) {
                        ret = 0;
                    }
                } else {
                    // Calling equals on the constant keeps a null status from throwing; a null
                    // status simply skips activation.
                    if ("DEACTIVATED_NAME".equals(simBaseinfo.status)) {
                        if (AppLib.getInstance().devnetMgr.simflowDao.setStatusFlagActivation(dev) == 0) {
                            ret = 0;
                        }
                    }
                }

                return ret;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // On success the SIM tip and buttons are redrawn from dev.simCardParamInfo.
                if (result == 0) {
                    VToast.makeLong(R.string.onekey_report_sim_activate_success_tip);
                    initSimStateViewTip();
                }else {
                    VToast.makeLong(R.string.sim_activated_failed);
                }

                // Cleared on both outcomes so the activate area can be tapped again.
                isActivateing = false;
            }

            @Override
            protected void onPreExecute() {
                // onPreExecute runs on the UI thread before the background work starts, so a
                // second tap already sees the flag.
                isActivateing = true;
            }

        });
    }

    /**
     * Copies all five fields into the member strings, then checks them in a fixed order, showing
     * only the first failing rule's toast and returning false. All emptiness checks come before
     * the ID and bank number format checks. For example, an empty bank name together with a
     * malformed ID reports the bank name. The member strings are stored even on failure.
     */
    private boolean checkData() {
        name = etRealname.getText().toString();
        idcard = etIdentifyNo.getText().toString();
        phoneNo = etPhoneno.getText().toString();
        banknum = etBankno.getText().toString();
        bankinfo = etBankname.getText().toString();

        if (StringUtils.isEmpty(name)) {
            VToast.makeLong(R.string.edit_user_advand_name_hint);
            return false;
        }

        if (StringUtils.isEmpty(phoneNo)) {
            VToast.makeLong(R.string.edit_user_input_phone_no);
            return false;
        } else if (!VAccountChecker.checkIsPhoneNumber(phoneNo)) {
            VToast.makeLong(R.string.edit_user_please_input_correct_phone_no);
            return false;
        }

        if (StringUtils.isEmpty(idcard)) {
            VToast.makeLong(R.string.edit_user_advand_id_card_hint);
            return false;
        }

        if (StringUtils.isEmpty(banknum)) {
            VToast.makeLong(R.string.edit_user_advand_bank_num_hint);
            return false;
        }

        if (StringUtils.isEmpty(bankinfo)) {
            VToast.makeLong(R.string.edit_user_advand_bank_bank_info_check);
            return false;
        }

        // 检测身份证格式是否正确
        if (!IdentifyUtils.checkIDCard(idcard)) {
            VToast.makeLong(R.string.please_input_correct_identifyNum);
            return false;
        }

        // 检测银行卡格式是否正确
        if (!IdentifyUtils.isBankNo(banknum)) {
            VToast.makeLong(R.string.please_input_correct_bank_no);
            return false;
        }

        return true;
    }

    /**
     * Sets dev's report status to REPORT_STATUS_OPEND; a return of 0 means success, and an
     * exception is logged and treated as failure. On success the activity closes; on failure it
     * stays on the current step with a toast. It is reached from both the next area and back on
     * step 3.
     */
    private void doUpdateDevAutoReportStatus() {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Object... params) {
                boolean flag = false;

                try {
                    // 更新设备开启一键举报状态
                    if (AppLib.getInstance().reportMgr.updateDevAutoReportStatus(dev, Device.REPORT_STATUS_OPEND) == 0) {
                        flag = true;
                    }
                } catch (Exception e) {
                    VLog.i(TAG, "updateDevAutoReportStatus", e);
                }

                return flag;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (!result) {
                    VToast.makeLong(R.string.comm_msg_set_failed);
                } else {
                    finish();
                }

            }
        });
    }

    /**
     * 绑定举报人信息
     */
    private void initBindReporterTopArea(boolean isStepTwoEnable) {
        // Step 2 indicator: red title and "current" icons when enabled, gray title and plain icons
        // otherwise.
        if (isStepTwoEnable) {
            ivTopBindReporter.setImageResource(R.drawable.bind_reporter_enable);
            ivBindReportIcon.setImageResource(R.drawable.onekey_report_sstep_two_cur);
            tvBindReportTitle.setTextColor(getResources().getColor(R.color.comm_text_color_red));
        } else {
            ivTopBindReporter.setImageResource(R.drawable.bind_reporter_disable);
            ivBindReportIcon.setImageResource(R.drawable.onekey_report_sstep_two);
            tvBindReportTitle.setTextColor(getResources().getColor(R.color.gray_80));
        }

    }

    /**
     * A single click listener serves both the activate area and the next area, dispatching on view
     * id. Must run after initView, which finds these views.
     */
    private void initListener() {
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.ll_sim_activate_area) {
                    if (isActivateing) {
                        return;
                    }

                    activateSimcardWhenNetOk();
                } else if (id == R.id.ll_next_area) {
                    // On step 1 the next area does nothing while the SIM still needs enabling;
                    // initSimStateViewTip grays the area in that state.
                    if (currentStep == 1 && dev.simCardParamInfo.isNeedSimEnableTip()) {
                        return;
                    }

                    // Step 1 only advances the view. Step 2 leaves currentStep unchanged until the
                    // save succeeds, and step 3 closes through the status update.
                    if (currentStep == 1) {
                        currentStep = 2;
                        initStepView(currentStep);
                    } else if (currentStep == 2) { // 保存举报人数据并上传
                        saveReporterDataToSer();
                    } else if (currentStep == 3) { // 设备开启上报状态
                        doUpdateDevAutoReportStatus();
                    }
                }
            }
        };

        llSimActivateArea.setOnClickListener(onClickListener);
        llNextArea.setOnClickListener(onClickListener);

        // Watches the bank number to fill in the bank name automatically.
        etBankno.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An edit that starts within the first four characters clears the looked-up flag
                // so a new lookup can run. For example, changing the second digit gives start = 1,
                // and a lookup follows while the text is still longer than 10 characters. Edits
                // further right keep the earlier bank name.
                if (start < 4) {
                    isQueryedBankInfo = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lookups start only once the text exceeds 10 characters: 11 characters calls
                // updateBankInfo, while 10 or fewer clears the flag.
                if (s.length() > 10) {
                    updateBankInfo(s.toString());
                } else {
                    isQueryedBankInfo = false;
                }
            }
        });

    }

    /**
     * Step 1 indicator, styled the same way as the step 2 and step 3 ones.
     */
    private void initSimStateTopArea(boolean isStepOneEnable) {
        if (isStepOneEnable) {
            ivTopSimStateIcon.setImageResource(R.drawable.sim_state_enable);
            ivSimActivateIcon.setImageResource(R.drawable.onekey_report_sstep_one_cur);
            tvSimActivateTitle.setTextColor(getResources().getColor(R.color.comm_text_color_red));
        } else {
            ivTopSimStateIcon.setImageResource(R.drawable.sim_state_disable);
            ivSimActivateIcon.setImageResource(R.drawable.onekey_report_sstep_one);
            tvSimActivateTitle.setTextColor(getResources().getColor(R.color.gray_80));
        }
    }

    /**
     * Chooses between two states based on dev.simCardParamInfo. If the SIM needs enabling, it
     * shows the activate button, hides the activated label and grays the next area. Otherwise it
     * hides the button, shows the label, gives the next area the theme colour, and picks the tip
     * text from the traffic total.
     */
    private void initSimStateViewTip() {
        if (dev.simCardParamInfo.isNeedSimEnableTip()) {
            tvSimStateTip.setText(getString(R.string.onekey_report_4g_simcard_not_activate));
            llSimActivateArea.setVisibility(View.VISIBLE);
            tvSimActivatedState.setVisibility(View.GONE);

            llNextArea.setBackgroundColor(getResources().getColor(R.color.gray_ce));
        } else {
            llSimActivateArea.setVisibility(View.GONE);
            tvSimActivatedState.setVisibility(View.VISIBLE);

            llNextArea.setBackgroundColor(getResources().getColor(R.color.comm_theme_color));

            // A total of zero or less shows the not-enough-traffic tip instead of the normal-use
            // tip.
            if (dev.simCardParamInfo.dataTotalTraffic <= 0) { // 流量不足
                tvSimStateTip.setText(getString(R.string.onekey_report_4g_simcard_dataflow_not_enough));
            } else {
                tvSimStateTip.setText(getString(R.string.onekey_report_4g_simcard_use_normal));
            }

        }
    }

    /**
     * Shows exactly one of the three body areas and sets the top strip so every step up to the
     * given one is highlighted. The parameter shadows the field; values other than the three
     * constants change nothing.
     */
    private void initStepView(int currentStep) {
        switch (currentStep) {
        case CHECK_SIM_STATE: // 检测SIM卡状态
            activateSimSecondArea.setVisibility(View.VISIBLE);
            llBindReporterArea.setVisibility(View.GONE);
            llSettingSuccessArea.setVisibility(View.GONE);

            stepTv.setText(getString(R.string.share_video_publish));

            initSimStateViewTip();
            initSimStateTopArea(true);
            initBindReporterTopArea(false);
            initSuccessTopArea(false);
            break;

        case BIND_REPORTER_DATA:
            activateSimSecondArea.setVisibility(View.GONE);
            llBindReporterArea.setVisibility(View.VISIBLE);
            llSettingSuccessArea.setVisibility(View.GONE);

            stepTv.setText(getString(R.string.share_video_publish));
            // Refills the form from the saved user data each time step 2 is shown. Only non-empty
            // saved values overwrite what is in a field.
            refershReporterData();

            initSimStateTopArea(true);
            initBindReporterTopArea(true);
            initSuccessTopArea(false);
            break;

        case SET_SUCCESS:
            activateSimSecondArea.setVisibility(View.GONE);
            llBindReporterArea.setVisibility(View.GONE);
            llSettingSuccessArea.setVisibility(View.VISIBLE);
            // Step 3 changes the next area's label; steps 1 and 2 share one label.
            stepTv.setText(getString(R.string.done));

            initSimStateTopArea(true);
            initBindReporterTopArea(true);
            initSuccessTopArea(true);
            break;

        default:
            break;
        }

    }

    /**
     * 设置成功
     */
    private void initSuccessTopArea(boolean isStepThreeEnable) {
        if (isStepThreeEnable) {
            ivTopSuccess.setImageResource(R.drawable.setting_success_enable);
            ivOpenSuccessIcon.setImageResource(R.drawable.onekey_report_sstep_three_cur);
            tvOpenSuccessTitle.setTextColor(getResources().getColor(R.color.comm_text_color_red));
        } else {
            ivTopSuccess.setImageResource(R.drawable.setting_success_disable);
            ivOpenSuccessIcon.setImageResource(R.drawable.onekey_report_sstep_three);
            tvOpenSuccessTitle.setTextColor(getResources().getColor(R.color.gray_80));
        }
    }

    /**
     * Binds every view field, then draws step 1. onCreate calls it before initListener, which
     * attaches listeners to views found here.
     */
    private void initView() {
        topArea = (LinearLayout) findViewById(R.id.top_area);

        ivTopSimStateIcon = (ImageView) findViewById(R.id.iv_sim_activate_step);
        ivSimActivateIcon = (ImageView) findViewById(R.id.iv_sim_activate_icon);
        tvSimActivateTitle = (TextView) findViewById(R.id.tv_sim_activate_title);

        ivTopBindReporter = (ImageView) findViewById(R.id.iv_bind_report_step);
        ivBindReportIcon = (ImageView) findViewById(R.id.iv_bind_report_icon);
        tvBindReportTitle = (TextView) findViewById(R.id.tv_bind_report_title);

        ivTopSuccess = (ImageView) findViewById(R.id.iv_open_success_step);
        ivOpenSuccessIcon = (ImageView) findViewById(R.id.iv_open_success_icon);
        tvOpenSuccessTitle = (TextView) findViewById(R.id.tv_open_success_title);

        activateSimSecondArea = (LinearLayout) findViewById(R.id.activate_sim_second_area);
        cameraIcon = (ImageView) findViewById(R.id.camera_icon);
        tvSimStateTip = (TextView) findViewById(R.id.tv_sim_state_tip);
        llSimActivateArea = (LinearLayout) findViewById(R.id.ll_sim_activate_area);

        tvSimActivatedState = (TextView) findViewById(R.id.tv_sim_activated_state);
        llBindReporterArea = (LinearLayout) findViewById(R.id.ll_bind_reporter_area);
        etRealname = (EditText) findViewById(R.id.et_realname);
        etPhoneno = (EditText) findViewById(R.id.et_phoneno);
        etIdentifyNo = (EditText) findViewById(R.id.et_identify_no);
        etBankno = (EditText) findViewById(R.id.et_bankno);
        etBankname = (EditText) findViewById(R.id.et_bankname);

        pb = (ProgressBar) findViewById(R.id.wait_progress);

        llSettingSuccessArea = (LinearLayout) findViewById(R.id.ll_setting_success_area);
        llNextArea = (LinearLayout) findViewById(R.id.ll_next_area);
        stepTv = (TextView) findViewById(R.id.tv_step_text);

        initStepView(CHECK_SIM_STATE);
    }

    /**
     * Back on step 1 closes the activity and on step 2 returns to step 1. On step 3 it runs the
     * status update, which closes the activity only if the update succeeds.
     */
    private void onBackAction() {
        if (currentStep == CHECK_SIM_STATE) {
            finish();
        } else if (currentStep == SET_SUCCESS) {
            doUpdateDevAutoReportStatus();
        } else if (currentStep == BIND_REPORTER_DATA) {
            currentStep = CHECK_SIM_STATE;
            initStepView(currentStep);
        }
    }

    /**
     * Prefills the form from the current user's secrecyInfo and temporary contact.
     */
    private void refershReporterData() {
        User user = AppLib.getInstance().userMgr.getUser();
        SecrecyInfo info = user.secrecyInfo;

        if (!StringUtils.isEmpty(info.realName)) {
            etRealname.setText(info.realName);
        }

        if (!StringUtils.isEmpty(info.idCardNo)) {
            etIdentifyNo.setText(info.idCardNo);
        }

        if (!StringUtils.isEmpty(info.bankCardNo)) {
            etBankno.setText(info.bankCardNo);
        }

        if (!StringUtils.isEmpty(info.bankInfo)) {
            etBankname.setText(info.bankInfo);
        }

        // The contact is stored as area code, dash, number. For example, "86-13800000000" gives
        // areaCode "86" and phone field "13800000000". "86-" splits into one element, because Java
        // drops trailing empty strings, so it falls back to loginName. A contact without a dash
        // clears areaCode and leaves the phone field as it is.
        String temporaryContact = user.getTemporaryContact();
        if (!StringUtils.isEmpty(temporaryContact)) {
            if (temporaryContact.contains(PHONE_CODE_NUM_LINK)) {
                String[] staArr = temporaryContact.split(PHONE_CODE_NUM_LINK);
                if (staArr.length >= 2) {
                    areaCode = staArr[0];
                    etPhoneno.setText(staArr[1]);
                } else {
                    areaCode = "";
                    etPhoneno.setText(user.loginName);
                }
            } else {
                areaCode = "";
            }
        }
    }

    /**
     * Validates first, and stops if validation fails. It then tests whether the typed number is a
     * substring of the stored contact. For example, "13800000000" is found in "86-13800000000", so
     * the data is saved directly. A number that is not found goes through verification first.
     */
    private void saveReporterDataToSer() {
        if (!checkData()) {
            return;
        }
        // 跟之前设置的手机号不同，需要去验证
        if (!AppLib.getInstance().userMgr.getUser().getTemporaryContact().contains(etPhoneno.getText().toString())) {
            verfiyPhone();
        } else {
            doSaveUserSecreInfo();
        }
    }

    /**
     * Asynchronously looks up the bank for a card number and writes the bank name into both
     * secrecyInfo and the bank name field.
     */
    private void updateBankInfo(final String bankCardNo) {
        if (StringUtils.isEmpty(bankCardNo)) {
            return;
        }

        // Runs only when no lookup is in flight and no name was found for the current prefix.
        if (!isQueryingBankInfo && !isQueryedBankInfo) { // 未查询中 && 未查询返回
            isQueryingBankInfo = true;
            SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, BankCardInfo>() {

                @Override
                protected BankCardInfo doInBackground(Object... params) {
                    BankCardInfo bankCardInfo = AppLib.getInstance().userMgr.queryBankCardInfo(bankCardNo);
                    return bankCardInfo;
                }

                @Override
                protected void onPostExecute(BankCardInfo result) {
                    isQueryingBankInfo = false;
                    // A null result leaves isQueryedBankInfo false, so the next qualifying text
                    // change retries.
                    if (result != null) {
                        // doSaveUserSecreInfo later overwrites this with whatever the bank name
                        // field holds.
                        secrecyInfo.bankInfo = result.getBankName();
                        etBankname.setText(StringUtils.isEmpty(secrecyInfo.bankInfo) ? "" : secrecyInfo.bankInfo);
                        isQueryedBankInfo = true;
                    }
                }

            });
        }
    }

    /**
     * Starts VerfyPhoneActivity with the phone number checkData read and the current areaCode. The
     * answer comes back to onActivityResult under VERFYREQUESTCODE.
     */
    private void verfiyPhone() {
        Intent verfy = new Intent(OneKeyReportSettingActivity.this,
                VerfyPhoneActivity.class);
        verfy.putExtra("extra_number", phoneNo);
        verfy.putExtra("extra_area_code", areaCode);
        verfy.putExtra("extra_start_flag", 50);
        verfy.putExtra("extra_bind_phone_type", 1);
        // FLAG_ACTIVITY_SINGLE_TOP reuses the verification screen if it is already on top of the
        // task instead of stacking a second one.
        verfy.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(verfy, VERFYREQUESTCODE);
    }

    /**
     * Copies the validated member strings into secrecyInfo before starting the task, then uploads
     * it with updateUserSecreInfo. A result of 0 moves to SET_SUCCESS; any other value keeps step
     * 2 and shows a toast. It relies on checkData having filled the strings first.
     */
    public void doSaveUserSecreInfo() {
        secrecyInfo.realName = name;
        secrecyInfo.idCardNo = idcard;
        secrecyInfo.bankCardNo = banknum;
        secrecyInfo.bankInfo = bankinfo;

        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                return AppLib.getInstance().userMgr.updateUserSecreInfo(secrecyInfo);
            }

            @Override
            protected void onPostExecute(Integer result) {

                // The progress bar is hidden on both outcomes; onPreExecute shows it before the
                // upload starts.
                pb.setVisibility(View.GONE);
                if (result == 0) {
                    currentStep = SET_SUCCESS;
                    initStepView(currentStep);
                } else {
                    VToast.makeLong(R.string.comm_msg_save_failed);
                }
            }

            @Override
            protected void onPreExecute() {

                pb.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Ignores any result other than RESULT_OK. After a verification, it adopts the verified number
     * and area code, puts the number back in the field and continues the save.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        // 验证手机号码
        if (requestCode == VERFYREQUESTCODE) {
            phoneNo = data.getStringExtra("extra_number");
            areaCode = data.getStringExtra("extra_area_code");
            // A literal "null" string is treated like an empty area code.
            if (StringUtils.isEmpty(areaCode) || "null".equals(areaCode)) {
                areaCode = "";
            }
            etPhoneno.setText(phoneNo);
            // 保存举报人信息
            doSaveUserSecreInfo();
        }
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    /**
     * Routes hardware back through onBackAction, so step 2 goes back to step 1 instead of closing.
     */
    @Override
    public void onBackPressed() {
        onBackAction();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_onekey_report_setting);

        // The device is found from the "devUuid" and "bssid" intent extras; the step 1 view drawn
        // by initView reads it, so this lookup must come first.
        dev = AppLib.getInstance().devMgr.getDevByUuidAndBssid(getIntent().getStringExtra("devUuid"),
                getIntent().getStringExtra("bssid"));
        vodMgr = AppLib.getInstance().vodService;
        // Taken before initView so that later lookups and saves all work on one shared object.
        secrecyInfo = AppLib.getInstance().userMgr.getUser().secrecyInfo;

        initView();
        initListener();
    }

    /**
     * Every menu item, including the home/up button, runs onBackAction before the base class
     * handles it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackAction();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Refreshes SIM info only while on step 1, then redraws the SIM tip. It runs after onCreate
     * and whenever the screen comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (currentStep == CHECK_SIM_STATE) {
            SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(Object... params) {
                    // The check's result is not used; the task always returns true, so the tip is
                    // always redrawn from dev afterwards.
                    AppLib.getInstance().devnetMgr.simflowDao.checkSimBaseinfo(dev);
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    initSimStateViewTip();
                }

            });
        }

    }

}
