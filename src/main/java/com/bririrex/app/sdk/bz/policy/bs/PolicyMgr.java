package com.bririrex.app.sdk.bz.policy.bs;

import com.bririrex.app.sdk.bz.policy.model.PolicyInfo;

/**
 * The user-terms state of this run: the newest terms the server named, whether the user agreed on
 * the terms page, and the token of that agreement sent with login and registration.
 */
public class PolicyMgr {

    /** The user ticked or accepted the terms. */
    public static volatile boolean isUserClickAuthor = false;
    /** Sent with login and registration; null until an agreement gives one. */
    public static volatile String termstoken;

    private static volatile PolicyInfo newsPolicyInfo;

    public static PolicyInfo getNewsPolicyInfo() {
        return newsPolicyInfo;
    }

    public static void setNewsPolicyInfo(PolicyInfo info) {
        newsPolicyInfo = info;
    }
}
