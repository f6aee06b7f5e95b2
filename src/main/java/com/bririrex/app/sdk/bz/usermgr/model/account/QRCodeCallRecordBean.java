/*
 * Holds one call record with the two parties' phones, start, release and duration times, a release
 * cause, type, blacklist flag and an expanded flag, all read and written through plain getters and
 * setters. Equality and hashing depend only on id, so records loaded twice with the same id count
 * as one in sets and maps even if other fields differ.
 */
package com.bririrex.app.sdk.bz.usermgr.model.account;

import java.util.Objects;

public class QRCodeCallRecordBean {

    private long id;
    private String phoneA;//A的电话
    private String phoneB;//B的电话
    private int releaseCause;
    private long callTime;//通话时长
    private long startTime;
    private long releaseTime;
    private boolean isBlacklist;
    private int type;
    private boolean isUnfold;//是否展开

    public QRCodeCallRecordBean() {
    }

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isIsBlacklist() {
        return isBlacklist;
    }

    public void setIsBlacklist(boolean blacklist) {
        isBlacklist = blacklist;
    }

    public String getPhoneA() {
        return phoneA;
    }

    public void setPhoneA(String phoneA) {
        this.phoneA = phoneA;
    }

    public String getPhoneB() {
        return phoneB;
    }

    public void setPhoneB(String phoneB) {
        this.phoneB = phoneB;
    }

    public int getReleaseCause() {
        return releaseCause;
    }

    public void setReleaseCause(int releaseCause) {
        this.releaseCause = releaseCause;
    }

    public long getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(long releaseTime) {
        this.releaseTime = releaseTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isUnfold() {
        return isUnfold;
    }

    public void setUnfold(boolean unfold) {
        isUnfold = unfold;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        QRCodeCallRecordBean that = (QRCodeCallRecordBean) o;

        // Fields other than id, including isUnfold, play no part, so toggling expansion does not
        // change how a record matches in a collection.
        return id == that.id;
    }

    @Override
    public int hashCode() {

        // Objects.hash boxes id into a one-element array, so the result is 31 plus the Long hash
        // of id, staying consistent with equals.
        return Objects.hash(id);
    }
}
