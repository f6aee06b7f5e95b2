package com.bririrex.app.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;

import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's dialog: each one carries a tag (see DlgID); shown dialogs are kept by tag so that
 * dismissDialog(tag) and dismissAll() can close them, and show(seconds) closes it after a timeout.
 */
public class VDialog extends Dialog {
    private static final String TAG = "VDialog";
    /** Dialogs on screen, by tag (the newest shown under a tag wins). */
    private static final Map<String, VDialog> showing = new HashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected Context context;
    /** The same context, under the name some dialogs use. */
    protected Context mContext;
    protected String tag;
    /** When true the back key closes the dialog; otherwise back is swallowed. */
    public boolean isBackCancel = false;
    private AbsVDialogListener dialogListener;

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!isShowing()) {
                return;
            }
            Log.d(TAG, "show timeout: " + tag);
            AbsVDialogListener l = dialogListener;
            dismiss();
            if (l != null) {
                l.showTimeOut();
            }
        }
    };

    /** A floating window (DialogStyle): centred, sized to its content, on a light theme. */
    public VDialog(Context context, String tag) {
        this(context, R.style.DialogStyle, tag);
        Window w = getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setDimAmount(0.5f);
            w.addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public VDialog(Context context, int theme, String tag) {
        super(context, theme);
        this.context = context;
        this.mContext = context;
        this.tag = tag;
        setCanceledOnTouchOutside(false);
    }

    public String getTag() {
        return tag;
    }

    public void setTitle(String title) {
        super.setTitle(title);
    }

    /** Inflates the layout as the content, sized width x height (LayoutParams values or pixels). */
    public void setContentView(int layoutResId, int width, int height) {
        setContentView(getLayoutInflater().inflate(layoutResId, null), new ViewGroup.LayoutParams(width, height));
    }

    public void setDialogListener(AbsVDialogListener listener) {
        this.dialogListener = listener;
    }

    /** Puts this dialog in the registry of shown dialogs; subclasses add their own observers. */
    protected void registerObservers() {
        synchronized (showing) {
            showing.put(tag, this);
        }
    }

    protected void unregisterObservers() {
        synchronized (showing) {
            if (showing.get(tag) == this) {
                showing.remove(tag);
            }
        }
    }

    @Override
    public void show() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            Log.w(TAG, "activity finishing, not showing " + tag);
            return;
        }
        mainHandler.removeCallbacks(timeoutTask);
        registerObservers();
        try {
            super.show();
        } catch (Exception e) {
            Log.e(TAG, "show " + tag, e);
            unregisterObservers();
        }
    }

    /** Shows the dialog and closes it after the given seconds, calling the listener's showTimeOut. */
    public void show(int seconds) {
        show();
        if (seconds > 0) {
            mainHandler.postDelayed(timeoutTask, seconds * 1000L);
        }
    }

    @Override
    public void dismiss() {
        mainHandler.removeCallbacks(timeoutTask);
        unregisterObservers();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::dismissNow);
            return;
        }
        dismissNow();
    }

    private void dismissNow() {
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
            Log.e(TAG, "dismiss " + tag, e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBackCancel) {
                cancel();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void cancel() {
        mainHandler.removeCallbacks(timeoutTask);
        unregisterObservers();
        super.cancel();
    }

    public static VDialog getDialog(String tag) {
        synchronized (showing) {
            return showing.get(tag);
        }
    }

    public static void dismissDialog(String tag) {
        VDialog dlg = getDialog(tag);
        if (dlg != null) {
            dlg.dismiss();
        }
    }

    public static void dismissAll() {
        List<VDialog> all;
        synchronized (showing) {
            all = new ArrayList<>(showing.values());
        }
        for (VDialog dlg : all) {
            dlg.dismiss();
        }
    }

    /** Listener of a dialog's life; showTimeOut is called when show(seconds) runs out. */
    public abstract static class AbsVDialogListener {
        public abstract void showTimeOut();
    }
}
