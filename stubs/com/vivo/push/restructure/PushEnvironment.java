// Stand-in for vivo push's PushEnvironment (not served): holds the application context.
package com.vivo.push.restructure;

import android.content.Context;

public class PushEnvironment {
    private static final PushEnvironment INSTANCE = new PushEnvironment();
    private Context context;

    public static PushEnvironment getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
