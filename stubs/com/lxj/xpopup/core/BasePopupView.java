// Stand-in for XPopup (not served): a popup laid over its activity's window; inflates the subclass's layout, shows and dismisses it.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.lxj.xpopup.enums.PopupAnimation;

import java.util.List;

public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {
    private static final String TAG = "BasePopupView";
    protected static final int ANIM_DURATION = 250;

    public PopupInfo popupInfo = new PopupInfo();
    /** The view inflated from getImplLayoutId(). */
    public View popupImplView;
    /** Holds popupImplView; placed by each kind of popup. */
    protected SizedFrameLayout contentContainer;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private boolean created;
    private boolean showing;
    private ViewGroup host;
    private Runnable afterDismiss;
    private boolean creating, dismissedWhileCreating;
    private Window barsWindow;
    private int savedNavigationBarColor, savedSystemUi;
    /** CREATED once the content is inflated, RESUMED while shown, back to CREATED when dismissed, DESTROYED by destroy(). */
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    public BasePopupView(@NonNull Context context) {
        super(context);
        setFocusableInTouchMode(true);
        setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                handleBack();
                return true;
            }
            return keyCode == KeyEvent.KEYCODE_BACK;
        });
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /** The layout of the popup's content. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** 0 = no limit. */
    protected int getMaxWidth() {
        return popupInfo.maxWidth;
    }

    /** 0 = no limit. */
    protected int getMaxHeight() {
        // Always 0 here, so the height is never capped; XPopup returns the builder's maxHeight
        // instead.
        return 0;
    }

    /** 0 = the layout's own width. */
    protected int getPopupWidth() {
        // Fixed at 0, so the layout's own width is kept; XPopup returns the builder's popupWidth.
        return 0;
    }

    /** 0 = the layout's own height. */
    protected int getPopupHeight() {
        // Fixed at 0, so the layout's own height is kept; XPopup returns the builder's
        // popupHeight.
        return 0;
    }

    /** Called once the content is inflated. */
    protected void onCreate() {
    }

    /** Called after onCreate, when the content is ready. */
    protected void p() {
    }

    /** Called when the show animation has ended. */
    protected void i() {
    }

    /** Back pressed while shown; true when handled here (the popup then stays). */
    protected boolean o() {
        return false;
    }

    /** Called once the popup is gone. */
    protected void q() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /**
     * Simple class names of the fragments this popup hosts in its own views; they are removed
     * from the activity when the popup is dismissed. null: none.
     */
    protected List<String> getInternalFragmentNames() {
        return null;
    }

    private void removeInternalFragments() {
        List<String> names = getInternalFragmentNames();
        Activity activity = findActivity(getContext());
        if (names == null || names.isEmpty() || !(activity instanceof FragmentActivity)) return;
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        if (fm.isDestroyed()) return;
        FragmentTransaction ft = null;
        for (Fragment f : fm.getFragments()) {
            if (names.contains(f.getClass().getSimpleName())) {
                if (ft == null) ft = fm.beginTransaction();
                ft.remove(f);
            }
        }
        if (ft != null) ft.commitAllowingStateLoss();
    }

    /** Places contentContainer inside this full-window layer. */
    protected FrameLayout.LayoutParams contentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER);
    }

    /** Moves contentContainer after layout (attached popups follow their anchor). */
    protected void positionContent() {
    }

    protected PopupAnimation defaultAnimation() {
        return PopupAnimation.ScaleAlphaFromCenter;
    }

    protected SizedFrameLayout createContainer() {
        return new SizedFrameLayout(getContext());
    }

    private void create() {
        removeAllViews();
        contentContainer = createContainer();
        addView(contentContainer, contentLayoutParams());
        int layoutId = getImplLayoutId();
        if (layoutId != 0) {
            popupImplView = LayoutInflater.from(getContext()).inflate(layoutId, contentContainer, false);
            ViewGroup.LayoutParams lp = popupImplView.getLayoutParams();
            if (getPopupWidth() > 0) lp.width = getPopupWidth();
            if (getPopupHeight() > 0) lp.height = getPopupHeight();
            contentContainer.addView(popupImplView, lp);
        }
        contentContainer.maxWidth = getMaxWidth();
        contentContainer.maxHeight = getMaxHeight();
        created = true;
        if (lifecycleRegistry.getCurrentState() == Lifecycle.State.DESTROYED) lifecycleRegistry = new LifecycleRegistry(this);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        onCreate();
        p();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onCreated(this);
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The activity whose window the popup is laid over. */
    public Activity getActivity() {
        return findActivity(getContext());
    }

    public BasePopupView show() {
        if (showing) return this;
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            Log.w(TAG, "no activity to show " + getClass().getSimpleName() + " on");
            return this;
        }
        if (!created) {
            creating = true;
            create();
            creating = false;
            if (dismissedWhileCreating) {
                // The content closed the popup while it was being set up: it is not shown.
                dismissedWhileCreating = false;
                finishDismiss();
                return this;
            }
        }
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeShow(this);
        setBackgroundColor(Boolean.FALSE.equals(popupInfo.hasShadowBg) ? 0 : popupInfo.shadowBgColor);
        setKeepScreenOn(popupInfo.keepScreenOn);
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        applyBars(activity.getWindow());
        host = (ViewGroup) activity.getWindow().getDecorView();
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        if (popupInfo.isRequestFocus) requestFocus();
        contentContainer.setAlpha(0f);
        post(this::placeWhenLaidOut);
        onShow();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow(this);
        return this;
    }

    /**
     * Places the content by its size and animates it in once this layer is laid out. Shown from within a layout pass
     * (e.g. an anchor's layout listener), the window drops the layout that the added layer asks for: it is asked again.
     */
    private void placeWhenLaidOut() {
        if (!showing) return;
        if (isLaidOut() && !isLayoutRequested()) {
            positionContent();
            animateIn();
            return;
        }
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                removeOnLayoutChangeListener(this);
                if (!showing) return;
                positionContent();
                animateIn();
            }
        });
        requestLayout();
    }

    private void animateIn() {
        PopupAnimation anim = popupInfo.popupAnimation != null ? popupInfo.popupAnimation : defaultAnimation();
        View c = contentContainer;
        float tx = c.getTranslationX(), ty = c.getTranslationY();
        c.setAlpha(1f);
        switch (anim) {
            case TranslateFromRight:
                c.setTranslationX(tx + getWidth() - c.getLeft());
                break;
            case TranslateFromBottom:
                c.setTranslationY(ty + getHeight() - c.getTop());
                break;
            default:
                c.setAlpha(0f);
                c.setScaleX(0.85f);
                c.setScaleY(0.85f);
                break;
        }
        c.animate().translationX(tx).translationY(ty).alpha(1f).scaleX(1f).scaleY(1f).setDuration(ANIM_DURATION)
                .withEndAction(() -> {
                    if (showing) afterShown();
                }).start();
    }

    private void afterShown() {
        if (popupInfo.autoOpenSoftInput || popupInfo.autoFocusEditText) {
            EditText input = firstInput(popupImplView);
            if (input != null) input.requestFocus();
            if (input != null && popupInfo.autoOpenSoftInput) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        i();
    }

    private static EditText firstInput(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                EditText e = firstInput(((ViewGroup) v).getChildAt(k));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** Gives the activity's bars the colours the builder asked for, until dismissed. */
    @SuppressWarnings("deprecation")
    private void applyBars(Window window) {
        barsWindow = window;
        savedNavigationBarColor = window.getNavigationBarColor();
        savedSystemUi = window.getDecorView().getSystemUiVisibility();
        if (popupInfo.navigationBarColor != 0) window.setNavigationBarColor(popupInfo.navigationBarColor);
        int ui = savedSystemUi;
        if (popupInfo.isLightStatusBar != null) {
            ui = popupInfo.isLightStatusBar ? ui | SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : ui & ~SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (popupInfo.isLightNavigationBar != null) {
            ui = popupInfo.isLightNavigationBar ? ui | SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : ui & ~SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        if (ui != savedSystemUi) window.getDecorView().setSystemUiVisibility(ui);
    }

    @SuppressWarnings("deprecation")
    private void restoreBars() {
        if (barsWindow == null) return;
        barsWindow.setNavigationBarColor(savedNavigationBarColor);
        barsWindow.getDecorView().setSystemUiVisibility(savedSystemUi);
        barsWindow = null;
    }

    private void handleBack() {
        if (!showing) return;
        if (popupInfo.xPopupCallback != null && popupInfo.xPopupCallback.onBackPressed(this)) return;
        onBackPressed();
    }

    /** Back pressed while shown: dismisses when the builder allows it; true when back was handled here. */
    protected boolean onBackPressed() {
        if (o()) return true;
        if (!Boolean.FALSE.equals(popupInfo.isDismissOnBackPressed)) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (popupInfo.isTouchThrough) return false;
        if (event.getAction() == MotionEvent.ACTION_UP && contentContainer != null) {
            Rect r = new Rect();
            contentContainer.getHitRect(r);
            r.offset((int) contentContainer.getTranslationX(), (int) contentContainer.getTranslationY());
            if (!r.contains((int) event.getX(), (int) event.getY())) {
                if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onClickOutside(this);
                if (!Boolean.FALSE.equals(popupInfo.isDismissOnTouchOutside)) dismiss();
            }
        }
        return true;
    }

    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        if (creating) {
            dismissedWhileCreating = true;
            return;
        }
        if (!showing) return;
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeDismiss(this);
        showing = false;
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        // The layer is removed straight away with no exit animation; XPopup plays its dismiss
        // animation first and only then removes the popup and reports the dismissal.
        if (contentContainer != null) contentContainer.animate().cancel();
        if (popupInfo.autoOpenSoftInput) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        removeInternalFragments();
        if (host != null) host.removeView(this);
        host = null;
        restoreBars();
        finishDismiss();
    }

    private void finishDismiss() {
        onDismiss();
        q();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
        Runnable r = afterDismiss;
        afterDismiss = null;
        if (r != null) r.run();
        if (popupInfo.isDestroyOnDismiss) destroy();
    }

    /** Dismisses, then runs the action. */
    public void dismissWith(Runnable action) {
        afterDismiss = action;
        dismiss();
    }

    public void delayDismiss(long delay) {
        handler.postDelayed(this::dismiss, Math.max(0, delay));
    }

    public boolean isShow() {
        return showing;
    }

    public boolean isDismiss() {
        return !showing;
    }

    /** Drops the content; the next show inflates it again. */
    public void destroy() {
        if (showing) dismiss();
        removeAllViews();
        if (created) lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        created = false;
    }

    /** FrameLayout that keeps its content within a maximum size. */
    public static class SizedFrameLayout extends FrameLayout {
        int maxWidth, maxHeight;

        public SizedFrameLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(clamp(widthMeasureSpec, maxWidth), clamp(heightMeasureSpec, maxHeight));
        }

        private static int clamp(int spec, int max) {
            if (max <= 0) return spec;
            int size = MeasureSpec.getSize(spec);
            int mode = MeasureSpec.getMode(spec);
            if (mode == MeasureSpec.UNSPECIFIED) return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
            return MeasureSpec.makeMeasureSpec(Math.min(size, max), mode);
        }
    }
}
