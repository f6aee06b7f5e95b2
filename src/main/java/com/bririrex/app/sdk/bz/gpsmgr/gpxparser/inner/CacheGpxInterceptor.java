/*
 * Sorts each requested track name into three buckets on the shared params: parsed tracks already
 * in the line's memory cache, local files still to parse, and names with no local file that need
 * downloading. When nothing is left to load it returns at once. Otherwise it proceeds down the
 * chain and stores every track in the result in the memory cache under its gpx name.
 */
package com.bririrex.app.sdk.bz.gpsmgr.gpxparser.inner;

import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.GpxAssemblyLine;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.core.IAssemblyLine;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Gpx;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.model.GpxRequestParams;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.model.GpxResult;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.FileUtils;

import java.io.File;
import java.util.List;

public class CacheGpxInterceptor implements IAssemblyLine.Interceptor {
    private final GpxAssemblyLine line;
    public CacheGpxInterceptor(GpxAssemblyLine line) {
        this.line = line;
    }

    @Override
    public GpxResult intercept(GpxRequestParams requestParams, IAssemblyLine.Chain line) {
        List<String> gpxNameList = requestParams.gpxNameList;
        if (CollectionUtils.isNullOrEmpty(gpxNameList)) {
            return requestParams.convertGpxResult();
        }
        for (String gpxName : gpxNameList) {
            // The memory cache is keyed by FileUtils.getFileName of the name, while the file
            // lookup below uses the full name.
            Gpx gpx = this.line.findMemoryGpxByName(FileUtils.getFileName(gpxName));
            if (gpx != null) {
                requestParams.finalGpxDataList.add(gpx);
                continue;
            }
            File file = this.line.findLocalFile(gpxName);
            if (file != null) {
                requestParams.localFileList.add(file);
            } else {
                requestParams.noDownloadList.add(gpxName);
            }
        }

        if (CollectionUtils.isNullOrEmpty(requestParams.localFileList) && CollectionUtils.isNullOrEmpty(requestParams.noDownloadList)) {
            return requestParams.convertGpxResult();
        }
        GpxResult result = line.proceed(requestParams);
        CollectionUtils.foreach(result.getResult(), it->this.line.addGpxToMemory(it.getGpxName(), it));
        return result;
    }
}
