/*
 * Popup window shown at the bottom of the activity's decor view. Every show variant posts a
 * message, and the handler performs the real showAtLocation unless the popup is already showing.
 * The activity window is dimmed only when outside-touch dismissal and background alpha are both
 * enabled; onDismiss restores it and notifies OnDisplayListener. The instance registers itself as
 * the dismiss listener and ignores setOnDismissListener, so callers learn of dismissals through
 * OnDisplayListener.
 */
package com.bririrex.app.ui.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.vcameraclient.R;

/**
 * 底部对话框，对话框显示在底部，显示在activity位置是activity之上，覆盖actionbar
 */
public class BottomDialog extends PopupWindow implements PopupWindow.OnDismissListener, View.OnKeyListener {
    private static final String TAG = "BottomDialog";
    private static final int ID_HANDLER_SHOW = 6688;

    protected final View showView;
    private OnDisplayListener listener;
    protected Activity activity;
    /**
     * Also decides whether the activity window is dimmed on show and restored on dismiss.
     */
    private boolean isOutsideTouchDismiss = false;
    /*是否能改变背景透明化*/
    private boolean backgroundAlphaEnable = true;
    /**
     * Example: the default 0.5 sets the activity window's alpha to half while the popup shows.
     */
    private float bgAlpha = 0.5f;
    /**
     * 是否在键盘按下的时候取消
     */
    private boolean isOnBackActionCancel = false;

    @SuppressLint("HandlerLeak")
    private WeakHandler<BottomDialog> uiHandler = new WeakHandler<BottomDialog>(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                // The isShowing check makes repeated show calls display the popup once. Any
                // exception is swallowed, so a failed show leaves it hidden without an error.
                if (msg.what == ID_HANDLER_SHOW && !BottomDialog.this.isShowing()) {
                    View parent = activity.getWindow().getDecorView();
                    if (isOutsideTouchDismiss) {
                        setBackgroundAlpha(bgAlpha);
                    }
                    if (listener != null) {
                        listener.onShow();
                    }
                    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    // Calls the super version because this class's showAtLocation override routes
                    // back to show(), which would post the message again.
                    BottomDialog.super.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                }
            } catch (Exception e) {
            }
        }
    };

    private void setBackgroundAlpha(float bgAlpha) {
        VLog.v(TAG, "setBackgroundAlpha bgAlpha = "+bgAlpha);
        // When disabled, neither the dimming nor the later restore to 1 takes effect.
        if(!backgroundAlphaEnable) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // lp.alpha changes the opacity of the whole activity window behind the popup.
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    public BottomDialog(Activity activity, View view) {
        this.activity = activity;
        setAnimationStyle(R.style.widget_dialog_bottom_style);
        setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(view);
        this.showView = view;
        showView.setOnKeyListener(this);
        // Registers on super because this class's own setOnDismissListener discards its argument.
        super.setOnDismissListener(this);
    }

    public BottomDialog(Activity activity, View view, boolean fullScreen) {
        this.activity = activity;
        if (fullScreen) {
            setAnimationStyle(R.style.widget_dialog_bottom_style);
            setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        } else {
            setAnimationStyle(R.style.widget_dialog_bottom_style);
            setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        setContentView(view);
        this.showView = view;
        showView.setOnKeyListener(this);
        super.setOnDismissListener(this);

    }

    /**
     * Discards the argument so this instance stays the registered dismiss listener.
     */
    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
    }

    // 重写消失方法
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 可以调用此方法在show方法前返回正确是高度。 否则直接调用此this.getHeight()获取是不对的，小于实际值。
     */
    public int getMeasuredHeight() {
        try {
            // Measuring with UNSPECIFIED lets the content report its wanted height before layout;
            // if measuring throws, the popup's own height is returned.
            showView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            return showView.getMeasuredHeight();
        } catch (Exception e) {
            return super.getHeight();
        }
    }

    /**
     * 可以调用此方法在show方法前返回正确是宽度。 否则直接调用此this.getWidth()获取是不对的，小于实际值。
     */
    public int getMeasuredWidth() {
        try {
            showView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            return showView.getMeasuredWidth();
        } catch (Exception e) {
            return super.getWidth();
        }
    }

    @Override
    public void onDismiss() {
        // Uses the same condition as show, so alpha is reset only when it was changed.
        if (isOutsideTouchDismiss) {
            setBackgroundAlpha(1f);
        }
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back dismisses only when isOnBackActionCancel is set. A popup receives key events only
        // when it is focusable. setBackPresseDismiss replaces this listener, after which this flag
        // no longer applies.
        if (isOnBackActionCancel && this.isShowing() && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && this.isShowing()) {
            this.dismiss();
            return true;
        }
        return false;
    }

    public void setBackPresseDismiss(boolean pressDismiss) {
        if (!pressDismiss) {
            setFocusable(false);
            // Removes the key listener, so back presses no longer reach this popup's handlers.
            showView.setOnKeyListener(null);
        } else {
            setFocusable(true);
            setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.comm_empty_inexist));
            // This listener dismisses on any back key event, not only ACTION_DOWN, and does not
            // consult isOnBackActionCancel.
            showView.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        BottomDialog.this.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public void setBackgroundAlphaEnable(boolean enable) {
        this.backgroundAlphaEnable = enable;
    }

    public void setBgAlpha(float bgAlpha) {
        this.bgAlpha = bgAlpha;
    }

    /**
     * 是否在键盘按下的时候取消
     */
    public void setOnBackActionCancel(boolean isOnBackActionCancel) {
        this.isOnBackActionCancel = isOnBackActionCancel;
    }

    public void setOnDisplayListener(OnDisplayListener listener) {
        this.listener = listener;
    }

    /**
     * 是否点击空白处消失。默认为false。 note:点击空白处消失与否，只有在设置setBackgroundDrawable后才有效。
     * 此处是设置了透明背景。
     */
    public void setOutsideTouchDismiss(boolean isOutsideTouchDismiss) {
        this.isOutsideTouchDismiss = isOutsideTouchDismiss;
        // Outside touches need a background drawable, so one is set if none exists. Passing false
        // clears the background again.
        if (isOutsideTouchDismiss) {
            setOutsideTouchable(true);
            if (getBackground() == null) {
                setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.comm_empty_inexist));
            }
        } else {
            setBackgroundDrawable(null);
        }
    }


    public void show() {
        // Showing is deferred to the handler, so isShowing() stays false until the message is
        // handled.
        uiHandler.sendEmptyMessage(ID_HANDLER_SHOW);
    }

    @Override
    public void showAsDropDown(View anchor) {
        show();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        show();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        show();
    }

    public interface OnDisplayListener {
        void onShow();

        void onDismiss();
    }
}
