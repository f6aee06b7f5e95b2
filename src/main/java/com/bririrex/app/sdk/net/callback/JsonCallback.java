/*
 * Async callback that turns the response text into a JSONObject on the worker thread, then passes
 * it to onSuccess or onParseError.
 */
package com.bririrex.app.sdk.net.callback;

import org.json.JSONObject;

/**
 * callback which response is json format
 * */
public abstract class JsonCallback extends BasePostCallback<JSONObject> {

  @Override
  public void parseResponse(String responseData) {
    try {
      // Text that is not a JSON object makes this constructor throw, which sends the exception
      // message to onParseError on the handler's thread.
      JSONObject obj = new JSONObject(responseData);
      postSuccess(obj);
    } catch (Exception e) {
      postParseError(e.getMessage());
      e.printStackTrace();
    }
  }
  
}
