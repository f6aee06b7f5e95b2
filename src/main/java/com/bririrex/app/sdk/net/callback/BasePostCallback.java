/*
 * Async base for response callbacks. Worker-thread post methods log the outcome, update
 * HttpHelper's shared error counter and post the matching on method to the global handler. By
 * default, failures and parse errors show a short toast, and network errors are ignored.
 */
package com.bririrex.app.sdk.net.callback;

import android.content.Context;
import android.widget.Toast;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.utils.VLog;

/**
 * Base callback for http response(async)
 * */
abstract class BasePostCallback<T> extends BaseCallback {

  private static final String TAG = "HttpResponse";

  //////////// runs on background thread(child thread) ///////////

  protected void postSuccess(final T result){
    VLog.d(TAG, "SUCCESS | " + (result != null ? result.toString() : "null"));
    // Any reply that reaches here resets the run of network errors, so five errors only count when
    // no success comes between them.
    HttpHelper.getInstance().postNetworkErrorCount = 0;//只要得到服务器返回，说明可以正常上网。
    // onSuccess runs on the handler's thread, not on the worker that parsed the response.
    handler.post(new Runnable() {
      @Override
      public void run() {
        onSuccess(result);
      }
    });
  }

  @Override
  public void postFailure(final int errorCode, final String message) {
    VLog.d(TAG, "FAIL  | errorCode=" + errorCode + ", message=" + message);
    handler.post(new Runnable() {
      @Override
      public void run() {
        onFailure(errorCode, message);
      }
    });
  }

  @Override
  public void postNetworkError(final String message) {
    VLog.d(TAG, "NET_ERR | " + message);
    VLog.e("NetworkError", message + "    HttpHelper.getInstance().postNetworkErrorCount:" + HttpHelper.getInstance().postNetworkErrorCount);
    // With the counter at 4, this error brings it to 5, and isInternetWifi is set to false. From
    // then on, HttpHelper.isHttpReturn starts dropping requests whenever the thread pool is too
    // full.
    HttpHelper.getInstance().postNetworkErrorCount++;
    if(HttpHelper.getInstance().postNetworkErrorCount >= 5){//连续5次网络错误，判定为无网络
      AppLib.getInstance().phoneMgr.netMgr.networkConfig.isInternetWifi = false;//服务器连不上了
    }
    handler.post(new Runnable() {
      @Override
      public void run() {
        onNetworkError(message);
      }
    });
  }

  protected void postParseError(final String message) {
    VLog.d(TAG, "PARSE_ERR | " + message);
    handler.post(new Runnable() {
      @Override
      public void run() {
        onParseError(message);
      }
    });
  }


  //////////// runs on Ui thread ///////////

  public abstract void onSuccess(T result);

  /**
   * Empty by default, so network errors are silent unless a subclass overrides this.
   */
  @Override
  public void onNetworkError(String message) {
  }

  @Override
  public void onFailure(int errorCode, String message) {
    showToast(message);
  }

  @Override
  public void onParseError(String message) {
    showToast(message);
  }

  private void showToast(String message) {
    Context context = AppLib.getInstance().appContext;
    // Null or empty messages produce no toast, so a failure without a message is shown to nobody.
    if (context == null || message == null || message.isEmpty())    return;
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
  }

  private void showToast(int strId) {
    Context context = AppLib.getInstance().appContext;
    if (context == null) return;
    Toast.makeText(context, strId, Toast.LENGTH_SHORT).show();
  }

}
