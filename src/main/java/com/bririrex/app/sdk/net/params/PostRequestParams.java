/*
 * Holds POST and PUT parameters as a JSON object, with chainable setters that print and swallow
 * JSON errors, a copy of every entry from another instance, and a conversion to a HashMap.
 */
package com.bririrex.app.sdk.net.params;

import androidx.annotation.NonNull;

import com.bririrex.app.sdk.utils.VLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostRequestParams extends JSONObject {

  public PostRequestParams() {
  }

  /**
   * A JSONException, such as one for a null key or a NaN or infinite number, is printed and the
   * builder is still returned. Per org.json, a null value removes the key.
   */
  public PostRequestParams setParams(String key, Object value) {
    try {
      super.put(key, value);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return this;
  }

  /**
   * Elements go into one JSONArray in array order. A null array throws inside the try and is only
   * printed.
   */
  public PostRequestParams setArrayParams(String key, Object[] value) {

    try {
      JSONArray jsonArray = new JSONArray();
      for (Object item : value) {
        jsonArray.put(item);
      }
      super.put(key, jsonArray);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return this;
  }

  /**
   * The early return is needed because the do-while calls next() before hasNext(), which would
   * throw on an empty source. Keys already present here are overwritten by the source's values.
   */
  public void copy(PostRequestParams origin) {
    if (origin.isEmpty()) {
      return;
    }
    try {
      Iterator<String> iterator = origin.keys();
      do {
        String next = iterator.next();
        setParams(next, origin.get(next));
      } while (iterator.hasNext());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public boolean isEmpty() {
    return length() <= 0;
  }

  public PostRequestParams(@NonNull String json) throws JSONException {
    super(json);
  }

  /**
   * There is no emptiness check here. On an empty object next() throws, the catch logs it, and an
   * empty map comes back.
   */
  public Map<String, Object> getMap() {
    Map<String, Object> map = new HashMap<>();
    try {
      Iterator<String> iterator = keys();
      do {
        String key = iterator.next();
        map.put(key, get(key));
      } while (iterator.hasNext());
    } catch (Exception e) {
      VLog.e("PostRequestParams", "getMap 出错了，message = " + e.getMessage());
    }
    return map;
  }
}
