package com.bririrex.app.sdk.utils;

/** General callback of the utils package; usable wherever the common VCallBack is taken. */
public interface VCallBack extends com.bririrex.app.sdk.common.VCallBack {
}
