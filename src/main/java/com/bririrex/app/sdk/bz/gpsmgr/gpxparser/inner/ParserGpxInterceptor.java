/*
 * Ends the chain by parsing each local GPX file in the params with one GPXParser and appending the
 * tracks after any taken from the memory cache. It never calls proceed, so it must stay the last
 * interceptor.
 */
package com.bririrex.app.sdk.bz.gpsmgr.gpxparser.inner;

import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.core.IAssemblyLine;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.GPXParser;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Gpx;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.model.GpxRequestParams;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.model.GpxResult;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.util.List;

public class ParserGpxInterceptor implements IAssemblyLine.Interceptor {
    private static final String TAG = "ParserGpxInterceptor";
    @Override
    public GpxResult intercept(GpxRequestParams requestParams, IAssemblyLine.Chain line) {
        List<File> gpxFiles = requestParams.localFileList;
        if (CollectionUtils.isNullOrEmpty(gpxFiles)) {
            return requestParams.convertGpxResult();
        }
        GPXParser parser = new GPXParser();
        CollectionUtils.foreach(gpxFiles, it->{
            try {
                VLog.v(TAG, "parser File:" + it);
                Gpx parsedGpx = parser.parse(it);
                requestParams.finalGpxDataList.add(parsedGpx);
            } catch (Exception e) {
                // A file that fails to parse is logged and skipped, so the result can hold fewer
                // tracks than there were files.
                VLog.e(TAG, e.getMessage());
            }
        });
        return requestParams.convertGpxResult();
    }
}
