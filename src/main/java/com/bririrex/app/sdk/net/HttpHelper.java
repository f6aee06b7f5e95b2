/*
 * Process-wide singleton that logs each GET, POST, PUT or DELETE request and passes it to a
 * pluggable IHttpProcessor, which is DdpTransportProcessor unless init replaces it. Before
 * forwarding, every method asks isHttpReturn whether to drop the request. A request is dropped
 * when the shared network config says there is no internet and the shared VThreadPool reports too
 * many threads. Async methods then return without a callback, except postCellular. Synchronous
 * methods return null. The public postNetworkErrorCount field is shared with the callback classes,
 * which reset it on success and raise it on network errors.
 */
package com.bririrex.app.sdk.net;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr;
import com.bririrex.app.sdk.net.callback.BaseCallback;
import com.bririrex.app.sdk.net.params.GetRequestParams;
import com.bririrex.app.sdk.net.params.PostRequestParams;
import com.bririrex.app.sdk.net.processor.DdpTransportProcessor;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VThreadPool;

public class HttpHelper implements IHttpProcessor {
	private static final String TAG = "HttpHelper";

	/**
	 * Set only through init; it stays non-null unless init is later called with null, and then
	 * every method silently does nothing.
	 */
	private IHttpProcessor httpProcessor;
	private static volatile HttpHelper instance;
	/**
	 * 连续的POST接口返回请求网络错误，如果连续超过5次，则代表无网络，则更新是否可上网标识
	 */
	public int postNetworkErrorCount = 0;

	/**
	 * The default transport is installed here, so a caller never has to call init before the first
	 * request.
	 */
	private HttpHelper() {
		init(new DdpTransportProcessor());
	}

	/**
	 * Double-checked locking; instance is volatile, so other threads never see a partly built
	 * instance.
	 */
	public static HttpHelper getInstance() {
		if (instance == null) {
			synchronized (HttpHelper.class) {
				if (instance == null) {
					instance = new HttpHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * 判断是否返回
	 * 
	 * @return true 返回，false继续执行
	 */
	private boolean isHttpReturn(String url) {
		// The try covers the whole chain from AppLib down to networkConfig, so a null anywhere on
		// it is caught below instead of failing the request.
		try {
			// Pool size is checked only while isInternetWifi is false; callbacks set that flag
			// after five network errors in a row, so a working connection is never throttled here.
			if (!AppLib.getInstance().phoneMgr.netMgr.networkConfig.isInternetWifi) {
				if (NetworkMgr.isThreadPoolTooMany()) {
					VLog.e(TAG, "没网络线程池超了：" + url);
					VLog.v(TAG, "corePoolSize:" + VThreadPool.getInstance().getThreadPool().getCorePoolSize()
							+ "   maximumPoolSize:" + VThreadPool.getInstance().getThreadPool().getMaximumPoolSize() + "   poolSize:"
							+ VThreadPool.getInstance().getThreadPool().getPoolSize() + "   activeCount:"
							+ VThreadPool.getInstance().getThreadPool().getActiveCount());
					// The request is dropped only when both conditions hold: no internet and a
					// pool that NetworkMgr reports as too full.
					return true;
				}
			}

			// isMarketAndOverseas returns false for every url, so this branch never drops a
			// request.
			if (isMarketAndOverseas(url)) {
				VLog.v(TAG, "isMarketAndOverseas:" + url);
				return true;
			}
		} catch (Exception e) {
			// On any exception the method falls through to false, so the request is still sent.
			VLog.e(TAG, "isHttpReturn 出错，message = " + e.getMessage());
		}
		return false;
	}

	/**
	 * 目前不拦截任何请求，始终返回false
	 */
	private boolean isMarketAndOverseas(String url) {
		url.contains("market");
		return false;
	}

	/**
	 * Used only for the log line. For keys a and b with values 1 and 2, the result is "?a=1&b=2".
	 * Null or empty params give "", so the logged url is unchanged.
	 */
	private static String paramToString(GetRequestParams params) {
		if (params == null || params.isEmpty())
			return "";
		StringBuilder sb = new StringBuilder("?");
		for (int i = 0; i < params.length(); i++) {
			if (i > 0) sb.append("&");
			sb.append(params.keyAt(i)).append("=").append(params.valueAt(i));
		}
		return sb.toString();
	}

	/**
	 * Replaces the transport for all later calls on this singleton; requests already handed to the
	 * old processor are not affected.
	 */
	public void init(IHttpProcessor processor) {
		httpProcessor = processor;
	}

	@Override
	public void get(String tag, String url, GetRequestParams params, BaseCallback callback) {
		// The same gate-log-forward order is used in every method below; a dropped async request
		// never reaches its callback.
		if (isHttpReturn(url)) return;
		VLog.d(TAG, "GET  | tag=" + tag + " | " + url + paramToString(params));
		if (httpProcessor != null)
			httpProcessor.get(tag, url, params, callback);
	}

	@Override
	public void getCellular(String tag, String url, GetRequestParams params, BaseCallback callback) {
		if (isHttpReturn(url)) return;
		VLog.d(TAG, "GET_CEL | tag=" + tag + " | " + url + paramToString(params));
		if (httpProcessor != null)
			httpProcessor.getCellular(tag, url, params, callback);
	}

	@Override
	public <T> BaseResponse<T> getSyn(String tag, String url, GetRequestParams params, Class<?>... clazz) {
		// Synchronous callers get null both when the request is dropped and when there is no
		// processor, so they must check for null before reading the response.
		if (isHttpReturn(url)) return null;
		VLog.d(TAG, "GET_SYN | tag=" + tag + " | " + url + paramToString(params));
		if (httpProcessor != null)
			return httpProcessor.getSyn(tag, url, params, clazz);
		return null;
	}

	@Override
	public void post(String tag, String url, PostRequestParams params, BaseCallback callback) {
		if (isHttpReturn(url)) return;
		VLog.d(TAG, "POST | tag=" + tag + " | " + url + " | body=" + params);
		if (httpProcessor != null)
			httpProcessor.post(tag, url, params, callback);
	}

	@Override
	public void postCellular(String tag, String url, PostRequestParams params, BaseCallback callback) {
		// postCellular is the only method that reports a dropped request. It calls
		// postNetworkError, which also raises postNetworkErrorCount, so callback must not be null
		// here.
		if (isHttpReturn(url)) {
			callback.postNetworkError("线程池马上超了  url:" + url);
			return;
		}
		VLog.d(TAG, "POST_CEL | tag=" + tag + " | " + url + " | body=" + params);
		if (httpProcessor != null)
			httpProcessor.postCellular(tag, url, params, callback);
	}

	@Override
	public <T> BaseResponse<T> postSyn(String tag, String url, PostRequestParams params, Class<?>... clazz) {
		if (isHttpReturn(url)) return null;
		VLog.d(TAG, "POST_SYN | tag=" + tag + " | " + url + " | body=" + params);
		if (httpProcessor != null)
			return httpProcessor.postSyn(tag, url, params, clazz);
		return null;
	}

	@Override
	public void put(String tag, String url, PostRequestParams params, BaseCallback callback) {
		if (isHttpReturn(url)) return;
		VLog.d(TAG, "PUT  | tag=" + tag + " | " + url + " | body=" + params);
		if (httpProcessor != null)
			httpProcessor.put(tag, url, params, callback);
	}

	@Override
	public void putCellular(String tag, String url, PostRequestParams params, BaseCallback callback) {
		if (isHttpReturn(url)) return;
		VLog.d(TAG, "PUT_CEL | tag=" + tag + " | " + url + " | body=" + params);
		if (httpProcessor != null)
			httpProcessor.putCellular(tag, url, params, callback);
	}

	@Override
	public <T> BaseResponse<T> putSyn(String tag, String url, PostRequestParams params, Class<?>... clazz) {
		if (isHttpReturn(url)) return null;
		VLog.d(TAG, "PUT_SYN | tag=" + tag + " | " + url + " | body=" + params);
		if (httpProcessor != null)
			return httpProcessor.putSyn(tag, url, params, clazz);
		return null;
	}

	@Override
	public void delete(String tag, String url, boolean flag, BaseCallback callback) {
		if (isHttpReturn(url)) return;
		VLog.d(TAG, "DELETE | tag=" + tag + " | " + url);
		if (httpProcessor != null)
			httpProcessor.delete(tag, url, flag, callback);
	}

	@Override
	public void deleteCellular(String tag, String url, boolean flag, BaseCallback callback) {
		if (isHttpReturn(url)) return;
		VLog.d(TAG, "DELETE_CEL | tag=" + tag + " | " + url);
		if (httpProcessor != null)
			httpProcessor.deleteCellular(tag, url, flag, callback);
	}

	@Override
	public <T> BaseResponse<T> deleteSyn(String tag, String url, boolean flag, Class<?>... clazz) {
		if (isHttpReturn(url)) return null;
		VLog.d(TAG, "DELETE_SYN | tag=" + tag + " | " + url);
		if (httpProcessor != null)
			return httpProcessor.deleteSyn(tag, url, flag, clazz);
		return null;
	}
}
