package com.bririrex.app.ui.util.support;

/**
 * <p>
 * Description: DestroySupport
 */
public interface IDestroySupport {

    /** 销毁操作 */
    void destroy();
}
