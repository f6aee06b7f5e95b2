package com.bririrex.app.sdk.jni.model.input;

/** Input of the native sport analysis: the track data folder or file, the video and the rate. */
public class SR_S_INPUT_INFO {
    public String srFilePath;
    public String videoName;
    /** Results per second wanted from the analysis. */
    public int dataRate;
    /** Where the native side writes its full results; null writes none. */
    public String dataSavePath;
}
