/*
 * Builds JSON option lists for a device's video quality levels and riding-preset resolutions, and
 * finds or marks the current choice within those lists. Quality options come from resolution
 * fields in DeviceParamInfo when the device supports that query. Otherwise they come from Android
 * string-array resources chosen by device capability, and finally from fixed labels. Riding
 * options are parsed from the comma-separated rideResolution string, which ensureRidingData fills
 * from a device query when it is empty, so call it first if that field or resCurLvl may be unset.
 * Resources are looked up by name at run time, and without an application context every lookup
 * falls back to the supplied default text.
 */
package com.bririrex.app.sdk.bz.agent.task;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

/** Normalizes quality, riding-preset and current resolution options. */
final class ResolutionOptions {
    private static final String TAG = "ResolutionOptions";
    /**
     * Only the length of this array is read, as the loop bound for the last-resort labels, so it
     * must not exceed FALLBACK_LABELS' length.
     */
    private static final String[] DEFAULT_QUALITIES = {"high", "middle", "low"};
    /**
     * Parallel to resList in buildQualityOptions: entry i names the resource string for the i-th
     * resolution field, so the order and length of the two must match.
     */
    private static final String[] QUERY_RES_SUFFIXES = {
            "2160", "1944", "1660", "1620", "1600", "1440", "1296", "1080", "720", "480"
    };
    private static final String[] FALLBACK_LABELS = {"1080P", "720P", "480P"};
    /**
     * Example: "H4K30_16:9" gives type "H", resolution "4K" and fps "30". The ratio group must be
     * present to match, but the label never uses it.
     */
    private static final Pattern RIDING_PATTERN = Pattern.compile("^([A-Z])(\\d+[A-Z])(\\d+)_(\\d+:\\d+)$");

    private ResolutionOptions() {
    }
    /**
     * Index numbers come from the running option count, so they stay contiguous when fields are
     * skipped. If only P_1080 and P_720 have entries, they become index 0 "high" and index 1
     * "middle".
     */
    @SneakyThrows
    static JSONArray buildQualityOptions(Device device, DeviceParamInfo dev) {
        JSONArray options = new JSONArray();
        Context ctx = appContext();
        if (dev != null && dev.support_query_quality) {
            String[][] resList = {
                    dev.P_2160, dev.P_1944, dev.P_1660, dev.P_1620, dev.P_1600,
                    dev.P_1440, dev.P_1296, dev.P_1080, dev.P_720, dev.P_480
            };
            for (int i = 0; i < resList.length; i++) {
                String[] item = resList[i];
                // A field counts only when its second element is non-empty. Its first element is
                // the label used when the resource string is missing.
                if (item != null && item.length >= 2 && item[1] != null && !item[1].isEmpty()) {
                    addOption(options, options.length(),
                            stringByName(ctx, "video_record_quality_" + QUERY_RES_SUFFIXES[i], item[0]));
                }
            }
        } else {
            String[] fallback = fallbackLabels(device, ctx);
            for (int i = 0; i < fallback.length; i++) {
                addOption(options, i, fallback[i]);
            }
        }
        // Only the query branch can leave the list empty, because fallbackLabels never returns an
        // empty array.
        if (options.length() == 0) {
            for (int i = 0; i < DEFAULT_QUALITIES.length; i++) {
                addOption(options, i, FALLBACK_LABELS[i]);
            }
        }
        return options;
    }
    /**
     * The value is the index as text, and the quality comes from qualityName. Index 2 and any
     * higher index give "low".
     */
    private static void addOption(JSONArray options, int index, String label) throws Exception {
        options.put(new JSONObject()
                .put("index", index)
                .put("value", String.valueOf(index))
                .put("label", label)
                .put("quality", qualityName(index)));
    }
    /**
     * Any failure while reading the AppLib context yields null, which every resource helper treats
     * as "use the fallback".
     */
    private static Context appContext() {
        try {
            return AppLib.getInstance().appContext;
        } catch (Exception e) {
            return null;
        }
    }
    private static String stringByName(Context ctx, String name, String fallback) {
        if (ctx == null) {
            return fallback;
        }
        // getIdentifier returns 0 when no resource has that name, which selects the fallback.
        int id = ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
        return id != 0 ? ctx.getString(id) : fallback;
    }
    private static String[] arrayByName(Context ctx, String name) {
        if (ctx == null) {
            return null;
        }
        int id = ctx.getResources().getIdentifier(name, "array", ctx.getPackageName());
        return id != 0 ? ctx.getResources().getStringArray(id) : null;
    }
    /**
     * Items are walked from last to first, so the last preset in the string becomes index 0. With
     * no context, "B1080P30_16:9" is labelled "1080P: 1080P@30fps", because the resource text is
     * empty.
     */
    @SneakyThrows
    static JSONArray buildRidingOptions(Device device, DeviceParamInfo dev) {
        JSONArray options = new JSONArray();
        if (!hasRideResolution(dev)) {
            return options;
        }
        Context ctx = appContext();
        // split drops trailing empty items but keeps inner ones such as in "a,,b", hence the empty
        // check below.
        String[] rideItems = dev.rideResolution.split(",");
        for (int i = rideItems.length - 1; i >= 0; i--) {
            String item = rideItems[i];
            if (item.isEmpty()) {
                continue;
            }
            Matcher matcher = RIDING_PATTERN.matcher(item);
            if (!matcher.matches()) {
                continue;
            }
            String type = matcher.group(1);
            String resolution = matcher.group(2);
            String fps = matcher.group(3);
            String title = ridingSmallTitle(ctx, device, type, resolution, fps);
            options.put(new JSONObject()
                    .put("index", options.length())
                    .put("value", item)
                    .put("label", title + ": " + resolution + "@" + fps + "fps"));
        }
        return options;
    }
    /**
     * Queries the device only when rideResolution or resCurLvl is null or empty, and overwrites
     * only those empty fields. A nonzero faultNo or an exception leaves both fields unchanged.
     */
    static void ensureRidingData(Device device, DeviceParamInfo dev) {
        if (device == null || dev == null) {
            return;
        }
        boolean needRide = dev.rideResolution == null || dev.rideResolution.isEmpty();
        boolean needCur = dev.resCurLvl == null || dev.resCurLvl.isEmpty();
        if (!needRide && !needCur) {
            return;
        }
        try {
            JsonRspMsg res = AppLib.getInstance().devMgr.generalQueryParams(device,
                    new String[]{"api_query_ability", "res_cur_lvl"});
            if (res.faultNo != 0) {
                VLog.w(TAG, "ensureRidingData: query failed faultNo=" + res.faultNo);
                return;
            }
            JSONObject obj = JsonUtils.unpackGeneralRes2Comm(res.jsonRstData);
            if (needRide) {
                String value = obj.optString("api_query_ability", "");
                // An "na" ability is stored as empty, so hasRideResolution reports false and a
                // later call will query again.
                dev.rideResolution = "na".equals(value) ? "" : value;
            }
            if (needCur) {
                dev.resCurLvl = obj.optString("res_cur_lvl", "");
            }
        } catch (Exception e) {
            VLog.w(TAG, "ensureRidingData failed", e);
        }
    }
    /**
     * Returns the option's stored "index" field, or its array position when that field is absent.
     * A null or empty value never matches.
     */
    static int indexOfValue(JSONArray options, String value) {
        if (value == null || value.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.optJSONObject(i);
            if (option != null && value.equals(option.optString("value", ""))) {
                return option.optInt("index", i);
            }
        }
        return -1;
    }
    /**
     * "na" is treated the same as a missing riding capability.
     */
    static boolean hasRideResolution(DeviceParamInfo dev) {
        return dev != null && dev.rideResolution != null
                && !dev.rideResolution.isEmpty()
                && !"na".equals(dev.rideResolution);
    }
    static String qualityName(int index) {
        switch (index) {
            case 0:
                return "high";
            case 1:
                return "middle";
            default:
                return "low";
        }
    }
    /**
     * The capability checks run in order 2K, 1296P, 2KPlus, and the first match wins. The model
     * check overrides them all. If the chosen array resource is missing, the result is
     * FALLBACK_LABELS, not the HD array.
     */
    private static String[] fallbackLabels(Device device, Context ctx) {
        String[] labels = arrayByName(ctx, "graphic_level_hd");
        if (device != null) {
            if (device.isSuport2K()) {
                labels = arrayByName(ctx, "graphic_level_2k");
            } else if (device.isSuport1296P()) {
                labels = arrayByName(ctx, "graphic_level_1296p");
            } else if (device.isSuport2KPlus()) {
                labels = arrayByName(ctx, "graphic_level_2kplus");
            }
            if ("BelteTix Mini3Pro".equals(device.model)) {
                labels = arrayByName(ctx, "graphic_level_1080p60");
            }
        }
        return labels != null && labels.length != 0 ? labels : FALLBACK_LABELS;
    }
    /**
     * Uses the array position, not the "index" field. It marks that option in place with
     * is_current and returns its label. Out-of-range positions return "" and mark nothing, and
     * marks left on other options are not cleared.
     */
    static String selectOption(JSONArray options, int index) {
        if (index < 0 || index >= options.length()) {
            return "";
        }
        JSONObject option = options.optJSONObject(index);
        if (option == null) {
            return "";
        }
        try {
            option.put("is_current", true);
        } catch (Exception ignored) {}
        return option.optString("label", "");
    }
    /**
     * Unlike indexOfValue, an empty label is accepted and matches an option whose label is missing
     * or empty.
     */
    static int indexOfLabel(JSONArray options, String label) {
        if (label == null) {
            return -1;
        }
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.optJSONObject(i);
            if (option != null && label.equals(option.optString("label", ""))) {
                return option.optInt("index", i);
            }
        }
        return -1;
    }

    /**
     * With optionSize 3, a graphicQC of 1 returns 1, while 5 or -1 returns
     * DeviceParamInfo.DEFUALT_QC.
     */
    static int graphicQcOrDefault(DeviceParamInfo dev, int optionSize) {
        int value = dev != null ? dev.graphicQC : -1;
        return value >= 0 && value < optionSize ? value : DeviceParamInfo.DEFUALT_QC;
    }

    /** Returns the current record resolution, falling back to the state report's value. */
    static String currentResolution(DeviceParamInfo dev) {
        if (dev == null) {
            return "";
        }
        // An empty resCurLvl or one equal to "na" is skipped in favour of the state report. If
        // that report or its res is null, the result is "".
        if (dev.resCurLvl != null && !dev.resCurLvl.isEmpty() && !"na".equals(dev.resCurLvl)) {
            return dev.resCurLvl;
        }
        return dev.stateReport != null && dev.stateReport.getRes() != null
                ? dev.stateReport.getRes() : "";
    }
    /**
     * The type letter selects a resource suffix. W chooses by fps and L chooses by ride support,
     * and both ignore the resolution. An unknown letter returns type plus resolution, such as
     * "X4K".
     */
    private static String ridingSmallTitle(Context ctx, Device device, String type,
            String resolution, String fps) {
        switch (type) {
            case "H":
                return resolution + stringByName(ctx, "ultra_clear", "");
            case "S":
                return resolution + stringByName(ctx, "sports", "");
            case "W":
                return stringByName(ctx, "30".equals(fps)
                        ? "light_resistance" : "anti_flicker", "");
            case "N":
                return resolution + stringByName(ctx, "night", "");
            case "B":
                return resolution + stringByName(ctx, "standard", "");
            case "L":
                return stringByName(ctx, device != null && device.isSupportPiRide()
                        ? "long_battery_life" : "crop_video_select_nd", "");
            default:
                return type + resolution;
        }
    }
}
