package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.policy.bs.PolicyMgr;
import com.bririrex.app.sdk.bz.policy.model.PolicyInfo;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The account job against the cloud stand-in: a new user taps the store tab, is sent to the login screen,
 * registers there with a phone number and the code the cloud texts, and is logged on with the profile shown;
 * after logging out in the settings, a wrong password is refused and the right one logs on again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CloudAccountJobTest {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        CloudSteps.close(host);
    }

    @Test
    public void registerThenLogOnWithTheSamePasswordShowsTheProfile() throws Exception {
        CloudSteps.prepare(host);
        Activity main = host.reachMain(false);
        AccountService account = AppLib.getInstance().userMgr;
        String phone = "13912345678";
        String password = "road2024x";
        assertFalse(account.isLogon());

        // The store tab needs an account: the login screen opens; the user goes on to register there.
        CloudSteps.signUp(host, main, phone, password);
        User user = account.getUser();
        long id = user.id;
        assertTrue(id > 0);
        assertEquals(phone, user.loginName);
        // The app signs up with its login as the nickname: the cloud gives the account a name of its own.
        String name = "user" + id;
        assertEquals(name, user.nickName);

        // Back on the main screen, the "mine" tab shows the profile.
        JobSteps.touch(CloudSteps.tab(main, R.string.main_fragment_setting));
        assertTrue("profile shows the name", host.waitUntil(10_000, () -> name.equals(CloudSteps.text(main, R.id.tv_nickname))));

        // Log out in the app's settings.
        CloudSteps.logOut(host, CloudSteps.openSettings(host, main));

        // The store tab asks for the login again: a wrong password is refused, the right one logs on.
        JobSteps.touch(CloudSteps.tab(main, R.string.pi_store));
        Activity again = CloudSteps.openNext(host, main);
        CloudSteps.type(again, R.id.et_login_phone_number, phone);
        CloudSteps.type(again, R.id.et_login_password, password + "0");
        CloudSteps.tap(again, R.id.cb_privacy_policy_login);
        CloudSteps.tap(again, R.id.btn_login);
        String refused = again.getString(R.string.account_logon_failed);
        assertTrue("wrong password refused", host.waitUntil(30_000,
                () -> again.findViewById(R.id.tv_input_error).getVisibility() == View.VISIBLE
                        && refused.equals(CloudSteps.text(again, R.id.tv_input_error))));
        assertFalse(account.isLogon());

        CloudSteps.type(again, R.id.et_login_password, password);
        CloudSteps.tap(again, R.id.btn_login);
        assertTrue("logged on again", host.waitUntil(60_000, () -> account.isLogon() && again.isFinishing()));
        assertEquals(id, account.getUser().id);
        assertEquals(phone, account.getUser().loginName);
        JobSteps.touch(CloudSteps.tab(main, R.string.main_fragment_setting));
        assertTrue("profile shows the name again",
                host.waitUntil(10_000, () -> name.equals(CloudSteps.text(main, R.id.tv_nickname))));
    }

    /** An email that is taken is refused by the cloud (200, error_code 65537) and is not kept as the user. */
    @Test
    public void aTakenEmailIsNotKeptAsTheUser() throws Exception {
        CloudSteps.prepare(host);
        host.reachMain(false);
        AccountService account = AppLib.getInstance().userMgr;
        // The terms that the main screen's query would name (the stand-in doesn't serve that query).
        PolicyInfo terms = PolicyMgr.getNewsPolicyInfo();
        PolicyMgr.setNewsPolicyInfo(new PolicyInfo("1", ""));
        try {
            assertEquals(0, account.registerUserByEmail(emailUser("driver@example.com", "road2024x"), null));
            User taken = emailUser("driver@example.com", "lane2024x");
            assertEquals(65537, account.registerUserByEmail(taken, null));
            assertNotSame(taken, account.getUser());
        } finally {
            PolicyMgr.setNewsPolicyInfo(terms);
        }
    }

    /** The user that RegisterEmailActivity.register makes of the email and password typed. */
    private static User emailUser(String email, String password) {
        User user = new User();
        user.phoneNo = "";
        user.loginName = user.nickName = email;
        user.email = "";
        user.plainPassword = password;
        user.language = "en";
        return user;
    }
}
