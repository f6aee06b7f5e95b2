/*
 * Buffers decoded audio frames in front of an AudioTrack and reports how much playback time is
 * queued. Callers push frames with enqueue and pull them with dequeue; both are synchronized on
 * the player. Each call updates a running byte count and the timestamp of the newest or oldest
 * frame. getBufferedTimeMs turns that state into milliseconds, using the byte count or the
 * timestamps depending on the channel's useLocalTimestamp flag.
 */
package com.tutk.IOTC;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import androidx.annotation.NonNull;

import java.util.LinkedList;

/**
 *  带缓冲及同步功能的 AudioTrack
 */
public class AudioPlayer2 extends AudioTrack {
    private final int sampleRate;
    private final int channelCount;
    private final int bytesPerSample;
    private final LinkedList queue = new LinkedList();
    private final AVChannel channel;
    /**
     * Timestamp of the frame most recently dequeued, or -1 before the first dequeue.
     */
    private int firstTimestamp = -1;
    private int lastTimestamp = -1;

    /**
     * Volatile because getBufferedTimeMs reads it without taking the lock that enqueue and dequeue
     * hold.
     */
    private volatile int bufferedBytes = 0;

    public AudioPlayer2(AVChannel channel, @NonNull AudioAttributes audioAttributes, @NonNull AudioFormat audioFormat, int bufferSizeInBytes, int mode, int sessionId) {
        super(audioAttributes, audioFormat, bufferSizeInBytes, mode, sessionId);
        this.channel = channel;
        sampleRate = audioFormat.getSampleRate();
        // A channel mask of 12 counts as two channels; any other mask counts as one.
        channelCount = audioFormat.getChannelMask() == 12 ? 2 : 1;
        // Holds bits, 16 or 8, not bytes; getBufferedTimeMs divides by 8.
        bytesPerSample = audioFormat.getEncoding() == 2 ? 16 : 8;
    }

    public synchronized void enqueue(AudioFrame audioFrame) {
        queue.addLast(audioFrame);
        bufferedBytes += audioFrame.getSize();
        lastTimestamp = AudioFrame.getTimestampOf(audioFrame);
    }

    public synchronized AudioFrame dequeue() {
        AudioFrame audioFrame = (AudioFrame) queue.pollFirst();
        if (audioFrame != null) {
            firstTimestamp = AudioFrame.getTimestampOf(audioFrame);
            bufferedBytes -= audioFrame.getSize();
            // Clamped so the byte-based estimate never goes negative.
            if (bufferedBytes < 0) {
                bufferedBytes = 0;
            }
        }
        return audioFrame;
    }

    public int getBufferedTimeMs() {
        if (channel.useLocalTimestamp) {
            // For example, 3200 bytes at 16000 Hz, 16-bit, mono gives 3200*1000/(16000*2*1) = 100
            // ms.
            return (bufferedBytes * 1000) / ((sampleRate * (bytesPerSample / 8)) * channelCount);
        } else {
            // Without both an enqueue and a dequeue, the timestamp span is undefined and reported
            // as 0.
            if (firstTimestamp == -1 || lastTimestamp == -1) {
                return 0;
            }

            return lastTimestamp - firstTimestamp;
        }
    }

    public static class AudioFrame {
        private final int flags;
        private final int timestamp;
        private final byte[] data;
        private final int size;

        public AudioFrame(int flags, byte[] data, int size, int timestamp) {
            this.flags = flags;
            this.timestamp = timestamp;
            this.data = data;
            this.size = size;
        }

        /**
         * Static accessor returning the same value as getTimestamp.
         */
        public static int getTimestampOf(AudioFrame f) {
            return f.timestamp;
        }

        public byte[] getData() {
            return data;
        }

        public int getSize() {
            return size;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public int getFlags() {
            return flags;
        }
    }
}
