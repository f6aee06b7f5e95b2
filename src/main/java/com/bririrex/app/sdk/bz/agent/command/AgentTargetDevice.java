/*
 * Holds one process-wide target device, stored as a uuid plus an optional bssid, along with a
 * separate uuid marked as failing to connect. setTarget replaces the pair and clears the failure
 * mark. resolve looks the pair up through the device manager, and isUsable drops the target when
 * that lookup finds nothing. Writes are synchronized on the instance, while reads take the
 * volatile fields directly.
 */
package com.bririrex.app.sdk.bz.agent.command;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.utils.VLog;

public final class AgentTargetDevice {

    private static final String TAG = "AgentTargetDevice";
    private static final AgentTargetDevice INSTANCE = new AgentTargetDevice();

    private volatile String devUuid;
    private volatile String bssid;

    /** 被标记为连接失败的设备 uuid。 */
    private volatile String failedUuid;

    private AgentTargetDevice() {
    }

    public static AgentTargetDevice getInstance() {
        return INSTANCE;
    }

    /**
     * 全量清空 devUuid 和 bssid。
     * <p>
     * 与 {@link #clearConnectFailed()} 独立：清除目标时不影响失败标记。
     * </p>
     */
    public synchronized void clear() {
        if (this.devUuid != null) {
            VLog.i(TAG, "clear: previous uuid=" + this.devUuid);
        }
        this.devUuid = null;
        this.bssid = null;
    }

    /** 清空连接失败标记。 */
    public synchronized void clearConnectFailed() {
        if (this.failedUuid != null) {
            VLog.i(TAG, "clearConnectFailed: previous=" + this.failedUuid);
            this.failedUuid = null;
        }
    }

    /** 判断指定 uuid 是否已被标记为连接失败。 */
    public synchronized boolean isConnectFailed(String uuid) {
        // A null uuid never counts as failed, even when no failure mark is set.
        return uuid != null && uuid.equals(this.failedUuid);
    }

    /** 校验当前设备是否能解析成功，不能时清空目标。 */
    public boolean isUsable() {
        String uuid = this.devUuid;
        String b = this.bssid;
        // The lookup runs outside the lock, on the snapshot taken just above.
        Device resolved = resolve();
        if (resolved == null) {
            synchronized (this) {
                // The reference comparison confirms that no setTarget ran between the snapshot and
                // the failed lookup, so a newer target is not cleared because an older one failed
                // to resolve.
                if (this.devUuid == uuid && this.bssid == b) {
                    clear();
                }
            }
            return false;
        }
        return true;
    }

    /** 标记指定 uuid 连接失败。 */
    public synchronized void markConnectFailed(String uuid) {
        this.failedUuid = uuid;
        VLog.w(TAG, "markConnectFailed: uuid=" + uuid);
    }

    public Device resolve() {
        String uuid = this.devUuid;
        // A null or empty uuid means there is no target, so null is returned without querying the
        // device manager.
        if (uuid == null || uuid.isEmpty()) {
            return null;
        }
        String b = this.bssid;
        // An empty bssid is passed on as null, so "" and null both mean no bssid.
        if (b == null || b.length() <= 0) {
            b = null;
        }
        return AppLib.getInstance().devMgr.getDevByUuidAndBssid(uuid, b);
    }

    public synchronized void setTarget(String devUuid, String bssid) {
        this.devUuid = devUuid;
        this.bssid = bssid;
        // A new target starts without a failure mark until markConnectFailed is called again.
        this.failedUuid = null;
        VLog.i(TAG, "setTarget: uuid=" + devUuid + " bssid=" + bssid);
    }
}
