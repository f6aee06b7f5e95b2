/*
 * Gives many names to the two toast lengths of VToast, each taking a string resource id or text.
 * showLong, showLongToast and showError show the long toast; every other method shows the short
 * one. Any int argument is passed on as a resource id, never as text.
 */
package com.bririrex.app.ui.util;

/**
 * 提示toast的静态入口, 交给统一的 {@link VToast} 显示
 */
public class ToastUtils {

    public static void show(int resId) {
        VToast.makeShort(resId);
    }

    public static void show(String text) {
        VToast.makeShort(text);
    }

    public static void showShort(int resId) {
        VToast.makeShort(resId);
    }

    public static void showShort(String text) {
        VToast.makeShort(text);
    }

    public static void showLong(int resId) {
        VToast.makeLong(resId);
    }

    public static void showLong(String text) {
        VToast.makeLong(text);
    }

    public static void showToast(int resId) {
        VToast.makeShort(resId);
    }

    public static void showToast(String text) {
        VToast.makeShort(text);
    }

    public static void showLongToast(int resId) {
        VToast.makeLong(resId);
    }

    public static void showTextRes(int resId) {
        VToast.makeShort(resId);
    }

    public static void showText(String text) {
        VToast.makeShort(text);
    }

    public static void showTip(int resId) {
        VToast.makeShort(resId);
    }

    public static void showMessage(int resId) {
        VToast.makeShort(resId);
    }

    // 错误提示停留更久
    public static void showError(int resId) {
        VToast.makeLong(resId);
    }
}
