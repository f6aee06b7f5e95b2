package com.bririrex.app.sdk.bz.repairmgr.model;

import java.io.Serializable;
import java.util.List;

/** A repair application: who applies, where the devices came from and the devices to repair. */
public class ApplyRepair implements Serializable {
    private static final long serialVersionUID = 6083148875524013L;
    public int devSource;
    public int applySource;
    public String realname;
    public String username;
    public String phone;
    public String buyCode;
    public List<RepairDevice> qualityDevices;
}
