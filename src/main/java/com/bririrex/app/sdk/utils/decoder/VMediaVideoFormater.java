package com.bririrex.app.sdk.utils.decoder;

/** Size of the decoded video, sent to the listener when it changes. */
public class VMediaVideoFormater {
    public int width;
    public int height;
}
