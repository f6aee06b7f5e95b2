// Stand-in for the Kalay SDK's SWifiAp (not served): one Wi-Fi access point as the device reports it.
package com.tutk.IOTC;

public class SWifiAp {
    public String ssid;
    public int mode;
    public int enctype;
    public int signal;
    public int status;
}
