package com.bririrex.app.sdk.bz.resmgr.model;

/**
 * A resource package the server publishes (product pictures and the like): its type, where to get
 * it, when it was uploaded and the time window it may be used in (ms).
 */
public class ResourceModel {
    public int errorCode;
    public int resourceType;
    /** 1: the package is in use. */
    public int resourceStatus;
    public String url;
    public long uploadTime;
    public long startTime;
    public long endTime;

    @Override
    public String toString() {
        return "ResourceModel{errorCode=" + errorCode + ", resourceType=" + resourceType + ", resourceStatus=" + resourceStatus + ", url="
                + url + ", uploadTime=" + uploadTime + ", startTime=" + startTime + ", endTime=" + endTime + "}";
    }
}
