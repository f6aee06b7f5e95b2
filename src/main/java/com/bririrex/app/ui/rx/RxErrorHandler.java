/*
 * Default error handler whose handler method ignores every throwable it receives.
 */
package com.bririrex.app.ui.rx;

public class RxErrorHandler {
    private static final String TAG = "RxErrorHandler";

    public void handler(Throwable throwable){//  默认不处理错误

    }
}
