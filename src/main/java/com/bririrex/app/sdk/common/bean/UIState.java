/*
 * Defines seven int codes, 0x01–0x07, for the phases of loading and paging data, and marks them
 * with IntDef so Android lint can flag an int outside this set wherever the annotation is applied.
 */
package com.bririrex.app.sdk.common.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        UIState.LOADING,
        UIState.SUCCESS,
        UIState.SUCCESS_NO_MORE_DATA,
        UIState.SUCCESS_HAS_MORE_DATA,
        UIState.ERROR,
        UIState.LOADING_MORE,
        UIState.LOADING_MORE_ERROR
})
@Retention(RetentionPolicy.RUNTIME)
public @interface UIState {

    int LOADING = 0x01;
    /**
     * 返回列表或可以嵌套返回没有更多数据标识
     * 如{@link BaseListResponse#hasMoreData(int)}
     */
    int SUCCESS = 0x02;
    int SUCCESS_NO_MORE_DATA = 0x03;
    int SUCCESS_HAS_MORE_DATA = 0x04;
    int ERROR = 0x05;
    int LOADING_MORE = 0x06;
    int LOADING_MORE_ERROR = 0x07;

}
