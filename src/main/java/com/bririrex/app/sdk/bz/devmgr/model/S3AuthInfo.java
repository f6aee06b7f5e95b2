package com.bririrex.app.sdk.bz.devmgr.model;

/**
 * The cloud bucket a camera uploads to, with its keys and the time (zone) of the last sync, as the
 * camera reads and writes it (bucket, access_key, secret_access_key, sync_time, time_zone,
 * time_zone_id).
 */
public class S3AuthInfo {
    public String bucket;
    public String accessKey;
    public String secretAccessKey;
    public String syncTime;
    public int syncTimeZone;
    public String syncTimeZoneId;

    @Override
    public String toString() {
        // The keys stay out of logs.
        return "S3AuthInfo{bucket=" + bucket + ", syncTime=" + syncTime + ", syncTimeZone=" + syncTimeZone + ", syncTimeZoneId="
                + syncTimeZoneId + "}";
    }
}
