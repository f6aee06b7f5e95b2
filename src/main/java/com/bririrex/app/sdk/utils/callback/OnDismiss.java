/*
 * One method with no arguments and no result, usable as a lambda.
 */
package com.bririrex.app.sdk.utils.callback;

public interface OnDismiss {

    void invoke();
}
