/*
 * Shows a content view in a full-width popup centred over an activity's window. It can dim that
 * window to half alpha while the popup is up and restore it on dismiss. show only posts a message;
 * the handler checks that the popup is not already showing, then dims, notifies the display
 * listener and shows the popup. Dimming happens only when outside-touch dismissal is on and
 * background alpha is enabled.
 */
package com.bririrex.app.ui.widget.dialog;

import android.app.Activity;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.vcameraclient.R;

public class CenterImgDialog extends PopupWindow implements PopupWindow.OnDismissListener {

    /**
     * Message code for a pending show request.
     */
    private static final int ID_DLG_SHOW = 47;

    private Activity context;
    private View contentView;
    private boolean isOutsideTouchDismiss = true;
    private boolean backgroundAlphaEnable = true;

    private onDisPlayListener listener;

    private WeakHandler<CenterImgDialog> uiHandler = new WeakHandler<CenterImgDialog>(this) {
        @Override
        public void handleMessage(Message msg) {
            // Show requests that arrive while the popup is visible are ignored.
            if (msg.what == ID_DLG_SHOW && !isShowing()) {
                View parentView = context.getWindow().getDecorView();
                if (isOutsideTouchDismiss) {
                    setBackgroundAlpha(0.5f);
                }
                if (null != listener) {
                    listener.onShow();
                }
                CenterImgDialog.super.showAtLocation(parentView, Gravity.CENTER, 0, 0);
            }
        }
    };

    public interface onDisPlayListener {
        void onShow();

        void onDismiss();
    }

    public CenterImgDialog(Activity context, View contentView) {
        this.context = context;
        this.contentView = contentView;

        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);
        // Goes through super so this class stays its own dismiss listener and can undo the
        // dimming.
        super.setOnDismissListener(this);
    }

    private void setBackgroundAlpha(float alpha) {
        if (!backgroundAlphaEnable) {
            return;
        }
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }

    // PopupWindow消失时调用
    @Override
    public void onDismiss() {
        // Checks the same flag as the show path before restoring full alpha.
        if (isOutsideTouchDismiss)
            setBackgroundAlpha(1.0f);
        if (null != listener) {
            listener.onDismiss();
        }
    }

    public void setBackgroundAlphaEnable(boolean enable) {
        backgroundAlphaEnable = enable;
    }

    public void setOnDisplayListener(onDisPlayListener listener) {
        this.listener = listener;
    }

    public void setOutSideTouchDismiss(boolean flag) {
        isOutsideTouchDismiss = flag;
        // Makes sure a background drawable is present when outside-touch dismissal is on, and
        // clears it when the flag is turned off.
        if (flag) {
            setOutsideTouchable(flag);
            if (null == getBackground())
                setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comm_empty_inexist));
        } else {
            setBackgroundDrawable(null);
        }
    }

    /**
     * Posting defers the actual show to the handler's message loop.
     */
    public void show() {
        uiHandler.sendEmptyMessage(ID_DLG_SHOW);
    }

}
