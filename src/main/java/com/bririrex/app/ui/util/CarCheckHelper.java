package com.bririrex.app.ui.util;

import android.app.Activity;

/**
 * 社区操作(关注、评论、报名等)前的检查: 需要已登录, 未登录时先引导登录, 登录后再回调
 */
public class CarCheckHelper {

    /**
     * 检查结果回调; 子类覆写 onChecked 或 onResult 之一
     */
    public static abstract class CarCheckCallback {
        /** @param success 检查通过(已登录) */
        public void onChecked(boolean success) {
            onResult(success);
        }

        /** @param logon 是否已登录 */
        public void onResult(boolean logon) {
            // 只覆写 onChecked 的子类不会走到这里
        }
    }

    public static boolean check(Activity activity, CarCheckCallback callback) {
        return ServerUiUtils.checkLogonAndDoSomething(activity, new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean notLoggedInYet) {
                callback.onChecked(true);
            }
        });
    }

    public static boolean checkCar(Activity activity, CarCheckCallback callback) {
        return check(activity, callback);
    }
}
