package com.bririrex.app.ui.util.widget;

/**
 * 由页面弱持有的工具(定时器、异步任务等), 页面销毁时一并释放
 */
public interface IWeakTool {

    /** 释放工具占用的资源 */
    void destroy();
}
