/*
 * Base for callbacks used on the synchronous path. Success is delivered directly on the calling
 * thread. Failures, parse errors and network errors are posted to the global handler, which shows
 * a toast. Network errors also raise the shared error counter in HttpHelper.
 */
package com.bririrex.app.sdk.net.callback;

import android.content.Context;
import android.widget.Toast;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.beltetix.app.sdk.R;

/**
 * Base callback for http response(sync)
 * */
abstract class BasePostSynchronizeCallback<T> extends BaseCallback {
  
  //////////// runs on background thread(child thread) ///////////

  protected void postSuccess(final Object result){
    // Same reset rule as the async base, but onSuccess then runs right away on the calling thread
    // instead of being posted.
    HttpHelper.getInstance().postNetworkErrorCount = 0;
    // The cast to T is unchecked, so a result of the wrong type is not caught here; it fails
    // wherever the value is first used as T.
    onSuccess((T) result);
  }

  protected void postParseError(final String message) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        onParseError(message);
      }
    });
  }

  //////////// runs on Ui thread ///////////

  public abstract void onSuccess(T result);

  @Override
  public void onFailure(int errorCode, String message) {
    showToast(message);
  }

  @Override
  public void onNetworkError(String message) {
    // && binds before ||, so the toast is skipped either when a connected device is present or
    // when GlobalConfig.isFanttikVersion() returns true.
    if (AppLib.getInstance().devMgr.getCurConnectDev() != null
            && AppLib.getInstance().devMgr.getCurConnectDev().isConnected
            || GlobalConfig.isFanttikVersion())
      return;
    // Otherwise a fixed string resource is shown instead of the message, unlike onFailure and
    // onParseError.
    showToast(R.string.svr_network_err);
  }

  @Override
  public void onParseError(String message) {
    showToast(message);
  }

  private void showToast(String message) {
    Context context = AppLib.getInstance().appContext;
    // As in the async base, a null or empty message shows nothing.
    if (context == null || message == null || message.isEmpty())    return;
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
  }

  private void showToast(int strId) {
    Context context = AppLib.getInstance().appContext;
    if (context == null) return;
    Toast.makeText(context, strId, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void postFailure(final int errorCode, final String message) {
    // Posted to the handler so the toast in onFailure is shown on the UI thread.
    handler.post(new Runnable() {
      @Override
      public void run() {
        onFailure(errorCode, message);
      }
    });
  }

  @Override
  public void postNetworkError(final String message) {
    VLog.e("NetworkError", message);
    // Counted as in the async base: five in a row mark the internet as down.
    HttpHelper.getInstance().postNetworkErrorCount++;
    if (HttpHelper.getInstance().postNetworkErrorCount >= 5) {
      AppLib.getInstance().phoneMgr.netMgr.networkConfig.isInternetWifi = false;
    }
    handler.post(new Runnable() {
      @Override
      public void run() {
        onNetworkError(message);
      }
    });
  }
}
