package com.bririrex.app.sdk.transport.constant;

/**
 * Settings of the transport layer that the app changes by device type and build.
 */
public class TransportConstants {
    /** Path before the command name in a device command url */
    public static String HTTP_URL_PRE = "/vcam/cmd.cgi?cmd=";
    /** Whether received data is logged */
    public static boolean IS_SHOW_REC_LOG = true;
}
