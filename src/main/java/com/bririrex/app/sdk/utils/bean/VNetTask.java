/*
 * Runs a two-step job as a network connect listener: a parameterless doPre on the caller's thread,
 * doBackground on a thread pool, then doPost on a Handler's thread. Each start and cancel takes a
 * new run flag from a per-task counter. The inner runnable keeps the flag it was created with and
 * returns at any check where the two differ. Tasks given a group name are kept in a static map
 * from name to set, which destroyTaskGroup removes and cancels. The pool defaults to a lazily
 * created shared executor, and the handler defaults to the main looper.
 */
package com.bririrex.app.sdk.utils.bean;

import android.os.Handler;
import android.os.Looper;

import com.bririrex.app.sdk.bz.phone.AbsNetworkConnectListener;
import com.bririrex.app.sdk.utils.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 
 * 任务监听网络的连接、断开。
 * <p>
 * 有些异步任务后期需要提前结束，本类用于实现异步任务的取消。
 * <p>
 * 本质上，是持有一个整型，通过闭包检测。
 *
 */
public abstract class VNetTask<Params,Result> extends AbsNetworkConnectListener {
    /**执行任务的线程池*/
    private ThreadPoolExecutor executor;
    private Handler handler;
    /**
     * Per-task source of run flags. It starts at 1, so the constructor's flag is 1 and the first
     * start takes 2 through cancel.
     */
    private final AtomicInteger taskFlagUtil = new AtomicInteger(1);
    /**
     * Flag that a runnable must match. Example: start sets 2 and the runnable keeps 2; cancel
     * moves it to 3, and the runnable's next check returns before any further step.
     */
    private int currentTaskRunFlag = taskFlagUtil.getAndIncrement();
    /**入参运行参数*/
    private Params params;
    /**
     * Written from the pool thread after a still-current doBackground, and reset to null by start.
     */
    private Result result;
    private String groupName;
    /**本方法的闭包*/
    private MyRunnable runnable;
    /**本任务属于的分组*/
    private HashSet<VNetTask> groupTask;
    /**全局分组，多个队列可以使用相同分组名*/
    private static final HashMap<String, HashSet<VNetTask>> taskGroupMap = new HashMap<String, HashSet<VNetTask>>();
    /**公共线程池*/
    private static ThreadPoolExecutor commExecutor;
    /**默认handler，如果构造时传入的handler为null， 则使用此默认handler*/
    private static final Handler dftHandler = new Handler(Looper.getMainLooper());

    public VNetTask(final String groupName){
        this(null, null, groupName);
    }
    
    /**
     * 创建线程，
     * @param executor 如果传null，则使用公共的线程池{@link #getCommExecutor()}，否则使用传入的线程池            
     * @param handler  如果传null，则使用主线程的handler
     * @param groupName 如果不需要使用分组销毁功能，可以传null
     */
    public VNetTask(ThreadPoolExecutor executor, Handler handler, final String groupName){
        this.executor = executor;
        this.handler  = handler;
        this.groupName = groupName;
        
        if(this.executor == null)
            this.executor = getCommExecutor();
        if(this.handler == null)
            this.handler = dftHandler;
        
        // Registering here puts a named task in the group map from construction, even before
        // start.
        createAndBindGroup(groupName, this);
    }
    
    /**后台异步 */
    protected abstract Result doBackground(Params params);

    /** 前台(主)线程 */
    protected abstract void doPost(Result result);
    
    /** 每次重新启动任务时，调用一次 */
    protected void doPre(){}
    
    /**
     * Static accessors that the inner runnable uses to reach the outer task's state.
     */
    static int getRunFlag(VNetTask task){
        return task.currentTaskRunFlag;
    }
    static ThreadPoolExecutor getExecutor(VNetTask task){
        return task.executor;
    }
    static Handler getHandler(VNetTask task){
        return task.handler;
    }
    static VNetTask.MyRunnable getRunnable(VNetTask task){
        return task.runnable;
    }
    static void setResult(VNetTask task,Object result){
        task.result =  result;
    }
    /**
     * 把任务进行分组，便于进行批量控制
     * @param groupName
     * @param item
     */
    private static void createAndBindGroup(String groupName, VNetTask item){
        // A null name skips grouping, so destroyTaskGroup can never reach this task.
        if(groupName == null)
            return;
        if(item == null)
            return;
        // Registration and group destruction lock the same map, so a set is never walked while
        // another thread adds to it.
        synchronized (taskGroupMap) {
            HashSet<VNetTask> groupTask = taskGroupMap.get(groupName);
            if(groupTask == null){
                groupTask = new HashSet<VNetTask>();
                taskGroupMap.put(groupName, groupTask);
            }
            // HashSet ignores a second add of the same task.
            groupTask.add(item);
        }
    }
    /**
     * 按组销毁任务
     * @param groupName
     * */
    public static void destroyTaskGroup(String groupName){
        synchronized (taskGroupMap) {
            // Removing the set first means later tasks with the same name form a new set that this
            // call leaves alone.
            HashSet<VNetTask> groupTask = taskGroupMap.remove(groupName);
            if(groupTask != null){
                for(Iterator<VNetTask> i = groupTask.iterator(); i.hasNext();){
                    VNetTask task = i.next();
                    // cancel only swaps the flag. A running doBackground completes, but the check
                    // after it discards the result.
                    task.cancel();
                }
            }
        }
    }
    
    private static ThreadPoolExecutor getCommExecutor() {
         // Built once on first use; the outer check skips the lock after that.
         if (commExecutor == null) {
             synchronized (VNetTask.class) {
                 if (commExecutor == null) {
                     final int cpuCount = Runtime.getRuntime().availableProcessors();
                     final int taskMaxCount = 128;
                     BlockingQueue<Runnable> poolWorkQueue = new LinkedBlockingQueue<Runnable>(taskMaxCount);
                     ThreadFactory threadFactory = new ThreadFactory() {
                         private final AtomicInteger mCount = new AtomicInteger(1);
                         public Thread newThread(Runnable r) {
                             return new Thread(r, "VItemTask #" + mCount.getAndIncrement());
                         }
                     };
                     // Example with 4 processors: 5 core threads and at most 9 threads. Extra
                     // threads start only once the 128-slot queue is full, and idle extra threads
                     // exit after 1 second.
                     commExecutor = new ThreadPoolExecutor(cpuCount + 1, cpuCount * 2 + 1,
                                            1, TimeUnit.SECONDS,
                                            poolWorkQueue, threadFactory);
                     // 等待队列已满时，抛弃最老的任务
                     commExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy());
                 }
             }
         }
         return commExecutor;
     }
    /**
     * 用于对同一类组名一起销毁使用。
     * <p>也可以自己生成组名
     * @return
     */
    public static final String obtainGroupName(){
        return StringUtils.getRandomString(7);
    }
    
    /**
     * 取消任务
     */
    public void cancel(){
        // A fresh counter value never matches a flag already held by an older runnable.
        currentTaskRunFlag = taskFlagUtil.getAndIncrement();
    }
    /**
     * 开始任务
     */
    public void start(Params params){
        // New flag first, so any earlier run still queued or mid-stage stops at its next check.
        cancel();
        this.params = params; 
        result = null;
        // Must be stored before launch, because MyRunnable.start submits whatever getRunnable
        // returns.
        runnable = new MyRunnable(currentTaskRunFlag, params);
        // Runs on the caller's thread before the job is submitted.
        doPre();
        runnable.launch(runnable);
    }
    /**
     * 设备连接事件
     */
    public void startDevice(){}
    
    /**
     * 网络连接事件
     */
    public void startInternet(){}
    
    public Params getParams() {
        return params;
    }
    public Result getResult() {
        return result;
    }
    
    /**
     * 任务片段
     *
     */
    private class MyRunnable implements Runnable {
        final static private int STATUS_NEW = 0;
        final static private int STATUS_BG_ING = 1;
        final static private int STATUS_BG_OK = 2;
        final static private int STATUS_POST_ING = 3;
        final static private int STATUS_IDLE = 4;
        int runFlag;
        /**
         * Starts idle, and start sets NEW before submitting. BG_ING and IDLE are only recorded; no
         * case acts on them.
         */
        private int status = STATUS_IDLE;
        Object params;
        Object result;

        /**
         * Instance method that simply starts the runnable it is given; start passes the same
         * object it is called on.
         */
        void launch(VNetTask.MyRunnable runnable){
            runnable.start();
        }
        
        private void start(){
            status = STATUS_NEW;
            // Submits the task's current runnable, which start has just set to this object.
            VNetTask.getExecutor(VNetTask.this).submit(VNetTask.getRunnable(VNetTask.this));
        }

        @Override
        public void run() {
            // Checked on entry to every stage, on the pool thread and again on the handler thread.
            if(runFlag != VNetTask.getRunFlag(VNetTask.this))
                return;
            switch (status) {
            case STATUS_NEW:{
                status = STATUS_BG_ING;
                Object ret = VNetTask.this.doBackground((Params) params);
                // Second check so that a cancel made during doBackground also keeps the result out
                // of getResult, not just out of doPost.
                if(runFlag != VNetTask.getRunFlag(VNetTask.this))
                    return;
                VNetTask.setResult(VNetTask.this, ret);//传递给外面的用户
                this.result = ret;
                status = STATUS_BG_OK;
                // The nested call re-checks the flag and takes the BG_OK branch, which posts this
                // object to the handler.
                run();//执行自己下一步
                break;
            }
            case STATUS_BG_OK:
                status = STATUS_POST_ING;
                // The handler later calls run in POST_ING, so doPost executes on the handler's
                // thread.
                VNetTask.getHandler(VNetTask.this).post(this);
                break;
            case STATUS_POST_ING:{
                VNetTask.this.doPost((Result) this.result);
                status = STATUS_IDLE;
                break;
            }
            }
        }

        private MyRunnable(int runFlag, Params params){
            this.runFlag = runFlag;
            this.params = params;
        }
    }
}
