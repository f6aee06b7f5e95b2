// Stand-in for the Toaster library (not served): shows toasts through android.widget.Toast, with the app's view, gravity and delays.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public final class Toaster {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Application application;
    private static int layoutId;
    private static int gravity = -1, xOffset, yOffset;
    private static Toast current;

    private Toaster() {
    }

    public static void init(Application app) {
        application = app;
    }

    /** Layout of the toast's view; its text goes into android:id/message or else its first TextView. */
    public static void setView(int id) {
        layoutId = id;
    }

    public static void setGravity(int g, int x, int y) {
        gravity = g;
        xOffset = x;
        yOffset = y;
    }

    public static void show(int resId) {
        delayedShow(resId, 0);
    }

    public static void show(CharSequence text) {
        delayedShow(text, 0);
    }

    public static void delayedShow(int resId, long delay) {
        if (application == null) throw new IllegalStateException("Toaster has not been initialized");
        delayedShow(application.getText(resId), delay);
    }

    public static void delayedShow(CharSequence text, long delay) {
        if (application == null) throw new IllegalStateException("Toaster has not been initialized");
        if (text == null || text.length() == 0) return;
        HANDLER.postDelayed(() -> showNow(text), Math.max(0, delay));
    }

    private static void showNow(CharSequence text) {
        if (current != null) current.cancel();
        int duration = text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast toast;
        View view = layoutId != 0 ? LayoutInflater.from(application).inflate(layoutId, null) : null;
        TextView message = view == null ? null : view.findViewById(android.R.id.message);
        if (message == null && view != null) message = firstText(view);
        if (message != null) {
            message.setText(text);
            toast = new Toast(application);
            toast.setView(view);
            toast.setDuration(duration);
        } else {
            toast = Toast.makeText(application, text, duration);
        }
        // From Android 11 on, setGravity does nothing for a plain text toast, so without a layout
        // from setView, gravity here has no effect.
        if (gravity != -1) toast.setGravity(gravity, xOffset, yOffset);
        current = toast;
        toast.show();
    }

    private static TextView firstText(View v) {
        if (v instanceof TextView) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = firstText(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }
}
