// Stand-in for the Kalay SDK's SChannelInfo (not served): a channel number and its name.
package com.tutk.IOTC;

public class SChannelInfo {
    public int channel;
    public String name;
}
