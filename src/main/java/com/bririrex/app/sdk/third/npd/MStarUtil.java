package com.bririrex.app.sdk.third.npd;

import com.bririrex.app.sdk.api.AbsApi;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Helpers for the MStar (NPD) cameras' Config.cgi text replies and list paging. */
public class MStarUtil {
    private static final Pattern FROM = Pattern.compile("([?&]from=)(\\d+)");
    private static final Pattern COUNT = Pattern.compile("[?&]count=(\\d+)");

    /** The reply holds one "key=value" per line (e.g. Camera.Menu.Sn=...); other lines are skipped. */
    public static Map<String, String> parseResult(String result) {
        Map<String, String> map = new HashMap<>();
        if (result == null) {
            return map;
        }
        for (String line : result.split("\r?\n")) {
            int eq = line.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            map.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
        return map;
    }

    /** The index of the key's value in values picks the result; -1 when missing or unknown. */
    public static int getInt(Map<String, String> map, String key, String[] values, int[] results) {
        String value = map == null ? null : map.get(key);
        if (value == null) {
            return -1;
        }
        for (int i = 0; i < values.length && i < results.length; i++) {
            if (values[i].equalsIgnoreCase(value)) {
                return results[i];
            }
        }
        return -1;
    }

    public static boolean getBoolean(Map<String, String> map, String key, String trueValue) {
        String value = map == null ? null : map.get(key);
        return value != null && value.equalsIgnoreCase(trueValue);
    }

    /**
     * Sets the page of a list request: from the first entry when fromStart, else the page after
     * the one last asked for (from + count), so the replies can be joined into one list.
     */
    public static void concatApi(AbsApi api, boolean fromStart) {
        String cmd = api.nvtCmd;
        if (cmd == null) {
            return;
        }
        Matcher from = FROM.matcher(cmd);
        if (!from.find()) {
            return;
        }
        int next = 0;
        if (!fromStart) {
            Matcher count = COUNT.matcher(cmd);
            int pageSize = count.find() ? Integer.parseInt(count.group(1)) : 0;
            next = Integer.parseInt(from.group(2)) + pageSize;
        }
        api.nvtCmd = cmd.substring(0, from.start()) + from.group(1) + next + cmd.substring(from.end());
    }
}
