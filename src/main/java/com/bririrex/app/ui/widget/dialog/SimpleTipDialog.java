/*
 * Shows one line of tip text in a VDialog that is half the screen width, with two ways to time it
 * out. showTimeOut passes mShowTimeOut to VDialog's show(int). dismissTimeOut starts a
 * java.util.Timer that dismisses the dialog after mDismissTimeOut seconds, and createTimer
 * together with destroyTimer keeps at most one such timer alive.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.bririrex.vcameraclient.R;

import java.util.Timer;
import java.util.TimerTask;

public class SimpleTipDialog extends VDialog {

    protected Context context;
    private View mRootView;
    private TextView mTvSimpleTipText;
    /**
     * 展示时间限制，默认90秒
     */
    private int mShowTimeOut = 90;
    private DismissTimer mTimer;
    /**
     * 消失时间限制，默认1秒
     */
    private int mDismissTimeOut = 1;

    public SimpleTipDialog(Context context) {
        super(context, "Simple_Tip_Dialog");
        this.context = context;
        mRootView = View.inflate(context, R.layout.dialog_simple_tip_layout, null);
        mTvSimpleTipText = mRootView.findViewById(R.id.tv_simple_tip_text);
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        // Half the screen width in pixels (1080 px gives 540); the height wraps the text.
        int width = (int) (dm.widthPixels * 0.5);
        setViewLayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 创建定时器
     *
     * @param timeout
     */
    private void createTimer(int timeout) {
        // Cancelling the old timer first means a second call restarts the countdown rather than
        // adding another dismissal.
        destroyTimer();
        mTimer = new DismissTimer("dismiss_timer");
        mTimer.schedule(timeout);
    }

    /**
     * 销毁定时器
     */
    private void destroyTimer() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 消失时间限定，默认1秒
     */
    public void dismissTimeOut() {
        createTimer(mDismissTimeOut);
    }

    /**
     * 设置消失时限，单位秒
     *
     * @param timeOut
     */
    public void setDismissTimeOut(int timeOut) {
        mDismissTimeOut = timeOut;
    }

    /**
     * 设置弹窗展示时限，单位秒
     *
     * @param timeOut
     */
    public void setShowTimeOut(int timeOut) {
        mShowTimeOut = timeOut;
    }

    /**
     * 设置显示的文案
     *
     * @param resId
     */
    public void setSimpleTipText(@StringRes int resId) {
        setSimpleTipText(context.getString(resId));
    }

    /**
     * 改变显示样式
     *
     * @param width
     * @param height
     */
    public void setViewLayoutParams(int width, int height) {
        setContentView(mRootView, new ViewGroup.LayoutParams(width, height));
    }

    /**
     * 显示
     */
    @Override
    public void show() {
        super.show();
    }

    /**
     * 限时展示
     */
    public void showTimeOut() {
        // Uses the stored value, so setShowTimeOut must be called before this to change it.
        super.show(mShowTimeOut);
    }

    /**
     * 设置显示的文案
     *
     * @param text
     */
    public void setSimpleTipText(@NonNull String text) {
        mTvSimpleTipText.setText(text);
    }

    private final class DismissTimer extends Timer {

        DismissTimer(String name) {
            super(name);
        }

        /**
         * The task runs on the timer's own thread, clears mTimer and then calls dismiss. timeout
         * is in seconds, so 1 becomes a 1000 ms delay.
         */
        private void schedule(int timeout) {
            schedule(new TimerTask() {
                @Override
                public void run() {
                    destroyTimer();
                    dismiss();
                }
            }, timeout * 1000);
        }
    }
}
