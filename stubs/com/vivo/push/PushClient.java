// Stand-in for vivo push's PushClient (not served): no vivo push service here, so it is unsupported and every request fails.
package com.vivo.push;

import android.content.Context;

import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.restructure.PushEnvironment;
import com.vivo.push.util.VivoPushException;

public class PushClient {
    private static final int STATE_NOT_SUPPORT = 101;
    private static PushClient instance;

    private PushConfig config;

    private PushClient(Context context) {
        PushEnvironment.getInstance().setContext(context.getApplicationContext());
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public void initialize(PushConfig config) throws VivoPushException {
        if (config == null || !config.agreePrivacyStatement) {
            throw new VivoPushException("privacy statement not agreed");
        }
        this.config = config;
    }

    public boolean isSupport() {
        // Always false in this stub, so callers take the no-push branch; vivo's own PushClient
        // reports whether the device supports its push service.
        return false;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NOT_SUPPORT);
        }
    }

    public void getRegId(IPushQueryActionListener listener) {
        if (listener != null) {
            listener.onFail(STATE_NOT_SUPPORT);
        }
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NOT_SUPPORT);
        }
    }

    public void unBindAlias(String alias, IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NOT_SUPPORT);
        }
    }
}
