// Stand-in for the Kalay SDK's RDTAPIs (native reliable transfer over a P2P session, not available here): every call answers RDT_ER_NOT_INITIALIZED.
package com.tutk.IOTC;

public class RDTAPIs {
    /** The SDK's code for "RDT module not initialized": the native library is absent. */
    public static final int RDT_ER_NOT_INITIALIZED = -10000;

    public static int RDT_Set_Log_Attr(St_LogAttr attr) {
        return RDT_ER_NOT_INITIALIZED;
    }

    public static int RDT_Create(int sid, int timeoutMs, int channel) {
        return RDT_ER_NOT_INITIALIZED;
    }

    public static int RDT_Create_Exit(int sid, int channel) {
        return RDT_ER_NOT_INITIALIZED;
    }

    public static int RDT_Destroy(int rdtHandle) {
        return RDT_ER_NOT_INITIALIZED;
    }

    public static int RDT_Read(int rdtHandle, byte[] buf, int size, int timeoutMs) {
        return RDT_ER_NOT_INITIALIZED;
    }

    public static int RDT_Write(int rdtHandle, byte[] buf, int size) {
        return RDT_ER_NOT_INITIALIZED;
    }

    public static int RDT_Status_Check(int rdtHandle, St_RDT_Status status) {
        return RDT_ER_NOT_INITIALIZED;
    }
}
