package com.bririrex.app.ui.util.widget;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

/**
 * 弱引用宿主的定时任务: 宿主被回收后任务自行取消, 不会让 Timer 持有页面
 * <p>
 * 子类按各自的名字接收每次计时回调(onHostTick / onTick / onTimerTick / weakRun / runWithTarget /
 * runTask / dismissDragSeekBarTip), 未覆写的一个依次转交下一个; 都未覆写时任务取消。
 */
public abstract class WeakTimerTask<T> extends TimerTask {
    private final WeakReference<T> reference;

    public WeakTimerTask(T t) {
        reference = new WeakReference<>(t);
    }

    public T getT() {
        return reference.get();
    }

    /** The main thread's handler: the ticks run on the Timer's thread, views change on this one. */
    protected Handler get() {
        return MAIN;
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public void run() {
        T t = reference.get();
        if (t == null) {
            cancel();
            return;
        }
        onHostTick(t);
    }

    protected void onHostTick(T t) {
        onTick(t);
    }

    protected void onTick(T t) {
        onTimerTick(t);
    }

    protected void onTimerTick(T t) {
        weakRun(t);
    }

    protected void weakRun(T t) {
        runWithTarget(t);
    }

    protected void runWithTarget(T t) {
        runTask(t);
    }

    protected void runTask(T t) {
        dismissDragSeekBarTip(t);
    }

    protected void dismissDragSeekBarTip(T t) {
        cancel();
    }
}
