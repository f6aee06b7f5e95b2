/*
 * Integer codes for service items; warranty and service feedback take negative values.
 */
package com.bririrex.app.sdk.bz.devmgr.constant;

public @interface ServiceItemType{
    /**
     * 通用
     */
    int UNIVERSAL = 0;

    /**
     * 用户指南
     */
    int USER_GUIDE = 1;
    /**
     * 电子保修
     */
    int ELECTRONIC_WARRANTY = -1;

    /**
     * 服务与反馈
     */
    int SERVICE_AND_FEEDBACK = -2;
}
