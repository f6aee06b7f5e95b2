// Stand-in for the Kalay SDK's St_RDT_Status (not served): state of an RDT channel.
package com.tutk.IOTC;

public class St_RDT_Status {
    public short TimeoutThreshold;
}
