/*
 * Opens a session to the camera on a background thread. It first makes sure the camera has a
 * Nebula client handle, building one from the credential when getNebulaClient is negative. It then
 * connects that client and opens an IOTC session through it with the AV token and realm. A
 * non-negative session result becomes the camera's SID. Every exit reports to the IOTC listeners
 * with status 2 for a non-negative code or 8 otherwise.
 */
package com.tutk.IOTC;

import com.tutk.IOTC.camera.InterfaceCtrl;


public class NebulaConnectThread extends Thread {

    private final String credential;
    private final String avToken;
    private final String realm;
    private final boolean skipConnect;
    private final Camera camera;
    private NebulaAbort abortHandle;

    /**
     * The fifth constructor argument is accepted but not stored.
     */
    public NebulaConnectThread(Camera camera, String credential, String avToken, String realm, boolean ignored, boolean skipNebulaConnect) {
        this.camera = camera;
        this.credential = credential;
        this.avToken = avToken;
        this.realm = realm;
        this.skipConnect = skipNebulaConnect;
    }

    public void stopThread() {
        TutkLog.info("ThreadNebulaConnect", "stopThread", "");

        // abortHandle exists only once the connect step has begun, so an earlier stop aborts
        // nothing.
        if (abortHandle != null) {
            abortHandle.abort();
        }
    }

    @Override
    public void run() {
        super.run();
        TutkLog.info("ThreadNebulaConnect", "run", "------------ start thread ------------");

        int ret;

        // A negative handle means no client exists yet, for example when no bind has stored one.
        if (camera.getNebulaClient() < 0) {
            long[] clientInstance = new long[1];
            TutkLog.warning("ThreadNebulaConnect", "run", "[NebulaAPIs.Nebula_Client_New_From_String] start"
                    + " udid = " + camera.getDevUID());
            ret = NebulaAPIs.Nebula_Client_New_From_String(camera.getDevUID(), credential, clientInstance);
            TutkLog.warning("ThreadNebulaConnect", "run", "[NebulaAPIs.Nebula_Client_New_From_String] result = " + ret);
            if (ret < 0) {
                notifyListeners(ret);
                return;
            }

            camera.setNebulaClient(clientInstance[0]);
        }

        // With skipConnect, success code 0 is reported as soon as a client handle exists, with no
        // connect attempted.
        if (skipConnect) {
            notifyListeners(0);

            return;
        }

        // The same handle goes to both connect calls, so a single stopThread aborts whichever one
        // is pending.
        abortHandle = new NebulaAbort();

        ret = NebulaAPIs.Nebula_Client_Connect(camera.getNebulaClient(),
                new ConnectStateHandler(),
                15000,
                abortHandle);
        TutkLog.warning("ThreadNebulaConnect", "run", "[NebulaAPIs.Nebula_Client_Connect] -- result = " + ret);

        if (ret < 0) {
            notifyListeners(ret);
            return;
        }

        TutkLog.warning("ThreadNebulaConnect", "run", "[IOTCAPIs.IOTC_Client_Connect_By_Nebula] start"
                + " realm = " + realm);
        ret = IOTCAPIs.IOTC_Client_Connect_By_Nebula(camera.getNebulaClient(),
                avToken,
                realm,
                15000,
                abortHandle);
        TutkLog.warning("ThreadNebulaConnect", "run", "[IOTCAPIs.IOTC_Client_Connect_By_Nebula] result = " + ret);

        if (ret >= 0) {
            camera.setSID(ret);
        }

        notifyListeners(ret);

        TutkLog.info("ThreadNebulaConnect", "run", "------------ thread exit ------------");
    }

    private void notifyListeners(int ret) {
        for (InterfaceCtrl.IOTCListener listener : camera.getIOTCListeners()) {
            listener.receiveSessionInfo(camera, ret >= 0 ? 2 : 8, ret);
        }
    }

    /**
     * Passed to Nebula_Client_Connect as its state callback; state changes are ignored.
     */
    public class ConnectStateHandler implements NebulaAPIs.NebulaClientConnectStateFn {

        @Override
        public void connect_state_handler(long client, int state) {
            // connection state changes are not handled
        }
    }
}
