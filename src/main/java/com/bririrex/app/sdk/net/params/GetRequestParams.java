/*
 * Stores GET query parameters as string pairs in an ArrayMap, with a chainable setter that
 * replaces any earlier value for the same key, a lookup with default, and access by position for
 * walking all pairs.
 */
package com.bririrex.app.sdk.net.params;

import android.util.ArrayMap;

/**
 * 类描述： get 请求参数类
 */
public class GetRequestParams {

  private final ArrayMap<String, String> innerMap = new ArrayMap<>();

  public boolean encodeKey;
  public boolean encodeValue;

  public GetRequestParams setParams(String key, String value) {
    innerMap.put(key, value);
    return this;
  }

  /**
   * A key stored with a null value is treated the same as an absent key, so the default is
   * returned.
   */
  public String getParamsOrDefault(String key, String defaultValue) {
    String result = innerMap.get(key);
    if (result == null) {
      return defaultValue;
    }
    return result;
  }

  /**
   * Positions run from 0 to length() - 1 in the ArrayMap's own order, which is not insertion
   * order.
   */
  public String keyAt(int position) {
    return innerMap.keyAt(position);
  }

  public String valueAt(int position) {
    return innerMap.valueAt(position);
  }

  public void remove(String key) {
    innerMap.remove(key);
  }

  public int length() {
    return innerMap.size();
  }

  public boolean isEmpty() {
    return length() <= 0;
  }
}
