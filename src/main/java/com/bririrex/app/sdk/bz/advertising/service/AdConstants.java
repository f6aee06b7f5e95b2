/*
 * Shared constants for the ad code: ad platform app ids, third-party ad position ids, the ad
 * position codes, ad source types, on/off status values, own-ad display strategy codes, and a
 * switch for third-party ads.
 */
package com.bririrex.app.sdk.bz.advertising.service;

/**
 * Description : 广告相关常量
 */
public class AdConstants {

  //广告平台应用id
  public static final String advertAppId = "YOUR_AD_APP_ID";
  //测试应用id
  public static final String advertTestAppId = "YOUR_AD_TEST_APP_ID";

  /**
   * Position ids for third-party ad slots, kept as strings.
   */
  public  static class PositionId{

    public static final String BANNER_POS_ID = "104848";//库banner广告位
    public static final String BANNER_TEST_POS_ID = "103226";//banner
    public static final String SPLASH_POS_ID = "104356";//库开屏广告位
    public static final String STORY_POS_ID = "104359";//库故事列表广告位
    public static final String REWARD_POS_ID = "104831";//库激励广告位
  }

  // 区分不同位置，用于获得不同配置
  //开屏广告
  public static final int AD_SPLASH = 1;
  //banner广告
  public static final int AD_BANNER = 2;
  //故事列表
  public static final int AD_STORY_LIST = 3;
  //后台到前台
  public static final int AD_BACKGROUND_TO_FOREGROUND = 4;

  //广告类型
  //自有广告
  public static final int AD_TYPE_BELTETIX = 0;
  //腾讯广告
  public static final int AD_TYPE_TENCENT = 1;
  //百度广告
  public static final int AD_TYPE_BAIDU = 2;
  /**
   * Returned by AdvertisingService.getThirdType when no third-party ad should be shown.
   */
  public static final int AD_TYPE_NONE = -1;

  //广告不展示
  public static final int AD_DISABLE = 0;
  //广告展示
  public static final int AD_SHOW = 1;

  //广告显示模式
  //不显示广告
  public static final int DDP_SHOW_NONE  = -1;
  //累计显示广告次数
  public static final int DDP_SHOW_TOTALNUM = 0;
  //连续显示广告次数
  public static final int DDP_SHOW_CONTINUE = 1;
  //跨天显示广告
  public static final int DDP_SHOW_INTERVAL = 2;
  //每天显示广告
  public static final int DDP_SHOW_TIMESNUM = 3;

  /**
   * A mutable static switch; when false, AdvertisingService.getShowThirdAdByPosition returns null
   * for every position.
   */
  public static boolean isSupportThirdAd = true;

}
