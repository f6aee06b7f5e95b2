// Stand-in for the Kalay SDK's NebulaWiFiConfig (not served): the LAN IO control messages of Nebula Wi-Fi setup and bind.
package com.tutk.IOTC;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class NebulaWiFiConfig {

    public enum NebulaIOCtrlType {
        IOCTRL_NEBULA_BIND_REQ(1), IOCTRL_NEBULA_BIND_RESP(2),
        IOCTRL_NEBULA_SSID_LIST_REQ(3), IOCTRL_NEBULA_SSID_LIST_RESP(4),
        IOCTRL_NEBULA_SET_WIFI_REQ(5), IOCTRL_NEBULA_SET_WIFI_RESP(6),
        IOCTRL_NEBULA_SET_REGION_REQ(7), IOCTRL_NEBULA_SET_REGION_RESP(8);

        private final int value;

        NebulaIOCtrlType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** A LAN IO control request: its type and payload. */
    public static class NebulaBindIOCtrlRequest {
        public final int type;
        public final byte[] data;

        public NebulaBindIOCtrlRequest() {
            this(NebulaIOCtrlType.IOCTRL_NEBULA_BIND_REQ, new byte[0]);
        }

        public NebulaBindIOCtrlRequest(NebulaIOCtrlType type, byte[] data) {
            this.type = type.getValue();
            this.data = data;
        }
    }

    /** Bind reply: the bind cipher as a C string. */
    public static class NebulaIOCtrlMsgNebulaBindResp {
        public final String bind_cipher;

        public NebulaIOCtrlMsgNebulaBindResp(byte[] data) {
            bind_cipher = Packet.byteToString(data);
        }
    }

    /** One access point of the SSID list: ssid[32], mode, enctype, signal, status. */
    public static class NebulaIOCtrlMsgSSIDListResp {
        private static final int SIZE = 36;
        public String ssid;
        public int mode;
        public int enctype;
        public int signal;
        public int status;

        /** The list: count (LE int) then the entries. */
        static List<NebulaIOCtrlMsgSSIDListResp> parseList(byte[] data) {
            List<NebulaIOCtrlMsgSSIDListResp> list = new ArrayList<>();
            int count = Math.max(0, Math.min(Packet.byteArrayToInt_Little(data, 0), (data.length - 4) / SIZE));
            for (int i = 0; i < count; i++) {
                int off = 4 + i * SIZE;
                NebulaIOCtrlMsgSSIDListResp ap = new NebulaIOCtrlMsgSSIDListResp();
                byte[] name = new byte[32];
                System.arraycopy(data, off, name, 0, 32);
                ap.ssid = Packet.byteToString(name);
                ap.mode = data[off + 32];
                ap.enctype = data[off + 33];
                ap.signal = data[off + 34];
                ap.status = data[off + 35];
                list.add(ap);
            }
            return list;
        }

        /** Set-Wi-Fi payload: ssid[32], password[64], mode, enctype. */
        byte[] toSetWifiBytes(String password) {
            byte[] out = new byte[98];
            byte[] s = ssid == null ? new byte[0] : ssid.getBytes(StandardCharsets.UTF_8);
            byte[] p = password == null ? new byte[0] : password.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(s, 0, out, 0, Math.min(31, s.length));
            System.arraycopy(p, 0, out, 32, Math.min(63, p.length));
            out[96] = (byte) mode;
            out[97] = (byte) enctype;
            return out;
        }
    }

    /** Set-Wi-Fi reply: result (LE int, 0 = accepted). */
    public static class NebulaIOCtrlMsgSetWifiResp {
        public final int result;

        public NebulaIOCtrlMsgSetWifiResp(byte[] data) {
            result = Packet.byteArrayToInt_Little(data, 0);
        }
    }

    /** Set-region reply: result (LE int, 0 = accepted). */
    public static class NebulaIOCtrlMsgSetRegionResp {
        public final int result;

        public NebulaIOCtrlMsgSetRegionResp(byte[] data) {
            result = Packet.byteArrayToInt_Little(data, 0);
        }
    }
}
