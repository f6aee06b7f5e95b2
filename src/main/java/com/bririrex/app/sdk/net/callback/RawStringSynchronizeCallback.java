/*
 * Synchronous callback that passes the response text unchanged, with no parsing step.
 */
package com.bririrex.app.sdk.net.callback;

/**
 * callback which response is string format(sync)
 * */
public abstract class RawStringSynchronizeCallback extends BasePostSynchronizeCallback<String> {

  @Override
  public void parseResponse(String responseData) {
    try {
      // postSuccess calls onSuccess directly, so an exception thrown by a subclass's onSuccess is
      // caught below and reported as a parse error.
      postSuccess(responseData);
    } catch (Exception e) {
      postParseError(e.getMessage());
      e.printStackTrace();
    }
  }

}
