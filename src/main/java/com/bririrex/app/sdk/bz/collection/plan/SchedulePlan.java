/*
 * Buffers events and sends them in batches on a timer that runs on its own handler thread. When no
 * tick is queued, an event queues an immediate tick; each tick reports whatever is buffered and
 * queues the next one countdown milliseconds later, so later events wait for that tick. The buffer
 * is shared between callers of handleEvent and the handler thread under its own lock, and exit
 * stops the timer and quits the thread's looper.
 */
package com.bririrex.app.sdk.bz.collection.plan;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.bririrex.app.sdk.bz.collection.model.CollectionBusiness;
import com.bririrex.app.sdk.bz.collection.service.IReportCore;
import com.bririrex.app.sdk.utils.VLog;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**定时上报数据，如果数据已经上报则会指定间隔后继续等待**/
public class SchedulePlan implements ICollectionPlan {
    private final LinkedList<CollectionBusiness> waitReportList;
    private final long countdown;
    private final CustomHandler handler;
    private final HandlerThread thread;
    /**
     * Latest core passed to handleEvent; ticks report through it, and nothing is reported before
     * the first event sets it.
     */
    private IReportCore reportCore;

    public SchedulePlan(long countdown) {
        this.countdown = countdown;
        waitReportList = new LinkedList<>();
        thread = new HandlerThread("SchedulePlanInitThread");
        thread.start();
        // The handler holds the plan only weakly, so queued ticks don't keep a dropped plan alive.
        handler = new CustomHandler(thread.getLooper(), this);
    }

    @Override
    public void exit() {
        if (handler != null) {
            // Clears the weak reference and drops queued ticks before the looper quits, so a tick
            // queued before exit no longer runs.
            handler.remove();
        }
        if (thread != null) {
            Looper looper = thread.getLooper();
            if (looper != null) {
                looper.quitSafely();
            }
        }
    }

    @Override
    public void handleEvent(CollectionBusiness event, IReportCore reportCore) {
        this.reportCore = reportCore;
        reportCore.cacheEvent(event);
        synchronized (waitReportList) {
            waitReportList.add(event);
        }
        // Only starts a tick when none is queued; while the timer runs, a delayed tick is normally
        // queued, so new events just wait for it.
        if (!handler.hasMessages(0)) {
            handler.sendEmptyMessage(0);
        }
    }

    private void reportAllEvents() {
        if (reportCore == null || waitReportList == null || waitReportList.isEmpty()) {
            return;
        }

        synchronized (waitReportList) {
            reportCore.reportEvents(waitReportList);
            waitReportList.clear();
        }
    }

    private static class CustomHandler extends Handler {
        private final WeakReference<SchedulePlan> owner;

        public CustomHandler(Looper looper, SchedulePlan owner) {
            super(looper);
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SchedulePlan plan = owner.get();
            if (plan == null) {
                return;
            }

            try {
                triggerReport(plan);
            } catch (Throwable e) {
                VLog.e("SchedulePlan", e);
            }

            // The plan read above is reused here, so an exit during the report cannot leave it
            // null. Any other pending tick is dropped first, so only one repeating timer remains.
            removeMessages(0);
            sendEmptyMessageDelayed(0, getCountdown(plan));
        }

        public void remove() {
            owner.clear();
            removeMessages(0);
        }
    }

    static long getCountdown(SchedulePlan plan) {
        return plan.countdown;
    }

    static void triggerReport(SchedulePlan plan) {
        plan.reportAllEvents();
    }
}
