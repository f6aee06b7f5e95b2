package com.bririrex.app.sdk.transport.model;

/**
 * Connection of an HTTP transport: address, port and the path before each command.
 */
public class HttpConnInfo extends ConnInfo {
    public String httpUrlPre = "";

    public HttpConnInfo() {
        protol = "http";
    }

    /** Base url, e.g. http://addr:80 */
    public String getBaseUrl() {
        String pro = protol == null ? "http" : protol;
        return pro + "://" + ipAddr + (port > 0 ? ":" + port : "");
    }
}
