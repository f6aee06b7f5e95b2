/*
 * Points task as supplied, with its name, description, code, points and completion counters; only
 * points and task code have setters, and isDone derives completion from the counters.
 */
package com.bririrex.app.ui.pistore.bean;

import com.bririrex.app.ui.pistore.constants.TaskCode;

public class TaskBean {
    private String des;
    private long id;
    private int maxTimes;
    private String name;
    private int points;
    private String submitDes;
    @TaskCode private String taskCode;
    private int times;
    private String username;

    public String getDes() {
        return des;
    }

    public long getId() {
        return id;
    }

    public int getMaxTimes() {
        return maxTimes;
    }

    public String getName() {
        return name;
    }

    public int getPoints() {
        return points;
    }

    public String getSubmitDes() {
        return submitDes;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public int getTimes() {
        return times;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Done only when a positive limit exists and times has reached it: maxTimes 3 with times 3 is
     * done, while maxTimes 0 is never done, whatever times is.
     */
    public boolean isDone() {
        return maxTimes > 0 && times >= maxTimes;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }
}
