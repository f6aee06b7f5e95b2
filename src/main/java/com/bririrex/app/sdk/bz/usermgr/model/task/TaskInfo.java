package com.bririrex.app.sdk.bz.usermgr.model.task;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/** The user's tasks as the cloud lists them: one-off and repeating tasks, and the gold earned. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskInfo implements Serializable {
    private static final long serialVersionUID = 3321900478815L;
    public List<TaskProgress> uniqueTask;
    public List<TaskProgress> normalTasks;
    public long gold;
}
