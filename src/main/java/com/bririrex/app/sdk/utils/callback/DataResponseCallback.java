/*
 * Receives one value of type T through a single method.
 */
package com.bririrex.app.sdk.utils.callback;

public interface DataResponseCallback<T> {

    void onDataResponse(T data);
}
