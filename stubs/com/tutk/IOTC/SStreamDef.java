// Stand-in for the Kalay SDK's SStreamDef (not served): a stream index and its channel.
package com.tutk.IOTC;

public class SStreamDef {
    public int index;
    public int channel;
}
