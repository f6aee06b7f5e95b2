package com.bririrex.app.sdk.bz.policy.model;

/** The current version of the user terms: its code and the page that shows it. */
public class PolicyInfo {

    public final String termscode;
    public final String termslink;

    public PolicyInfo(String termscode, String termslink) {
        this.termscode = termscode;
        this.termslink = termslink;
    }

    @Override
    public String toString() {
        return "PolicyInfo{termscode='" + termscode + "', termslink='" + termslink + "'}";
    }
}
