package com.bririrex.app.sdk.bz.gpsmgr.bean;

/**
 * 上传轨迹的返回bean
 */
public class TrackUploadResponse {
    /**
     * 轨迹id
     */
    public long track;
}
