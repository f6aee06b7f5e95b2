/*
 * Plain bean for one points record. Its natural order compares times in reverse, so
 * Collections.sort on a list of records gives the latest time first.
 */
package com.bririrex.app.sdk.bz.ware.bean;

/** A change of the user's points: what it was for (des), when, how many and whether they were added. Newest first. */
public class PointsRecordBean implements Comparable<PointsRecordBean> {

    private long id;
    private int type;
    private String username;
    private String des;
    private long time;
    private int points;
    private boolean add;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    @Override
    public int compareTo(PointsRecordBean o) {
        // The arguments are swapped, which turns the order descending: times 200 and 100 sort as
        // 200, 100. Equal times give 0, so a stable sort keeps their input order.
        return Long.compare(o.time, time);
    }
}
