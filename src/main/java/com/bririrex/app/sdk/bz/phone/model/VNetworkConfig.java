/*
 * Holds the current Wi-Fi and cellular networks and their readiness flags, written by two
 * VNetworkCallback instances and read by HTTP connection factories. initNetwork installs the
 * factories, and requestNetWork clears the state and registers the callbacks. From then on each
 * factory opens connections through whichever recorded network fits its rule, falling back to the
 * default route. The public fields are shared between callback threads and request threads without
 * locking.
 */
package com.bririrex.app.sdk.bz.phone.model;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import com.bririrex.app.sdk.transport.impl.http.HttpRequestInternet;
import com.bririrex.app.sdk.transport.impl.http.HttpRequestWifi;
import com.bririrex.app.sdk.utils.VLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

public class VNetworkConfig {
    private static final String TAG = "VNetworkCallback";
    final private ConnectivityManager netConnMgr;
    final private VNetworkCallback wifiNetworkCallback;
    final private VNetworkCallback cellularNetworkCallback;

    /**
     * Set by the callbacks on availability and nulled on loss or reset.
     */
    public Network wifi;
    public Network cellular;
    public boolean isCellularReady = false;
    public boolean isInternetWifi = false;

    public VNetworkConfig(ConnectivityManager connectivityManager) {
        this.netConnMgr = connectivityManager;
        wifiNetworkCallback = new VNetworkCallback(this, true);
        cellularNetworkCallback = new VNetworkCallback(this, false);
    }

    public void initNetwork() {
        // Wi-Fi factory: uses the recorded Wi-Fi network whenever one exists, whether or not it
        // has been verified.
        HttpRequestWifi.setConnectionFactory(new HttpRequestWifi.ConnectionFactory() {
            @Override
            public HttpURLConnection create(URL url) throws IOException {
                try {
                    // Read once into a local so a concurrent onLost cannot null it between the
                    // check and the open.
                    Network currentWifiNetwork = wifi;
                    if (currentWifiNetwork != null)
                        return (HttpURLConnection) currentWifiNetwork.openConnection(url);
                }catch (Throwable throwable){
                    VLog.e(TAG,"HttpRequestWifi.create" +url ,throwable);
                }
                // Reached when no Wi-Fi is recorded or opening through it threw, so the request
                // uses the default network.
                return (HttpURLConnection) url.openConnection();
            }

            @Override
            public HttpURLConnection create(URL url, Proxy proxy) throws IOException {
                try {
                    Network currentWifiNetwork = wifi;
                    if (currentWifiNetwork != null)
                        return (HttpURLConnection) currentWifiNetwork.openConnection(url, proxy);
                } catch (Throwable throwable) {
                    VLog.e(TAG,"HttpRequestWifi.create" +url ,throwable);
                }
                return (HttpURLConnection) url.openConnection(proxy);
            }
        });

        // Internet factory: prefers Wi-Fi only once its probe succeeded, then any recorded
        // cellular network regardless of isCellularReady, else the default route. Example: Wi-Fi
        // recorded but unverified and cellular recorded, so the connection goes over cellular.
        HttpRequestInternet.setConnectionFactory(new HttpRequestInternet.ConnectionFactory() {

            @Override
            public HttpURLConnection create(URL url) throws IOException {
                try {
                    Network currentWifiNetwork = wifi;
                    if (currentWifiNetwork != null && isInternetWifi)
                        return (HttpURLConnection) currentWifiNetwork.openConnection(url);

                    Network currentCellularNetwork = cellular;
                    if (currentCellularNetwork != null)
                        return (HttpURLConnection) currentCellularNetwork.openConnection(url);

                }catch (Throwable throwable){
                    VLog.e(TAG,"HttpRequestInternet.create" +url ,throwable);
                }
                return (HttpURLConnection) url.openConnection();
            }

            @Override
            public HttpURLConnection create(URL url, Proxy proxy) throws IOException {
                try {
                    Network currentWifiNetwork = wifi;
                    if (currentWifiNetwork != null && isInternetWifi)
                        return (HttpURLConnection) currentWifiNetwork.openConnection(url, proxy);


                    Network currentCellularNetwork = cellular;
                    if (currentCellularNetwork != null)
                        return (HttpURLConnection) currentCellularNetwork.openConnection(url, proxy);
                } catch (Throwable throwable) {
                    VLog.e(TAG,"HttpRequestInternet.create" +url ,throwable);
                }
                return (HttpURLConnection) url.openConnection(proxy);
            }
        });
    }

    /**
     * Clears state first, then asks for any Wi-Fi network and for a cellular network with internet
     * capability; failures are logged, and an exception on the Wi-Fi request skips the cellular
     * one.
     */
    public void requestNetWork(){
        resetNetWork();
        try {
            NetworkRequest.Builder wifiBuilder = new NetworkRequest.Builder();
            wifiBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);

            netConnMgr.requestNetwork(wifiBuilder.build(), wifiNetworkCallback);

            NetworkRequest.Builder cellularBuilder = new NetworkRequest.Builder();
            cellularBuilder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            cellularBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

            netConnMgr.requestNetwork(cellularBuilder.build(), cellularNetworkCallback);

        } catch (Exception ex) {
            VLog.e(TAG, ex);
        }
    }

    /**
     * After a reset both factories fall back to the default route until a callback records a
     * network again.
     */
    public void resetNetWork(){
        wifi = null;
        cellular = null;
        isCellularReady = false;
        isInternetWifi = false;

    }
}
