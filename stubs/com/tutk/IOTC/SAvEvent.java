// Stand-in for the Kalay SDK's SAvEvent (not served): one recorded event of an event list.
package com.tutk.IOTC;

public class SAvEvent {
    public STimeDay timeDay;
    public int event;
    public int status;
    public int duration;
    public String fileName;
    public long fileSize;
}
