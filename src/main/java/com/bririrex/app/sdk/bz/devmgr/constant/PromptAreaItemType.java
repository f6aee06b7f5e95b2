package com.bririrex.app.sdk.bz.devmgr.constant;

//提示区数据类型
public @interface PromptAreaItemType {

    /**
     * 通用
     */
    int UNIVERSAL = 0;

    /**
     * 新手指引
     */
    int NOVICE_GUIDE = 2;
}
