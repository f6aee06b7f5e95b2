// Stand-in for the Kalay SDK's St_LogAttr (not served): where and how much a native module logs.
package com.tutk.IOTC;

public class St_LogAttr {
    public String path;
    public LogLevel log_level;
    public int file_max_size;
    public int file_max_count;
}
