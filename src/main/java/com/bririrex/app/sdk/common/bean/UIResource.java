/*
 * Wraps data for the UI together with a UIState code and, for the two error states, the Throwable
 * behind it. The constructor is private, so each instance comes from a static factory that fixes
 * the state, e.g. loadMoreError(list, e) yields LOADING_MORE_ERROR keeping both list and e. All
 * three fields are final, so an instance never changes after creation; data and throwable may be
 * null.
 */
package com.bririrex.app.sdk.common.bean;

import androidx.annotation.Nullable;

public class UIResource<T> {
    @UIState
    private final int uiState;
    @Nullable
    private final T data;
    @Nullable
    private final Throwable throwable;

    private UIResource(int uiState, @Nullable T data,
                       @Nullable Throwable throwable) {
        this.uiState = uiState;
        this.data = data;
        this.throwable = throwable;
    }

    /**
     * Every factory except error and loadMoreError passes a null throwable.
     */
    public static <T> UIResource<T> success(T data) {
        return new UIResource<>(UIState.SUCCESS, data, null);
    }

    public static <T> UIResource<T> loadingMore(T data) {
        return new UIResource<>(UIState.LOADING_MORE, data, null);
    }

    public static <T> UIResource<T> loadMoreError(T data, Throwable throwable) {
        return new UIResource<>(UIState.LOADING_MORE_ERROR, data, throwable);
    }

    public static <T> UIResource<T> error(T data, Throwable throwable) {
        return new UIResource<>(UIState.ERROR, data, throwable);
    }

    public static <T> UIResource<T> successHasMoreData(T data) {
        return new UIResource<>(UIState.SUCCESS_HAS_MORE_DATA, data, null);
    }

    public static <T> UIResource<T> successNoMoreData(T data) {
        return new UIResource<>(UIState.SUCCESS_NO_MORE_DATA, data, null);
    }

    public static <T> UIResource<T> loading(T data) {
        return new UIResource<>(UIState.LOADING, data, null);
    }

    @Nullable
    public T getData() {
        return data;
    }

    @Nullable
    public Throwable getThrowable() {
        return throwable;
    }

    @UIState
    public int getUiState() {
        return uiState;
    }
}
