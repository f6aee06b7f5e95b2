/*
 * Runs a license check for a private key off the main thread and reports the outcome to a
 * listener. doInBackground passes the key and the region's number to native code, and AsyncTask
 * hands the returned string to onPostExecute. onPostExecute reads the static HTTP status and
 * server IP that sendCacheRequest or sendPrivateKeyRequest record, parses the JSON reply, and
 * saves the license code, end time and app version through IOTCameraSpUtils. sendCacheRequest
 * answers from those saved values while the license is permanent or unexpired and the app version
 * is unchanged; sendPrivateKeyRequest posts to the region's HTTPS endpoint through privateRequest.
 */
package com.tutk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.tutk.IOTC.TUTKRegion;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class PermissionCheck extends AsyncTask<String, Void, String>
{
  /**
   * Sentinel returned by parsePrivateKeyHost when the host cannot be resolved; privateRequest
   * compares against it to choose its error message.
   */
  private static final String DEFAULT_IP = "00.00.00.00";
  public static final int HTTP_SUCCESS = 200;
  public static final int LICENSE_KEY_EXPIRED = -10003;
  /**
   * onPostExecute stores code 10001 without an end date and code 10002 together with its end time;
   * the two negative codes are never stored.
   */
  public static final int LICENSE_KEY_FOREVER = 10001;
  public static final int LICENSE_KEY_INVALIDITY = -10000;
  public static final int LICENSE_KEY_VALIDITY = 10002;
  private static final String JSON_CODE = "code";
  private static final String JSON_ENDTIME = "endtime";
  private static final String JSON_MSG = "msg";
  private static final String PRIVATE_KEY_CN_HOST_NAME = "mdk-im.cn.example";
  private static final String PRIVATE_KEY_EU_HOST_NAME = "eu-mdk-im.example";
  private static final String PRIVATE_KEY_US_HOST_NAME = "us-mdk-im.example";
  private static final String SP_LICENSE_KEY_CODE = "sp_license_key_code";
  private static final String SP_VALIDITY_DATE = "sp_validity_date";
  private static final String SP_VERSION_CODE_KEY = "sp_version_code_key";
  /**
   * Shared by the static request helpers and onPostExecute: the HTTP status and resolved server IP
   * of the latest check, starting at -1 and null.
   */
  private static int privateKeyHttpCode;
  private static String privateKeyServerIp;
  
  static
  {
    System.loadLibrary("tutk_media");
    privateKeyHttpCode = -1;
    privateKeyServerIp = null;
  }
  
  public static int checkLocalPackageName()
  {
    return nativeCheckLocalPackageName(IOTCameraProvider.context.getPackageName());
  }
  
  public static void clear()
  {
    IOTCameraSpUtils.put("sp_version_code_key", Long.valueOf(0L));
    IOTCameraSpUtils.put("sp_license_key_code", Integer.valueOf(0));
    IOTCameraSpUtils.put("sp_validity_date", Long.valueOf(0L));
  }
  
  private static long getAppVersionCode(Context context)
  {
    try
    {
      PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
      // API 28 and newer expose the full 64-bit version code, older releases only the int
      // versionCode; a missing package yields 0.
      if (Build.VERSION.SDK_INT >= 28) {
        return packageInfo.getLongVersionCode();
      }
      return packageInfo.versionCode;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
    return 0L;
  }
  
  private static String getHostName(TUTKRegion region)
  {
    if (region == TUTKRegion.REGION_CN) {
      return "mdk-im.cn.example";
    }
    if (region == TUTKRegion.REGION_EU) {
      return "eu-mdk-im.example";
    }
    // Any region other than CN and EU, null included, falls through to the US host.
    return "us-mdk-im.example";
  }
  
  private static String getUrl(TUTKRegion region)
  {
    return "https://" + getHostName(region) + "/api/verifytime/";
  }
  
  private static int parsePrivateKeyCode(String response)
  {
    int i = -1;
    try
    {
      i = new JSONObject(response).optInt("code", -1);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return i;
  }
  
  private static String parsePrivateKeyHost(TUTKRegion region)
  {
    try
    {
      // The host is resolved separately from the HTTPS call so its IP can be reported; failure
      // returns the sentinel instead of throwing.
      return InetAddress.getByName(getHostName(region)).getHostAddress();
    }
    catch (UnknownHostException e)
    {
      e.printStackTrace();
    }
    return "00.00.00.00";
  }
  
  private static RequestResult privateRequest(String vendor, TUTKRegion region)
  {
    RequestResult requestResult = new RequestResult();
    requestResult.serverIp = parsePrivateKeyHost(region);
    StringBuilder responseBuilder = new StringBuilder();
    try
    {
      String url = getUrl(region);
      String hostName = getHostName(region);
      requestResult.url = url;
      // Any IOException from here to the end of the body read is caught below and turned into the
      // result message.
      HttpsURLConnection connection = (HttpsURLConnection)new URL(url).openConnection();
      connection.setReadTimeout(20000);
      connection.setConnectTimeout(20000);
      connection.setRequestMethod("POST");
      connection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      // The verifier accepts the TLS session only when the peer name equals the region's host
      // name.
      connection.setHostnameVerifier((name, session) -> hostName.equals(name));
      // Form body carrying the vendor string as given, without URL encoding, and the app's package
      // name.
      String body = "vendor=" + vendor + "&pgkname=" + IOTCameraProvider.context.getPackageName();
      OutputStream outputStream = connection.getOutputStream();
      outputStream.write(body.getBytes());
      outputStream.flush();
      outputStream.close();
      connection.connect();
      int i = connection.getResponseCode();
      requestResult.httpCode = i;
      // Only a 200 response has its body read; any other status leaves message empty with the
      // status kept in httpCode.
      if (i == 200)
      {
        InputStream inputStream = connection.getInputStream();
        byte[] buffer = new byte[1024];
        for (;;)
        {
          i = inputStream.read(buffer);
          if (i == -1) {
            break;
          }
          // Each chunk of up to 1024 bytes is decoded with the platform default charset as it
          // arrives.
          responseBuilder.append(new String(buffer, 0, i));
        }
        inputStream.close();
      }
      requestResult.message = responseBuilder.toString();
    }
    catch (IOException e)
    {
      // The sentinel means DNS resolution already failed, so that case gets a fixed message
      // instead of the exception text.
      if ("00.00.00.00".equals(requestResult.serverIp)) {
        requestResult.message = "Failed to resolve IP address";
      } else {
        requestResult.message = e.getMessage();
      }
    }
    StringBuilder logBuilder = new StringBuilder();
    logBuilder.append("privateKey request result: ");
    logBuilder.append(requestResult);
    Log.i("PermissionCheck", logBuilder.toString());
    return requestResult;
  }
  
  private static String sendCacheRequest(int region)
  {
    long appVersionCode = getAppVersionCode(IOTCameraProvider.context);
    long endTime = -1L;
    long savedVersionCode = ((Long)IOTCameraSpUtils.get("sp_version_code_key", Long.valueOf(-1L))).longValue();
    int i = ((Integer)IOTCameraSpUtils.get("sp_license_key_code", Integer.valueOf(-1))).intValue();
    long validityDate = ((Long)IOTCameraSpUtils.get("sp_validity_date", Long.valueOf(-1L))).longValue();
    long currentTime = System.currentTimeMillis();
    // Reuse the stored result while the license is permanent or not yet expired and the app version is unchanged
    if (((i == 10001) || (validityDate > currentTime)) && (savedVersionCode == appVersionCode))
    {
      // Stored dates are milliseconds and the reply uses seconds; a permanent license whose stored
      // date is still -1 or 0 gives an endtime of 0, since -1 / 1000 is 0 in integer division.
      endTime = validityDate / 1000L;
      JSONObject json = new JSONObject();
      try
      {
        json.put("code", i);
        json.put("msg", "Skipping this check as it was previously performed");
        json.put("endtime", endTime);
        // The cached reply is marked as HTTP 200, so onPostExecute parses and stores it again like
        // a fresh server answer.
        privateKeyServerIp = parsePrivateKeyHost(TUTKRegion.toRegion(region));
        privateKeyHttpCode = 200;
        return json.toString();
      }
      catch (JSONException e)
      {
        throw new RuntimeException(e);
      }
    }
    // Returns null when the stored license is neither permanent nor unexpired, or when the app
    // version has changed.
    return null;
  }
  
  private static String sendPrivateKeyRequest(String vendor, int region)
  {
    // Records status and IP in the shared statics for onPostExecute and returns only the body or
    // error message.
    RequestResult requestResult = privateRequest(vendor, TUTKRegion.toRegion(region));
    privateKeyHttpCode = requestResult.httpCode;
    privateKeyServerIp = requestResult.serverIp;
    return requestResult.message;
  }
  
  private final OnCheckListener listener;
  private final String privateKey;
  private final TUTKRegion privateKeyRegion;
  
  public PermissionCheck(String privateKey, TUTKRegion privateKeyRegion, OnCheckListener listener)
  {
    this.privateKey = privateKey;
    this.privateKeyRegion = privateKeyRegion;
    this.listener = listener;
  }
  
  @Override
  public String doInBackground(String... params)
  {
    // params are ignored; the key and region number go to native code, and its returned string
    // becomes the result.
    return nativeStartPrivateKeyCheck(privateKey, privateKeyRegion.getValue());
  }
  
  @Override
  public void onCancelled(String result)
  {
    super.onCancelled(result);
  }
  
  @Override
  public void onPostExecute(String result)
  {
    // The JSON path runs only when the latest recorded status is 200, which covers both a real
    // request and a cache hit.
    if (privateKeyHttpCode == 200)
    {
      try
      {
        JSONObject json = new JSONObject(result);
        int i = json.optInt("code", -1);
        // endtime is read as text and then parsed, so a number or a numeric string both work; an
        // endtime of 5000 is stored below as 5000000 ms.
        long l = Long.parseLong(json.optString("endtime", "-1"));
        String msg = json.optString("msg", "No found filed with \"msg\"");
        // Saving the current version code on every parsed answer makes sendCacheRequest ignore the
        // stored result after an app update.
        IOTCameraSpUtils.put("sp_version_code_key", Long.valueOf(getAppVersionCode(IOTCameraProvider.context)));
        // Codes other than 10001 and 10002 leave the previously stored code and date as they were.
        if (i == 10001) {
          IOTCameraSpUtils.put("sp_license_key_code", Integer.valueOf(i));
        }
        if (i == 10002)
        {
          IOTCameraSpUtils.put("sp_license_key_code", Integer.valueOf(i));
          IOTCameraSpUtils.put("sp_validity_date", Long.valueOf(l * 1000L));
        }
        if (listener != null)
        {
          OnCheckListener checkListener = listener;
          String serverIp = privateKeyServerIp;
          checkListener.result(msg, serverIp, i, l);
        }
        return;
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    // For a non-200 status or unparseable JSON, the raw result is passed as the message, the HTTP
    // status as the code, and -1 as the end time.
    if (listener != null) {
      listener.result(result, privateKeyServerIp, privateKeyHttpCode, -1L);
    }
  }
  
  public static native int nativeGetPrivateKeyCode();
  
  private static native int nativeCheckLocalPackageName(String packageName);
  
  private static native String nativeStartPrivateKeyCheck(String privateKey, int region);
  
  /**
   * Outcome of one privateRequest; httpCode stays -1 when no status was received.
   */
  public static class RequestResult
  {
    public int httpCode = -1;
    public String message;
    public String serverIp;
    public String url;
    
    @Override
    public String toString()
    {
      return "code = " + httpCode + ", url = " + url + ", ip = " + serverIp + ", msg = " + message;
    }
  }
}
