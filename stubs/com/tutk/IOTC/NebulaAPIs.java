// Stand-in for the Kalay SDK's NebulaAPIs (native Nebula client, not available here): every call answers NEBULA_ER_NOT_INITIALIZE.
package com.tutk.IOTC;

public class NebulaAPIs {
    /** The SDK's code for "Nebula module not initialized": the native library is absent. */
    public static final int NEBULA_ER_NOT_INITIALIZE = -40000;

    public interface NebulaClientConnectStateFn {
        void connect_state_handler(long client, int state);
    }

    public static int Nebula_Set_Log_Attr(St_LogAttr attr) {
        return NEBULA_ER_NOT_INITIALIZE;
    }

    public static int Nebula_Client_New(String udid, long[] clientInstance) {
        return NEBULA_ER_NOT_INITIALIZE;
    }

    public static int Nebula_Client_New_From_String(String udid, String credential, long[] clientInstance) {
        return NEBULA_ER_NOT_INITIALIZE;
    }

    /** The client's credential; null as there is no client. */
    public static String Nebula_Client_To_String(long client) {
        return null;
    }

    public static int Nebula_Client_Bind(long client, String pinCode, String[] jsonResponse, int timeoutMs, NebulaAbort abort) {
        return NEBULA_ER_NOT_INITIALIZE;
    }

    public static int Nebula_Client_Connect(long client, NebulaClientConnectStateFn fn, int timeoutMs, NebulaAbort abort) {
        return NEBULA_ER_NOT_INITIALIZE;
    }

    public static int Nebula_Client_Send_Command(long client, String request, String[] response, int timeoutMs, NebulaAbort abort) {
        return NEBULA_ER_NOT_INITIALIZE;
    }
}
