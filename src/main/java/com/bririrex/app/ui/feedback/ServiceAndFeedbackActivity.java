/*
 * Presents a help hub with four tappable rows: a help site, a common-question row, feedback and
 * online customer service. initVariants reads whether the screen was opened from a device and
 * which device UUID any feedback should target, and initView uses these to set row visibility and
 * to pass the UUID on. Tapping feedback first checks the feedbacks cached by fbserver. Only when
 * there are none does it check login and ask the server, then choose between the submit screen and
 * the record list. loadData does nothing, so all work happens in click handlers.
 */
package com.bririrex.app.ui.feedback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.feedback.model.Feedback;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.activity.BaseAbsActivity;
import com.bririrex.app.ui.activity.FeedBackRecordActivity;
import com.bririrex.app.ui.feedback.viewmodel.FeedbackSubmitViewModel;
import com.bririrex.app.ui.router.CommonIntents;
import com.bririrex.app.ui.router.RouterHelper;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.widget.dialog.VDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import java.util.List;

public class ServiceAndFeedbackActivity extends BaseAbsActivity {
    private static final String TAG = ServiceAndFeedbackActivity.class.getSimpleName();

    private FeedbackSubmitViewModel viewModel;

    /**
     * 是否行车记录仪设备
     */
    private boolean isRideDev;
    private boolean isFromDev;
    private String feedbackTargetDevUuid;

    public ServiceAndFeedbackActivity() {
    }

    @Override
    protected String genTitle() {
        return getString(R.string.service_and_feedback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_and_feedback;
    }

    @Override
    public boolean initVariants(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Absent extras default to false, and feedbackTargetDevUuid stays null unless the caller
        // set "devUuid".
        isRideDev = intent.getBooleanExtra("is_ride_dev", false);
        isFromDev = intent.getBooleanExtra("is_from_dev", false);
        feedbackTargetDevUuid = intent.getStringExtra("devUuid");

        viewModel = ViewModelUtils.getViewModel(this, FeedbackSubmitViewModel.class);
        return true;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initView() {
        super.initView();
        View clBeltetixSchool = findViewById(R.id.cl_beltetix_school);
        View clCommonQuestion = findViewById(R.id.cl_common_question);
        View clFeedback = findViewById(R.id.cl_feedback);
        View clCustomer = findViewById(R.id.cl_customer);

        // The help-site row is hidden when the screen is opened from a device. The common-question
        // row is always gone and the customer row is always shown, while the feedback row keeps
        // the visibility set in the layout.
        ViewUtils.fillVisibleOrGone(!isFromDev, clBeltetixSchool);
        ViewUtils.fillVisibleOrGone(false, clCommonQuestion);

        ViewUtils.fillVisibleOrGone(true, clCustomer);

        clBeltetixSchool.setOnClickListener(v -> {
            CommonIntents.toWeb(this, getString(R.string.app_help_address_url));
        });
        clCommonQuestion.setOnClickListener(v -> {
            String url = getString(R.string.app_online_service_url_overseas);
            RouterHelper.routeToWebActivity(this, url, getString(R.string.online_service));
        });
        clFeedback.setOnClickListener(v -> {
            // Starts netMgr's connection task before the feedback lookup; the lookup below does
            // not wait for that task to finish.
            netMgr.startInternetConnectTask(null);
            List<Feedback> records = AppLib.getInstance().fbserver.getRecentlyFeedbacks();
            // A null or empty cached list falls through to the server check, while any cached
            // record opens the record list directly.
            if (records == null || records.isEmpty()) {
                checkAndRouteFeedback();
            } else {
                Intent intent = new Intent(this, FeedBackRecordActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing FeedBackRecordActivity in the task
                // and closes the activities above it, instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The extra is added only when a UUID is known, so otherwise the record screen
                // receives no "devUuid" key at all.
                if (feedbackTargetDevUuid != null) {
                    intent.putExtra("devUuid", feedbackTargetDevUuid);
                }
                startActivity(intent);
            }
        });
        clCustomer.setOnClickListener(v -> {
            RouterHelper.routeToWebActivity(this, getString(R.string.app_online_service_url),
                    getString(R.string.online_service));
        });
    }

    @Override
    public void loadData() {

    }

    /**
     * Runs only after the cached list was empty. Once ServerUiUtils calls back, it shows a waiting
     * dialog, queries the server for feedbacks with arguments (1, 1), and then routes to the
     * submit screen if nothing came back or to the record list otherwise. The logon flag is not
     * consulted, so the query runs whatever its value.
     */
    private void checkAndRouteFeedback() {
        WaitingDialog waitDia = WaitingDialog.createGeneralDialog(this, getString(R.string.comm_con_waiting));
        ServerUiUtils.checkLogonAndDoSomething(this, new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean logon) {
                AsyncUtils.execute(
                        () -> waitDia.show(60),
                        () -> {
                            // Any exception from the query is logged and turned into null, which
                            // sends the user to the submit screen as if no feedback existed.
                            try {
                                return AppLib.getInstance().fbserver.queryAllFeedBacks(1, 1);
                            } catch (Exception e) {
                                VLog.e(TAG, e);
                                return null;
                            }
                        },
                        result -> {
                            // Closes every VDialog, including waitDia, before navigating; failures
                            // while closing are swallowed so that routing still happens.
                            try {
                                VDialog.dismissAll();
                            } catch (Exception ignore) {
                            }
                            if (result == null || result.isEmpty()) {
                                RouterHelper.routeToFeedBackSubmit(ServiceAndFeedbackActivity.this, feedbackTargetDevUuid);
                            } else {
                                Intent intent = new Intent(ServiceAndFeedbackActivity.this, FeedBackRecordActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                if (feedbackTargetDevUuid != null) {
                                    intent.putExtra("devUuid", feedbackTargetDevUuid);
                                }
                                startActivity(intent);
                            }
                        }
                );
            }
        });
    }
}
