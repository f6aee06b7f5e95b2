/*
 * Builds HTTP requests whose connections come from a factory held in its own static field,
 * separate from HttpRequestInternet's, so the two classes can use different factories. The static
 * helpers create a request with the named method and let the unchecked HttpRequestException pass
 * through.
 */
package com.bririrex.app.sdk.transport.impl.http;


/**
 * Requests to the camera on its Wi-Fi; the network config binds them to the Wi-Fi network.
 */
public class HttpRequestWifi extends HttpRequest {

    private static ConnectionFactory CONNECTION_FACTORY = ConnectionFactory.DEFAULT;

    public static void setConnectionFactory(ConnectionFactory factory) {
        // A null factory restores DEFAULT, so the field is never null.
        CONNECTION_FACTORY = factory == null ? ConnectionFactory.DEFAULT : factory;
    }

    public HttpRequestWifi(CharSequence url, String method) throws HttpRequestException {
        super(url, method);
    }

    @Override
    protected ConnectionFactory connectionFactory() {
        return CONNECTION_FACTORY;
    }

    public static HttpRequestWifi get(CharSequence url) {
        return new HttpRequestWifi(url, METHOD_GET);
    }

    public static HttpRequestWifi post(CharSequence url) {
        return new HttpRequestWifi(url, METHOD_POST);
    }

    public static HttpRequestWifi put(CharSequence url) {
        return new HttpRequestWifi(url, METHOD_PUT);
    }

    public static HttpRequestWifi delete(CharSequence url) {
        return new HttpRequestWifi(url, METHOD_DELETE);
    }
}
