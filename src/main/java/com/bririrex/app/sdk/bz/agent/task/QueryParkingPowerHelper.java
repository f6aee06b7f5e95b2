/*
 * Reports the parking-monitor setting in one of two shapes, chosen by ParkingDurationHelper's
 * state. A configurable state gives a list of string duration options; otherwise the result is a
 * legacy list of integer parameter options. queryParkingPower opens a remote-setting session first
 * when remote, loads the state, and checks option failure and then availability. It builds the
 * result and ends the session in finally.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.device.param.DeviceIntParam;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class QueryParkingPowerHelper {

    private QueryParkingPowerHelper() {
    }

    static String queryParkingPower(Device device, boolean isRemoteSetting) {
        // opened records whether this call began a session, so finally ends only that session;
        // local calls never end one.
        boolean opened = false;
        try {
            if (isRemoteSetting) {
                opened = RemoteSettingSession.begin(device);
                if (!opened) {
                    return errorJson("REMOTE_CONNECT_FAILED", "无法建立远程设置通道");
                }
            }
            ParkingDurationHelper.State parkingState = ParkingDurationHelper.loadParkingState(device, isRemoteSetting);
            // Option-list failure is checked before availability, so a failed fetch is reported as
            // its own error rather than as unsupported.
            if (parkingState.optionsFailed) {
                return errorJson("QUERY_OPTIONS_FAILED", "无法获取停车监控时长档位列表，请稍后重试");
            }
            String availabilityMessage = ParkingDurationHelper.getUnavailableReason(device, parkingState, isRemoteSetting);
            if (availabilityMessage != null) {
                return errorJson("NOT_SUPPORTED", availabilityMessage);
            }
            if (parkingState.isConfigurable()) {
                return buildParkingDurationQueryResult(parkingState);
            }
            return buildLegacyParkingQueryResult(device, parkingState);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        } finally {
            if (opened) {
                RemoteSettingSession.end();
            }
        }
    }

    private static String buildLegacyParkingQueryResult(
            Device device, ParkingDurationHelper.State parkingState) throws Exception {
        // The legacy shape needs a nonnegative parkingPower.
        if (parkingState.parkingPower < 0) {
            return errorJson("NOT_SUPPORTED", "Device does not support parking_power setting");
        }
        List<DeviceIntParam> parkingOptions = ParkingDurationHelper.getLegacyOptions(device);
        JSONArray options = new JSONArray();
        int currentIndex = -1;
        // The current entry is matched by exact origin value; with no match, currentIndex stays -1
        // and no option is marked.
        for (int i = 0; i < parkingOptions.size(); i++) {
            DeviceIntParam option = parkingOptions.get(i);
            options.put(new JSONObject()
                    .put("index", i)
                    .put("value", option.getOriginValue())
                    .put("label", option.getDes())
                    .put("is_current", option.getOriginValue() == parkingState.parkingPower));
            if (option.getOriginValue() == parkingState.parkingPower) {
                currentIndex = i;
            }
        }
        return successJson(new JSONObject()
                .put("option_name", "parking_power")
                .put("current_value", parkingState.parkingPower)
                .put("current_index", currentIndex)
                .put("current_label", ParkingDurationHelper.getDescForValue(parkingOptions, parkingState.parkingPower))
                .put("options", options));
    }

    private static String buildParkingDurationQueryResult(
            ParkingDurationHelper.State parkingState) throws Exception {
        JSONArray options = new JSONArray();
        int currentIndex = -1;
        for (int i = 0; i < parkingState.options.size(); i++) {
            String option = parkingState.options.get(i);
            // Matching ignores case, and an empty currentDuration matches nothing, which leaves
            // currentIndex at -1.
            boolean isCurrent = !parkingState.currentDuration.isEmpty()
                    && option.equalsIgnoreCase(parkingState.currentDuration);
            options.put(new JSONObject()
                    .put("index", i)
                    .put("value", option)
                    .put("label", ParkingDurationHelper.formatDurationWithOptions(
                AgentRes.getContext(), parkingState.options, option))
                    .put("is_current", isCurrent));
            if (isCurrent) {
                currentIndex = i;
            }
        }
        // current_value is a string here, unlike the integer in the legacy shape.
        return successJson(new JSONObject()
                .put("option_name", "parking_power")
                .put("current_value", parkingState.currentDuration)
                .put("current_label", ParkingDurationHelper.formatDurationWithOptions(
                AgentRes.getContext(), parkingState.options, parkingState.currentDuration))
                .put("current_index", currentIndex)
                .put("options", options));
    }

    private static String errorJson(String code, String message) {
        return AppTaskBase.errorJson(code, message);
    }

    private static String successJson(JSONObject data) {
        return AppTaskBase.successJson(data);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
