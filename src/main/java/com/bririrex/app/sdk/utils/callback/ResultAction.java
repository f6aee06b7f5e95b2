/*
 * Receives one result of type T, which may be null.
 */
package com.bririrex.app.sdk.utils.callback;

import androidx.annotation.Nullable;

public interface ResultAction<T> {
     void invoke(@Nullable T result);
}
