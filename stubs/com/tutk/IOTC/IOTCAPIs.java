// Stand-in for the Kalay SDK's IOTCAPIs (native P2P session layer, not available here): every call answers IOTC_ER_NOT_INITIALIZED.
package com.tutk.IOTC;

public class IOTCAPIs {
    /** The SDK's code for "IOTC module not initialized": the native library is absent. */
    public static final int IOTC_ER_NOT_INITIALIZED = -12;

    public static void IOTC_Get_Version(int[] version) {
        version[0] = 0;
    }

    public static int IOTC_Set_Log_Attr(St_LogAttr attr) {
        return IOTC_ER_NOT_INITIALIZED;
    }

    public static int IOTC_Get_SessionID() {
        return IOTC_ER_NOT_INITIALIZED;
    }

    public static int IOTC_Connect_ByUIDEx(String uid, int sid, St_IOTCConnectInput input) {
        return IOTC_ER_NOT_INITIALIZED;
    }

    public static int IOTC_Connect_ByUID_Parallel(String uid, int sid) {
        return IOTC_ER_NOT_INITIALIZED;
    }

    public static int IOTC_Client_Connect_By_Nebula(long nebulaClient, String avToken, String realm, int timeoutMs, NebulaAbort abort) {
        return IOTC_ER_NOT_INITIALIZED;
    }

    public static void IOTC_Connect_Stop_BySID(int sid) {
    }

    public static int IOTC_Session_Check(int sid, St_SInfo info) {
        return IOTC_ER_NOT_INITIALIZED;
    }

    public static int IOTC_Session_Check_Ex(int sid, St_SInfoEx info) {
        return IOTC_ER_NOT_INITIALIZED;
    }

    public static void IOTC_Session_Channel_OFF(int sid, int channel) {
    }
}
