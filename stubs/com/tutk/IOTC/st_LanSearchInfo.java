// Stand-in for the Kalay SDK's st_LanSearchInfo (not served): a device found by LAN search.
package com.tutk.IOTC;

public class st_LanSearchInfo {
    public byte[] UID;
    public byte[] IP;
    public int port;
}
