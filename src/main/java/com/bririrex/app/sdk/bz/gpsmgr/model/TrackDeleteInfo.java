/*
 * Plain bean for one camera's deletion record, keyed by bssid, carrying the delete mark, its time
 * and the folders whose track files are to be cleared.
 */
package com.bririrex.app.sdk.bz.gpsmgr.model;

/** A camera whose tracks the user deleted: when, and the folders of its track and sport files on the phone. */
public class TrackDeleteInfo {

    private String bssid;
    /**
     * Together with localTrackDirPath, one of the two folders that handleDeleteTrack empties of
     * files no kept video matches.
     */
    private String cacheTrackDirPath;
    /**
     * TrackDeleteService stores this as 1 or 0 in is_delete and reads it back as true only for 1.
     */
    private boolean delete;
    private long deleteTime;
    private String localSportDirPath;
    private String localTrackDirPath;

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getCacheTrackDirPath() {
        return cacheTrackDirPath;
    }

    public void setCacheTrackDirPath(String cacheTrackDirPath) {
        this.cacheTrackDirPath = cacheTrackDirPath;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public long getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
    }

    public String getLocalSportDirPath() {
        return localSportDirPath;
    }

    public void setLocalSportDirPath(String localSportDirPath) {
        this.localSportDirPath = localSportDirPath;
    }

    public String getLocalTrackDirPath() {
        return localTrackDirPath;
    }

    public void setLocalTrackDirPath(String localTrackDirPath) {
        this.localTrackDirPath = localTrackDirPath;
    }
}
