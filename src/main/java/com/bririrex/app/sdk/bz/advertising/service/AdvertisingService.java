/*
 * Chooses which ad source to show at a position, and whether the app's own splash ad may be shown,
 * from a server ad list plus counters persisted in VParams. queryBootScreenServer posts device
 * models, city and screen size to the ad list API. It passes the own-ad object to
 * handleBeltetixAdData and the third-party array to handleThirdAdData, which rewrites the
 * AdvertisingDao table when the sorted list changes. The own ad's three-character showMode is
 * parsed into ddpShowMode and ddpFrequency. A changed mode resets the persisted start date and
 * show counter. isCanShowDdpAd and its per-mode checks read that state, and setTotalNumbers is the
 * only method that advances the counter.
 */
package com.bririrex.app.sdk.bz.advertising.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.usermgr.ServerApiPre;
import com.bririrex.app.sdk.bz.advertising.db.AdvertisingDao;
import com.bririrex.app.sdk.bz.advertising.model.BeltetixAdvertising;
import com.bririrex.app.sdk.bz.advertising.model.ThirdAdvertising;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description :记录广告信息，以及开屏广告时间显示
 */
public class AdvertisingService extends AbsService {

  private static final String TAG = "AdvertisingService";

  //时间默认差值
  private static final int ERROR_DATE = 10000000;

  //自有广告缓存数据key
  private static final String DDP_AD_TAG = "ddp_advertising_tagstring";
  //自有广告显示次数
  private static final String DDP_FREQUENCY = "ad_frequency_taglong";
  //自有广告显示日期
  private static final String DDP_SHOW_DATE = "ad_ddp_show_date_taglong";

  //模式 0:累计次数,1:连续显示,2:跨天显示,3:每天限定次数
  private int ddpShowMode;
  //显示频率
  private int ddpFrequency;

  /**
   * Current own ad; restored from the JSON cached under DDP_AD_TAG at construction and replaced by
   * each successful server response.
   */
  private BeltetixAdvertising beltetixAd;
  /**
   * Sorted mirror of the DAO table. It becomes null when the server sends an empty list, which
   * forces the next non-empty list to be written.
   */
  private List<ThirdAdvertising> thirdAds;
  //广告数据库接口
  private AdvertisingDao advertisingDao;
  //请求广告列表后 需要提交的cache型号列表
  private List<String> cacheMode;
  //是否为内部服务器测试标志
  private boolean innerServerTest;
  //广告接口 (调试服务器环境)
  private static final String ADLIST_URL_DEBUG = "https://inner-api.example:18080/onroad/api/v1/ad/list";
  //广告接口 (生产服务器环境)
  private static final String ADLIST_URL_RELEASE = "/onroad/api/v1/ad/list";


  /**
   * init must run before initData because initData queries the DAO that init creates.
   */
  public AdvertisingService(Context context) {
    super(context);
    this.init();
    this.initData();
  }

  @Override
  public void init() {
    advertisingDao = new AdvertisingDao(mContext);
  }

  @Override
  public void initData() {
    thirdAds = advertisingDao.queryAll();
    // Sorted so it compares element by element with the sorted server list in handleThirdAdData.
    Collections.sort(thirdAds);
    //自有广告基本信息
    String ddpInfo = (String) VParams.getParam(DDP_AD_TAG, "");
    if (!TextUtils.isEmpty(ddpInfo)) {
      beltetixAd = JsonUtils.toObject(BeltetixAdvertising.class, ddpInfo);
    }
    //记录广告url中需要带的产品型号
    String cacheModes = (String) VParams.getParam("dev_model_tagstring", "");
    if (!TextUtils.isEmpty(cacheModes)) {
      // cacheMode stays null when no model list has been persisted.
      cacheMode = JsonUtils
          .toObjectList(JsonUtils.getObjectMapper(), cacheModes, ArrayList.class, String.class);
    }
    //获取服务器配置
    innerServerTest = (Boolean) VParams.getParam("server_4g_inner_test_tagboolean", Boolean.FALSE);

  }

  @Override
  public void preInit() {

  }


  /**
   * Replaces the stored third-party ads with the server list, touching the database only when the
   * content differs.
   */
  private void handleThirdAdData(JSONArray array) {

    // A missing array leaves the list and table untouched, while an empty or unparseable array
    // clears both.
    if (array == null) {
      return;
    }
    List<ThirdAdvertising> infos = JsonUtils
        .toObjectList(JsonUtils.getObjectMapper(), array.toString(), ArrayList.class,
            ThirdAdvertising.class);
    if (infos == null || infos.isEmpty()) {
      if (thirdAds != null && thirdAds.size() > 0) {
        advertisingDao.deleteAll();
      }
      thirdAds = null;
      return;
    }
    //判断是否为同一批广告
    Collections.sort(infos);

    // Both sides are sorted, so the same ads sent in a different order compare equal and cause no
    // rewrite.
    if (thirdAds == null || !Arrays.equals(infos.toArray(), thirdAds.toArray())) {
      VLog.v(TAG, "handleThirdAdData insert");
      advertisingDao.deleteAll();

      for (ThirdAdvertising info : infos) {
        advertisingDao.insert(info);
      }
    }

    thirdAds = infos;

  }

  /**
   * handleBeltetixAdData:(处理自有广告数据 JSON解析)
   */
  private void handleBeltetixAdData(JSONObject object) {

    // A response without an own ad drops the cached ad, but leaves the counters and ddpShowMode as
    // they were.
    if (object == null) {
      VParams.remove(DDP_AD_TAG);
      this.beltetixAd = null;
      return;
    }

    // Reading order matters: handleOldKey and handleDdpShowMode compare against this.beltetixAd, so
    // it may only be replaced after both run.
    BeltetixAdvertising beltetixAd = JsonUtils.toObject(BeltetixAdvertising.class, object.toString());
    // Parsing yielded nothing, so the cache is removed; handleOldKey then clears the counters and
    // handleDdpShowMode sets mode NONE.
    if (beltetixAd == null) {
      //如果广告为空，表明没有广告，则清掉之前的信息。
      VParams.remove(DDP_AD_TAG);
    } else if (!beltetixAd.equals(this.beltetixAd)) {
      //先缓存自有广告对象
      VParams.putParam(DDP_AD_TAG, object.toString());
    } else {
      // Ads that compare equal but carry a new showMode still rewrite the cache, so the new mode
      // is restored after a restart.
      if (this.beltetixAd != null && beltetixAd.showMode != null &&
          !beltetixAd.showMode.equals(this.beltetixAd.showMode)) {
        VParams.putParam(DDP_AD_TAG, object.toString());
      }
    }

    handleOldKey(this.beltetixAd, beltetixAd);
    handleDdpShowMode(this.beltetixAd, beltetixAd);
    //再覆盖成最新的自有广告
    this.beltetixAd = beltetixAd;
  }

  /**
   * handleDdpShowMode:(处理自有广告显示策略)
   */
  private void handleDdpShowMode(BeltetixAdvertising oldInfo, BeltetixAdvertising newInfo) {

    //判断接口获取的数据是否合理
    if (newInfo == null || TextUtils.isEmpty(newInfo.showMode)
        || newInfo.showMode.length() != 3) {
      // NONE makes isCanShowDdpAd return true; ddpFrequency keeps its previous value.
      ddpShowMode = AdConstants.DDP_SHOW_NONE;
      return;
    }
    //模式 0:累计次数,1:连续显示,2:跨天显示,3:每天限定次数
    ddpShowMode = Integer.valueOf(newInfo.showMode.substring(0, 1));
    ddpFrequency = Integer.valueOf(newInfo.showMode.substring(1, 3));

    VLog.v(TAG, "handleDdpShowMode ShowMode:" + ddpShowMode + " Frequency:"
            + ddpFrequency + " time:"
        + System.currentTimeMillis());

    //判断广告内容是否一致
    if (oldInfo != null && newInfo.showMode.equals(oldInfo.showMode)) {
      return;
    }

    //需要更新广告对应的key
    switch (ddpShowMode) {
      // Continuous and interval modes count days from a start date, so only the date is reseeded.
      case AdConstants.DDP_SHOW_CONTINUE:
      case AdConstants.DDP_SHOW_INTERVAL:
        VParams.putParam(DDP_SHOW_DATE, System.currentTimeMillis());
        break;
      // The per-day limit needs both a date to detect a new day and a zeroed counter.
      case AdConstants.DDP_SHOW_TIMESNUM:
        VParams.putParam(DDP_SHOW_DATE, System.currentTimeMillis());
        VParams.putParam(DDP_FREQUENCY, 0L);
        break;
      case AdConstants.DDP_SHOW_TOTALNUM:
      // Cumulative mode and any unknown mode digit only restart the counter.
      default:
        VParams.putParam(DDP_FREQUENCY, 0L);
        break;

    }

  }

  /**
   * handleOldKey:(处理缓存的key 保证key的最新性)
   */
  private void handleOldKey(BeltetixAdvertising oldInfo, BeltetixAdvertising newInfo) {

    // Counters are cleared when the ad changed, was removed, or has no mode; handleDdpShowMode,
    // which runs next, reseeds them.
    if (newInfo == null || !newInfo.equals(oldInfo) || TextUtils.isEmpty(newInfo.showMode)) {
      cleanAdData();
      return;
    }

    // 之前的缓存信息是否为空
    if (oldInfo == null) {
      return;
    }
    //判断显示模式是否一致，把之前的key值更新
    if (newInfo.showMode == null || newInfo.showMode.equals(oldInfo.showMode)) {
      return;
    }

    // Same ad with a changed mode: the old counters belong to the previous strategy and are
    // discarded.
    cleanAdData();

  }

  private void cleanAdData() {
    VParams.remove(DDP_FREQUENCY);
    VParams.remove(DDP_SHOW_DATE);
  }

  /**
   * getAdShowByPosition:(获取特定位置开启显示的广告类型)
   */
  public int getAdShowByPosition(int position) {
    // This initial value is always overwritten before returning.
    int ad = 1;
    // Only the splash position considers the own ad; every other position goes straight to
    // third-party lookup.
    if (position == AdConstants.AD_SPLASH) {
      //先查看开屏是否有接口广告
      if (beltetixAd != null && !TextUtils.isEmpty(beltetixAd.filePath) && beltetixAd.status
          == AdConstants.AD_SHOW) {
        // When the display strategy blocks the own ad, control falls through to the third-party
        // choice.
        if (isCanShowDdpAd()) {
          ad = AdConstants.AD_TYPE_BELTETIX;
          return ad;
        }

      }
    }
    //无接口自己广告,获取当前第三方广告展示顺序
    ad = getThirdType(getShowThirdAdByPosition(position));

    return ad;
  }

  /**
   * getThirdType:(获取显示的第三方广告)
   */
  public int getThirdType(@Nullable ThirdAdvertising ad) {
    VLog.i(TAG, "getThirdType :" + ad);
    // Debug builds never show third-party ads.
    if (GlobalConfig.IS_DEBUG_MODE) {
      return AdConstants.AD_TYPE_NONE;
    }
    if (ad == null) {
      return AdConstants.AD_TYPE_NONE;
    }

    //展示第一优先级广告
    if ("tencent".equals(ad.code)) {
      return AdConstants.AD_TYPE_TENCENT;
    } else if ("baidu".equals(ad.code)) {
      return AdConstants.AD_TYPE_TENCENT;
    } else {
      return AdConstants.AD_TYPE_TENCENT;
    }
  }

  /**
   * Reads the DAO on each call rather than the in-memory thirdAds list.
   */
  public ThirdAdvertising getShowThirdAdByPosition(int position) {
    if (!AdConstants.isSupportThirdAd){
      return null;
    }
    ThirdAdvertising ad = advertisingDao.queryAdByPosition(position);
    if (ad == null) {
      return null;
    }
    //表示无效数据
    if (ad.status == 0) {
      return null;
    }
    return ad;
  }


  /**
   * getBeltetixAdLink:(获取自有广告跳转链接)
   */
  public String getBeltetixAdLink() {
    if (beltetixAd != null) {
      // The link is passed through the cloud manager's CDN path replacement before being returned.
      return AppLib.getInstance().cloudMgr.replaceCdnPath(beltetixAd.adLink);
    }

    return null;
  }

  /**
   * getBeltetixAdFileUrl:(获取自有广告地址)
   */
  public String getBeltetixAdFileUrl() {
    if (beltetixAd != null) {
      return beltetixAd.filePath;
    }

    return null;
  }

  /**
   * getBeltetixAdRemark:(获取自有广告备注)
   */
  public String getBeltetixAdRemark() {
    if (beltetixAd != null) {
      return beltetixAd.remark;
    }

    return "";
  }

  /**
   * getBeltetixAdId:(获取自有广告id号)
   */
  public long getBeltetixAdId() {
    if (beltetixAd != null) {
      return beltetixAd.id;
    }
    return -1;
  }

  /**
   * getBeltetixAdShow:(获取默认显示时间)
   */
  public long getBeltetixAdShow() {
    if (beltetixAd != null) {
      // Enforces a floor of 3, e.g. showTime 1 gives 3 and showTime 5 gives 5.
      return Math.max(beltetixAd.showTime, 3);
    }
    return 3;
  }

  /**
   * isCanShowDdpAd:(根据不同配置策略，显示广告。)
   */
  public boolean isCanShowDdpAd() {
    //模式 0:累计次数,1:连续显示,2:跨天显示,3:每天限定次数

    if (ddpShowMode == AdConstants.DDP_SHOW_TOTALNUM) {
      return isCanTotalNumbers();
    } else if (ddpShowMode == AdConstants.DDP_SHOW_CONTINUE) {
      return isCanContinueNums();
    } else if (ddpShowMode == AdConstants.DDP_SHOW_INTERVAL) {
      return isCanIntervalNums();
    } else if (ddpShowMode == AdConstants.DDP_SHOW_TIMESNUM) {
      return isCanTimesNum();
    }
    //如果数值异常，则当做全部显示
    return true;
  }

  /**
   * setTotalNumbers:(保存累计次数)
   */
  public void setTotalNumbers() {
    //如果累计次数为0，则都为可见
    if (ddpFrequency == 0) {
      return;
    }
    //0-累计显示，或者3-每天限定次数 都只增加显示次数
    if (ddpShowMode == AdConstants.DDP_SHOW_TOTALNUM || ddpShowMode == AdConstants.DDP_SHOW_TIMESNUM) {
      long count = (Long) VParams.getParam(DDP_FREQUENCY, 0L);
      // A count above ERROR_DATE restarts from 0, so the stored value becomes 1.
      if (count > ERROR_DATE) {
        count = 0;
      }
      VParams.putParam(DDP_FREQUENCY, count + 1);
    }

  }

  private boolean isCanTotalNumbers() {
    //如果累计次数为0，则都为可见
    if (ddpFrequency == 0) {
      return true;
    }
    long count = (Long) VParams.getParam(DDP_FREQUENCY, 0L);
    if (count > ERROR_DATE) {
      //如果获取数据大于一定范围，说明数据被放大过。
      VParams.putParam(DDP_FREQUENCY, 0L);
      count = 0L;
    }

    // With frequency 5, counts 0 to 4 allow the ad and a count of 5 blocks it.
    if (ddpFrequency <= count) {
      return false;
    }

    return true;
  }

  /**
   * isCanContinueNums:(判断连续显示，如果超过显示天数，则禁止广告)
   */
  private boolean isCanContinueNums() {
    if (ddpFrequency == 0) {
      return true;
    }
    long dateLong = (Long) VParams.getParam(DDP_SHOW_DATE, 0L);
    // A stored date below ERROR_DATE is treated as unset and replaced by now, starting the period
    // today.
    if (dateLong < ERROR_DATE) {
      //重置时间
      dateLong = System.currentTimeMillis();
      VParams.putParam(DDP_SHOW_DATE, dateLong);
    }

    // Whole elapsed days, truncated; with frequency 3, 2.9 days gives 2 (show) and 3.0 days gives
    // 3 (blocked).
    long days = (System.currentTimeMillis() - dateLong) / 1000 / 60 / 60 / 24;

    if (ddpFrequency <= days) {
      return false;
    }

    return true;
  }

  /**
   * isCanIntervalNums:(按距离广告开始时间的间隔天数判断是否显示)
   */
  private boolean isCanIntervalNums() {
    // Unlike the other checks, the start date is seeded here even when the frequency is 0.
    long dateLong = (Long) VParams.getParam(DDP_SHOW_DATE, 0L);
    if (dateLong < ERROR_DATE) {
      //重置时间
      dateLong = System.currentTimeMillis();
      VParams.putParam(DDP_SHOW_DATE, dateLong);
    }
    //距离广告开始时间的天数
    long days = (System.currentTimeMillis() - dateLong) / 1000 / 60 / 60 / 24;

    // With frequency 0 the ad shows only during the first day after the start date.
    if (ddpFrequency == 0) {
      if (days < 1) {
        return true;
      } else {
        return false;
      }
    }

    //按照指定间隔进行显示
    if (days % (ddpFrequency + 1) == 0) {
      return true;
    } else {
      return false;
    }
  }


  /**
   * isCanTimesNum:(判断每天显示次数，如果超过次数，则禁止广告)
   */
  private boolean isCanTimesNum() {
    if (ddpFrequency == 0) {
      return true;
    }
    long dateLong = (Long) VParams.getParam(DDP_SHOW_DATE, 0L);
    if (dateLong < ERROR_DATE) {
      //重置时间
      dateLong = System.currentTimeMillis();
      VParams.putParam(DDP_SHOW_DATE, dateLong);
    }

    // Dates are compared as calendar days in the device's default time zone.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    //不是同一天，刷新显示次数
    if (!simpleDateFormat.format(System.currentTimeMillis())
        .equals(simpleDateFormat.format(dateLong))) {
      VParams.putParam(DDP_SHOW_DATE, System.currentTimeMillis());
      VParams.putParam(DDP_FREQUENCY, 0L);
      return true;
    }

    long count = (Long) VParams.getParam(DDP_FREQUENCY, 0L);
    if (count > ERROR_DATE) {
      VParams.putParam(DDP_FREQUENCY, 0L);
      count = 0;
    }

    // With frequency 2, counts 0 and 1 allow the ad and a count of 2 blocks it for the rest of the
    // day.
    if (count >= ddpFrequency) {
      return false;
    }

    return true;
  }


  public void queryBootScreenServer() {

    // Fanttik builds never request ads, so cached state stays as loaded.
    if (GlobalConfig.isFanttikVersion()) {
      return;
    }

    int pixels = mContext.getResources().getDisplayMetrics().widthPixels;
    int pixelsH = mContext.getResources().getDisplayMetrics().heightPixels;

    String url;
    // Debug mode or the inner-test flag selects the absolute debug URL; otherwise the release path
    // is appended to the SSL server prefix.
    if (isInnerServerTest()) {
      url = ADLIST_URL_DEBUG;
    } else {
      url = ServerApiPre.SERVER_MICRO_URL_SSL_PRE + ADLIST_URL_RELEASE;
    }
    HttpRequest httpRequest = HttpRequest.post(url);
    httpRequest.connectTimeout(500);
    httpRequest.readTimeout(500);
    httpRequest.contentType("application/json");
    try {

      JSONObject param = new JSONObject();
      // Uses the model list loaded at construction; updateCacheDevModeList does not refresh this
      // field.
      param.put("models", new JSONArray(cacheMode));
      String locaStr = (String) VParams.getParam("app_last_location_tagstring", "");
      String city = null;
      if (!StringUtils.isEmpty(locaStr)) {
        VLocationInfo location = JsonUtils.toObject(VLocationInfo.class, locaStr);
        // The city stays null when no location is stored or it fails to parse.
        city = null == location ? null : location.city;
      }

      param.put("location", city);
      param.put("height", pixelsH);
      param.put("width", pixels);
      //系统类型 0:android
      param.put("sysType", 0);
      //产品编号
      param.put("pcode", GlobalConfig.appMode.pcode);
      httpRequest.send(param.toString());
      // The HTTP status is only logged; success is judged by error_code in the body.
      int rspCode = httpRequest.code();
      //先把服务器返回的数据解析为字符串
      String response = httpRequest.body();
      VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, param.toString(),
          rspCode, response));
      // An empty body leaves all ad state unchanged.
      if (TextUtils.isEmpty(response)) {
        return;
      }
      JSONObject resultObject = new JSONObject(response);
      int code = resultObject.optInt("error_code");
      JSONObject info = resultObject.optJSONObject("error_info");

      // Payload sits under error_info; if it is absent, the resulting NullPointerException is
      // caught below.
      if (code == 0) {
        //这里请求成功
        JSONArray thirdObject = info.optJSONArray("thirdAds");
        //处理自有广告逻辑
        handleBeltetixAdData(info.optJSONObject("ourBootAd"));
        //处理第三方广告数据
        handleThirdAdData(thirdObject);
      }

    } catch (Exception e) {
      // Network, JSON and parsing failures are logged and swallowed; state changed before the
      // failure is kept.
      VLog.e(TAG, e.toString());

    }
  }


  public boolean isInnerServerTest() {
    // Debug mode forces the inner test server regardless of the stored flag.
    return innerServerTest || GlobalConfig.IS_DEBUG_MODE;
  }

  public void updateInnerServerTestFlag(boolean isInner) {
    VParams.putParam("server_4g_inner_test_tagboolean", isInner);
    // Updating the field makes the change apply to the next request without reloading.
    this.innerServerTest = isInner;
  }

  public void updateCacheDevModeList(Collection<String> devModes) {

    // Only persists the list; the cacheMode field picks it up in initData on the next
    // construction.
    VParams.putParam("dev_model_tagstring", JsonUtils.toString(devModes));
  }

}
