/*
 * Reports either a success value of type T or a failure value of type R.
 */
package com.bririrex.app.sdk.utils.callback;

public interface ResultCallback<T,R> {
    void onSuccess(T result);
    void onFailure(R error);
}
