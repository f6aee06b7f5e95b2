package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.vcameraclient.R;

/**
 * 升级前的警告页: for "action_warn_type" 1 the update formats the SD card. The user's choice goes
 * once to {@link #userChooseCallBack}: true to go on with the update, false on cancel or back.
 */
public class UpdateWarnActivity extends AbsActionbarActivity {
    private static final String TAG = "UpdateWarnActivity";
    public static final String EXTRA_WARN_TYPE = "action_warn_type";
    public static final int WARN_TYPE_FORMAT_SDCARD = 1;

    /** Set by the caller before the page opens; cleared once the choice is handed on. */
    public static VCallBack userChooseCallBack;

    private boolean chosen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warning_info_layout);
        setTitle(R.string.activity_title_update_warn);
        int warnType = getIntent().getIntExtra(EXTRA_WARN_TYPE, WARN_TYPE_FORMAT_SDCARD);
        VLog.v(TAG, "warnType = " + warnType);
        ((TextView) findViewById(R.id.dialog_title)).setText(R.string.activity_title_update_warn);
        ((TextView) findViewById(R.id.dialog_content)).setText(R.string.storage_con_dev_sdcard_format_confirm);
        TextView confirm = findViewById(R.id.dialog_confirm);
        confirm.setText(R.string.comm_confirm);
        confirm.setOnClickListener(v -> choose(true));
        TextView close = findViewById(R.id.dialog_close);
        close.setText(R.string.comm_cancel);
        close.setOnClickListener(v -> choose(false));
    }

    private void choose(boolean goOn) {
        if (!chosen) {
            chosen = true;
            VCallBack callBack = userChooseCallBack;
            userChooseCallBack = null;
            if (callBack != null) {
                callBack.callBack(goOn);
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        choose(false);
    }

    @Override
    protected void onDestroy() {
        // Leaving without a choice counts as cancel, so the caller's dialog is never left waiting.
        if (!chosen && isFinishing()) {
            choose(false);
        }
        super.onDestroy();
    }
}
