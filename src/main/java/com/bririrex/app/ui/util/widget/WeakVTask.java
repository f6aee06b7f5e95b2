/*
 * Task wrapper that merges overlapping requests and delivers results only while a weakly held
 * object is alive. flag counts requests: the first starts a VTask, and later ones only increment
 * the count. When the result arrives, a count still above zero is reset and the task runs once
 * more with retry set, which skips counting. For example, a start followed by two calls during the
 * run leaves 3, which becomes 2 after decrementing, so exactly one rerun follows.
 */
package com.bririrex.app.ui.util.widget;

import com.bririrex.app.sdk.utils.bean.VTask;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p> * Description: 弱引用的任务
 */
public abstract class WeakVTask<T, Params, Result> {
    /** WeakVTask.this.reference.get()对象的弱引用，为null那么表示不使用了 */
    protected WeakReference<T> reference;
    private final AtomicInteger flag = new AtomicInteger(0);

    public WeakVTask(T t) {
        reference = new WeakReference<>(t);
    }

    protected abstract Result computeInBackground(Params param);
    protected abstract void onResult(Result result);

    public final void startVTask() {
        startVTask(false);
    }

    public final void startVTask(final boolean retry) {
        if (!retry) {
            if (flag.get() != 0) {
                flag.incrementAndGet();
                return;
            } else {
                flag.incrementAndGet();
            }
        }

        new VTask<Params, Result>() {
            @Override
            protected Object doBackground(Object param) {
                try {
                    return computeInBackground((Params) param);
                } catch (RuntimeException e) {
                    // No doPost follows a failed run, so the count is cleared here for the next request.
                    if (!retry) {
                        flag.set(0);
                    }
                    throw e;
                }
            }

            @Override
            protected void doPost(Object result) {
                // The result is dropped once the referent is collected, but the counter
                // bookkeeping below still runs.
                if (reference.get() != null) {
                    WeakVTask.this.onResult((Result) result);
                }
                if (retry) {
                    return;
                }
                // 任务执行期间有新的请求时，重新执行一次
                boolean recurse = flag.decrementAndGet() > 0;
                if (recurse) {
                    flag.set(0);
                    WeakVTask.this.startVTask(true);
                }
            }
        };
    }
}
