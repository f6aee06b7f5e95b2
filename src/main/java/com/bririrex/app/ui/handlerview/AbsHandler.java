/*
 * Base for classes that drive a piece of layout without being a View. It keeps the context and
 * root view and offers findViewById and getString shortcuts over them. Subclasses implement
 * refreshUI and the resume, pause and destroy hooks.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.view.View;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr;

/**
 * 不继承 View 的界面处理器: 持有一块布局(rootView), 随页面的 resume/pause/destroy 刷新与释放
 */
public abstract class AbsHandler {
    protected Context context;
    /**
     * Same object as context; subclasses can use either name.
     */
    protected Context mContext;
    /** 处理器管理的布局, 可为 null(只做逻辑不显示) */
    protected View rootView;
    /** The phone's network manager, for handlers that check the connection before acting. */
    protected NetworkMgr networkMgr;

    public AbsHandler(Context context, View rootView) {
        this.context = context;
        this.mContext = context;
        this.rootView = rootView;
        // Read from AppLib in the constructor, so AppLib must be set up before any handler is
        // built.
        this.networkMgr = AppLib.getInstance().phoneMgr.netMgr;
    }

    public View getRootView() {
        return rootView;
    }

    protected void setContentView(View view) {
        this.rootView = view;
    }

    public <T extends View> T findViewById(int id) {
        // Returns null instead of throwing when there is no root view.
        return rootView == null ? null : rootView.<T>findViewById(id);
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }

    public abstract void refreshUI();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();
}
