/*
 * Buffers AVFrame objects in first-in, first-out order and tracks two timestamps so callers can
 * see how much media is queued. push stores each new frame's timestamp as the latest. pop stores
 * the timestamp of the frame it removes, and dropUntilIFrame stores that of the I-frame it leaves
 * at the head. clear sets both back to -1, so getBufferedDuration reads 0 until a push and then a
 * pop or drop have happened again.
 */
package com.tutk.IOTC;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 视频帧队列类，用于管理视频帧的缓存和获取
 * 提供线程安全的缓存队列操作，支持获取缓存时长等功能
 */
public class FrameQueue {
    // 最近一次取出（或丢帧后队首）帧的时间戳
    private final AtomicInteger firstTimestamp = new AtomicInteger(-1);
    // 最后一次入队帧的时间戳
    private final AtomicInteger lastTimestamp = new AtomicInteger(-1);

    /**
     * 视频帧缓存队列
     */
    private final ConcurrentLinkedQueue frames = new ConcurrentLinkedQueue();

    /**
     * 向队列中添加视频帧
     *
     * @param frame 视频帧对象
     */
    public synchronized void push(AVFrame frame) {
        lastTimestamp.set(frame.getTimeStamp());
        frames.offer(frame);
    }

    /**
     * 获取缓存队列的大小
     *
     * @return 队列中的帧数量
     */
    public int getSize() {
        return frames.size();
    }

    /**
     * 清空缓存队列
     * 移除所有缓存的视频帧并重置时间戳
     */
    public void clear() {
        frames.clear();
        firstTimestamp.set(-1);
        lastTimestamp.set(-1);
    }

    /**
     * 丢弃队首的非关键帧，直到队首为 I 帧或队列为空
     */
    public void dropUntilIFrame() {
        AVFrame frame = (AVFrame) frames.peek();
        while (frame != null && !frame.isIFrame()) {
            frames.poll();
            frame = (AVFrame) frames.peek();
        }
        // If every frame was dropped, the head timestamp goes back to -1, so getBufferedDuration
        // reports 0 instead of a gap measured from a frame that is gone.
        firstTimestamp.set(frame != null ? frame.getTimeStamp() : -1);
    }

    /**
     * 从队列中获取并移除一个视频帧
     * 采用先进先出(FIFO)的原则
     *
     * @return 队列头部的视频帧，如果队列为空则返回null
     */
    public synchronized AVFrame pop() {
        AVFrame frame = (AVFrame) frames.poll();
        if (frame != null) {
            firstTimestamp.set(frame.getTimeStamp());
        }
        return frame;
    }

    /**
     * 缓存时长：最后入队帧与最近取出帧的时间戳之差，任一未设置时为 0
     */
    public int getBufferedDuration() {
        int first = firstTimestamp.get();
        int last = lastTimestamp.get();
        if (first == -1 || last == -1) {
            return 0;
        }
        // For example, a last push at 9000 and a last pop at 6000 give 3000, in the frames' own
        // timestamp units.
        return last - first;
    }
}
