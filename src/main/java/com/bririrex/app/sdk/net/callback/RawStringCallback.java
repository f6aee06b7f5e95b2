/*
 * Async callback that passes the response text unchanged to onSuccess on the handler's thread.
 */
package com.bririrex.app.sdk.net.callback;

/**
 * callback which response is string format
 * */
public abstract class RawStringCallback extends BasePostCallback<String> {
  
  @Override
  public void parseResponse(String responseData) {
    try {
      // No parsing happens, so the catch runs only if posting itself throws.
      postSuccess(responseData);
    } catch (Exception e) {
      postParseError(e.getMessage());
      e.printStackTrace();
    }
  }
}
