/*
 * Contract between a transport and response handling. parseResponse runs on a worker thread. The
 * post methods run on the calling thread. The on methods are meant for the UI thread.
 */
package com.bririrex.app.sdk.net.callback;

import android.os.Handler;

import com.bririrex.app.sdk.AppLib;

/**
 * Base callback for http response
 * */
public abstract class BaseCallback {
  
  /**
   * Read from AppLib when each callback is constructed, so AppLib must be set up before any
   * callback is created.
   */
  protected final Handler handler = AppLib.getInstance().globalHandler;
  //解析字符串(子线程)
  public abstract void parseResponse(String responseData);
  //服务器返回错误(主线程)
  public abstract void onFailure(int errorCode, String message);
  //数据解析错误(主线程)
  public abstract void onParseError(String message);
  //网络错误(主线程)
  public abstract void onNetworkError(String message);
  //服务器返回错误(当前线程)
  public abstract void postFailure(int errorCode, String message);
  //网络错误(当前线程)
  public abstract void postNetworkError(String message);

}
