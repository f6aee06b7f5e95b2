package com.bririrex.app.sdk.jni.model.input;

/** A sample series filled by the native analysis library. */
public class SR_S_BUF {
    public float[] data;
    public int length;
}
