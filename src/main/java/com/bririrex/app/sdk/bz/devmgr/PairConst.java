package com.bririrex.app.sdk.bz.devmgr;

//配对工具相关常量
public class PairConst {
    //无配对
    public static final int PAIR_NON = 0;
    //返回数值 - 斑马
    public static final int PAIR_BANMA = 1;
    //返回数值 - 高德车机
    public static final int PAIR_AMAP = 1 << 1;
    //返回数值 - 高德手机地图
    public static final int PAIR_GAODE_PHONE_MAP = 1 << 2;
    //返回数值 - 高德智联车机
    public static final int PAIR_GAODE_AUTO_MAP = 1 << 3;
    //返回数值 - 华为hicar
    public static final int PAIR_HUAWEI_HICAR = 1 << 4;
}
