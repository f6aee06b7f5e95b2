/*
 * Runs the agent's exec_command task. It takes a command name from the arguments, checks that a
 * dashcam is connected locally, sends the matching reboot request through the device manager and
 * turns the reply into a success or error JSON string.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

/**
 * exec_command — runs one of the dashcam's plain actions named in "command": reboot (the camera)
 * or reboot_wifi (its Wi-Fi).
 */
public class ExecCommand extends AppTaskBase {

    private static final String TAG = "ExecCommand";

    @Override
    public String getName() {
        return "exec_command";
    }

    @Override
    public String execute(JSONObject args) {
        try {
            // Without a local link the task answers DEVICE_OFFLINE before any device is resolved.
            if (!isDeviceLocalConnected()) {
                return errorJson("DEVICE_OFFLINE", "No connected dashcam device");
            }
            Device dev = resolveDevice();
            // A missing command becomes an empty string, which falls to the default case and
            // yields UNKNOWN_COMMAND.
            String command = args.optString("command", "");
            RspMsg rsp;
            switch (command) {
                case "reboot":
                    rsp = AppLib.getInstance().devMgr.reBootCamera(dev);
                    break;
                case "reboot_wifi":
                    rsp = AppLib.getInstance().devMgr.reBootWIFI(dev);
                    break;
                default:
                    return errorJson("UNKNOWN_COMMAND", "Unsupported command: " + command);
            }
            // A null reply is reported as faultNo=-1, and any nonzero faultNo is an error: faultNo
            // 3 on reboot gives "reboot faultNo=3".
            if (rsp == null || rsp.faultNo != 0) {
                return errorJson("COMMAND_FAILED", command + " faultNo=" + (rsp == null ? -1 : rsp.faultNo));
            }
            VLog.i(TAG, "exec_command done: " + command);
            return successJson(new JSONObject().put("command", command).put("done", true));
        } catch (Exception e) {
            VLog.e(TAG, "exec_command error", e);
            return errorJson("COMMAND_FAILED", e.getMessage());
        }
    }
}
