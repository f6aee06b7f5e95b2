/*
 * Builds HTTP requests whose connections come from a factory held in one static field, shared by
 * every instance of this class, so a factory set once applies to the requests that ask for it
 * afterwards. The static helpers create a request with the named method. The constructor's
 * HttpRequestException is unchecked, since the helpers declare no throws.
 */
package com.bririrex.app.sdk.transport.impl.http;


/**
 * Requests to the internet (servers); the network config binds them to the network that reaches it.
 */
public class HttpRequestInternet extends HttpRequest {

    private static ConnectionFactory CONNECTION_FACTORY = ConnectionFactory.DEFAULT;

    public static void setConnectionFactory(ConnectionFactory factory) {
        // A null factory restores DEFAULT, so the field is never null.
        CONNECTION_FACTORY = factory == null ? ConnectionFactory.DEFAULT : factory;
    }

    public HttpRequestInternet(CharSequence url, String method) throws HttpRequestException {
        super(url, method);
    }

    @Override
    protected ConnectionFactory connectionFactory() {
        return CONNECTION_FACTORY;
    }

    public static HttpRequestInternet get(CharSequence url) {
        return new HttpRequestInternet(url, METHOD_GET);
    }

    public static HttpRequestInternet post(CharSequence url) {
        return new HttpRequestInternet(url, METHOD_POST);
    }

    public static HttpRequestInternet put(CharSequence url) {
        return new HttpRequestInternet(url, METHOD_PUT);
    }

    public static HttpRequestInternet delete(CharSequence url) {
        return new HttpRequestInternet(url, METHOD_DELETE);
    }
}
