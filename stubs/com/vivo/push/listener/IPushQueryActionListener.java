// Stand-in for vivo push's query listener (not served).
package com.vivo.push.listener;

public interface IPushQueryActionListener {
    void onSuccess(String result);

    void onFail(int errorCode);
}
