package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.fragment.ResetPasswordFragment;
import com.bririrex.vcameraclient.R;

/**
 * 重置密码 (forgotten password): step 1 checks the phone number with a code, step 2 sets the new
 * password; each step is a ResetPasswordFragment, the second stacked over the first so back returns
 * to it. Finishing the reset ends here with RESULT_OK.
 */
public class ResetPasswordActivity extends AbsActionbarActivity implements ResetPasswordFragment.OnResetPasswordStepListener {
    private static final String TAG = "ResetPasswordActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.login_reset_password_title);
        setContentView(R.layout.activity_reset_password);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_reset_password_container, new ResetPasswordFragment())
                    .commit();
        }
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    /** Step 1 is done: step 2 gets the number and the code it collected. */
    @Override
    public void onStep(Bundle data) {
        VLog.v(TAG, "onStep to step 2");
        data.putInt(ResetPasswordFragment.KEY_RESET_STEP, ResetPasswordFragment.RESET_PASSWORD_STEP2);
        ResetPasswordFragment step2 = new ResetPasswordFragment();
        step2.setParameters(data);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_reset_password_container, step2)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onResetFinish() {
        VLog.v(TAG, "password reset");
        setResult(Activity.RESULT_OK);
        finish();
    }
}
