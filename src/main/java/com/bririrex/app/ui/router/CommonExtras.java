/*
 * String keys for Intent extras shared between screens. A launcher writes a value under one of
 * these keys, and the screen it starts must read it back with the same key, such as KEY_WEB_URL
 * and KEY_TITLE for the web page.
 */
package com.bririrex.app.ui.router;

public class CommonExtras {

    public static final String KEY_REQUEST_TYPE = "request_type";

    public static final String KEY_WEB_URL = "web_url";

    public static final String KEY_TITLE = "title";

    public static final String LOAD_TITLE_ONCE = "load_title_once";

    /**
     * The string value has no underscore, unlike the constant's name, so readers should use the
     * constant instead of retyping the key.
     */
    public static final String KEY_IS_LOCAL = "islocal";

    public static final String KEY_AUTO_GRAVITY = "auto_gravity";


    public static final String KEY_DATA = "data";

    public static final String KEY_UUID = "uuid";

    public static final String KEY_CODE = "code";

    public static final String KEY_HAS_TITLE_BAR = "has_title_bar";

    public static final String KEY_IS_NEED_QUERY_AD = "is_need_query_ad";

    public static final String KEY_ID = "id";

    public static final String KEY_BETA_CODE = "beta_code";


    public static final String KEY_CURRENT_POSITION = "current_position";

    public static final String KEY_FROM_SPLASH = "from_splash";

    public static final String KEY_POSITION = "position";

    public static final String KEY_TYPE = "type";

    public static final String KEY_ERROR_CODE = "error_code";

    public static final String KEY_ERROR_INFO = "error_info";

}
