/*
 * Holds an app ID, a secret and a test secret, plus a second "inner" set of the same three, as
 * plain static strings for other code to read.
 */
package com.bririrex.app.ui.util;

public class BeecloudUtil {
    /**
     * 授权获得的app_id
     */
    public static final String APP_ID = "YOUR_APP_ID";
    /**
     * 授权获得的app_secret
     */
    public static final String SECRET = "YOUR_APP_SECRET";
    /**
     * 授权获得的测试app_secret
     */
    public static final String TEST_SECRET = "YOUR_TEST_SECRET";

    public static final String APP_INNER_ID = "YOUR_INNER_APP_ID";

    public static final String APP_INNER_SECRET = "YOUR_INNER_APP_SECRET";

    public static final String APP_INNER_TEST_SECRET = "YOUR_INNER_TEST_SECRET";
}
