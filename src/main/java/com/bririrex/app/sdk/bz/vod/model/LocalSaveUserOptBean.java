/*
 * A plain record of one device operation kept on the phone, with a sync flag and the time it
 * happened.
 */
package com.bririrex.app.sdk.bz.vod.model;

/**
 * A user's operation on a cloud camera (operateType: 0, 1 bind, 2 unbind...) kept on the phone
 * until it has been sent to the server.
 */
public class LocalSaveUserOptBean {
    /**
     * No constructor sets id; it stays 0 until whoever stores or loads the row assigns it.
     */
    public int id;
    public long userServerId;
    public String devUuid;
    public int operateType;
    public boolean isAlreadySyncServer;
    public long optTime;

    public LocalSaveUserOptBean() {
    }

    public LocalSaveUserOptBean(long userServerId, String devUuid, int operateType, boolean isAlreadySyncServer) {
        // Stamps the operation with the current time in epoch milliseconds; the five-argument form
        // keeps an earlier time.
        this(userServerId, devUuid, operateType, isAlreadySyncServer, System.currentTimeMillis());
    }

    public LocalSaveUserOptBean(long userServerId, String devUuid, int operateType, boolean isAlreadySyncServer, long optTime) {
        this.userServerId = userServerId;
        this.devUuid = devUuid;
        this.operateType = operateType;
        this.isAlreadySyncServer = isAlreadySyncServer;
        this.optTime = optTime;
    }

    @Override
    public String toString() {
        return "LocalSaveUserOptBean{id=" + id + ", userServerId=" + userServerId + ", devUuid=" + devUuid + ", operateType=" + operateType
                + ", isAlreadySyncServer=" + isAlreadySyncServer + ", optTime=" + optTime + "}";
    }
}
