package com.bririrex.app.sdk.bz.pay.business;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.pay.PayConstant;
import com.bririrex.app.sdk.bz.pay.listener.PayCallback;
import com.bririrex.app.sdk.bz.pay.model.PayRequestInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Paying a store order with the server's pay info: a zero-price order succeeds only when the
 * server says it is paid (or paid, to be confirmed); without the signed order string no payment
 * app is called and the order reports a parameter error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThirdPayTest {
    private final List<String> outcomes = new ArrayList<>();

    private void pay(AbsThirdPay pay, String payInfoJson) {
        pay.setCallback(new PayCallback() {
            @Override
            public void onSuccess() {
                outcomes.add("paid");
            }

            @Override
            public void onError(int code) {
                outcomes.add("error " + code);
            }

            @Override
            public void onCancel() {
                outcomes.add("cancelled");
            }
        });
        pay.payInfo = ServerRst.makeObj(200, payInfoJson, PayRequestInfo.class).result;
        pay.doPay();
    }

    @Test
    public void orderIsPaidOnlyOnTheServersWord() {
        Application app = RuntimeEnvironment.getApplication();
        pay(new ZeroPay(app, "o-1", "Cloud plan", 100, 0), "{\"orderDetail\":{\"status\":20}}");
        pay(new ZeroPay(app, "o-2", "Cloud plan", 100, 0), "{\"orderDetail\":{\"status\":1}}");
        pay(new AliPay(app, "o-3", "Cloud plan", 1999), "{\"ali\":{\"order\":\"\"}}");
        String paramsError = "error " + PayConstant.CODE_PAY_PARAMS_ERROR;
        assertEquals(List.of("paid", paramsError, paramsError), outcomes);
    }
}
