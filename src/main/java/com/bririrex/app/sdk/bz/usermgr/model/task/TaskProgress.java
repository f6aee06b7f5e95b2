package com.bririrex.app.sdk.bz.usermgr.model.task;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** How far the user is in one task: the task's rule code and the times it was done. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskProgress implements Serializable {
    private static final long serialVersionUID = 7193021665410L;
    public int code;
    public int progress;
}
