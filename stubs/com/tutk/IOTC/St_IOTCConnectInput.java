// Stand-in for the Kalay SDK's St_IOTCConnectInput (not served): input of an IOTC connect with an auth key.
package com.tutk.IOTC;

public class St_IOTCConnectInput {
    public int authenticationType;
    public String authKey;
    public int timeout;
    public String deviceRegion;
}
