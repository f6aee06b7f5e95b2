/*
 * Binds the camera's device on a background thread in one of three ways chosen by bindType: a
 * Nebula PIN-code bind, creation from a stored credential, or a local AP bind over LAN. A
 * non-negative result stores the native client handle on the camera. Every path ends by reporting
 * the credential and code to the camera's IOTC listeners, with status 2 for success or 8 for
 * failure. stopThread clears the running flag and aborts a pending PIN bind through the abort
 * handle.
 */
package com.tutk.IOTC;

import android.os.SystemClock;

import com.tutk.IOTC.camera.InterfaceCtrl;


public class NebulaBindThread extends Thread {

    private final String pinCode;
    private final Camera.BindType bindType;
    private final Camera camera;
    private volatile boolean running = true;
    /**
     * Created only on the PIN-code path, so before that point stopThread has nothing to abort.
     */
    private NebulaAbort abortHandle;

    public NebulaBindThread(Camera camera, Camera.BindType bindType, String pinCode) {
        this.camera = camera;
        this.pinCode = pinCode;
        this.bindType = bindType;
    }

    public void stopThread() {
        TutkLog.info("ThreadNebulaBind", "stopThread", "");

        running = false;
        // abortHandle stays null unless the PIN-code path has started.
        if (abortHandle != null) {
            abortHandle.abort();
        }
    }

    @Override
    public void run() {
        super.run();

        TutkLog.info("ThreadNebulaBind", "run", "------------ start thread ------------");

        int ret = -1;
        String credential = null;
        // Single-element arrays act as out-parameters that the native calls fill in.
        long[] clientInstance = new long[1];
        String[] jsonResponse = new String[1];
        if (bindType == Camera.BindType.PIN_CODE) {
            ret = NebulaAPIs.Nebula_Client_New(camera.getDevUID(), clientInstance);
            TutkLog.warning("ThreadNebulaBind", "run", "[NebulaAPIs.Nebula_Client_New] result = " + ret);
            if (ret < 0) {
                notifyListeners(null, ret);
                return;
            }

            abortHandle = new NebulaAbort();
            String password = pinCode;
            // ret is reset so that a stop before the first attempt reports failure instead of the
            // earlier Nebula_Client_New success.
            ret = -1;

            // retry 5 times when bind failed
            for (int i = 0; i < 5; ++i) {
                // Makes up to five attempts, each with a 30000 timeout argument. A failed attempt
                // is followed by a 1000 ms sleep, including after the fifth.
                if (!running) {
                    break;
                }

                TutkLog.warning("ThreadNebulaBind", "run", "[NebulaAPIs.Nebula_Client_Bind] start");
                ret = NebulaAPIs.Nebula_Client_Bind(clientInstance[0], password, jsonResponse, 30000, abortHandle);
                TutkLog.warning("ThreadNebulaBind", "run", "[NebulaAPIs.Nebula_Client_Bind] result = " + ret + " jsonResponse = " + jsonResponse[0]);
                if (ret >= 0) {
                    // The string form of the bound client becomes the credential reported to
                    // listeners.
                    credential = NebulaAPIs.Nebula_Client_To_String(clientInstance[0]);
                    TutkLog.warning("ThreadNebulaBind", "run", "[NebulaAPIs.Nebula_Client_To_String] credential received");
                    break;
                }
                SystemClock.sleep(1000);
            }
        } else if (bindType == Camera.BindType.CREDENTIAL) {
            // On this path pinCode carries a previously saved credential string rather than a PIN.
            credential = pinCode;
            TutkLog.warning("ThreadNebulaBind", "run", "[NebulaAPIs.Nebula_Client_New_From_String] start udid = " + camera.getDevUID());
            ret = NebulaAPIs.Nebula_Client_New_From_String(camera.getDevUID(), credential, clientInstance);
            TutkLog.warning("ThreadNebulaBind", "run", "[NebulaAPIs.Nebula_Client_New_From_String] result = " + ret);
        } else if (bindType == Camera.BindType.AP) {
            String[] jsonResponseAp = new String[1];
            String password = pinCode;

            TutkLog.info("ThreadNebulaBind", "run", "localBind" + " udid = " + camera.getDevUID());

            // ap bind
            NebulaLANAPIs.Nebula_WiFi_Setup_Stop_On_LAN();

            // Makes up to four attempts: start LAN setup as client, then run localBind. If
            // localBind fails, LAN setup is stopped and the thread pauses 200 ms before the next
            // try. If the start itself fails, the next try begins immediately.
            for (int i = 0; i < 4; i++) {
                ret = NebulaLANAPIs.Nebula_WiFi_Setup_Start_On_LAN(
                        NebulaLANAPIs.LanSearchRole.CLIENT,
                        1);
                TutkLog.warning("ThreadNebulaBind", "run", "[NebulaAPIs.Nebula_WiFi_Setup_Start_On_LAN] result = " + ret);
                if (ret >= 0) {
                    ret = localBind(jsonResponseAp, camera.getDevUID(), password);
                    if (ret < 0) {
                        NebulaLANAPIs.Nebula_WiFi_Setup_Stop_On_LAN();
                        try {
                            Thread.sleep(200);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (ret >= 0) {
                    break;
                }
            }

            if (ret < 0) {
                notifyListeners(null, ret);
                return;
            }

            // The credential is the bind_cipher that localBind copied out of the device's reply.
            credential = jsonResponseAp[0];

            TutkLog.warning("ThreadNebulaBind", "run", "[NebulaAPIs.Nebula_Client_New_From_String] start udid = " + camera.getDevUID());
            ret = NebulaAPIs.Nebula_Client_New_From_String(camera.getDevUID(), jsonResponseAp[0], clientInstance);
            TutkLog.warning("ThreadNebulaBind", "run", "[NebulaAPIs.Nebula_Client_New_From_String] result = " + ret);

        }

        // The client handle is stored only on success, so a failed bind leaves the camera's handle
        // unchanged.
        if (ret >= 0) {
            camera.setNebulaClient(clientInstance[0]);
        }

        notifyListeners(credential, ret);

        TutkLog.info("ThreadNebulaBind", "run", "------------ thread exit ------------");
    }

    /**
     * Runs the LAN handshake in order: TCP connect with udid and password (timeout 5000), send the
     * bind IOCtrl, then receive the reply into a 4096-byte buffer (timeout 10000). Any negative
     * code is returned at once. A reply of type IOCTRL_NEBULA_BIND_RESP puts bind_cipher in
     * jsonResponse[0] and returns 0; any other type returns -1.
     */
    private int localBind(String[] jsonResponse, String udid, String password) {
        int ret;
        ret = NebulaLANAPIs.Nebula_App_Request_TCP_Connect_On_LAN(udid, password, 5000);
        TutkLog.warning("ThreadNebulaBind", "localBind", "[NebulaAPIs.Nebula_App_Request_TCP_Connect_On_LAN] result = " + ret);

        if (ret < 0) {
            return ret;
        }

        NebulaWiFiConfig.NebulaBindIOCtrlRequest ioCtrlRequest = new NebulaWiFiConfig.NebulaBindIOCtrlRequest();
        ret = NebulaLANAPIs.Nebula_Send_IOCtrl_On_LAN(ioCtrlRequest);
        TutkLog.warning("ThreadNebulaBind", "localBind", "[NebulaAPIs.Nebula_Send_IOCtrl_On_LAN] result = " + ret);

        if (ret < 0) {
            return ret;
        }

        int[] typePtr = new int[1];
        byte[] data = new byte[4096];

        ret = NebulaLANAPIs.Nebula_Recv_IOCtrl_From_LAN(typePtr, data, data.length, 10000);
        TutkLog.warning("ThreadNebulaBind", "localBind", "[NebulaAPIs.Nebula_Recv_IOCtrl_From_LAN] result = " + ret);

        if (ret < 0) {
            return ret;
        }

        TutkLog.warning("ThreadNebulaBind", "localBind", "[NebulaAPIs.Nebula_Recv_IOCtrl_From_LAN] typePtr[0] = " + typePtr[0]);

        if (typePtr[0] == NebulaWiFiConfig.NebulaIOCtrlType.IOCTRL_NEBULA_BIND_RESP.getValue()) {
            NebulaWiFiConfig.NebulaIOCtrlMsgNebulaBindResp nebulaBindResponse = new NebulaWiFiConfig.NebulaIOCtrlMsgNebulaBindResp(data);
            TutkLog.warning("ThreadNebulaBind", "localBind", "[NebulaAPIs.NebulaIOCtrlMsgNebulaBindResp] bind_cipher received");

            jsonResponse[0] = nebulaBindResponse.bind_cipher;

            return 0;
        }

        return -1;
    }

    private void notifyListeners(String credential, int ret) {
        for (InterfaceCtrl.IOTCListener listener : camera.getIOTCListeners()) {
            // Listeners get status 2 when ret is non-negative and 8 otherwise, along with the raw
            // code.
            listener.receiveBindInfo(camera, credential, ret >= 0 ? 2 : 8, ret);
        }
    }
}
