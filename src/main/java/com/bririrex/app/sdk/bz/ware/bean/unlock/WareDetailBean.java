/*
 * Holds one ware detail code with its unlock flag and a map of named boolean items; only the code
 * and the flag have getters.
 */
package com.bririrex.app.sdk.bz.ware.bean.unlock;

import java.util.Map;

/**
 * <p>
 * 所有已解锁的 ware 信息
 *</p>
 */
public class WareDetailBean {
    private String wareDetailCode;
    private boolean unlock;
    private Map<String ,Boolean> item;

    public String getWareDetailCode() {
        return wareDetailCode;
    }

    public boolean isUnlock() {
        return unlock;
    }
}
