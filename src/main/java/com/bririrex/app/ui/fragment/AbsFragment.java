/*
 * Base for the app's fragments. It binds to the hosting activity once and, if the app isn't
 * initialised, sends the user to the splash screen through AppInitGuard and skips all later setup.
 * When setup goes ahead, onCreateView reads the phone and network managers from AppLib. onResume
 * then shows the title on the action bar, asks netMgr to reconnect the AP camera network if the
 * subclass opts in, and has the activity refresh its menu. UI tasks go through a WeakHandler that
 * is shut down in onDestroy, together with the isDestroy flag and an optional VWeakMgr.
 */
package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.common.AppInitGuard;
import com.bririrex.app.ui.util.widget.IWeakMgr;
import com.bririrex.app.ui.util.widget.IWeakTool;
import com.bririrex.app.ui.util.widget.VWeakMgr;
import com.bririrex.vcameraclient.R;

public abstract class AbsFragment extends Fragment implements IWeakMgr {
    /**
     * Replaced in initActivity by the runtime simple class name, so log lines from each subclass
     * carry that subclass's own name.
     */
    protected String                TAG             = "AbsFragment";
    protected InputMethodManager    imm;
    /** Fragment所在的activity */
    protected Activity              activity;
    protected PhoneMgr              phoneMgr;
    protected NetworkMgr            netMgr;
    /**
     * Created lazily by the first addWeakTool call and destroyed in onDestroy. It stays null if no
     * tool was ever added, which is why removeWeakTool and onDestroy check it.
     */
    private VWeakMgr                weakMgr;
    private boolean                 titleCenter     = false;
    public String                   titleName       = "";
    public int                      titleIconId     = -1;
    /**
     * When false, showTittle hides both the plain title and the custom title view, whatever
     * getTitle returns.
     */
    private boolean                 isTitleValid    = true;
    /**
     * Set once in onDestroy and never cleared. From then on runOnUi and runOnUiDelayed drop every
     * task.
     */
    private boolean                 isDestroy       = false;
    /**
     * True once AppInitGuard has redirected the activity to splash. onCreateView then returns
     * before reading the managers, and onResume only calls super.
     */
    private boolean                 isRedirectedToSplash = false;
    protected ActionBar             actionBar;
    private WeakHandler<AbsFragment> uiHandlerr = new WeakHandler<AbsFragment>(this) {};

    /**
     * 向fragment传递参数
     */
    public void setParameters(Object parameters) {};
    
    /**
     * 向fragment传递数据供更新ui
     */
    public void updateData(Object data) {};
    
    /** 对外显示title的接口 */
    public abstract String getTitle();

    /** 对外的返回事件回调 */
    public boolean onBack() {
        return false;
    }

    @Override
    public final Context getContext() {
        // Falls back to the application context before onAttach or after the activity field is
        // lost, so getRes and getStrings still resolve resources.
        return activity == null ? VApplication.getContext() : activity;
    }

    /**
     * 获取资源
     * 
     * @return Resources
     */
    public final Resources getRes() {
        return getContext().getResources();
    }

    public String getStrings(int resId) {
        return getContext().getString(resId);
    }

    public boolean isDestroy() {
        return isDestroy;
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

    public void runOnUiDelayed(Runnable task, long delay) {
        // A null task or a destroyed fragment is ignored silently rather than reported.
        if (!isDestroy() && task != null) {
            uiHandlerr.postDelayed(task, delay);
        }
    }

    public void runOnUi(Runnable task) {
        if (!isDestroy() && task != null) {
            uiHandlerr.post(task);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        initActivity(activity);
    }

    private void initActivity(Activity activity) {
        TAG = getClass().getSimpleName();
        // Only the first non-null activity is stored, so the repeat call from onCreateView does
        // nothing once onAttach has run.
        if (activity != null && this.activity == null) {
            this.activity = activity;
            // Returning here leaves imm and actionBar null. Because activity is already set, no
            // later call retries this setup.
            if (AppInitGuard.redirectToSplashIfNotInited(activity)) {
                isRedirectedToSplash = true;
                return;
            }
            imm = (InputMethodManager) this.activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (this.activity instanceof AbsActionbarActivity) {
                actionBar = ((AbsActionbarActivity)this.activity).getSupportActionBar();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Covers the case where onAttach stored no activity, for example when it was given null.
        // Otherwise the guard in initActivity makes this a no-op.
        initActivity(getActivity());
        if (isRedirectedToSplash) {
            return null;
        }
        // Reached only when the splash redirect didn't happen. This is why onResume checks netMgr
        // for null before reconnecting.
        phoneMgr = AppLib.getInstance().phoneMgr;
        netMgr = phoneMgr.netMgr;
        setHasOptionsMenu(true);
        // The base class creates no view of its own.
        return null;
    }

    @Override
    public void onDestroy() {
        VLog.d(TAG, "onDestroy()");
        // The flag is set before the handler is destroyed, so any runOnUi call made during
        // teardown is rejected.
        isDestroy = true;

        uiHandlerr.destroy();
        if (weakMgr != null) {
            weakMgr.destroy(true);
        }
        super.onDestroy();
    }

    /** 是否在返回前台后再次连接相机热点 */
    protected abstract boolean isAutoRestoreAPDeviceWifi();

    @Override
    public void onResume() {
        // super.onResume must still be called, because the Fragment framework requires it. Only
        // title, reconnect and menu work is skipped.
        if (isRedirectedToSplash || !AppInitGuard.isAppInited()) {
            super.onResume();
            return;
        }
        VLog.d(TAG, "onResume()");
        showTittle();
        super.onResume();

        if (isAutoRestoreAPDeviceWifi() && netMgr != null) {
            netMgr.reconnectApCameraNetwork();
        }
        updateActionBarMenu();
    }

    @Override
    public void onPause() {
        super.onPause();
        VLog.v(TAG, "onPause -> " + TAG);
        // The menu is refreshed on pause as well as on resume, so the hosting activity
        // re-evaluates it as fragments swap.
        updateActionBarMenu();
    }

    @Override
    public void onStop() {
        VLog.d(TAG, "onStop()");
        super.onStop();
    }

    public void updateActionBarMenu() {
        if (activity instanceof AbsActionbarActivity) {
            ((AbsActionbarActivity)activity).updateActionBarMenu();
        }
    }

    public void setTitleCenter(boolean isCenter) {
        titleCenter = isCenter;
    }

    protected void showTittle() {
        // actionBar is null when the host isn't an AbsActionbarActivity or when setup stopped at
        // the splash redirect.
        if (actionBar == null) {
            return;
        }
        if (getTitle() != null && isTitleValid) {
            if (!titleCenter) {
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setTitle(getTitle());
            } else {
                // Centred mode builds a new bold 16sp black TextView on every call and installs it
                // as the action bar's custom view in place of the standard title.
                actionBar.setDisplayShowTitleEnabled(false);
                ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;

                TextView textView = new TextView(activity);
                textView.setLayoutParams(layoutParams);

                textView.setText(getTitle());
                textView.setTextColor(activity.getResources().getColor(R.color.black));
                textView.setTextSize(16);
                textView.setTypeface(null, Typeface.BOLD);
                actionBar.setCustomView(textView);
                actionBar.setDisplayShowCustomEnabled(true);
            }
        } else {
            // A null title or setTitleValid(false) hides both the standard title and the custom
            // view.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(false);
        }
    }

    public void setTitleValid(boolean isTitleValid) {
        this.isTitleValid = isTitleValid;
        // Applies the change to the action bar at once instead of waiting for the next onResume.
        showTittle();
    }

    public void finish() {
        // Does nothing for hosts that aren't AbsActionbarActivity.
        if (activity instanceof AbsActionbarActivity) {
            ((AbsActionbarActivity) activity).backAction();
        }
    }

    /**
     * Tears the fragment area down as soon as an exit animation starts, not when it ends.
     */
    public static class FragmentCloseExitAnimListener implements Animation.AnimationListener {
        ViewGroup container;
        FragmentManager fragmentManager;

        public FragmentCloseExitAnimListener(FragmentManager fragmentManager, ViewGroup container) {
            this.container = container;
            this.fragmentManager = fragmentManager;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            try {
                // Pops only when the back stack has entries. The container is cleared and hidden
                // either way.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                }
                container.removeAllViews();
                container.setVisibility(View.GONE);
            } catch (Exception e) {
                // Any exception is logged and swallowed, so the animation itself still runs.
                VLog.e("FragmentCloseExitAnimListener", e);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

    }
}
