/*
 * Integer states for a store item (off, on, or locked when not bought), which lint checks through
 * @IntDef.
 */
package com.bririrex.app.sdk.bz.ware.constant;

import androidx.annotation.IntDef;

/**
 * <p>
 * 商店 item 状态
 *</p>
 */
@IntDef({
        PiStoreItemStatus.OFF,
        PiStoreItemStatus.ON,
        PiStoreItemStatus.LOCK,
})
public @interface PiStoreItemStatus {
    int OFF = 0;
    int ON = 1;
    /**
     * 未购买
     */
    int LOCK = 2;
}
