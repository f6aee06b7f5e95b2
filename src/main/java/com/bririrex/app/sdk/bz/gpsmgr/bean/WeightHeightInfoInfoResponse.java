package com.bririrex.app.sdk.bz.gpsmgr.bean;

/**
 * 身高体重服务器信息接口返回
 */
public class WeightHeightInfoInfoResponse {
    /**
     * 体重
     */
    public double weight;

    /**
     * 身高
     */
    public double height;
}
