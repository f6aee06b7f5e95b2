/*
 * Runs doInBackground on VThreadPool, then onPostExecute on the main thread, through one runnable
 * that is run twice. start moves state from INIT to PREPARE, calls onPrepare and submits the
 * runnable. The pool run executes doInBackground and posts the same runnable to the main Handler,
 * which calls onPostExecute and returns state to INIT. Calling start while not in INIT throws, so
 * an instance runs one job at a time but can be started again afterwards.
 */
package com.bririrex.app.sdk.utils.async;

import android.os.Handler;
import android.os.Looper;

import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

public abstract class VTask<Params, Result> {

    /**
     * Shared by all tasks, so onPostExecute always runs on the main looper.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    protected abstract Result doInBackground(Params param);
    protected abstract void onPostExecute(Result result);

    /**
     * Kept between runs: start(null) leaves it unchanged, so it reuses the constructor's or the
     * last start's value.
     */
    private Object params = null;
    private Object result = null;

    //任务状态，状态变换为：INIT(初始) => PREPARE(待执行) => EXECUTING(执行中) => EXECUTE_COMPLETE(执行完成) => COMPLETE(回调结果) => INIT(初始)

    //初始化状态
    private static final int STATE_INIT = 4;
    //任务待执行
    private static final int STATE_PREPARE = 0;
    //任务执行中
    private static final int STATE_EXECUTING = 1;
    //任务执行完成
    private static final int STATE_EXECUTE_COMPLETE = 2;
    //任务完成
    private static final int STATE_COMPLETE = 3;

    /**
     * The state constants are only compared for equality, so their numeric values carry no order.
     */
    private int state = STATE_INIT;

    private VRunnable taskRunnable = new VRunnable("VTask runnable") {

        @Override
        public void vrun() {
            // Both runs of this runnable pass through here; any other state does nothing.
            switch (state){
                case STATE_PREPARE:
                    state = STATE_EXECUTING;
                    // If doInBackground throws, state returns to INIT so the task can be started
                    // again.
                    try {
                        result = doInBackground((Params)params);
                    } catch (RuntimeException | Error e) {
                        state = STATE_INIT;
                        throw e;
                    }
                    state = STATE_EXECUTE_COMPLETE;
                    // Reposts this same runnable; on the main thread it sees EXECUTE_COMPLETE and
                    // takes the second branch.
                    mainHandler.post(this);
                    break;
                case STATE_EXECUTE_COMPLETE:
                    state = STATE_COMPLETE;
                    onPostExecute((Result)result);
                    state = STATE_INIT;
                    break;
            }
        }
    };

    /**
     * 仅用于提前预留接口，目前为空实现；在任务开始之前调用；有的情况下可以在这里执行状态绘制
     */
    protected void onPrepare(){

    }

    public void start(){
        start(null);
    }

    /**
     * A null param keeps the stored params rather than clearing them.
     */
    public void start(Params param){
        if(state != STATE_INIT){
            throw new RuntimeException("last task is running, can not restart");
        }
        state = STATE_PREPARE;
        if(param != null){
            params = param;
        }
        onPrepare();
        VThreadPool.start(taskRunnable);
    }

    public Params getParams() {
        return (Params) params;
    }

    public Result getResult() {
        return (Result) result;
    }

    /**
     * 构建任务
     * @param params Params 任务参数
     */
    public VTask(Params params){
        this(false,params);
    }

    /**
     * 构建任务
     * @param runNow boolean 是否立刻执行任务
     * @param params Params 任务参数
     */
    public VTask(boolean runNow,Params params){
        // With runNow true, start runs inside this constructor, before any subclass field
        // initializer or constructor body has run.
        this.params = params;
        if(runNow){
            start(params);
        }
    }

    public VTask() {
        this(false,null);
    }
}
