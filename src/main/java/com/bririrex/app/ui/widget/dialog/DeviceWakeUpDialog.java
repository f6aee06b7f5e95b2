/*
 * Shows a timed progress display while a device wakes up, and dismisses itself after 90 seconds.
 * show() records the start time and posts the first message to a weak handler. That handler
 * re-posts itself every 500 ms while the dialog is showing. On each tick it recomputes the elapsed
 * time, switches the step text at 10 s and 20 s, and sets the bar to the percentage of 90 s
 * elapsed. The dialog registers itself as its own dismiss listener, so it can destroy the handler
 * before forwarding to a listener supplied by the caller.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

public class DeviceWakeUpDialog extends VDialog implements DialogInterface.OnDismissListener {

    /**
     * Elapsed-time thresholds in milliseconds: below 10 s is step 0, from 10 s is step 1, and from
     * 20 s is step 2.
     */
    private static final int STEP_PREPARE = 10 * 1_000;

    private static final int STEP_CONNECT = 20 * 1_000;

    private static final int DELAY_REFRESH = 500;

    private static final int MAX_DURATION = 90 * 1_000;

    private final TextView progressTv;

    private final ProgressBar progressBar;

    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * 0 - 准备
     * 1 - 连接网络
     * 2 - 唤醒中
     */
    private int step;

    private long startTimestamp;

    /**
     * Each message is one refresh tick; the message contents are ignored and only the time since
     * startTimestamp matters.
     */
    private final WeakHandler<DeviceWakeUpDialog> uiHandler = new WeakHandler<DeviceWakeUpDialog>(this) {

        @Override
        public void handleMessage(@NonNull Message msg) {
            final long costMs = System.currentTimeMillis() - startTimestamp;
            // For example, costMs = 15000 is at least 10000 but below 20000, so step becomes 1.
            int step = costMs >= STEP_CONNECT ? 2 : costMs >= STEP_PREPARE ? 1 : 0;
            // Text is set only when the step changes, so repeated ticks within the same step do
            // not rewrite the label; step 0 text is set by show().
            if (DeviceWakeUpDialog.this.step != step) {
                DeviceWakeUpDialog.this.step = step;
                if (DeviceWakeUpDialog.this.step == 1) {
                    progressTv.setText(R.string.tip_wake_up_step_connect);
                } else if (DeviceWakeUpDialog.this.step == 2) {
                    progressTv.setText(R.string.tip_wake_up_step_waking);
                }
            }
            // costMs is a long, so 100 * costMs is computed in long arithmetic; for example, 45000
            // ms gives 100 * 45000 / 90000 = 50 percent.
            progressBar.setProgress((int) (100 * costMs / MAX_DURATION));

            // When the time limit is reached, no further tick is scheduled; otherwise ticks are
            // re-posted only while the dialog is visible, which ends the loop once it is hidden.
            if (costMs >= MAX_DURATION) {
                dismiss();
            } else if (isShowing()) {
                uiHandler.sendEmptyMessageDelayed(0, DELAY_REFRESH);
            }
        }
    };

    public DeviceWakeUpDialog(Context context) {
        super(context, DlgID.DEVICE_WAKE_UP_DLG);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_device_wake_up, null);
        progressTv = view.findViewById(R.id.tv_progress);
        progressBar = view.findViewById(R.id.progress_bar);
        progressBar.setMax(100);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        // Calls the superclass setter directly because this class overrides setOnDismissListener
        // to only store the caller's listener, which keeps this dialog's own cleanup attached.
        super.setOnDismissListener(this);

        // Dialog width is the full screen width minus 64 dp, with the height wrapping the content.
        int width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 64);
        setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The handler is destroyed before the caller's listener runs.
        uiHandler.destroy();
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener onDismissListener) {
        // Stores the caller's listener instead of replacing the registration made in the
        // constructor; onDismiss forwards to it.
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void show() {
        super.show();
        // Resets the clock on every show, so a dialog shown again starts its 90 s window from
        // zero.
        startTimestamp = System.currentTimeMillis();
        uiHandler.sendEmptyMessage(0);
        // Resetting step and the prepare text lets the first ticks under 10 s leave the label
        // unchanged, since the computed step still equals 0.
        step = 0;
        progressTv.setText(R.string.tip_wake_up_step_prepare);
    }
}
