/*
 * Builds request parameter objects for GET and POST calls and can attach the current user's cookie
 * from AppLib's user manager under the "Cookie" key. POST parameters can be seeded from a JSON
 * string, merged into a JSON string, or copied without the cookie. GET parameters can be copied
 * without the cookie or turned into a query string on a URL. Each key and value is URL-encoded as
 * UTF-8 when the params' encodeKey or encodeValue flag is set. JSON parse failures print a stack
 * trace and fall back to empty params or the original string.
 */
package com.bririrex.app.sdk.net.utils;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.net.params.GetRequestParams;
import com.bririrex.app.sdk.net.params.PostRequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求参数工具类
 */
public class NetRequestUtils {

	/** Get请求的URL格式化*/
	public static String getGetUrl(String format, Object... args) {
		// Plain String.format, so for example format "/api/%s/%d" with "user" and 5 gives
		// "/api/user/5".
		return String.format(format, args);
	}
	
	/** 创建GET请求参数对象*/
	public static GetRequestParams getGetParams() {
		return getGetParams(false);
	}
	
	/** 创建GET请求参数对象*/
	public static GetRequestParams getGetParams(boolean needCookie) {
		GetRequestParams params = new GetRequestParams();
		// The cookie value is read from the user manager when the params are built, so a later
		// login does not change this object.
		if (needCookie)
			params.setParams("Cookie", AppLib.getInstance().userMgr.cookie);
		return params;
	}
	
	/** 创建POST请求参数对象*/
	public static PostRequestParams getPostParams() {
		return getPostParams(false);
	}

	/** 创建POST请求参数对象*/
	public static PostRequestParams getPostParams(boolean needCookie) {
		PostRequestParams params = new PostRequestParams();
		if (needCookie) {
			addCookie(params);
		}
		return params;
	}
	
	/**
	 * 获取Jason格式请求参数对象
	 * @param json JSONObject格式字符串
	 * @param needCookie 是否添加用户Cookie
	 * @return POST请求参数对象
	 */
	public static PostRequestParams getPostParams(String json, boolean needCookie) {
		PostRequestParams params;
		try {
			// A JSONException leaves the caller with empty params instead of null, and the cookie
			// is still added below.
			params = new PostRequestParams(json);
		} catch (JSONException e) {
			params = new PostRequestParams();
			e.printStackTrace();
		}
		if (needCookie) {
			addCookie(params);
		}
		return params;
	}
	
	/** 通过Jason字符串创建POST请求参数对象*/
	public static PostRequestParams getPostParams(String json) {
		return getPostParams(json, false);
	}
	
	/**
	 * 添加Cookie到POST请求参数
	 * @param params
	 */
	public static void addCookie(PostRequestParams params) {
		params.setParams("Cookie", AppLib.getInstance().userMgr.cookie);
	}
	
	/**
	 * 在原始Json后插入POST参数对象    
	 * @param json 原始json字符串
	 * @param params 插入的POST请求参数对象
	 * @return 合并后的json字符串，解析失败时返回原始字符串
	 */
	public static String insertPostParams(String json, PostRequestParams params) {
		try {
			// Keys from params overwrite keys of the same name already present in the parsed JSON.
			JSONObject jsonObject = new JSONObject(json);
			Iterator<String> paramsKeys = params.keys();
			// Copies each key until the iterator runs out.
			do {
				if(!paramsKeys.hasNext()) break;
				String currKey = paramsKeys.next();
				jsonObject.put(currKey, params.get(currKey));
			}while(true == true);
			return jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only when parsing or a put fails; the untouched input string is returned even if
		// some keys were already merged.
		return json;
	}
	
	/** 获取纯净的POST请求参数对象（不含Cookie）*/
	public static PostRequestParams getPureParams(PostRequestParams params) {
		PostRequestParams newParams = new PostRequestParams();
		Iterator<String> paramsKeys;
		try {
			paramsKeys = params.keys();
			String currKey;
			do {
				if(!paramsKeys.hasNext()) break;
				currKey = paramsKeys.next();
				// Case-sensitive match, so a key spelled "cookie" would be copied.
				if(false == currKey.equals("Cookie"))
					newParams.put(currKey, params.get(currKey));
			}while(true == true);
		} catch (JSONException e) {
			// On failure the returned object keeps whatever keys were copied before the exception.
			e.printStackTrace();
		}
		return newParams;
	}
	
	/** 获取纯净的GET请求参数对象（不含Cookie）*/
	public static GetRequestParams getPureParams(GetRequestParams params) {
		GetRequestParams newParams = new GetRequestParams();
		for (int i = 0; i < params.length(); ++i) {
			String name = params.keyAt(i);
			String val = params.valueAt(i);
			if (false == name.equals("Cookie")) {
				newParams.setParams(name, val);
			}
		}
		return newParams;
	}
	
	/** 生成带GET请求参数的URL地址*/
	public static String genGetUrlWithParams(String url, GetRequestParams params) {
		StringBuilder sb = new StringBuilder();
		sb.append(url);
		// With no parameters the URL is returned as given, without a trailing "?".
		if (params.isEmpty()) {
			return url;
		}
		// Picks the separator: "a?x=1" gets "&", "a?" or "a?x=1&" gets nothing, and "a" gets "?".
		if (url.contains("?")) {
			if (!url.endsWith("?") && !url.endsWith("&"))
				sb.append("&");
		} else {
			sb.append("?");
		}
		int len = params.length();
		int index = -1;
		for (int i = 0; i < len; ++i) {
			String key = params.keyAt(i);
			String _key = performTextEncode(key, params.encodeKey);
			// Null or empty keys are skipped; index counts only emitted pairs, so "&" goes only
			// between written pairs.
			if (_key == null || _key.isEmpty()) {
				continue;
			}
			index ++;
			if (index > 0) {
				sb.append("&");
			}
			String val = params.valueAt(i);
			val = performTextEncode(val, params.encodeValue);
			// A null value is written as "k=".
			if (val == null) {
				val = "";
			}
			sb.append(_key).append("=").append(val);
		}
		return sb.toString();
	}
	
	private static String performTextEncode(String text, boolean enocde) {
		return performTextEncode(text, enocde, "utf-8");
	}
	
	private static String performTextEncode(String text, boolean enocde, String charset) {
		// Returns the text unchanged when encoding is off, the text is null or empty, or the
		// charset is not supported.
		if (!enocde || text == null || text.isEmpty())
			return text;
		try {
			// URLEncoder applies form encoding, so a space becomes "+".
			return URLEncoder.encode(text, charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return text;
	}
}
