// Stand-in for the Kalay SDK's OnCheckListener (not served): the result of PermissionCheck.
package com.tutk.utils;

public interface OnCheckListener {
    void result(String message, String serverIp, int code, long endTime);
}
