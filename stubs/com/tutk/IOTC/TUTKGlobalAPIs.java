// Stand-in for the Kalay SDK's TUTKGlobalAPIs (native, not available here): the log setting is refused as not initialized.
package com.tutk.IOTC;

public class TUTKGlobalAPIs {
    public static int TUTK_Set_Log_Attr(St_LogAttr attr) {
        return IOTCAPIs.IOTC_ER_NOT_INITIALIZED;
    }
}
