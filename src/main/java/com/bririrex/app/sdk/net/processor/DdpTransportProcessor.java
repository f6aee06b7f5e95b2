/*
 * Sends GET, POST, PUT and DELETE requests through HttpRequestInternet in three forms: an
 * asynchronous callback form, a ...Cellular form with the same steps, and a blocking ...Syn form.
 * The asynchronous forms build and run the request on a started VRunnable. They report HTTP 200 to
 * parseResponse, other codes to postFailure with an error code parsed from the body, and
 * exceptions to postNetworkError. The blocking forms hand the request to executeResponse, which
 * sends any body and turns the reply into a typed BaseResponse through Gson. A "Cookie" parameter
 * becomes the Cookie header and is kept out of POST and PUT bodies, while DELETE takes the user
 * manager's cookie when cookieAuth is set.
 */
package com.bririrex.app.sdk.net.processor;

import android.text.TextUtils;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.net.BaseResponse;
import com.bririrex.app.sdk.net.IHttpProcessor;
import com.bririrex.app.sdk.net.ParameterizedTypeImpl;
import com.bririrex.app.sdk.net.callback.BaseCallback;
import com.bririrex.app.sdk.net.params.GetRequestParams;
import com.bririrex.app.sdk.net.params.PostRequestParams;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequestInternet;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.gson.GsonUtils;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Objects;

/**
 * 类描述：默认的DDP Transport 协议处理对象
 */

public class DdpTransportProcessor implements IHttpProcessor {

  public DdpTransportProcessor() {
  }

  /**
   * Returns at once. The request is built and run on a new VRunnable thread, and the callback
   * methods are invoked from that thread.
   */
  @Override
  public void get(final String tag, final String url, final GetRequestParams params,
                  final BaseCallback callback) {
    new VRunnable("DdpProcessorGet") {
      @Override
      public void vrun() {
        // The URL is built from the pure params, but the cookie is read from the original params
        // object.
        GetRequestParams tParams = NetRequestUtils.getPureParams(params);
        HttpRequestInternet req =
                HttpRequestInternet.get(NetRequestUtils.genGetUrlWithParams(url, tParams));
        req.contentType("application/json");
        String cookie =
                params.getParamsOrDefault("Cookie", "");
        // With no Cookie entry the default applies and no Cookie header is added.
        if (!cookie.isEmpty()) {
          req.header("Cookie", cookie);
        }

        try {
          // Any exception from these calls goes to postNetworkError with the URL prefixed, not to
          // postFailure.
          int code = req.code();
          String responseStr = req.body();
          String message = req.message();

          VLog.d(tag, String.format("url:%s | rsp:%s | rbody:%s", url, code, responseStr));

          if (code == HttpURLConnection.HTTP_OK) {
            callback.parseResponse(responseStr);
          } else {
            // For a non-200 reply the error code is parsed from the body by ServerUtils, while the
            // text passed on is the HTTP status message.
            int errCode = ServerUtils.handleErrRsp(responseStr);
            callback.postFailure(errCode, message);
          }
        } catch (Exception e) {
          callback.postNetworkError("url:" + url + "  " + e.getMessage());
        }
      }
    }.start();
  }

  /**
   * Same steps as get. Only the log line differs: it shows the full URL with its query rather than
   * the base URL.
   */
  @Override
  public void getCellular(final String tag, final String url, final GetRequestParams params,
                          final BaseCallback callback) {
    new VRunnable("DdpProcessorGet") {
      @Override
      public void vrun() {
        GetRequestParams tParams = NetRequestUtils.getPureParams(params);
        String fillUrl = NetRequestUtils.genGetUrlWithParams(url, tParams);
        HttpRequestInternet req =
                HttpRequestInternet.get(fillUrl);
        req.contentType("application/json");
        String cookie =
                params.getParamsOrDefault("Cookie", "");
        if (!cookie.isEmpty()) {
          req.header("Cookie", cookie);
        }

        try {
          int code = req.code();
          String responseStr = req.body();
          String message = req.message();

          VLog.d(tag, String.format("url:%s | rsp:%s | rbody:%s", fillUrl, code, responseStr));

          if (code == HttpURLConnection.HTTP_OK) {
            callback.parseResponse(responseStr);
          } else {
            int errCode = ServerUtils.handleErrRsp(responseStr);
            callback.postFailure(errCode, message);
          }
        } catch (Exception e) {
          callback.postNetworkError("url:" + url + "  " + e.getMessage());
        }
      }
    }.start();
  }

  /**
   * Blocks the calling thread. The empty body passed on is never sent, because executeResponse
   * sends a body only for POST and PUT.
   */
  @Override
  public <T> BaseResponse<T> getSyn(final String tag, final String url,
                                    final GetRequestParams params, Class<?>... tClass) {
    GetRequestParams tParams = NetRequestUtils.getPureParams(params);
    HttpRequestInternet req =
            HttpRequestInternet.get(NetRequestUtils.genGetUrlWithParams(url, tParams));
    req.contentType("application/json");
    String cookie = params.getParamsOrDefault("Cookie","");
    if (!cookie.isEmpty()) {
      req.header("Cookie", cookie);
    }
    return executeResponse(tag, url, req, "", tClass);
  }

  /**
   * params is copied on the calling thread before the worker starts. The worker's removal of
   * Cookie therefore leaves the caller's object untouched, and later edits by the caller do not
   * reach this request.
   */
  @Override
  public void post(final String tag, final String url, final PostRequestParams params,
                   final BaseCallback callback) {
    final PostRequestParams params2 = new PostRequestParams();
    params2.copy(params);
    new VRunnable("DdpProcessorPost " + url) {
      @Override
      public void vrun() {
        HttpRequestInternet req = HttpRequestInternet.post(url);
        req.contentType("application/json");
        // The cookie must be read before the remove below. The remove keeps it out of the JSON
        // body, which is the copy's text, for example {} when the source was empty.
        String cookie = params2.optString("Cookie", "");
        if (!cookie.isEmpty()) {
          req.header("Cookie", cookie);
        }
        params2.remove("Cookie");

        try {
          req.send(params2.toString());

          int code = req.code();
          String responseStr = req.body();
          String message = req.message();
          VLog.d(tag, String.format("url:%s | param:%s | rsp:%s | rbody:%s", url,
                  params2.toString(), code, responseStr));

          if (code == HttpURLConnection.HTTP_OK) {
            callback.parseResponse(responseStr);
          } else {
            int errCode = ServerUtils.handleErrRsp(responseStr);
            callback.postFailure(errCode, message);

          }
        } catch (Exception e) {
          callback.postNetworkError("url:" + url + "  " + e.getMessage());
        }
      }
    }.start();
  }

  /**
   * Same steps as post: the copy, the Cookie header, the JSON body and the result handling all
   * match.
   */
  @Override
  public void postCellular(final String tag, final String url, final PostRequestParams params,
                           final BaseCallback callback) {
    final PostRequestParams params2 = new PostRequestParams();
    params2.copy(params);
    new VRunnable("DdpProcessorPost " + url) {
      @Override
      public void vrun() {
        HttpRequestInternet req = HttpRequestInternet.post(url);
        req.contentType("application/json");
        String cookie = params2.optString("Cookie", "");
        if (!cookie.isEmpty()) {
          req.header("Cookie", cookie);
        }
        params2.remove("Cookie");

        try {
          req.send(params2.toString());

          int code = req.code();
          String responseStr = req.body();
          String message = req.message();
          VLog.d(tag, String.format("url:%s | param:%s | rsp:%s | rbody:%s", url,
                  params2.toString(), code, responseStr));

          if (code == HttpURLConnection.HTTP_OK) {
            callback.parseResponse(responseStr);
          } else {
            int errCode = ServerUtils.handleErrRsp(responseStr);
            callback.postFailure(errCode, message);

          }
        } catch (Exception e) {
          callback.postNetworkError("url:" + url + "  " + e.getMessage());
        }
      }
    }.start();
  }

  /**
   * Unlike post, this works on the caller's params directly, so the caller's object no longer has
   * its Cookie entry after the call.
   */
  @Override
  public <T> BaseResponse<T> postSyn(final String tag, final String url,
                                     final PostRequestParams params, Class<?>... tClass) {
    HttpRequestInternet req = HttpRequestInternet.post(url);
    req.contentType("application/json");
    String cookie = params.optString("Cookie", "");
    if (!cookie.isEmpty()) {
      req.header("Cookie", cookie);
    }
    // The remove runs before toString(), so the serialized body excludes the cookie.
    params.remove("Cookie");
    return executeResponse(tag, url, req, params.toString(), tClass);
  }

  /**
   * Same flow as post, but with an HTTP PUT request.
   */
  @Override
  public void put(final String tag, final String url, final PostRequestParams params,
                  final BaseCallback callback) {
    final PostRequestParams params2 = new PostRequestParams();
    params2.copy(params);
    new VRunnable("DdpProcessorPost") {
      @Override
      public void vrun() {
        HttpRequestInternet req = HttpRequestInternet.put(url);
        req.contentType("application/json");
        String cookie = params2.optString("Cookie", "");
        if (!cookie.isEmpty()) {
          req.header("Cookie", cookie);
        }
        params2.remove("Cookie");

        try {
          req.send(params2.toString());

          int code = req.code();
          String responseStr = req.body();
          String message = req.message();
          VLog.d(tag, String.format("url:%s | param:%s | rsp:%s | rbody:%s", url,
                  params2.toString(), code, responseStr));

          if (code == HttpURLConnection.HTTP_OK) {
            callback.parseResponse(responseStr);
          } else {
            int errCode = ServerUtils.handleErrRsp(responseStr);
            callback.postFailure(errCode, message);

          }
        } catch (Exception e) {
          callback.postNetworkError("url:" + url + "  " + e.getMessage());
        }
      }
    }.start();
  }

  /**
   * Same steps as put.
   */
  @Override
  public void putCellular(final String tag, final String url, final PostRequestParams params,
                          final BaseCallback callback) {
    final PostRequestParams params2 = new PostRequestParams();
    params2.copy(params);
    new VRunnable("DdpProcessorPost") {
      @Override
      public void vrun() {
        HttpRequestInternet req = HttpRequestInternet.put(url);
        req.contentType("application/json");
        String cookie = params2.optString("Cookie", "");
        if (!cookie.isEmpty()) {
          req.header("Cookie", cookie);
        }
        params2.remove("Cookie");

        try {
          req.send(params2.toString());

          int code = req.code();
          String responseStr = req.body();
          String message = req.message();
          VLog.d(tag, String.format("url:%s | param:%s | rsp:%s | rbody:%s", url,
                  params2.toString(), code, responseStr));

          if (code == HttpURLConnection.HTTP_OK) {
            callback.parseResponse(responseStr);
          } else {
            int errCode = ServerUtils.handleErrRsp(responseStr);
            callback.postFailure(errCode, message);

          }
        } catch (Exception e) {
          callback.postNetworkError("url:" + url + "  " + e.getMessage());
        }
      }
    }.start();
  }

  /**
   * Like postSyn, this mutates the caller's params by removing Cookie before the body is
   * serialized.
   */
  @Override
  public <T> BaseResponse<T> putSyn(final String tag, final String url,
                                    final PostRequestParams params, Class<?>... tClass) {
    HttpRequestInternet req = HttpRequestInternet.put(url);
    req.contentType("application/json");
    String cookie = params.optString("Cookie", "");
    if (!cookie.isEmpty()) {
      req.header("Cookie", cookie);
    }
    params.remove("Cookie");
    return executeResponse(tag, url, req, params.toString(), tClass);
  }

  /**
   * Sends no body. When cookieAuth is true, the header carries the user manager's cookie as read
   * on the worker thread.
   */
  @Override
  public void delete(String tag, String url, boolean cookieAuth, BaseCallback callback) {
    new VRunnable("DdpProcessorDelete") {
      @Override
      public void vrun() {
        HttpRequestInternet req = HttpRequestInternet.delete(url);
        req.contentType("application/json");

        if (cookieAuth)
          req.header("Cookie", AppLib.getInstance().userMgr.cookie);
        try {
          int code = req.code();
          String responseStr = req.body();
          String message = req.message();
          VLog.d(tag, String.format("url:%s | rsp:%s | rbody:%s", url, code, responseStr));

          if (code == HttpURLConnection.HTTP_OK) {
            callback.parseResponse(responseStr);
          } else {
            int errCode = ServerUtils.handleErrRsp(responseStr);
            callback.postFailure(errCode, message);

          }
        } catch (Exception e) {
          callback.postNetworkError("url:" + url + "  " + e.getMessage());
        }
      }
    }.start();
  }

  /**
   * Same steps as delete.
   */
  @Override
  public void deleteCellular(String tag, String url, boolean cookieAuth, BaseCallback callback) {
    new VRunnable("DdpProcessorDelete") {
      @Override
      public void vrun() {
        HttpRequestInternet req = HttpRequestInternet.delete(url);
        req.contentType("application/json");

        if (cookieAuth)
          req.header("Cookie", AppLib.getInstance().userMgr.cookie);
        try {
          int code = req.code();
          String responseStr = req.body();
          String message = req.message();
          VLog.d(tag, String.format("url:%s | rsp:%s | rbody:%s", url, code, responseStr));

          if (code == HttpURLConnection.HTTP_OK) {
            callback.parseResponse(responseStr);
          } else {
            int errCode = ServerUtils.handleErrRsp(responseStr);
            callback.postFailure(errCode, message);

          }
        } catch (Exception e) {
          callback.postNetworkError("url:" + url + "  " + e.getMessage());
        }
      }
    }.start();
  }

  /**
   * Blocking form of delete. The empty body is not sent, since executeResponse sends only for POST
   * and PUT.
   */
  @Override
  public <T> BaseResponse<T> deleteSyn(final String tag, final String url, boolean cookieAuth,
                                       Class<?>... tClass) {
    HttpRequestInternet req = HttpRequestInternet.delete(url);
    req.contentType("application/json");
    if (cookieAuth) {
      req.header("Cookie",AppLib.getInstance().userMgr.cookie);
    }
    return executeResponse(tag, url, req, "", tClass);
  }

  /**
   * 通用响应转换逻辑
   *
   * @param tag      tag
   * @param url      url
   * @param req      req
   * @param body     请求body--调试使用
   * @param tClass   tClass
   * @param <T>      <T>
   */
  private <T> BaseResponse<T> executeResponse(String tag, String url, HttpRequestInternet req,
                                              String body, Class<?>... tClass) {
    try {
      // Only POST and PUT write the body. GET and DELETE go out without one.
      String method = req.method();
      if (Objects.equals(method, "POST") || Objects.equals(method, "PUT")) {
        req.send(body);
      }
      int code = req.code();//http code
      String rspBodyMsg = req.body();//rbody
      String rspMessage = req.message();//response.massage()

      VLog.d(tag, String.format("url:%s | param:%s | rsp:%s | rbody:%s", url, body, code,
              rspBodyMsg));
      // The server error code is parsed from every reply body. For HTTP 200 it separates success
      // (0) from a server-side error; for other codes it becomes errorCode as it is.
      int errCode = ServerUtils.handleErrRsp(rspBodyMsg);
      if (code == HttpURLConnection.HTTP_OK) {
        if (errCode == 0) {
          // tClass picks the Gson target. With no classes the target is BaseResponse<Object>. A
          // List type first means a list whose element class is tClass[1], so {ArrayList.class,
          // String.class} gives BaseResponse<List<String>>. Otherwise tClass[0] is the data class.
          if (tClass.length <= 0) {
            return fromJsonObject(rspBodyMsg, Object.class);
          } else if (List.class.isAssignableFrom(tClass[0])) {
            // With a List type but no element class, the problem is logged and the elements fall
            // back to Object.
            if (tClass.length < 2) {
              VLog.e(tag, "Class<?>... tClass的长度小于2");
            }
            return fromJsonArray(rspBodyMsg, tClass.length < 2 ? Object.class : tClass[1]);
          } else {
            return fromJsonObject(rspBodyMsg, tClass[0]);
          }
        } else {
          // HTTP 200 with a nonzero server code: the message prefers the error info parsed from
          // the body and falls back to the HTTP status message when that is empty.
          BaseResponse<T> response = new BaseResponse<>();
          response.errorCode = errCode;
          String errInfo = ServerUtils.handleErrInfo(rspBodyMsg);
          response.message = !TextUtils.isEmpty(errInfo) ? errInfo : rspMessage;
          return response;
        }
      } else {
        // Non-200 reply: the raw body is the message when it is non-empty, otherwise the HTTP
        // status message.
        BaseResponse<T> response = new BaseResponse<>();
        response.errorCode = errCode;
        response.message = TextUtils.isEmpty(rspBodyMsg) ? rspMessage : rspBodyMsg;
        return response;
      }
    } catch (Exception e) {
      VLog.e(tag, e);
      // Any exception, from sending through Gson parsing, becomes errorCode -3 with the exception
      // kept in throwable. message is left unset here.
      BaseResponse<T> response = new BaseResponse<>();
      response.errorCode = -3;
      response.throwable = e;

      return response;
    }
  }

  /**
   * Builds the runtime type BaseResponse<List<clazz>> so Gson can deserialize a list payload. The
   * caller's T is not checked against clazz.
   */
  public static <T> BaseResponse<T> fromJsonArray(String json, Class<?> clazz) {
    Type type = new ParameterizedTypeImpl(BaseResponse.class,
            new Type[]{new ParameterizedTypeImpl(List.class, new Class[]{clazz})});
    return GsonUtils.getGson().fromJson(json, type);
  }

  /**
   * Same as fromJsonArray, but the data type is clazz itself, giving BaseResponse<clazz>.
   */
  public static <T> BaseResponse<T> fromJsonObject(String json, Class<?> clazz) {
    Type type =
            new ParameterizedTypeImpl(BaseResponse.class, new Type[]{clazz});

    return GsonUtils.getGson().fromJson(json, type);
  }
}
