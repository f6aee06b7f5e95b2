package com.bririrex.app.ui.router.pistore;

/**
 * Description: 商城参数
 */
public class PiStoreExtras {

    /** 数据屏列表bean */
    public static final String KEY_DATA_SCREEN_BEAN = "data_screen_bean";
    /** 当前积分数量 */
    public static final String KEY_CURRENT_POINTS = "current_points";
}
