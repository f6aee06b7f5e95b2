// Stand-in for the Kalay SDK's OnInitListener (not served): the result of the SDK's init and licence check.
package com.tutk.utils;

public interface OnInitListener {
    void onInit(int result);
}
