/*
 * Gates UI actions behind a login check. Logged-in users get the action at once; otherwise the
 * callback is parked in a static map under a per-activity key, and the login screen is opened with
 * that key. Later, one of the key-based entry points removes the callback and runs it, or simply
 * drops it. Only one callback is ever pending, because every check clears the map first. A
 * separate helper runs an action once an internet-connect task succeeds, with a waiting dialog
 * shown meanwhile.
 */
package com.bririrex.app.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.utils.callback.VoidAction;
import com.bririrex.app.ui.activity.LoginActivity;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import java.util.HashMap;

public class ServerUiUtils {

    public interface OnLogonCallback {
        /**
         * The callbacks below pass false when the user was already logged in, and onLogonDo passes
         * true.
         */
        void onLogon(boolean notLoggedInYet);
    }

    /**
     * Static and not synchronized. Entries stay until one of the key-based methods removes them or
     * the next check clears the map.
     */
    private static final HashMap<String, OnLogonCallback> callbackHashMap = new HashMap<>();

    /**
     * 如果用户已登录则执行action
     */
    public static boolean checkLogonAndDoSomething(Activity activity, OnLogonCallback action) {
        return checkLogonAndDoSomething(activity, action, false);
    }

    /**
     * The notLoggedInYet flag is ignored, so the action runs after either an immediate or a
     * deferred login.
     */
    public static void checkLogonAndSwitchNetWork(Activity activity, VoidAction action) {
        DeviceConnectUtils.showDisconnectAndUse4GDialogAndDisconnect(() -> ServerUiUtils.checkLogonAndDoSomething(activity, new OnLogonCallback() {
            @Override
            public void onLogon(boolean notLoggedInYet) {
                action.invoke();
            }
        }));
    }

    /**
     * Class name plus identity hash, so two instances of one activity class get different keys.
     */
    private static String generateKey(Activity activity) {
        return activity.getClass().getName() + "_" + activity.hashCode();
    }

    public static void onLogonCancel(String key) {
        if (key == null) {
            return;
        }
        callbackHashMap.remove(key);
    }

    public static void onLogonDo(String key) {
        if (key == null) {
            return;
        }
        // remove rather than get, so a callback fires at most once even if the key is reported
        // twice.
        OnLogonCallback callback = callbackHashMap.remove(key);
        if (callback != null) {
            callback.onLogon(true);
        }
    }

    public static void onNotLoggedInYet(String key) {
        if (key == null) {
            return;
        }
        OnLogonCallback callback = callbackHashMap.remove(key);
        if (callback != null) {
            callback.onLogon(false);
        }
    }

    public static void removeOnLogonCallback(Activity activity) {
        ServerUiUtils.onLogonCancel(ServerUiUtils.generateKey(activity));
    }

    public static void switchInternetConnect(Context context, VoidAction action) {
        AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(new NetworkConnectListener() {

            // Shared by the listener's callbacks so the dialog is created once and dismissed at
            // whichever callback comes first.
            private WaitingDialog mWaitingDialog;

            private void dismissDialog() {
                if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
                    mWaitingDialog.dismiss();
                    // Nulling it lets a later onPreConn build a fresh dialog.
                    mWaitingDialog = null;
                }
            }

            @Override
            public void onException(int exCode) {
                dismissDialog();
            }

            @Override
            public boolean onPreConn(boolean isFromUser, boolean isSwitching) {
                if (mWaitingDialog == null) {
                    mWaitingDialog = WaitingDialog.createGeneralDialog(context, context.getString(R.string.comm_waiting));
                    mWaitingDialog.show();
                }
                return false;
            }

            @Override
            public void onConnectResult(boolean connectSuc, boolean inProcess) {
                // Both branches dismiss the dialog; only success runs the action, and inProcess is
                // not consulted.
                if (connectSuc) {
                    dismissDialog();
                    action.invoke();
                } else {
                    dismissDialog();
                }
            }

            @Override
            public boolean onConnecting() {
                return false;
            }
        });
    }

    public static boolean checkLogonAndDoSomething(Activity activity, OnLogonCallback action, boolean login) {
        if (activity == null) {
            return false;
        }
        // Clearing here drops any earlier pending callback, including one from another activity.
        callbackHashMap.clear();
        if (AppLib.getInstance().userMgr.isLogon()) {
            if (action != null) {
                // Runs synchronously on the caller's thread before returning true.
                action.onLogon(false);
            }
            return true;
        }
        VToast.makeShort(R.string.user_need_logon);
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (action != null) {
            String key = ServerUiUtils.generateKey(activity);
            callbackHashMap.put(key, action);
            // The key and the login flag travel as extras so the login screen can report back
            // through onLogonDo, onNotLoggedInYet or onLogonCancel.
            intent.putExtra("extras_login_call_back_key", key);
            intent.putExtra("extras_login_not_logged_in_yet", login);
        }
        activity.startActivity(intent);
        return false;
    }
}
