/*
 * Keeps one lazily created ThreadPoolExecutor, with a bounded ArrayBlockingQueue, that the static
 * start method submits VRunnable tasks to. The beforeExecute and afterExecute hooks keep the set
 * of running tasks in workers, and every access locks that set. The rejection handler lists those
 * tasks through getName in its exception message. When a submit is rejected, start counts the
 * error and builds a new executor for the first two rejections, repoints VLog at it and shuts the
 * old one down; the next rejection is rethrown. reset shuts the current pool down and builds a
 * fresh instance.
 */
package com.bririrex.app.sdk.utils;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class VThreadPool {
    static String LOG_TAG = "VThreadPool";
    private ThreadPoolExecutor threadPool;
    /**
     * Tasks running right now. beforeExecute adds a task and afterExecute removes it, and each
     * access synchronizes on this set.
     */
    private HashSet workers = new HashSet();
    /**
     * Pool sizes read by initThreadPool; init changes them, but only pools built afterwards use
     * the new values.
     */
    static int corePoolSize = 15;
    static int maxPoolSize = 45;
    static int queueCapacity = 1;

    private VThreadPool() {
        initThreadPool();
    }
    /**
     * Volatile so that the unlocked first check in getInstance sees a fully constructed instance.
     */
    static volatile VThreadPool instance;
    /**
     * Counts rejections seen by start; it returns to zero only when getInstance constructs a new
     * instance, for example after reset.
     */
    private static int errorCount = 0;
    static int getErrorCount(){
        return errorCount;
    }

    public static VThreadPool getInstance() {
        if (instance == null) {
            synchronized (VThreadPool.class) {
                if (instance == null) {
                    instance = new VThreadPool();
                    errorCount = 0;
                }
            }
        }
        return instance;
    }

    /**
     * Follows a field named callable on the runnable, then a field named task on that value,
     * returning the VRunnable name found there. Each null step has its own marker string, and any
     * reflection failure returns the exception marker, so this never throws.
     */
    public static String getName(Runnable runnable){
        try {
            if (runnable == null)
                return "*unknown*_futureTask_null";
            Field callableField = runnable.getClass().getDeclaredField("callable");
            callableField.setAccessible(true);
            Object adapter = callableField.get(runnable);
            if (adapter == null)
                return "*unknown*_runnableAdapter_null";
            Field troblematicTaskField = adapter.getClass().getDeclaredField("task");
            troblematicTaskField.setAccessible(true);
            Object troublematicTask = troblematicTaskField.get(adapter);
            if (troublematicTask == null)
                return "*unknown*_vRunnable_null";
            if(troublematicTask instanceof VRunnable) {
                return ((VRunnable) troublematicTask).getName();
            }
            return "*unknown*_vRunnable_notFound";
        } catch (Exception e) {
            return "*unknown*_getname_exception";
        }
    }

    /**
     * Calls getInstance, so if an instance already exists the new sizes apply only to a pool built
     * later by start or reset.
     */
    public static void init(int corePool,int maxPool,int queueSize){
        corePoolSize = corePool;
        maxPoolSize = maxPool;
        queueCapacity = queueSize;
        getInstance();
    }

    /**
     * Synchronized, so rejection handling and errorCount updates run one call at a time. For
     * example, the first rejection sets errorCount to 1 and rebuilds, the second sets it to 2 and
     * rebuilds, and the third gives 3 > 2 and rethrows.
     */
    public static synchronized void start(final VRunnable runnable)  {
        try {
            getInstance().threadPool.submit(runnable);
        } catch (RejectedExecutionException e) {
            errorCount += 1;
            VLog.i(LOG_TAG, "errorTime:" + errorCount);
            if (errorCount > 2) {
                throw e;
            }
            // The old executor is shut down once the new one is in place, and a task on the new
            // pool waits for it to drain.
            final ThreadPoolExecutor oldthreadPool = getInstance().threadPool;
            /**创建新的**/
            getInstance().initThreadPool();
            /**设置新的log线程池**/
            VLog.setExecutor(getInstance().getThreadPool());
            // shutdown lets queued and running tasks finish but refuses new ones, which is why the
            // task is resubmitted to the new pool.
            oldthreadPool.shutdown();
            getInstance().threadPool.submit(runnable);
            /**停止旧的**/
            getInstance().threadPool.submit(new VRunnable("Stop oldthreadPool") {
                @Override
                public void vrun() {
                    try {
                        // Blocks one thread of the new pool for at most ten minutes; an
                        // interruption or other exception is only logged.
                        oldthreadPool.awaitTermination(10, TimeUnit.MINUTES);
                    } catch (Exception e) {
                        VLog.e(LOG_TAG, e);
                    }
                }
            });
        }
    }

    /**
     * Returns whichever executor is current; start may replace it, so a caller holding an old
     * reference can end up with a shut-down pool.
     */
    @Deprecated
    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }

    /**
     * Copies the set under its lock, so callers can iterate without holding the lock.
     */
    public HashSet<Runnable> getWorkers() {
        synchronized (workers) {
            return new HashSet<>(workers);
        }
    }

    /**
     * Takes the same class lock as getInstance, so no other thread can create an instance between
     * clearing and rebuilding. The new instance also resets errorCount.
     */
    public void reset(){
        synchronized (VThreadPool.class) {
            if (threadPool != null && !threadPool.isShutdown()){
                threadPool.shutdown();
            }
            instance = null;
            getInstance();
        }
    }

    /**
     * The pool fills core threads first, then the queue, then extra threads up to the maximum;
     * extra threads idle for one second are dropped. With defaults 15/45/1, 15 tasks start
     * threads, the 16th waits in the queue, the 17th to 46th add threads, and the 47th is
     * rejected.
     */
    private void initThreadPool() {
        threadPool = new ThreadPoolExecutor(corePoolSize, // 核心线程数
                maxPoolSize, // 最大线程数
                1, // 保持激活的时间
                TimeUnit.SECONDS, // 时间单位
                new ArrayBlockingQueue<Runnable>(queueCapacity)) {
            // Runs on the worker thread after each task, even one that threw, and removes the same
            // object beforeExecute added.
            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                synchronized (workers) {
                    workers.remove(r);
                }
                super.afterExecute(r, t);
            }

            @Override
            protected void beforeExecute(Thread t, Runnable r) {
                synchronized (workers) {
                    workers.add(r);
                }
                super.beforeExecute(t, r);
            }
        };
        // Replaces the default handler; this one also throws, but lists the running tasks.
        threadPool.setRejectedExecutionHandler(new RejectedTaskHandler());
    }

    /*
     * 拒绝任务
     */
    class RejectedTaskHandler implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // The message starts with a newline and gives one name per running task. Any exception
            // while listing is swallowed, so the rejection still throws.
            StringBuilder sb = new StringBuilder("\n");
            try {
                synchronized (workers) {
                    for (Runnable runnable : (HashSet<Runnable>) workers) {
                        sb.append(getName(runnable));
                        sb.append("\n");
                    }
                }
            } catch (Exception e) {

            }
            // errorTime shows the count before start increments it for this rejection.
            throw new RejectedExecutionException(sb+"Task " + r.toString() + " rejected from " + executor.toString() + ",errorTime:" + getErrorCount());
        }
    }
}
