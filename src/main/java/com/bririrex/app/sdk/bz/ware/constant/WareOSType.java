/*
 * Integer codes for the platform a ware suits, with 0 meaning unknown.
 */
package com.bririrex.app.sdk.bz.ware.constant;

import androidx.annotation.IntDef;

/**
 * <p>
 * 商品适合的平台
 *</p>
 */
@IntDef({
        WareOSType.UNKNOWN,
        WareOSType.ANDROID,
        WareOSType.IOS

})
public @interface WareOSType {
    int UNKNOWN = 0;
    int ANDROID = 1;
    int IOS = 2;
}
