package com.bririrex.app.sdk.utils.video.mc;

import android.media.MediaCodec;

import java.util.ArrayList;
import java.util.List;

/**
 * The window of decoded frames handed to the native stabiliser (DDPFlow_JNI.StableFrame), with
 * the timestamps of those frames and the buffer the stabilised frame is written to.
 */
public class StableFrames {
    /** Frames kept in the window before the first stabilised frame comes out. */
    public static final int FRAMES_CAPACITY = 10;

    public int nTaskID;
    public int nInputFrameCount;
    public int currentFrame;
    public int stride_Width;
    public int stride_Height;
    public List<byte[]> frames = new ArrayList<>();
    public List<MediaCodec.BufferInfo> bufferInfos = new ArrayList<>();
    public byte[] resultFrame;

    @Override
    public String toString() {
        return "StableFrames{task=" + nTaskID + ", frames=" + frames.size() + ", current=" + currentFrame
                + ", stride=" + stride_Width + "x" + stride_Height + "}";
    }
}
