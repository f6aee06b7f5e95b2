/*
 * Lets a tool register with, and unregister from, the page that releases it.
 */
package com.bririrex.app.ui.util.widget;

/**
 * 管理弱持有工具的宿主(页面)
 */
public interface IWeakMgr {

    void addWeakTool(IWeakTool tool);

    void removeWeakTool(IWeakTool tool);
}
