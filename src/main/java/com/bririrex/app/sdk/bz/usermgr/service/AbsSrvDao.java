package com.bririrex.app.sdk.bz.usermgr.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.JsonUtils;

/**
 * Base of the clients of the app's cloud: the session cookie and user of the account service, and
 * the shared JSON mapper.
 */
public abstract class AbsSrvDao {

    protected ObjectMapper omapper = JsonUtils.getObjectMapper();

    /** The session cookie sent with each request; empty before a login. */
    public String getCookie() {
        AccountService userMgr = AppLib.getInstance().userMgr;
        return (userMgr == null || userMgr.cookie == null) ? "" : userMgr.cookie;
    }

    public User getUser() {
        AccountService userMgr = AppLib.getInstance().userMgr;
        return userMgr == null ? null : userMgr.getUser();
    }

    /** The server's clock as the last login measured it. */
    public long getServerTime() {
        AccountService userMgr = AppLib.getInstance().userMgr;
        return userMgr == null ? System.currentTimeMillis() : userMgr.getServerTime();
    }
}
