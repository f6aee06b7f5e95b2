package com.bririrex.app.sdk.net;

import com.bririrex.app.sdk.net.callback.BaseCallback;
import com.bririrex.app.sdk.net.params.GetRequestParams;
import com.bririrex.app.sdk.net.params.PostRequestParams;

/**
 * Contract for an HTTP transport. Each of the four verbs comes in three forms: plain, Cellular,
 * and Syn. The plain and Cellular forms report through a BaseCallback. The Syn form returns a
 * BaseResponse parsed with the clazz types. HttpHelper implements this interface and also wraps
 * one instance of it.
 */
public interface IHttpProcessor {
    void get(String fragId, String url, GetRequestParams headParams, BaseCallback dealHandle);
    void getCellular(String fragId, String url, GetRequestParams headParams, BaseCallback dealHandle);
    <T> BaseResponse<T> getSyn(String fragId, String url, GetRequestParams headParams, Class<?>... clazz);

    void post(String fragId, String url, PostRequestParams params, BaseCallback dealHandle);
    void postCellular(String fragId, String url, PostRequestParams params, BaseCallback dealHandle);
    <T> BaseResponse<T> postSyn(String fragId, String url, PostRequestParams params, Class<?>... clazz);

    void put(String fragId, String url, PostRequestParams params, BaseCallback dealHandle);
    void putCellular(String fragId, String url, PostRequestParams params, BaseCallback dealHandle);
    <T> BaseResponse<T> putSyn(String fragId, String url, PostRequestParams params, Class<?>... clazz);

    /**
     * DELETE takes no parameter object, only a boolean flag, which HttpHelper passes through
     * unchanged.
     */
    void delete(String fragId, String url, boolean sameHost, BaseCallback dealHandle);
    void deleteCellular(String fragId, String url, boolean sameHost, BaseCallback dealHandle);
    <T> BaseResponse<T> deleteSyn(String fragId, String url, boolean sameHost, Class<?>... clazz);
}
