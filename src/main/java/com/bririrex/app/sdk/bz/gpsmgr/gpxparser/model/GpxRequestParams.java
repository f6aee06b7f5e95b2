/*
 * Holds the state of one GPX fetch. The constructor sets the optional device and the requested
 * file names. Callers then fill three mutable lists: names that cannot be downloaded, files
 * already on disk, and parsed Gpx data. convertGpxResult wraps the parsed list in a GpxResult.
 */
package com.bririrex.app.sdk.bz.gpsmgr.gpxparser.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Gpx;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GpxRequestParams {
    @Nullable
    public final Device device;
    public final List<String> gpxNameList;
    /**
     * 无法下载的文件，加入到此列表
     */
    public List<String> noDownloadList = new ArrayList<>();
    /**
     * 本地已存在的文件，不需要下载，加入到此列表
     */
    public List<File> localFileList = new ArrayList<>();

    /**
     * convertGpxResult passes this list to the builder by reference, so entries added afterwards
     * also appear in the returned result.
     */
    public List<Gpx> finalGpxDataList = new ArrayList<>();

    public GpxRequestParams(@Nullable Device device, @NonNull List<String> gpxNameList) {
        this.device = device;
        this.gpxNameList = gpxNameList;
    }

    public GpxResult convertGpxResult() {
        return new GpxResult.Builder()
                .result(finalGpxDataList)
                .builder();
    }
}
