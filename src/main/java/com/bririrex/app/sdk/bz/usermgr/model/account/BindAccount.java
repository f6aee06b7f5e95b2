package com.bririrex.app.sdk.bz.usermgr.model.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The third-party accounts bound to a user, as the server sends them (type name to account). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BindAccount extends HashMap<String, Object> implements Serializable {

    private static final long serialVersionUID = 5316411532452911306L;

    public BindAccount() {
    }

    public BindAccount(Map<String, Object> values) {
        super(values);
    }
}
