// Stand-in for the Kalay SDK's St_SInfo (not served): session info; Mode is 0 P2P, 1 relay, 2 LAN.
package com.tutk.IOTC;

public class St_SInfo {
    public byte Mode;
}
