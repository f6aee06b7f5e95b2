package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.UiMsgId;
import com.bririrex.app.ui.common.AppInitGuard;
import com.bririrex.app.ui.handlerview.AlbumListDisplay;
import com.bririrex.app.ui.util.widget.IWeakMgr;
import com.bririrex.app.ui.util.widget.IWeakTool;
import com.bririrex.app.ui.util.widget.VWeakMgr;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's action-bar screens: keeps the list of live activities, the UI handler that
 * drops tasks after onDestroy, the camera Wi-Fi restore on resume and the message hooks that
 * fragments and handler views send to their host.
 */
public abstract class AbsActionbarActivity extends AbsDftActivity implements IMsgObserver, IWeakMgr, UiMsgId {
    /** Every live activity, oldest first; guarded by synchronizing on the list. */
    public static final List<AppCompatActivity> mActivities = new ArrayList<>();

    protected String TAG = "AbsActionbarActivity";
    protected PhoneMgr phoneMgr;
    protected NetworkMgr netMgr;
    protected InputMethodManager imm;
    private VWeakMgr weakMgr;
    private WaitingDialog waitingDialog;
    private AlbumListDisplay albumListDisplay;
    private boolean isDestroy = false;
    private boolean isShow = false;
    private boolean isVisible = false;
    /** Set when the app was not initialised and the screen went to the splash screen instead. */
    protected boolean isRedirectedToSplash = false;
    private boolean backKeyHandleEnabled = true;
    private boolean gestureEnable = false;
    private float gestureDownX = -1;
    private float gestureDownY;
    private final WeakHandler<AbsActionbarActivity> uiHandler = new WeakHandler<AbsActionbarActivity>(this) {};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TAG = getClass().getSimpleName();
        VLog.d(TAG, "onCreate() " + savedInstanceState);
        // Registered before the splash check so the removal in onDestroy always matches.
        synchronized (mActivities) {
            mActivities.add(this);
        }
        if (AppInitGuard.redirectToSplashIfNotInited(this)) {
            isRedirectedToSplash = true;
            super.onCreate(null);
            return;
        }
        super.onCreate(savedInstanceState);
        phoneMgr = AppLib.getInstance().phoneMgr;
        netMgr = phoneMgr.netMgr;
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        VApplication.getApplication().setCurActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isVisible = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRedirectedToSplash || AppInitGuard.redirectToSplashIfNotInited(this)) {
            isRedirectedToSplash = true;
            return;
        }
        isShow = true;
        VApplication.getApplication().setCurActivity(this);
        if (isAutoRestoreAPDeviceWifi() && netMgr != null) {
            netMgr.reconnectApCameraNetwork();
        }
        updateActionBarMenu();
    }

    @Override
    protected void onPause() {
        isShow = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        isVisible = false;
        super.onStop();
    }

    /**
     * Sets isDestroy before tearing down the handler so runOnUi and runOnUiDelayed refuse new
     * tasks from this point on.
     */
    @Override
    protected void onDestroy() {
        VLog.d(TAG, "onDestroy()");
        isDestroy = true;
        synchronized (mActivities) {
            mActivities.remove(this);
        }
        uiHandler.destroy();
        if (weakMgr != null) {
            weakMgr.destroy(true);
        }
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // An album list in select mode leaves the select mode first.
        if (albumListDisplay != null && albumListDisplay.isSelectMode()) {
            albumListDisplay.exitSelectMode();
            return;
        }
        if (backKeyHandleEnabled) {
            backAction();
        } else {
            super.onBackPressed();
        }
    }

    /** The album's delete asks the media store (request 121, Android 11+); once allowed, the album deletes its selected files. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 121 && resultCode == RESULT_OK && albumListDisplay != null) {
            albumListDisplay.doDeleteFiles(true);
        }
    }

    /** Whether the back key goes through backAction (the default) or straight to the platform. */
    public void setBackKeyHandleEnabled(boolean enabled) {
        backKeyHandleEnabled = enabled;
    }

    /** Whether a swipe to the right from the left edge goes back. */
    public void setGestureEnable(boolean enable) {
        gestureEnable = enable;
    }

    public void setSlideEnabled(boolean enable) {
        setGestureEnable(enable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureEnable) {
            int width = getResources().getDisplayMetrics().widthPixels;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Only a touch that starts in the left twentieth of the screen can go back.
                    gestureDownX = ev.getX() < width / 20f ? ev.getX() : -1;
                    gestureDownY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (gestureDownX >= 0 && ev.getX() - gestureDownX > width / 3f
                            && Math.abs(ev.getY() - gestureDownY) < ev.getX() - gestureDownX) {
                        gestureDownX = -1;
                        if (onHorizentalSlide(true, 0)) {
                            return true;
                        }
                        break;
                    }
                    gestureDownX = -1;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * An edge swipe to the right (right is true); returns true when the screen handled it. By
     * default it is the back action; screens override it, e.g. to ignore it in select mode.
     */
    public boolean onHorizentalSlide(boolean right, int mode) {
        if (right) {
            backAction();
            return true;
        }
        return false;
    }

    /** The back action of the screen (home button and back key); finishes by default. */
    public void backAction() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            backAction();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** 是否在返回前台后再次连接相机热点 */
    protected boolean isAutoRestoreAPDeviceWifi() {
        return true;
    }

    @Override
    public boolean msgArrival(int msgId, Object msgData) {
        return false;
    }

    /** Messages from the fragments and handler views hosted here; subclasses handle their ids. */
    public void onMsg(int what, Object obj) {
        VLog.v(TAG, "onMsg " + what);
    }

    public void goTo(int what, Object obj) {
        onMsg(what, obj);
    }

    public void switchFragment(int what, Object obj) {
        onMsg(what, obj);
    }

    public void updateActionbar(int what, Object obj) {
        onMsg(what, obj);
        updateActionBarMenu();
    }

    public void setActionbarMenu(int what, Object obj) {
        updateActionbar(what, obj);
    }

    public void refreshActionItem(int what, Object obj) {
        updateActionbar(what, obj);
    }

    public void refreshTabHint(int what, Object obj) {
        updateActionbar(what, obj);
    }

    public void updateActionBarMenu() {
        supportInvalidateOptionsMenu();
    }

    public void setActionBarColor(int colorRes) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(colorRes)));
        }
    }

    public void setAlbumListDisplay(AlbumListDisplay albumListDisplay) {
        this.albumListDisplay = albumListDisplay;
    }

    public void showWaiting(boolean show) {
        if (show) {
            if (waitingDialog == null) {
                waitingDialog = WaitingDialog.createGeneralDialog(this, getString(R.string.device_con_upgrade_bar_tip));
            }
            if (!waitingDialog.isShowing() && !isFinishing()) {
                waitingDialog.show();
            }
        } else if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    /**
     * enable: follow the sensor; otherwise lock the screen, in landscape when landscape is true
     * and in portrait when it is false.
     */
    public void enableAutoGrivate(boolean enable, boolean landscape) {
        if (enable) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void setStatusBarVsibility(boolean visible) {
        if (visible) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public Context getActivityContext() {
        return this;
    }

    /**
     * The screens look up views their layouts always hold; Kotlin screens read the result as set,
     * as the SDK's own annotations let them.
     */
    @androidx.annotation.NonNull
    @Override
    public <T extends android.view.View> T findViewById(int id) {
        return super.findViewById(id);
    }

    public Context getContext() {
        return this;
    }

    /** Between onResume and onPause. */
    public boolean isActivityShow() {
        return isShow;
    }

    public boolean isActive() {
        return isShow;
    }

    /** Between onStart and onStop. */
    public boolean isVisible() {
        return isVisible;
    }

    public boolean isDestroy() {
        return isDestroy;
    }

    public boolean isActivityDestroyed() {
        return isDestroy || isDestroyed();
    }

    @Override
    public void addWeakTool(IWeakTool tool) {
        if (weakMgr == null) {
            weakMgr = new VWeakMgr();
        }
        weakMgr.addWeakTool(tool);
    }

    @Override
    public void removeWeakTool(IWeakTool tool) {
        if (weakMgr != null) {
            weakMgr.removeWeakTool(tool);
        }
    }

    public void postDelayed(Runnable task, long delay) {
        runOnUiDelayed(task, delay);
    }

    public void post(Runnable task) {
        runOnUi(task);
    }

    /** Tasks posted after onDestroy are dropped, and a null task is ignored. */
    public void runOnUiDelayed(Runnable task, long delay) {
        if (!isDestroy && task != null) {
            uiHandler.postDelayed(task, delay);
        }
    }

    public void runOnUi(Runnable task) {
        if (!isDestroy && task != null) {
            uiHandler.post(task);
        }
    }
}
