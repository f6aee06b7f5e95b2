/*
 * Shared base for tasks: it builds the JSON envelope used for results (success flag, data, error),
 * formats byte sizes, and decides which device a task acts on and whether that device is usable.
 * The target comes from AgentTargetDevice first and only then from the device manager's current
 * connection. Usability accepts a local connection or, failing that, a remote one reported by
 * RemoteSettingHelper.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.agent.command.AgentTargetDevice;
import com.bririrex.app.sdk.bz.devmgr.model.Device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public abstract class AppTaskBase implements AppTask {

    public static String successJson(JSONObject data) {
        try {
            return new JSONObject()
                    .put("success", true)
                    .put("data", data)
                    .put("error", JSONObject.NULL)
                    .toString();
        } catch (Exception e) {
            // Fallback used only if building the object throws; it drops the data payload.
            return "{\"success\":true,\"data\":null,\"error\":null}";
        }
    }

    public static String errorJson(String errorCode, String message) {
        try {
            return new JSONObject()
                    .put("success", false)
                    .put("data", JSONObject.NULL)
                    .put("error", errorCode + ": " + message)
                    .toString();
        } catch (Exception e) {
            // Fallback keeps only the error code and loses the message.
            return "{\"success\":false,\"data\":null,\"error\":\"" + errorCode + "\"}";
        }
    }

    /**
     * Binary units with one decimal: 1536 gives 1.5KB and 1023 gives 1023B. String.format uses the
     * default locale, so the decimal separator follows it.
     */
    protected static String formatBytes(long bytes) {
        if (bytes < 1024) return bytes + "B";
        if (bytes < 1024 * 1024) return String.format("%.1fKB", bytes / 1024.0);
        if (bytes < 1024L * 1024 * 1024) return String.format("%.1fMB", bytes / (1024.0 * 1024));
        return String.format("%.1fGB", bytes / (1024.0 * 1024 * 1024));
    }

    protected static Device resolveDevice() {
        Device cur = AgentTargetDevice.getInstance().resolve();
        if (cur != null) return cur;
        return AppLib.getInstance().devMgr.getCurConnectDev();
    }

    /**
     * 本机是否在本地连上目标 Device。
     */
    public static boolean isDeviceLocalConnected() {
        Device d = resolveDevice();
        return d != null && d.isConnected;
    }

    public static boolean isDeviceOnline() {
        return isDeviceUsable(resolveDevice());
    }

    /** 本地已连上，或远程可用，均视为设备可用。 */
    public static boolean isDeviceUsable(Device target) {
        if (target == null) return false;
        if (target.isConnected) return true;
        return RemoteSettingHelper.isDeviceRemote(target);
    }

    protected static String readStreamToString(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = is.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        // Bytes are decoded as UTF-8 only after the stream ends, so a multibyte character split
        // across two reads stays intact; the stream is not closed here.
        return out.toString("UTF-8");
    }
}
