package com.bririrex.app.sdk.bz.usermgr.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.SErrCode;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A reply saying the session expired logs the user on again, at most six times in a row (then
 * the unknown-error code, and the count starts over); never during the logon itself nor after the
 * user logged out by hand. Unreadable replies give the unknown-error code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerUtilsTest {
    private static final String EXPIRED = "{\"error_code\":629144,\"error_info\":\"session\"}";

    private final User user = new User();
    private int logons;

    private int reply(String body, boolean duringLogon) throws InterruptedException {
        int[] code = new int[1];
        Thread t = new Thread(() -> code[0] = ServerUtils.handleErrRsp(body, duringLogon));
        t.start();
        t.join();
        return code[0];
    }

    @After
    public void tearDown() {
        AppLib.getInstance().userMgr = null;
    }

    @Test
    public void expiredSessionLogsOnAgainUpToSixTimesInARow() throws Exception {
        AppLib.getInstance().userMgr = new AccountService(RuntimeEnvironment.getApplication()) {
            @Override
            public User getUser() {
                return user;
            }

            @Override
            public int logonServer(User curUser) {
                logons++;
                return 0;
            }
        };
        user.isLogon = true;
        for (int i = 0; i < 6; i++) {
            assertEquals(629144, reply(EXPIRED, false));
        }
        assertEquals(6, logons);
        assertEquals(SErrCode.UNKNOWN_ERR, reply(EXPIRED, false));
        assertEquals(629144, reply(EXPIRED, false));
        assertEquals(7, logons);

        assertEquals(629144, reply(EXPIRED, true));
        user.isManualLogout = true;
        assertEquals(629144, reply(EXPIRED, false));
        assertEquals(7, logons);

        assertEquals(SErrCode.UNKNOWN_ERR, reply("<html>", false));
        assertEquals(SErrCode.UNKNOWN_ERR, reply("{\"error_info\":\"x\"}", false));
    }
}
