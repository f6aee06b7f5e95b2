/*
 * Runs the ServerRst factory methods over sample HTTP statuses and bodies. The success cases check
 * that the payload is taken from error_info whether it is an object or JSON text, and that the
 * list readers accept an enveloped list, a bare array, or a data field inside error_info. The
 * failure cases check which code results and that the result stays null.
 */
package com.bririrex.app.sdk.bz.devnet.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.bririrex.app.sdk.bz.pay.model.PayRequestInfo;
import com.bririrex.app.sdk.bz.usermgr.SErrCode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The cloud's replies as every service reads them: the payload sits in error_info (an object, or
 * JSON text) under error_code 0, lists come enveloped or bare; a failure gives the server's code,
 * and a body that can't be read gives the unknown-error code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerRstTest {

    @Test
    public void successRepliesGiveTheirPayload() {
        assertEquals(1, ServerRst.makeJson(200, "{\"error_code\":0,\"error_info\":{\"a\":1}}").result.optInt("a"));
        // Here error_info is a string holding JSON, which is parsed again to reach a = 2.
        ServerRst<JSONObject> asText = ServerRst.makeJson(200, "{\"error_code\":0,\"error_info\":\"{\\\"a\\\":2}\"}");
        assertEquals(2, asText.result.optInt("a"));

        ServerRst<PayRequestInfo> pay = ServerRst.makeObj(200,
                "{\"error_code\":0,\"error_info\":\"{\\\"ali\\\":{\\\"order\\\":\\\"o-1\\\"}}\"}", PayRequestInfo.class);
        assertEquals(0, pay.code);
        assertEquals("o-1", pay.result.getAli().getOrder());

        // A bare JSON array with no envelope is read straight as the list.
        ServerRst<ArrayList> bare = ServerRst.makeListObj(200, "[\"x\",\"y\"]", String.class);
        assertEquals(2, bare.result.size());
        ServerRst<ArrayList> wrapped = ServerRst.makeListObj(200,
                "{\"error_code\":0,\"error_info\":\"[\\\"z\\\"]\"}", String.class);
        assertEquals("z", wrapped.result.get(0));
        // makeListObjHasData takes the list from error_info.data; total sits beside it.
        ServerRst<ArrayList> paged = ServerRst.makeListObjHasData(200,
                "{\"error_code\":0,\"error_info\":{\"data\":[\"p\"],\"total\":1}}", String.class);
        assertEquals("p", paged.result.get(0));
    }

    @Test
    public void failuresGiveTheServerCodeOrTheUnknownError() {
        // A non-zero error_code becomes the code, and isSuccess is false.
        ServerRst<JSONObject> refused = ServerRst.makeJson(200, "{\"error_code\":65540,\"error_info\":\"no\"}");
        assertEquals(65540, refused.code);
        assertFalse(refused.isSuccess());

        assertEquals(404, ServerRst.makeString(404, "{\"error_code\":404,\"error_info\":\"gone\"}").code);
        // A body that is not JSON gives UNKNOWN_ERR and a null result, as with 502 here, 500 with
        // an empty body, and 200 with plain text below.
        ServerRst<PayRequestInfo> html = ServerRst.makeObj(502, "<html>bad gateway</html>", PayRequestInfo.class);
        assertEquals(SErrCode.UNKNOWN_ERR, html.code);
        assertNull(html.result);
        assertEquals(SErrCode.UNKNOWN_ERR, ServerRst.makeListObj(500, "", String.class).code);
        ServerRst<String> notJson = ServerRst.makeString(200, "Service Unavailable");
        assertEquals(SErrCode.UNKNOWN_ERR, notJson.code);
    }
}
