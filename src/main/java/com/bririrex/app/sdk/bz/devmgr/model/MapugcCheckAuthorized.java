/*
 * Serializable holder for an authorization check result of a device. It carries the grant end
 * time, the device serial, a renewal reminder lead time in seconds and a status code. The fields
 * are public with no validation, and toString prints all four.
 */
package com.bririrex.app.sdk.bz.devmgr.model;

import java.io.Serializable;

/**
 * App私房圈鉴权的相关数据
 */

public class MapugcCheckAuthorized implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds while the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = -7947187362149899477L;
    public long time;// 时间授权结束时间。
    public String uuid;// 设备的SN码。
    public long remind;// 提前多长时间提示用户应续费，单位s。
    public int status;// 授权的状态，0表示正常，1表示被禁用。

    @Override
    public String toString() {
        return "MapugcCheckAuthorized{" +
                "time=" + time +
                ", uuid='" + uuid + '\'' +
                ", remind=" + remind +
                ", status=" + status +
                '}';
    }
}
