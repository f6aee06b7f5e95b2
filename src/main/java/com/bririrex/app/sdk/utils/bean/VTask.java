/*
 * Runs one background-then-main-thread job at a time, using a single reusable runnable driven by a
 * status field. start refuses while a previous run is not idle, calls doPre on the caller's thread
 * and hands the runnable to VThreadPool. The runnable calls doBackground, stores the result, then
 * posts itself to the main-looper handler; its BG_OK branch calls doPost and returns the status to
 * idle.
 */
package com.bririrex.app.sdk.utils.bean;

import android.os.Handler;
import android.os.Looper;

import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

public abstract class VTask<Params, Result> {
    public static final String TAG = "VTask";
    final static private int STATUS_NEW = 0;
    final static private int STATUS_BG_ING = 1;
    final static private int STATUS_BG_OK = 2;
    final static private int STATUS_POST_ING = 3;
    final static private int STATUS_IDLE = 4;
    /**
     * IDLE is the only state in which start is allowed.
     */
    private int status = STATUS_IDLE;
    private Params params;
    private Result result;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private VRunnable runnable = new VRunnable(TAG+" runnable") {
        @Override
        public void vrun() {
            switch (status) {
            case STATUS_NEW:{
                status = STATUS_BG_ING;
                Object ret;
                try {
                    ret = doBackground(params);
                } catch (RuntimeException e) {
                    // Reset before rethrowing, so a failed background step does not leave the task
                    // unable to restart.
                    status = STATUS_IDLE;
                    throw e;
                }
                setResult(VTask.this, ret);//传递给外面的用户
                status = STATUS_BG_OK;
                // Posts the same runnable to the main-looper handler, where the BG_OK branch calls
                // doPost.
                getHandler().post(this);
                break;
            }
            case STATUS_BG_OK:
                status = STATUS_POST_ING;
                doPost((Result) peekResult(VTask.this));
                status = STATUS_IDLE;
                break;
            }
        }
    };

    protected abstract Result doBackground(Params params);

    protected abstract void doPost(Result result);
    
    protected void doPre(){}
    
    static Object peekParams(VTask task){
        return task.params;
    }
    static Object peekResult(VTask task){
        return task.result;
    }
    static int getStatus(VTask task){
        return task.status;
    }
    static void setResult(VTask task,Object result){
        task.result = result;
    }
    static void setStatus(VTask task, int status){
        task.status = status;
    }
    static Handler getHandler(){
        return handler;
    }

    /**
     * 开始任务
     */
    public void start(Params params){
        // Reuse needs the status back at IDLE, which happens at the end of doPost or after a
        // background exception.
        if(status != STATUS_IDLE){
            throw new RuntimeException("last task is running, can not restart");
        }
        status = STATUS_NEW;
        this.params = params; 
        doPre();
        VThreadPool.start(runnable);
    }

    public Params getParams() {
        return params;
    }

    public Result getResult() {
        return result;
    }
    public VTask(){
        // Starts from inside the constructor, so doPre runs before any subclass field initialiser
        // or constructor body.
        start(null);
    }
    public VTask(Params params){
        start(params);
    }
    /**
     * The only constructor that lets the caller delay start.
     */
    public VTask(boolean autoStart, Params params){
        if(autoStart){
            start(params);
        }
    }
}
