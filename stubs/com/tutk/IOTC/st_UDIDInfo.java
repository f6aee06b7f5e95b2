// Stand-in for the Kalay SDK's st_UDIDInfo (not served): a Nebula device found by LAN search.
package com.tutk.IOTC;

public class st_UDIDInfo {
    public byte[] UDID;
}
