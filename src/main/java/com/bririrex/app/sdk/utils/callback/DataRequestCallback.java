/*
 * Supplies a value of type T when asked, with no arguments.
 */
package com.bririrex.app.sdk.utils.callback;

public interface DataRequestCallback<T> {
    T onDataRequest();
}
