package com.bririrex.app.sdk.transport.constant;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Addresses, ports and methods of the device network.
 */
public class NetworkContast {
    /** Default address of the camera on its own Wi-Fi; the router changes it by the device's ssid */
    public static String VYOU_DFT_IPADDR = "193.168.0.1";
    /** HTTP port of the camera */
    public static int HTTP_PORT = 80;
    /** TCP port of the camera's message channel */
    public static int ctrlPort = 8888;
    /** TCP port of the camera's audio/video data */
    public static int avDataPort = 8889;
    /** Threads used for one download */
    public static final int COMM_DOWN_THREAD_NUM = 3;

    public static final int HTTP_METHOD_GET = 0;
    public static final int HTTP_METHOD_POST = 1;

    /** Group that the camera's UDP broadcasts are sent to */
    public static final String MULTICAST_GROUP = "239.255.255.250";
    public static InetAddress multicastAddress;

    static {
        try {
            multicastAddress = InetAddress.getByName(MULTICAST_GROUP);
        } catch (UnknownHostException e) {
            multicastAddress = null;
        }
    }
}
