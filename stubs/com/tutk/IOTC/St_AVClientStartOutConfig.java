// Stand-in for the Kalay SDK's St_AVClientStartOutConfig (not served): what an AV client start negotiated.
package com.tutk.IOTC;

public class St_AVClientStartOutConfig {
    public int server_type;
    public int security_mode;
}
