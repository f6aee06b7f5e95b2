package com.bririrex.app.sdk.utils.video;

/** A video filter: its name, the ffmpeg filter command and the GL shader that draw it. */
public class VFilter {
    public String name;
    public String cmd;
    public String openGl;
}
