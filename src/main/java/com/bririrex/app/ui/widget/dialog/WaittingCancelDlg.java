/*
 * A waiting dialog with a cancel control that also reacts to device-manager messages (a WiFi
 * password error, a WiFi loss and one more id) by cancelling itself and showing follow-up UI. View
 * updates, show and dismiss are sent through uiHandler, so callers on any thread end up touching
 * views on the handler's thread. setManualCancel is the single cancel path: the isCancel flag
 * makes it run once, finishing the optional fallback tracker, notifying the device manager and
 * queuing onCancel then dismiss. In HiCar mode it uses a different layout with a second cancel
 * button and sizes derived from the screen's aspect ratio.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.hicar.HicarServiceMgr;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.ui.activity.SearchDeviceActivity;
import com.bririrex.app.ui.hicar.AdaptiveMgr;
import com.bririrex.app.ui.router.RouterHelper;
import com.bririrex.app.ui.util.AndroidAutoConnectionTips;
import com.bririrex.app.ui.util.DeviceConnectUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.popup.XPopupCommonUtils;
import com.bririrex.vcameraclient.R;

public class WaittingCancelDlg extends VDialog implements IMsgObserver {

    /**
     * Message codes handled by uiHandler; each public UI method that may run off the main thread
     * maps to one of them.
     */
    private static final int UPATE_TEXT = 0;
    private static final int UPATE_BUTTON = 1;
    private static final int DISMISS_DLG = 2;
    private static final int SHOW_DLG = 3;
    private static final int SHOW_TIME_DLG = 4;

    /**
     * Set once by setManualCancel and never reset, so cancellation happens at most once per
     * instance.
     */
    private boolean isCancel;
    private View viewDialog;
    private TextView text;
    private ProgressBar progressBar;
    private View cancel;
    private TextView mBtnSimpleCancel;
    private int width, height;
    private Device device;
    /**
     * Present only when the three-argument constructor was used; every use is null-checked.
     */
    private AndroidAutoConnectionTips.FallbackAttempt autoFallbackAttempt;
    /**
     * Volatile because msgArrival may run on a thread other than the one that reads it; once true,
     * later WiFi-loss messages are ignored.
     */
    private volatile boolean autoWifiLossHandled;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the dialog must
     * be built on a thread that has one (normally the main thread) for these messages to reach the
     * UI thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPATE_TEXT:
                    text.setText((String) msg.obj);
                    break;
                case UPATE_BUTTON:
                    cancel.setClickable((Boolean) msg.obj);
                    // The cancel button is shown when enabled and hidden when disabled.
                    cancel.setVisibility((Boolean) msg.obj ? View.VISIBLE : View.INVISIBLE);
                    if (mBtnSimpleCancel != null) {
                        // The simple cancel button is marked selected while disabled, so its
                        // drawable state can show the disabled look.
                        mBtnSimpleCancel.setSelected(!(Boolean) msg.obj);
                        mBtnSimpleCancel.setClickable((Boolean) msg.obj);
                    }
                    break;
                case DISMISS_DLG:
                    WaittingCancelDlg.super.dismiss();
                    break;
                case SHOW_DLG:
                    // Any dialog registered under this class's tag is closed before this one is
                    // shown through the base show.
                    VDialog.dismissDialog("waiting_cancel_dlg");
                    WaittingCancelDlg.super.show();
                    break;
                case SHOW_TIME_DLG:
                    VDialog.dismissDialog("waiting_cancel_dlg");
                    // arg1 carries the timeout that show(int) packed into the message.
                    WaittingCancelDlg.super.show(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The layout and the presence of mBtnSimpleCancel depend on HiCar mode; outside it,
     * mBtnSimpleCancel stays null, which is why UPATE_BUTTON null-checks it.
     */
    public WaittingCancelDlg(final Context context, String textStr) {
        super(context, "waiting_cancel_dlg");

        viewDialog = View.inflate(context,
                HicarServiceMgr.isHiCarMode ? R.layout.hicar_widget_dialog_waiting_dlg
                        : R.layout.widget_dialog_waiting_cancel,
                null);
        width = ViewGroup.LayoutParams.WRAP_CONTENT;
        height = ViewGroup.LayoutParams.WRAP_CONTENT;
        cancel = viewDialog.findViewById(R.id.cancel_btn);
        text = (TextView) viewDialog.findViewById(R.id.waitting_text);
        progressBar = (ProgressBar) viewDialog.findViewById(R.id.wait_progress);
        text.setText(textStr);
        // initScreen must run after text, progressBar and mBtnSimpleCancel are bound, because the
        // adapt methods edit their layout params, and before setContentView so that its width and
        // height are used.
        if (HicarServiceMgr.isHiCarMode) {
            mBtnSimpleCancel = viewDialog.findViewById(R.id.btn_simple_dialog_cancel);
            mBtnSimpleCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setManualCancel();
                }
            });
            initScreen();
        }
        setContentView(viewDialog, new ViewGroup.LayoutParams(width, height));
        initListen();
    }

    /**
     * Same dialog, plus a device used by the WiFi messages and a WiFi-fallback tracker that
     * dismiss and setManualCancel later finish.
     */
    public WaittingCancelDlg(final Context context, String textStr, Device device) {
        this(context, textStr);
        this.device = device;
        this.autoFallbackAttempt = AndroidAutoConnectionTips.trackWifiFallback(context);
    }

    /**
     * Overrides the size chosen in the constructor; viewDialog is always set by then, so the null
     * check only guards misuse.
     */
    public void setLayoutParams(int w, int h) {
        if (viewDialog != null) {
            setContentView(viewDialog, new ViewGroup.LayoutParams(w, h));
        }
    }

    /**
     * Safe to call from any thread; the Boolean is boxed into msg.obj and applied on the handler's
     * thread.
     */
    public void setCancelButtonEnable(boolean enable) {
        Message msg = uiHandler.obtainMessage(UPATE_BUTTON, enable);
        uiHandler.sendMessage(msg);
    }

    public boolean isCancel() {
        return isCancel;
    }

    public void updateContentText(String content) {
        Message msg = uiHandler.obtainMessage(UPATE_TEXT, content);
        uiHandler.sendMessage(msg);
    }

    private void initListen() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setManualCancel();
            }
        });
    }

    /**
     * Sizes are design values scaled through getScaleheigth; the existing LayoutParams objects are
     * changed in place and take effect when setContentView runs afterwards. The 16:9 design is a
     * 1080×810 dialog with a 286-unit progress bar and a 142-unit button.
     */
    private void adapt16_9() {
        width = AdaptiveMgr.getInstance().getScaleheigth(1080);
        height = AdaptiveMgr.getInstance().getScaleheigth(810);
        int showText = AdaptiveMgr.getInstance().getScaleheigth(70);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, showText);
        RelativeLayout.LayoutParams textSite =
                (RelativeLayout.LayoutParams) text.getLayoutParams();
        textSite.topMargin = AdaptiveMgr.getInstance().getScaleheigth(80);
        textSite.bottomMargin = AdaptiveMgr.getInstance().getScaleheigth(80);
        RelativeLayout.LayoutParams p =
                (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        p.width = AdaptiveMgr.getInstance().getScaleheigth(286);
        p.height = AdaptiveMgr.getInstance().getScaleheigth(286);
        int textSize = AdaptiveMgr.getInstance().getScaleheigth(68);
        mBtnSimpleCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        RelativeLayout.LayoutParams tvSetParams =
                AdaptiveMgr.setOldRelativeParamsSite(mBtnSimpleCancel,
                        AdaptiveMgr.MATCH_PARENT, 142);
        tvSetParams.bottomMargin = AdaptiveMgr.getInstance().getScaleheigth(60);
        tvSetParams.leftMargin = AdaptiveMgr.getInstance().getScaleheigth(72);
        tvSetParams.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(72);
    }

    /**
     * Same structure as adapt16_9 with shorter values: a 1080×580 dialog, a 166-unit bar and a
     * 108-unit button.
     */
    private void adapt24_9() {
        width = AdaptiveMgr.getInstance().getScaleheigth(1080);
        height = AdaptiveMgr.getInstance().getScaleheigth(580);
        int showText = AdaptiveMgr.getInstance().getScaleheigth(50);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, showText);
        RelativeLayout.LayoutParams textSite =
                (RelativeLayout.LayoutParams) text.getLayoutParams();
        textSite.topMargin = AdaptiveMgr.getInstance().getScaleheigth(63);
        textSite.bottomMargin = AdaptiveMgr.getInstance().getScaleheigth(56);
        RelativeLayout.LayoutParams p =
                (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        p.width = AdaptiveMgr.getInstance().getScaleheigth(166);
        p.height = AdaptiveMgr.getInstance().getScaleheigth(166);
        int textSize = AdaptiveMgr.getInstance().getScaleheigth(48);
        mBtnSimpleCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        RelativeLayout.LayoutParams tvSetParams =
                AdaptiveMgr.setOldRelativeParamsSite(mBtnSimpleCancel,
                        AdaptiveMgr.MATCH_PARENT, 108);
        tvSetParams.bottomMargin = AdaptiveMgr.getInstance().getScaleheigth(46);
        tvSetParams.leftMargin = AdaptiveMgr.getInstance().getScaleheigth(72);
        tvSetParams.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(72);
    }

    /**
     * Shares the 692×445 dialog, text and bar values with adapt4_3; only the button height (83
     * versus 90) and its margins differ.
     */
    private void adapt3_4() {
        width = AdaptiveMgr.getInstance().getScaleheigth(692);
        height = AdaptiveMgr.getInstance().getScaleheigth(445);
        int showText = AdaptiveMgr.getInstance().getScaleheigth(40);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, showText);
        RelativeLayout.LayoutParams textSite =
                (RelativeLayout.LayoutParams) text.getLayoutParams();
        textSite.topMargin = AdaptiveMgr.getInstance().getScaleheigth(42);
        textSite.bottomMargin = AdaptiveMgr.getInstance().getScaleheigth(40);
        RelativeLayout.LayoutParams p =
                (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        p.width = AdaptiveMgr.getInstance().getScaleheigth(156);
        p.height = AdaptiveMgr.getInstance().getScaleheigth(156);
        int textSize = AdaptiveMgr.getInstance().getScaleheigth(42);
        mBtnSimpleCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        RelativeLayout.LayoutParams tvSetParams =
                AdaptiveMgr.setOldRelativeParamsSite(mBtnSimpleCancel,
                        AdaptiveMgr.MATCH_PARENT, 83);
        tvSetParams.bottomMargin = AdaptiveMgr.getInstance().getScaleheigth(36);
        tvSetParams.leftMargin = AdaptiveMgr.getInstance().getScaleheigth(56);
        tvSetParams.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(56);
    }

    /**
     * Like adapt3_4, but with a 90-unit button, a 40-unit bottom margin and 46-unit side margins.
     */
    private void adapt4_3() {
        width = AdaptiveMgr.getInstance().getScaleheigth(692);
        height = AdaptiveMgr.getInstance().getScaleheigth(445);
        int showText = AdaptiveMgr.getInstance().getScaleheigth(40);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, showText);
        RelativeLayout.LayoutParams textSite =
                (RelativeLayout.LayoutParams) text.getLayoutParams();
        textSite.topMargin = AdaptiveMgr.getInstance().getScaleheigth(42);
        textSite.bottomMargin = AdaptiveMgr.getInstance().getScaleheigth(40);
        RelativeLayout.LayoutParams p =
                (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        p.width = AdaptiveMgr.getInstance().getScaleheigth(156);
        p.height = AdaptiveMgr.getInstance().getScaleheigth(156);
        int textSize = AdaptiveMgr.getInstance().getScaleheigth(42);
        mBtnSimpleCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        RelativeLayout.LayoutParams tvSetParams =
                AdaptiveMgr.setOldRelativeParamsSite(mBtnSimpleCancel,
                        AdaptiveMgr.MATCH_PARENT, 90);
        tvSetParams.bottomMargin = AdaptiveMgr.getInstance().getScaleheigth(40);
        tvSetParams.leftMargin = AdaptiveMgr.getInstance().getScaleheigth(46);
        tvSetParams.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(46);
    }

    /**
     * Fallback size from the screen, such as a 1920×720 landscape screen giving 960×320, or a
     * 1080-wide portrait screen giving 756×378. A matching aspect ratio then overwrites it,
     * checked in the order 3:4, 4:3, 16:9, 24:9 with the first match winning; with no match the
     * fallback size stays.
     */
    private void initScreen() {
        if (AdaptiveMgr.getInstance().screen_w > AdaptiveMgr.getInstance().screen_h) {
            width = AdaptiveMgr.getInstance().screen_w / 2;
            height = width / 3;
        } else {
            width = (int) (AdaptiveMgr.getInstance().screen_w * 0.7);
            height = width / 2;
        }
        if (AdaptiveMgr.getInstance().isScreen3_4()) {
            adapt3_4();
        } else if (AdaptiveMgr.getInstance().isScreen4_3()) {
            adapt4_3();
        } else if (AdaptiveMgr.getInstance().isScreen16_9()) {
            adapt16_9();
        } else if (AdaptiveMgr.getInstance().isScreen24_9()) {
            adapt24_9();
        }
    }

    /**
     * Subscribes to the three message ids handled in msgArrival; dismiss removes all of them with
     * unRegister(this).
     */
    @Override
    protected void registerObservers() {
        super.registerObservers();
        AppLib.getInstance().devMgr.register(143413, this);
        AppLib.getInstance().devMgr.register(143412, this);
        AppLib.getInstance().devMgr.register(132354, this);
    }

    /**
     * Finishing the tracker and unregistering happen at once on the calling thread; only the
     * window dismissal is moved to the handler when called off the main thread.
     */
    @Override
    public void dismiss() {
        if (autoFallbackAttempt != null) {
            autoFallbackAttempt.finish();
        }
        AppLib.getInstance().devMgr.unRegister(this);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.dismiss();
        } else {
            Message msg = uiHandler.obtainMessage(DISMISS_DLG);
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * On the main thread it shows at once; otherwise SHOW_DLG performs the same close-then-show on
     * the handler's thread.
     */
    @Override
    public void show() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            VDialog.dismissDialog("waiting_cancel_dlg");
            super.show();
        } else {
            Message msg = uiHandler.obtainMessage(SHOW_DLG);
            uiHandler.sendMessage(msg);
        }
    }

    @Override
    public void show(int timeout) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            VDialog.dismissDialog("waiting_cancel_dlg");
            super.show(timeout);
        } else {
            Message msg = uiHandler.obtainMessage(SHOW_TIME_DLG);
            msg.arg1 = timeout;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * The early return makes repeated calls, from the button, the HiCar button or msgArrival,
     * harmless. The button-disable message is queued before the posted Runnable, so on the
     * handler's queue the button is disabled before onCancel and dismiss run.
     */
    public void setManualCancel() {
        if (isCancel) {
            return;
        }
        isCancel = true;
        if (autoFallbackAttempt != null) {
            autoFallbackAttempt.finish();
        }
        // tell the device manager the connection was cancelled by hand
        AppLib.getInstance().devMgr.notifyMessage(143427, null);
        setCancelButtonEnable(false);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                onCancel();
                dismiss();
            }
        });
    }

    /**
     * Empty hook for subclasses; it runs on the handler's thread just before dismiss.
     */
    public void onCancel() {

    }

    /**
     * Each handled case cancels the dialog first, then shows feedback; the method returns false in
     * every case.
     */
    @Override
    public boolean msgArrival(int msgId, Object param) {
        switch (msgId) {
            case 132354: // wifi password error
                setManualCancel();
                // On the device-search screen a confirm popup offers a help page, which opens
                // through RouterHelper; elsewhere a long toast shows entry 1 of
                // update_failed_for_conn.
                if (VApplication.getApplication().curActivity instanceof SearchDeviceActivity) {
                    XPopupCommonUtils.showConfirm(context, context.getString(R.string.wifi_pwd_error), "",
                            context.getString(R.string.password_help),
                            context.getString(R.string.reinput),
                            () -> {
                                RouterHelper.routeToWebActivity(context, context.getResources().getString(R.string.device_connect_url_pwd_error));
                                return null;
                            }, ()->null, ()->null, ()->null, true);
                } else {
                    VToast.makeLong(VApplication.getApplication().curActivity.getResources()
                            .getStringArray(R.array.update_failed_for_conn)[1]);
                }
                break;
            case 143412: // wifi connection lost
                if (autoWifiLossHandled) {
                    break;
                }
                // Computed before setManualCancel, because that call sets isCancel and would make
                // this test always false.
                boolean autoConnectWifiLost = !isCancel && autoFallbackAttempt != null
                        && autoFallbackAttempt.wasProjected();
                setManualCancel();
                // If the fallback tips were shown, the flag stops repeats and the settings dialog
                // is skipped; otherwise the user is sent to the WiFi settings dialog.
                if (autoConnectWifiLost && AndroidAutoConnectionTips.showOnWifiLost(
                        context, device, autoFallbackAttempt)) {
                    autoWifiLossHandled = true;
                    break;
                }
                DeviceConnectUtils.showSettingWiFiDialog(VApplication.getApplication().curActivity,
                        VApplication.getApplication().curActivity.getString(R.string.tips_go_setting_wifi_dialog_conent2),
                        device);
                break;
            case 143413:
                // Cancels regardless of the parameter's type.
                setManualCancel();
                if (param instanceof WifiManager && device != null) {
                    // Counts a failure only when the parameter is a WifiManager and a device was
                    // set by the three-argument constructor.
                    device.connectWifiFailCount++;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
