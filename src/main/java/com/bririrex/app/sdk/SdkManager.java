package com.bririrex.app.sdk;

/**
 * Entry to the SDK's services under its older name: the services live in AppLib.
 */
public final class SdkManager {

    private SdkManager() {
    }

    public static AppLib getInstance() {
        return AppLib.getInstance();
    }

    public static AppLib get() {
        return AppLib.getInstance();
    }
}
