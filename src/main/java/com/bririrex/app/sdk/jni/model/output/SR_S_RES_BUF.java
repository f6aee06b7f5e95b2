package com.bririrex.app.sdk.jni.model.output;

/** The events of one kind found by the native analysis library. */
public class SR_S_RES_BUF {
    public SR_S_RES_INFO[] resInfo;
    public int resCount;
}
