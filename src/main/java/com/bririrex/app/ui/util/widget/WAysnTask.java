/*
 * Runs background work that holds its host only weakly, so a result is handed on only while the
 * host is still alive. onPostExecute checks the host: if it is gone, finish(true) drops the result
 * and releases the reference; otherwise the result walks a chain of hooks, each passing it on
 * until a subclass override stops it. Cancellation also ends in finish(true).
 */
package com.bririrex.app.ui.util.widget;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * 弱引用宿主的异步任务: 结果只在宿主仍在时交给子类
 * <p>
 * 子类按各自的名字接收结果(onHostResult / doPostExecute / doPost / onPostResult / onResult /
 * onQueryResult / onPostQuery), 未覆写的一个依次转交下一个。结果被丢弃或任务取消时调 finish; 交付后不调,
 * 宿主可凭 getT() 接着建下一个任务。
 */
public abstract class WAysnTask<T> extends AsyncTask<Object, Object, Object> {
    /**
     * Weak, so a pending task does not keep its host from being collected.
     */
    private final WeakReference<T> reference;

    public WAysnTask(T t) {
        reference = new WeakReference<>(t);
    }

    public T getT() {
        return reference.get();
    }

    @Override
    protected void onPostExecute(Object result) {
        // 宿主已回收(页面关闭)时丢弃结果
        if (getT() == null) {
            finish(true);
        } else {
            onHostResult(result);
        }
    }

    @Override
    protected void onCancelled() {
        finish(true);
    }

    /**
     * 结果没有交给宿主(宿主已回收或任务取消)时调用, isDiscard 为真。子类在此释放自己持有的
     * 引用并调 super; 这里放开对宿主的引用。
     */
    public void finish(boolean isDiscard) {
        reference.clear();
    }

    protected void onHostResult(Object result) {
        doPostExecute(result);
    }

    protected void doPostExecute(Object result) {
        doPost(result);
    }

    protected void doPost(Object result) {
        onPostResult(result);
    }

    protected void onPostResult(Object result) {
        onResult(result);
    }

    protected void onResult(Object result) {
        onQueryResult(result);
    }

    protected void onQueryResult(Object result) {
        onPostQuery(result);
    }

    protected void onPostQuery(Object result) {
        // 子类不接收结果时到此为止
    }
}
