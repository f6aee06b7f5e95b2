package com.bririrex.app.ui.util.widget;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * 弱引用宿主的异步任务: 结果只在宿主仍在时交给子类
 * <p>
 * 子类按各自的名字接收结果(a / doPostExecute / doPost / onPostResult / onResult / onQueryResult /
 * onPostQuery), 未覆写的一个依次转交下一个。
 */
public abstract class WAysnTask<T> extends AsyncTask<Object, Object, Object> {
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
        if (getT() != null) {
            a(result);
            finish(false);
        } else {
            finish(true);
        }
    }

    @Override
    protected void onCancelled() {
        finish(true);
    }

    /**
     * 任务结束时调用(子类在此释放自己的引用); isDiscard 为 true 表示结果被丢弃(宿主已回收或任务取消),
     * 此时也放开宿主。
     */
    public void finish(boolean isDiscard) {
        if (isDiscard) {
            reference.clear();
        }
    }

    protected void a(Object result) {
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
