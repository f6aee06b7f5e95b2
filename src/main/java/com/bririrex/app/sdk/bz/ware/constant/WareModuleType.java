/*
 * Integer codes for the kind of ware module. RUNTIME retention keeps the annotation readable by
 * reflection. The default, TYPE_ZERO, is 3, so a field left at Java's zero reads as TYPE_PERSONAL.
 */
package com.bririrex.app.sdk.bz.ware.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@IntDef({WareModuleType.TYPE_PERSONAL, WareModuleType.TYPE_SERVICE, WareModuleType.TYPE_PARTS, WareModuleType.TYPE_ZERO})
public @interface WareModuleType {
    /**
     * 我的装饰
     * */
    int TYPE_PERSONAL = 0;
    /**
     * 服务器注册的 服务性插件
     * */
    int TYPE_SERVICE = 1;

    /**
     * 具體功能对应的 扩展件
     * */
    int TYPE_PARTS = 2;
    /**
     * 默认值
     * */
    int TYPE_ZERO = 3;

}
