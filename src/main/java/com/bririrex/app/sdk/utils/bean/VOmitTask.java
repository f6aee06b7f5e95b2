/*
 * Serialises runs of one job and keeps only a bounded backlog. Each start appends a runnable to a
 * list, and checkExeTask launches the head only when no run is in progress. A run calls doPre,
 * then doBackground via VThreadPool, then doPost via AppLib's global handler; doPre runs directly
 * when already on the main thread. Finishing or throwing clears the busy flag, and the finally
 * block then starts the next waiting entry. destroy stops everything by setting a flag and
 * clearing the list.
 */
package com.bririrex.app.sdk.utils.bean;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

import java.util.ArrayList;

/**
 * 忽略重复的任务。
 * <P>
 *   应用场景：比如更新UI界面，当多次收到指令时，只需要执行最后一次。
 * <p>
 * 任务逐个执行：doPre 与 doPost 在主线程执行，doBackground 在线程池执行；
 * 等待的任务超过上限时，最早的任务被移除。
 */
public abstract class VOmitTask<Params,Result>{
    private static final String TAG = "VOmitTask";
    /**等待运行的异步任务队列，目前存在上限，超过上限时最早的任务会被移除*/
    private ArrayList<MyRunnable> queue = new ArrayList<MyRunnable>();
    /**异步运行任务的上限*/
    private int queueSize = 1;
    /**
     * True from launch until the run's doPost finishes or it throws; checkExeTask launches nothing
     * while it is set.
     */
    private boolean isTasking = false;
    /**
     * Never cleared once set, so the instance stays inert after destroy.
     */
    private boolean isDestroy = false;
   
    /**
     * @param queueSize:异步任务提交的上限。
     */
    public VOmitTask(int queueSize){
        // Values of 1 or less keep the default of 1.
        if(queueSize > 1){
            this.queueSize = queueSize;
        }
    }
    /**后台异步  一般这里耗时操作 */
    protected abstract Result doBackground(Params params);

    /**前台(主)线程 doBackground 之后执行，可以保证串行*/
    protected abstract void doPost(Result result);
    
    /** 每次重新启动任务时，调用一次 */
    protected void doPre(Params params){}
    
    static boolean isDestroyed(VOmitTask task){
        return task.isDestroy;
    }
    static void setTasking(VOmitTask task, boolean taking){
        task.isTasking = taking;
    }
    static void scheduleNext(VOmitTask task){
        task.checkExeTask();
    }
    /**
     * 销毁，不再执行任何指令
     */
    public void destroy(){
       isDestroy = true;
       synchronized (queue) {
           queue.clear();
       }
    }
    
    /**
     *  队列执行片段，加入队列时
     */
    public void start(Params params){
        synchronized (queue) {
            if(isDestroy)
                return;
            // Example with queueSize 1 while a run is busy: the first start leaves one entry
            // waiting and the second makes two. The third finds 2 > 1, drops the oldest, then adds
            // itself.
            if(queue.size() > queueSize)//移除最早的任务
                queue.remove(0);
            queue.add(new MyRunnable(params));
            // Still under the queue lock; the nested synchronized in checkExeTask is reentrant.
            checkExeTask();
        }
    }
    
    private void checkExeTask(){
        synchronized (queue) {
            if(isDestroy)
                return;
            if(queue.isEmpty()){
                return;
            }
            if(isTasking)
                return;
            isTasking = true;
            // Removed before starting, so the list only ever holds runnables that are still
            // waiting.
            MyRunnable.startTask(queue.remove(0));
        }
    }
    
    /**
     * 队列执行片段,内部使用
     *
     */
    private class MyRunnable extends VRunnable {
        final static private int STATUS_NEW = 0;
        final static private int STATUS_PRE = 1;
        final static private int STATUS_BG_ING = 2;
        final static private int STATUS_POST_ING = 4;
        final static private int STATUS_FINISH = 4;
        private int status = STATUS_NEW;
        Params params;
        Result result;

        static VOmitTask.MyRunnable startTask(VOmitTask.MyRunnable runnable){
            return runnable.execute();
        }   
        
        private MyRunnable(Params params){
            super(TAG);
            this.params = params;
        }
        
        private MyRunnable execute(){
            status = STATUS_PRE;
            //在主线程执行 doPre
            if(SystemUtils.isInMainThread()){
                run();
            }else{
                AppLib.getInstance().globalHandler.post(this);
            }
            return this;
        }

        @Override
        public void run() {
            // A destroy between stages stops the chain here. The busy flag stays set, but
            // checkExeTask also returns once destroyed.
            if(isDestroyed(VOmitTask.this))
                return;
            try {
                switch (status) {
                case STATUS_PRE:
                    doPre(params);
                    status = STATUS_BG_ING;
                    // The next stage, BG_ING, is where doBackground is called.
                    VThreadPool.start(this);
                    break;
                case STATUS_BG_ING: {
                    result = VOmitTask.this.doBackground(params);
                    status = STATUS_FINISH;
                    // Posting back moves doPost onto the global handler's thread.
                    AppLib.getInstance().globalHandler.post(this);
                    break;
                }
                case STATUS_FINISH:
                    doPost(this.result);
                    // The flag is cleared only after doPost, so doPost calls of successive runs
                    // never overlap.
                    setTasking(VOmitTask.this, false);
                    status = STATUS_POST_ING;
                    break;
                }
            } catch (Throwable e) {
                // A throw at any stage also frees the flag, so one failing run does not block the
                // queue.
                setTasking(VOmitTask.this, false);
                VLog.e(TAG, e);
            }finally{
                // Runs after every stage. checkExeTask returns while the flag is set, so the next
                // entry starts only once this run has ended.
                scheduleNext(VOmitTask.this);
            }
        }

        @Override
        public void vrun() {}

    }
}
