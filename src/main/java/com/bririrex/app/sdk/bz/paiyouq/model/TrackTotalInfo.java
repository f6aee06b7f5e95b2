package com.bririrex.app.sdk.bz.paiyouq.model;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.paiyouq.dao.LocTrackDao;

import java.util.List;

/**
 * The totals of the driving tracks on the phone: span (strat to end), time (seconds), mileage
 * (meters), driving events and the average driving score.
 */
public class TrackTotalInfo {

    public long strat;
    public long end;
    public long totalTime;
    public long totalMileage;
    public int totalAccelerationNum;
    public int totalBrakesNum;
    public int totalTurnNum;
    public int driveScore;
    public String driveComment;

    /** The totals of all stored tracks; strat and end stay 0 when there are none. */
    public static TrackTotalInfo getLastInfo() {
        TrackTotalInfo info = new TrackTotalInfo();
        List<MotionTrack> tracks = new LocTrackDao(AppLib.getInstance().appContext).queryAll();
        long scoreSum = 0;
        for (MotionTrack t : tracks) {
            long trackEnd = t.createTime + t.totalTime * 1000L;
            if (info.strat == 0 || t.createTime < info.strat) {
                info.strat = t.createTime;
            }
            info.end = Math.max(info.end, trackEnd);
            info.totalTime += t.totalTime;
            info.totalMileage += t.totalMileage;
            info.totalAccelerationNum += t.accelerationNum;
            info.totalBrakesNum += t.brakesNum;
            info.totalTurnNum += t.turnNum;
            scoreSum += t.score;
        }
        if (!tracks.isEmpty()) {
            info.driveScore = (int) (scoreSum / tracks.size());
        }
        return info;
    }
}
