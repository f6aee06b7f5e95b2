package com.bririrex.app.sdk.common;

/** General callback: gets a result object and may hand one back. */
public interface VCallBack {
    Object callBack(Object obj);
}
