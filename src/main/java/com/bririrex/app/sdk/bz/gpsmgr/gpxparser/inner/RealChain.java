/*
 * Walks the interceptor list by index: proceed calls the interceptor at this index and hands it a
 * new chain pointing at the next one. The last interceptor must not call proceed, since get would
 * go out of bounds.
 */
package com.bririrex.app.sdk.bz.gpsmgr.gpxparser.inner;

import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.core.IAssemblyLine;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.model.GpxRequestParams;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.model.GpxResult;

import java.util.List;

public class RealChain implements IAssemblyLine.Chain {
    private final List<IAssemblyLine.Interceptor> interceptors;
    private final int index;

    public RealChain(List<IAssemblyLine.Interceptor> interceptors, int index) {
        this.interceptors = interceptors;
        this.index = index;
    }

    @Override
    public GpxResult proceed(GpxRequestParams requestParams) {
        return this.interceptors.get(index).intercept(requestParams, new RealChain(interceptors, index + 1));
    }

}
