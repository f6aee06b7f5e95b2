package com.bririrex.app.sdk.bz.devnet.model;

import com.google.gson.annotations.SerializedName;

/**
 * 地区策略信息
 */
public class RegionPolicyResponse {
    //是否展示代理商
    @SerializedName("show_agent")
    public String showAgent;
    //是否支持4G回放
    @SerializedName("playback4GAvailable")
    public String playback4GAvailable;
    //是否为停车防护启用5级低功耗等级
    @SerializedName("showLowPower5Level")
    public String showLowPower5Level;

    // 停车防护，停车检测
    @SerializedName(value = "leaveCarDetect", alternate = {"LeaveCarDetect"})
    public String leaveCarDetect;
}
