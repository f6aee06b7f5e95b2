// Stand-in for the Kalay SDK's NebulaLANAPIs (native LAN Wi-Fi setup, not available here): every call answers NEBULA_ER_NOT_INITIALIZE.
package com.tutk.IOTC;

/**
 * Ignores every argument and answers the not-initialized code; the receive call leaves its arrays
 * untouched.
 */
public class NebulaLANAPIs {

    public enum LanSearchRole {
        CLIENT, DEVICE
    }

    public static int Nebula_WiFi_Setup_Start_On_LAN(LanSearchRole role, int timeoutSec) {
        return NebulaAPIs.NEBULA_ER_NOT_INITIALIZE;
    }

    public static int Nebula_WiFi_Setup_Stop_On_LAN() {
        return NebulaAPIs.NEBULA_ER_NOT_INITIALIZE;
    }

    public static int Nebula_App_Request_TCP_Connect_On_LAN(String udid, String password, int timeoutMs) {
        return NebulaAPIs.NEBULA_ER_NOT_INITIALIZE;
    }

    public static int Nebula_Send_IOCtrl_On_LAN(NebulaWiFiConfig.NebulaBindIOCtrlRequest request) {
        return NebulaAPIs.NEBULA_ER_NOT_INITIALIZE;
    }

    public static int Nebula_Recv_IOCtrl_From_LAN(int[] type, byte[] data, int size, int timeoutMs) {
        return NebulaAPIs.NEBULA_ER_NOT_INITIALIZE;
    }
}
