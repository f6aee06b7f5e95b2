package com.bririrex.app.sdk.transport.listener;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Watches the HTTP requests whose url starts with one of the given prefixes: their creation,
 * response code and response body.
 */
public abstract class OnHttpRequestCreateListener {

    private final List<String> urlPrefixes = new ArrayList<>();

    public OnHttpRequestCreateListener(List<String> urlPrefixes) {
        if (urlPrefixes != null) {
            this.urlPrefixes.addAll(urlPrefixes);
        }
    }

    /** True when the url starts with one of the prefixes (or no prefix was given) */
    public boolean accept(String url) {
        if (url == null) {
            return false;
        }
        if (urlPrefixes.isEmpty()) {
            return true;
        }
        for (String pre : urlPrefixes) {
            if (pre != null && url.startsWith(pre)) {
                return true;
            }
        }
        return false;
    }

    public abstract void onRequestCreate(int requestID, String url, String method);

    public abstract void onResponseCode(int requestID, String url, String method, int responseCode, HttpURLConnection connection);

    public abstract void onResponseBody(int requestID, String url, String method, String response);
}
