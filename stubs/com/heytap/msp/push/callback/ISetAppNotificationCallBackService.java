// Stand-in for OPPO push's notification-switch setting callback (not served).
package com.heytap.msp.push.callback;

public interface ISetAppNotificationCallBackService {
    void onSetAppNotificationSwitch(int result);
}
