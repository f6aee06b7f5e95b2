/*
 * Defines the pipeline contract: an Interceptor gets the request params and a Chain for the steps
 * after it, and either returns a result itself or passes the params on by calling proceed on that
 * chain. The line object accepts extra interceptors and runs them synchronously or asynchronously.
 */
package com.bririrex.app.sdk.bz.gpsmgr.gpxparser.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.model.GpxRequestParams;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.model.GpxResult;
import com.bririrex.app.sdk.utils.callback.ResultAction;

import java.util.List;

public interface IAssemblyLine {
    interface Chain {
        GpxResult proceed(GpxRequestParams requestParams);
    }

    interface Interceptor {
        GpxResult intercept(GpxRequestParams requestParams, Chain line);
    }

    void addInterceptor(Interceptor interceptor);

    void clearDownloadTask();

    @NonNull
    GpxResult execute(@Nullable Device device, List<String> gpxNameList);

    void executeAsync(@Nullable Device device, List<String> gpxNameList, ResultAction<GpxResult> resultAction);

    String getFilePath(String gpxFilePath);
}
