// Stand-in for the Kalay SDK's DebugUtils (not served): debug switches and dump files in the app's files/tutk_dump folder.
package com.tutk.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DebugUtils {
    public static boolean enabled = false;
    public static boolean connectTestEnabled = false;

    /** A dump file's stream when debugging is on, else null. */
    public static FileOutputStream createDumpStream(String name) {
        return enabled ? openOutputStream(name) : null;
    }

    public static FileOutputStream openDumpFile(String name) {
        return createDumpStream(name);
    }

    public static FileOutputStream createFile(String name) {
        return createDumpStream(name);
    }

    public static FileOutputStream openOutputStream(String name) {
        if (IOTCameraProvider.context == null) return null;
        File dir = new File(IOTCameraProvider.context.getFilesDir(), "tutk_dump");
        if (!dir.exists() && !dir.mkdirs()) return null;
        try {
            return new FileOutputStream(new File(dir, name));
        } catch (IOException e) {
            Log.e("DebugUtils", "openOutputStream: " + e.getMessage());
            return null;
        }
    }
}
