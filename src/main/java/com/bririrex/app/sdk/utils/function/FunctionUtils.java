package com.bririrex.app.sdk.utils.function;

import android.content.Context;

import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Per-build function switches read from the assets folder given to initFunction: one properties
 * file per module ("app.properties" holds module "app"), each line "function_x=true|false".
 */
public class FunctionUtils {
    private static final String TAG = "FunctionUtils";
    private static final Map<String, Properties> modules = new HashMap<>();

    public static synchronized void initFunction(String assetDir, Context context) {
        modules.clear();
        String[] names;
        try {
            names = context.getAssets().list(assetDir);
        } catch (IOException e) {
            VLog.w(TAG, "no function config in " + assetDir);
            return;
        }
        if (names == null) {
            return;
        }
        for (String name : names) {
            int dot = name.lastIndexOf('.');
            String module = dot > 0 ? name.substring(0, dot) : name;
            InputStream in = null;
            try {
                in = context.getAssets().open(assetDir + "/" + name);
                Properties p = new Properties();
                p.load(in);
                modules.put(module, p);
            } catch (IOException e) {
                VLog.w(TAG, "function config " + name + ": " + e.getMessage());
            } finally {
                IoUtils.closeSilently(in);
            }
        }
        VLog.i(TAG, "function modules: " + modules.keySet());
    }

    private static synchronized String value(String module, String key) {
        Properties p = modules.get(module);
        return p == null ? null : p.getProperty(key);
    }

    /** True only when the config switches the function on. */
    public static boolean isSupprotFunction(String module, String key) {
        String v = value(module, key);
        return v != null && ("true".equalsIgnoreCase(v.trim()) || "1".equals(v.trim()));
    }

    /** True only when the config switches the function off (unlisted functions stay on). */
    public static boolean isNotSupprotFunction(String module, String key) {
        String v = value(module, key);
        return v != null && ("false".equalsIgnoreCase(v.trim()) || "0".equals(v.trim()));
    }
}
