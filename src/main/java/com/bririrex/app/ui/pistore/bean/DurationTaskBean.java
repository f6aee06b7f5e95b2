/*
 * Holds a timed task's description, duration, remaining time, points and task code; it has getters
 * only, so nothing in this class sets the fields.
 */
package com.bririrex.app.ui.pistore.bean;

import com.bririrex.app.ui.pistore.constants.TaskCode;

public class DurationTaskBean {
    private String des;
    private long duration;
    private long leftTime;
    private int points;
    @TaskCode private String taskCode;

    public String getDes() {
        return des;
    }

    public long getDuration() {
        return duration;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public int getPoints() {
        return points;
    }

    public String getTaskCode() {
        return taskCode;
    }
}
