// Stand-in for the ad SDK's copy of Volley's VolleyError (not served): a failed network request.
package com.evnotor.ubk.sdk.base.net.volley;

public class VolleyError extends Exception {
    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
