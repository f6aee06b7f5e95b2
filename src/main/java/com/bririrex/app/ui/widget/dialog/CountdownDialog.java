package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A waiting dialog that counts seconds down: start(seconds) shows it and calls onTick with the
 * seconds left once a second; at zero, or on stop(), it closes.
 */
public class CountdownDialog extends LoadingDialog {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int left;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left--;
            if (left <= 0) {
                stop();
                return;
            }
            onTick(left);
            handler.postDelayed(this, 1000);
        }
    };

    public CountdownDialog(Context context, String message) {
        super(context, message);
    }

    /** Called on the main thread with the seconds left (from seconds - 1 down to 1). */
    public void onTick(int secondsLeft) {
        updateMessage(String.valueOf(secondsLeft));
    }

    public void setMessage(String message) {
        updateMessage(message);
    }

    public void start(int seconds) {
        handler.removeCallbacks(tick);
        left = seconds;
        show();
        if (seconds > 0) {
            handler.postDelayed(tick, 1000);
        } else {
            stop();
        }
    }

    /** Stops counting and leaves the dialog open. */
    public void stopCountdown() {
        handler.removeCallbacks(tick);
    }

    /** Stops counting and closes the dialog. */
    public void stop() {
        stopCountdown();
        dismiss();
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(tick);
        super.dismiss();
    }
}
