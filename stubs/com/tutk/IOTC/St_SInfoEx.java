// Stand-in for the Kalay SDK's St_SInfoEx (not served): extended session info.
package com.tutk.IOTC;

public class St_SInfoEx {
    public byte isUseAuthkey;
}
