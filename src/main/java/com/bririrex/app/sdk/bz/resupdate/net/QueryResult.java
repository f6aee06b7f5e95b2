/*
 * Immutable result holder built only through four factory methods, one per Status. Only success
 * carries data; failure alone sets a caller-chosen errorCode, while networkError and parseError
 * use 0.
 */
package com.bririrex.app.sdk.bz.resupdate.net;

/**
 * 带错误码的通用查询结果。
 */
public class QueryResult<T> {

    public enum Status {
        SUCCESS,
        FAILURE,
        NETWORK_ERROR,
        PARSE_ERROR
    }

    public final Status status;
    public final T data;
    public final int errorCode;
    public final String message;

    private QueryResult(Status status, T data, int errorCode, String message) {
        this.status = status;
        this.data = data;
        this.errorCode = errorCode;
        // message is never null: a null argument becomes an empty string, so callers can log it
        // directly.
        this.message = message != null ? message : "";
    }

    public static <T> QueryResult<T> success(T data) {
        return new QueryResult<T>(Status.SUCCESS, data, 0, "");
    }

    public static <T> QueryResult<T> failure(int errorCode, String message) {
        return new QueryResult<T>(Status.FAILURE, null, errorCode, message);
    }

    public static <T> QueryResult<T> networkError(String message) {
        return new QueryResult<T>(Status.NETWORK_ERROR, null, 0, message);
    }

    public static <T> QueryResult<T> parseError(String message) {
        return new QueryResult<T>(Status.PARSE_ERROR, null, 0, message);
    }

    /**
     * success(null) still counts as success, so data needs its own check.
     */
    public boolean isSuccess() {
        return status == Status.SUCCESS;
    }
}
