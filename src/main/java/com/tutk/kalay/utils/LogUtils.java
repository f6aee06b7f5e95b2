package com.tutk.kalay.utils;

import android.util.Log;

/**
 * 日志操作类
 * 
 *
 */
public class LogUtils
{
  /**
   * Logging is on until setDebugMode(false) is called. The flag is static, so it applies to every
   * caller in the process.
   */
  private static boolean isDebug = true; // 是否需要打印日志
  private static final String TAG = "KalaySDK_";

  /**
   * d等级的日志打印类
   * 
   * @param setTag 标签
   * @param log 日志
   */
  public static void d(String setTag, String log)
  {
    if (isDebugMode())
    {
      // Every tag gets the shared prefix, so "Cam" is logged as "KalaySDK_Cam" and all SDK output
      // can be filtered together.
      setTag = TAG + setTag;
      Log.d(setTag, log);
    }
  }

  /**
   * e等级的日志打印类
   * 
   * @param setTag 标签
   * @param log 日志
   */
  public static void e(String setTag, String log)
  {
    if (isDebugMode())
    {
      setTag = TAG + setTag;
      Log.e(setTag, log);
    }
  }

  /**
   * i等级的日志打印类
   * 
   * @param setTag 标签
   * @param log 日志
   */
  public static void i(String setTag, String log)
  {
    if (isDebugMode())
    {
      setTag = TAG + setTag;
      Log.i(setTag, log);
    }
  }

  /**
   * 判断是否是debug模式
   * 
   * @return true debug false 发布模式
   */
  public static boolean isDebugMode()
  {
    return isDebug;
  }

  /**
   * 设置debug模式
   * 
   * @param isDebug true debug false 发布模式
   */
  public static void setDebugMode(boolean isDebug)
  {
    // This switches logging for all four levels at once. Messages skipped while it is off are not
    // queued.
    LogUtils.isDebug = isDebug;
  }

  /**
   * w等级的日志打印类
   * 
   * @param setTag 标签
   * @param log 日志
   */
  public static void w(String setTag, String log)
  {
    if (isDebugMode())
    {
      setTag = TAG + setTag;
      Log.w(setTag, log);
    }
  }
}
