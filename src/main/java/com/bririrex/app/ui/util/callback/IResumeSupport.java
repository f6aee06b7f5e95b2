package com.bririrex.app.ui.util.callback;

/**
 * 随页面 onResume 恢复(动画、轮播等)
 */
public interface IResumeSupport {

    /** 恢复操作 */
    void resume();
}
