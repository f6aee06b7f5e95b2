package com.bririrex.app.sdk.bz.push2.service;

public class UserMsgConstant {

    public static final String MAG_DEFAULT_NAME = "default_name";

    public static final String EXTRA_PUSH_MAG = "extra_UserMsg";
    public static final String EXTRA_UPDATED_USER_MSG = "extra_updated_user_msg";

    public static final String EXTRA_PUSH_SPLASH = "extra_Splash";

    public static final String EXTEND = "extend";

    /**
     * Selector values for how a user message is located when updated; 1 through 4 must stay
     * distinct.
     */
    public static final int UPDATE_BY_ID = 1;
    public static final int UPDATE_BY_MSG_ID = 2;
    public static final int UPDATE_BY_FEED_ID = 3;
    public static final int UPDATE_BY_TYPE_ID = 4;

    public final static int REQUEST_CODE_COLLISION_ALARM = 1001;

}
