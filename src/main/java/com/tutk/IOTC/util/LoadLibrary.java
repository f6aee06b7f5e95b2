package com.tutk.IOTC.util;

import com.tutk.IOTC.AVIOCTRLDEFs;

public class LoadLibrary {
    public static final boolean TRACE = AVIOCTRLDEFs.LOAD_T_LIB;

    public static final String TAG = "LoadLibrary";

    /**
     * Loads a native library by base name. When TRACE is set a 'T' is appended, so "foo" loads
     * "fooT" instead.
     */
    public static void load(String libName) {
        // Trace builds load the library variant whose name ends in "T"
        String realLibName = libName;
        if (TRACE) {
            realLibName = libName + 'T';
        }
        System.loadLibrary(realLibName);
    }
}
