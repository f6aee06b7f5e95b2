// Missing SDK part joined to the project's threads: AVFrameQueue (not served): the frame queue names the threads call, over the project's FrameQueue.
package com.tutk.IOTC;

public class AVFrameQueue extends FrameQueue {

    public void addFrame(AVFrame frame) {
        push(frame);
    }

    public AVFrame poll() {
        return pop();
    }

    public AVFrame pollFrame() {
        return pop();
    }

    public int getCount() {
        return getSize();
    }

    public int getDurationMs() {
        return getBufferedDuration();
    }

    public void clearFrames() {
        clear();
    }

    public void removeAll() {
        clear();
    }
}
