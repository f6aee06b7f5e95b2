package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.app.ui.activity.ResetPasswordActivity;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The account's own jobs in mine -> settings, against the cloud stand-in, at phone size: the password changed (a
 * wrong old one refused and cleared by its button, the new one shown by its eye), then the new one logs on; a
 * forgotten password set again from the logon page with a code texted to the phone; the account closed, after
 * which it can't log on; a close that the cloud refuses is reported as failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AccountSettingsJobTest {
    private final StartHost host = new StartHost();
    private AccountService account;

    @After
    public void tearDown() {
        CloudSteps.close(host);
    }

    @Test
    public void changedPasswordLogsOn() throws Exception {
        Activity main = start("13911112222", "", "road2024x");
        Activity settings = CloudSteps.openSettings(host, main);
        Activity modify = openPasswordPage(settings);
        CloudSteps.tap(modify, R.id.btn_forget_password);
        assertEquals(ResetPasswordActivity.class.getName(), host.nextStarted(modify).getComponent().getClassName());
        CloudSteps.type(modify, R.id.et_origin_password, "road2024y");
        CloudSteps.type(modify, R.id.et_new_password, "fresh2025x");
        assertShown(modify, R.id.btn_new_password_visible, R.id.et_new_password, "fresh2025x");
        CloudSteps.type(modify, R.id.et_confirm_password, "fresh2025x");
        CloudSteps.tap(modify, R.id.btn_confirm);
        String wrongOld = modify.getString(R.string.login_origin_password_error);
        assertTrue("a wrong old password is refused", host.waitUntil(30_000,
                () -> wrongOld.equals(CloudSteps.text(modify, R.id.tv_input_error))
                        && modify.findViewById(R.id.tv_input_error).getVisibility() == View.VISIBLE));

        CloudSteps.tap(modify, R.id.btn_clear_origin_password);
        assertEquals("", CloudSteps.text(modify, R.id.et_origin_password));
        CloudSteps.type(modify, R.id.et_origin_password, "road2024x");
        CloudSteps.tap(modify, R.id.btn_confirm);
        assertTrue("password changed", host.waitUntil(30_000, modify::isFinishing));

        logsOnAgain(main, settings, "", "13911112222", "fresh2025x");
    }

    @Test
    public void forgottenPasswordIsSetAgainFromTheLogonPage() throws Exception {
        Activity main = start("13933334444", "+1", "road2024x");
        CloudSteps.logOut(host, CloudSteps.openSettings(host, main));
        JobSteps.touch(CloudSteps.tab(main, R.string.pi_store));
        Activity login = CloudSteps.openNext(host, main);
        CloudSteps.tap(login, R.id.btn_forget_password);
        Activity reset = CloudSteps.openNext(host, login);
        // Step 1: the number (a wrong one cleared by its button first); the user asks for a code and types the one texted.
        CloudSteps.type(reset, R.id.et_phone_code, "+1");
        CloudSteps.type(reset, R.id.et_login_phone_number, "1393333");
        CloudSteps.tap(reset, R.id.btn_clear_phone_number);
        assertEquals("", CloudSteps.text(reset, R.id.et_login_phone_number));
        CloudSteps.type(reset, R.id.et_login_phone_number, "13933334444");
        CloudSteps.tap(reset, R.id.cb_privacy_policy_reset);
        String registered = CloudSteps.waitForSentCode(host);
        CloudSteps.tap(reset, R.id.btn_get_verify_code);
        CloudSteps.type(reset, R.id.et_verify_code, CloudSteps.waitForSentCode(host, registered));
        CloudSteps.tap(reset, R.id.btn_confirm);
        assertTrue("step 2: the new password", host.waitUntil(30_000,
                () -> reset.findViewById(R.id.reset_password_step2_layout).isShown()));
        CloudSteps.type(reset, R.id.et_login_password, "fresh2025x");
        assertShown(reset, R.id.btn_password_visible, R.id.et_login_password, "fresh2025x");
        CloudSteps.type(reset, R.id.et_login_confirm_password, "fresh2025x");
        CloudSteps.tap(reset, R.id.btn_confirm);
        assertTrue("password set and logged on with it", host.waitUntil(60_000,
                () -> reset.isFinishing() && account.isLogon()));

        // The host hands the reset's result back: the logon page closes, logged on.
        Shadows.shadowOf(login).receiveResult(reset.getIntent(), Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        logsOnAgain(main, CloudSteps.openSettings(host, main), "+1", "13933334444", "fresh2025x");
    }

    @Test
    public void closedAccountCannotLogOn() throws Exception {
        Activity main = start("13955556666", "", "road2024x");
        Activity settings = CloudSteps.openSettings(host, main);
        JobSteps.touch(closeDialog(settings).findViewById(R.id.btn_simple_dialog_confirm));
        assertTrue("closed and logged out", host.waitUntil(30_000, () -> !account.isLogon() && settings.isFinishing()));

        Activity login = CloudSteps.logOn(host, main, "", "13955556666", "road2024x");
        String refused = login.getString(R.string.account_logon_failed);
        assertTrue("the closed account is refused", host.waitUntil(30_000,
                () -> refused.equals(CloudSteps.text(login, R.id.tv_input_error))
                        && login.findViewById(R.id.tv_input_error).getVisibility() == View.VISIBLE));
        assertFalse(account.isLogon());
    }

    @Test
    public void refusedCloseIsNotReportedDone() throws Exception {
        Activity main = start("13977778888", "", "road2024x");
        Dialog confirm = closeDialog(CloudSteps.openSettings(host, main));
        // The cloud ends the app's session, so that it refuses the close.
        HttpURLConnection end = (HttpURLConnection) new URL(ServerApiV1.SERVER_LOGOUT).openConnection();
        end.setRequestProperty("Cookie", account.cookie);
        assertEquals(200, end.getResponseCode());
        JobSteps.touch(confirm.findViewById(R.id.btn_simple_dialog_confirm));
        String failed = main.getString(R.string.tip_submit_fail);
        assertEquals("the refused close is reported", failed, JobSteps.waitForToast(host, failed));
    }

    /** Settings -> account -> close account, each touched by a finger where it shows: the confirm dialog. */
    private Dialog closeDialog(Activity settings) throws Exception {
        CloudSteps.tap(settings, R.id.account_layout);
        host.settle(500);
        JobSteps.touch(settings.findViewById(R.id.closeaccount_layout));
        host.waitUntil(5_000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The program started, a new account signed up (with this country code, if any) and logged on. */
    private Activity start(String phone, String phoneCode, String password) throws Exception {
        CloudSteps.prepare(host);
        Activity main = host.reachMain(false);
        account = AppLib.getInstance().userMgr;
        CloudSteps.signUp(host, main, phoneCode, phone, password);
        return main;
    }

    /** The field's eye touched: the field shows the password itself. */
    private static void assertShown(Activity a, int eye, int field, String password) {
        CloudSteps.tap(a, eye);
        assertEquals(password, ((TextView) a.findViewById(field)).getLayout().getText().toString());
    }

    /** Settings -> password. */
    private Activity openPasswordPage(Activity settings) throws Exception {
        CloudSteps.tap(settings, R.id.password_layout);
        return CloudSteps.openNext(host, settings);
    }

    /** Logged out, the account logs on again with this password. */
    private void logsOnAgain(Activity main, Activity settings, String phoneCode, String phone, String password) throws Exception {
        CloudSteps.logOut(host, settings);
        Activity login = CloudSteps.logOn(host, main, phoneCode, phone, password);
        assertTrue("the new password logs on", host.waitUntil(60_000, () -> account.isLogon() && login.isFinishing()));
    }
}
