package com.bririrex.app.sdk.bz.devmgr.model;

public class TrapInfoBean {
    public String state;
    // 0 不在任何model中
    // 1SOS/事件 2 停车 3 重碰 4 胎压 5 超速 6 疲劳 (含 1 2 3 4 5 6 的值，共用mode字段)
    public int model;
}
