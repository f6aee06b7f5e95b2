/*
 * Shows custom toasts for the car screen through one shared HicarToast holder, whose Toast and
 * inflated views are built and updated on the app's globalUiHanlder thread. Every public make
 * method funnels into innerMakeText. That method posts a runnable that creates or reuses the
 * Toast, fills in text, image, duration and gravity, swaps the Toast's internal handler for a
 * SafelyHandlerWrapper, and shows it. The reflective handles for Toast.mTN and its mHandler are
 * looked up once in the static block. The holder's own show() has no effect, because display is
 * done by the posted runnable.
 */
package com.bririrex.app.ui.hicar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

import java.lang.reflect.Field;

/**
 * 车机端自定义Toast，替换Toast内部Handler以屏蔽分发消息时的异常
 */
public class HicarToast {

    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;

    public static final int LENGTH_LONG = Toast.LENGTH_LONG;


    /**
     * Reflective handle to Toast's private mTN field; it stays null if the lookup in the static
     * block fails, and hook then throws inside its own catch and skips the swap.
     */
    private static Field sField_TN;
    /**
     * Content width in pixels, computed on the first call without an explicit gravity and reused
     * afterwards; a value of 0 means it has not been computed yet.
     */
    private static float leftPading = 0;
    private static Field sField_TN_Handler;

    private Toast myToast;
    private View toastView;
    private TextView toastMsg;
    private ImageView toastImag;
    private View toastContent;
    /**
     * The single holder that every call returns and reuses; when a new Toast is built, its views
     * are replaced along with it.
     */
    private static final HicarToast wrapToast = new HicarToast();
    
    static {
        try {

            sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);

            // mHandler is looked up on the runtime type of the mTN field, so it reads whatever
            // class Toast uses for that field.
            sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static Toast getMyToast(HicarToast hicarToast) {

        return hicarToast.myToast;

    }

    static View getToastContent(HicarToast toast) {

        return toast.toastContent;

    }

    static ImageView getToastImag(HicarToast toast) {

        return toast.toastImag;

    }

    static TextView getToastMsg(HicarToast toast) {

        return toast.toastMsg;

    }

    static View getToastView(HicarToast toast) {

        return toast.toastView;

    }

    static void setMyToast(HicarToast hicarToast, Toast toast) {

        hicarToast.myToast = toast;

    }

    static void setToastContent(HicarToast toast, View view) {

        toast.toastContent = view;

    }

    static void setToastImag(HicarToast toast, ImageView imageView) {

        toast.toastImag = imageView;

    }

    static void setToastMsg(HicarToast toast, TextView textView) {

        toast.toastMsg = textView;

    }

    static void setToastView(HicarToast toast, View view) {

        toast.toastView = view;

    }

    static float getLeftPading() {
        return leftPading;
    }

    static void setLeftPading(float pading) {
        leftPading = pading;
    }

    private static boolean isNeedCreate() {

        // On Android 9 (API 28) and later a new Toast is built for every message; on earlier
        // versions the first one is reused.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

    }

    static Context getAppContext() {

        return VApplication.getContext();

    }

    static HicarToast getWrapToast() {

        return wrapToast;

    }

    /**
     * Has no body; callers chain it after a make method, but the toast is shown by the runnable
     * that innerMakeText posts.
     */
    public void show() {

    }

    /**
     * Calling this runs the class's static block on first use, so the reflective lookups are done
     * before the first visible toast.
     */
    public static synchronized void init() {
        makeLong("");
    }

    @SuppressLint("ShowToast")
    private static synchronized HicarToast innerMakeText(String str, int duration, int gravity, int imageRes) {
        // Empty text posts nothing and returns the holder unchanged.
        if (StringUtils.isEmpty(str)) {
            return wrapToast;
        } else {
            // All view work is posted to globalUiHanlder, so this method returns before the toast
            // is built or shown, with str, duration, gravity and imageRes captured for later.
            VApplication.getApplication().globalUiHanlder.post(new Runnable() {

                public void run() {
                    try {
                        // The check is repeated inside the class lock before the Toast and its
                        // layout are built together.
                        if (getMyToast(HicarToast.getWrapToast()) == null || shouldRecreateToast()) {
                            synchronized (HicarToast.class) {
                                if (getMyToast(HicarToast.getWrapToast()) == null || shouldRecreateToast()) {
                                    setMyToast(HicarToast.getWrapToast(), new Toast(HicarToast.getAppContext()));
                                    setToastView(HicarToast.getWrapToast(), LayoutInflater.from(getAppContext())
                                            .inflate(R.layout.hicar_comm_toast_layout, null));
                                    setToastMsg(HicarToast.getWrapToast(),
                                            (TextView) getToastView(HicarToast.getWrapToast()).findViewById(R.id.alam_text));
                                    setToastImag(HicarToast.getWrapToast(),
                                            (ImageView) getToastView(HicarToast.getWrapToast())
                                                    .findViewById(R.id.alam_image));
                                    setToastContent(HicarToast.getWrapToast(),
                                            getToastView(HicarToast.getWrapToast()).findViewById(R.id.toast_content));
                                }
                            }
                        }
                        getToastMsg(HicarToast.getWrapToast()).setText(str);
                        // An imageRes of -1 hides the icon (visibility 8, GONE); any other value
                        // shows it (0, VISIBLE) with that drawable.
                        if (imageRes != -1) {
                            getToastImag(HicarToast.getWrapToast()).setVisibility(0);
                            getToastImag(HicarToast.getWrapToast()).setImageResource(imageRes);
                        } else {
                            getToastImag(HicarToast.getWrapToast()).setVisibility(8);
                        }
                        getMyToast(HicarToast.getWrapToast()).setView(getToastView(HicarToast.getWrapToast()));
                        getMyToast(HicarToast.getWrapToast()).setDuration(duration);
                        // An explicit gravity is applied with zero offsets; -1 instead stretches
                        // the content to the leftPading width and uses gravity 119, which is
                        // Gravity.FILL.
                        if (gravity != -1) {
                            getMyToast(HicarToast.getWrapToast()).setGravity(gravity, 0, 0);
                        } else {
                            if (getLeftPading() == 0.0f) {
                                // Example: on a 1920x720 display leftPading becomes 1920, or 720
                                // when GlobalConfig reports a portrait screen, because the height
                                // then overwrites the width.
                                setLeftPading((float) DisplayUtils.getDisplaySize(getAppContext()).widthPixels);
                                if (GlobalConfig.isPortraitScreen()) {
                                    setLeftPading((float) DisplayUtils.getDisplaySize(getAppContext()).heightPixels);
                                }
                            }
                            ((RelativeLayout.LayoutParams) getToastContent(HicarToast.getWrapToast()).getLayoutParams()).width = (int) getLeftPading();
                            getMyToast(HicarToast.getWrapToast()).setGravity(119, 0, 0);
                        }
                        // The handler is swapped before show, so messages the Toast handles for
                        // this display go through the wrapper.
                        hookToast(getMyToast(HicarToast.getWrapToast()));
                        getMyToast(HicarToast.getWrapToast()).show();
                    } catch (Exception e) {
                        VLog.e("VToast", e);
                    }
                }
            });
            return wrapToast;
        }
    }

    /**
     * 替换Toast内部Handler，忽略分发消息时抛出的异常
     */
    static void hookToast(Toast hicarToast) {
        hook(hicarToast);
    }

    private static void hook(Toast hicarToast) {
        try {
            // Reads the Toast's TN object, then its handler, and installs a wrapper that forwards
            // to the previous handler; any reflection failure leaves the original handler in
            // place.
            Object tn = sField_TN.get(hicarToast);

            Handler preHandler = (Handler) sField_TN_Handler.get(tn);

            sField_TN_Handler.set(tn, new SafelyHandlerWrapper(preHandler));
        } catch (Exception e) {

        }
    }

    public static synchronized void makeLong(String str) {
        // Duration 1 is Toast.LENGTH_LONG and 0 is LENGTH_SHORT, matching the constants above.
        makeText(str, 1).show();
    }

    public static synchronized void makeLongResource(String str, int imageRes) {
        makeTextGravity(str, 1, -1, imageRes).show();
    }

    public static synchronized void makeShort(String str) {
        makeText(str, 0).show();
    }

    public static synchronized void makeShortResource(String str, int imageRes) {
        makeTextGravity(str, 0, -1, imageRes).show();
    }

    public static synchronized void makeShort(int resId) {
        makeText(resId, 0).show();
    }

    public static synchronized void makeLong(int resId) {
        makeText(resId, 1).show();
    }

    private static synchronized HicarToast makeText(int resId, int duration) {
        // Resource ids are resolved to text on the calling thread before anything is posted.
        return makeText(getContext().getString(resId), duration);
    }

    private static synchronized HicarToast makeText(String str, int duration) {
        return innerMakeText(str, duration, -1, -1);
    }


    public static synchronized void makeLong(String str, int gravity) {
        // No show() is chained here, and none is needed, because innerMakeText already posts the
        // display.
        makeTextGravity(str, 1, gravity);
    }

    private static synchronized HicarToast makeTextGravity(String str, int duration, int gravity) {
        return innerMakeText(str, duration, gravity, -1);
    }

    private static synchronized HicarToast makeTextGravity(String str, int duration, int gravity, int imageRes) {
        return innerMakeText(str, duration, gravity, imageRes);
    }

    private static Context getContext() {

        return VApplication.getContext();

    }

    static boolean shouldRecreateToast() {

        return isNeedCreate();

    }

    /**
     * Routes the TN's messages through Handler's normal dispatch to the original handler's
     * handleMessage, and drops any exception thrown during dispatch.
     */
    private static class SafelyHandlerWrapper extends Handler {
        private Handler impl;

        /**
         * The no-argument Handler constructor binds the wrapper to the looper of the creating
         * thread, which is the globalUiHanlder thread running the posted runnable.
         */
        SafelyHandlerWrapper(Handler impl) {
            this.impl = impl;
        }

       
        public void dispatchMessage(Message msg) {
            try {
                // super.dispatchMessage runs a message's Runnable callback directly and otherwise
                // calls handleMessage below, which forwards to impl; an exception from either path
                // is caught and discarded.
                super.dispatchMessage(msg);
            } catch (Exception e) {
            }
        }

        public void handleMessage(Message msg) {
            impl.handleMessage(msg);
        }
    }
}
