/*
 * Wraps a PopupWindow that darkens its activity while open and undoes the darkening when closed.
 * Each show method first runs the private show, which either lowers the activity window's alpha
 * or, when that is disabled, draws a black overlay on the decor view. onDismiss reverses both and
 * then calls the caller's listener. The popup registers itself as the framework dismiss listener
 * and as the key listener of its content view, so the overridden setOnDismissListener only stores
 * a second listener, and the back key can close the popup.
 */
package com.bririrex.app.ui.widget.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.bririrex.app.sdk.utils.VLog;

/**
 * Des : 一个简单的popupWindow <br/>
 * Project : vcameraclient <br/>
 */

public class SimplePopupDlg extends PopupWindow implements PopupWindow.OnDismissListener, View.OnKeyListener {
    private static final String TAG = "SimplePopupDlg";
    private Activity activity;
    private View showView;
    private boolean isOnBackActionCancel = true;
    private boolean backgroundAlphaEnable = true;
    private float bgAlpha = 0.7f;
    private OnDismissListener onDismissListener;

    public SimplePopupDlg(Activity activity, View view) {
        this(activity, view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @SuppressWarnings("deprecation")
    public SimplePopupDlg(Activity act, View view, int width, int height) {
        super();
        activity = act;
        setAnimationStyle(android.R.style.Animation_Dialog);
        setWindowLayoutMode(width, height);
        setContentView(view);
        this.showView = view;
        showView.setOnKeyListener(this);
        // The framework listener is this object, so a caller's listener cannot replace the
        // background restore.
        super.setOnDismissListener(this);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setTouchable(true);
        // Focusable lets the popup window take key input, including the back key handled in onKey.
        setFocusable(true);
    }

    private void setBackgroundAlpha(float bgAlpha) {
        VLog.v(TAG, "setBackgroundAlpha bgAlpha = " + bgAlpha);
        // Does nothing when overlay dimming is used instead; the log line above still runs.
        if (!backgroundAlphaEnable) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 显示前设置背景透明度或添加遮罩
     */
    private void show() {
        // A popup that is already showing is left alone so the dimming isn't applied twice; the
        // caller's super show call still follows.
        if (isShowing()) {
            return;
        }
        if (backgroundAlphaEnable) {
            setBackgroundAlpha(bgAlpha);
        } else {
            // The overlay's opacity is the complement of bgAlpha: the default 0.7 gives 1 - 0.7 =
            // 0.3, and 255 * 0.3 truncates to alpha 76.
            applyDim(1 - bgAlpha);
        }
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @TargetApi(18)
    public void applyDim(float dimAmount) {
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        Drawable dim = new ColorDrawable(Color.BLACK);
        // Bounds come from the root's current size, so the overlay covers only what is laid out at
        // this moment; an unmeasured root gives 0 x 0.
        dim.setBounds(0, 0, parent.getWidth(), parent.getHeight());
        dim.setAlpha((int) (255 * dimAmount));
        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.add(dim);
    }

    @TargetApi(18)
    public void clearDim() {
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        ViewGroupOverlay overlay = parent.getOverlay();
        // clear removes every drawable on the root overlay, not only the one added by applyDim.
        overlay.clear();
    }

    @Override
    public void onDismiss() {
        // Alpha is restored to fully opaque only in alpha mode; the overlay is cleared in either
        // mode, before the caller's listener runs.
        if (backgroundAlphaEnable) {
            setBackgroundAlpha(1f);
        }
        clearDim();
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (isOnBackActionCancel) {
            // Only the down event of the back key is consumed while the popup is showing; other
            // keys and the up event return false and pass on.
            if (isShowing() && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (isShowing()) {
                        dismiss();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void setBackgroundAlphaEnable(boolean backgroundAlphaEnable) {
        this.backgroundAlphaEnable = backgroundAlphaEnable;
    }

    public void setBgAlpha(float bgAlpha) {
        this.bgAlpha = bgAlpha;
    }

    public void setOnBackActionCancel(boolean isOnBackActionCancel) {
        this.isOnBackActionCancel = isOnBackActionCancel;
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // In each of these show paths the dimming is applied before the window is attached.
        show();
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        show();
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        show();
        super.showAtLocation(parent, gravity, x, y);
    }
}
