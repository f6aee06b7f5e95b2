/*
 * Reads the Wi-Fi network the device is currently on into an SWifiAp. The binary path sends type
 * 836 and decodes a fixed 68-byte type 837 reply, which also fills password. The Nebula path sends
 * getCurrentWifi, parses the reply with Gson, and fills only ssid and signal, so password and the
 * other SWifiAp fields stay unset there.
 */
package com.tutk.IOTC.command;

import android.util.Log;

import com.google.gson.Gson;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.SWifiAp;
import com.tutk.IOTC.nebula.GetCurrentWifi;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandGetWifi extends BaseCommand {
    public SWifiAp wifiAp;
    public String password;

    @Override
    public int getRequestType() {
        return 836;
    }

    @Override
    public int getResponseType() {
        return 837;
    }

    public byte[] request() {
        return new byte[4];
    }

    /**
     * Copies a fixed-width field and converts it with Packet.byteToString. A range past the end of
     * data makes System.arraycopy throw IndexOutOfBoundsException.
     */
    private String getString(byte[] data, int start, int count) {
        byte[] tmp = new byte[count];
        System.arraycopy(data, start, tmp, 0, tmp.length);
        return Packet.byteToString(tmp);
    }

    @Override
    public boolean response(byte[] data) {
        wifiAp          = new SWifiAp();
        // Layout: 32-byte SSID at 0, 32-byte password at 32, then one byte each for mode, enctype,
        // signal and status at offsets 64 to 67. The reply must be at least 68 bytes long.
        wifiAp.ssid     = getString(data, 0, 32);
        password        = getString(data, 32, 32);
        wifiAp.mode     = data[64];
        wifiAp.enctype  = data[65];
        wifiAp.signal   = data[66];
        wifiAp.status   = data[67];
        return true;
    }

    /*****************NEBULA DEVICE!!!!!!!*********************/
    @Override
    public String getNebulaType() {
        return "getCurrentWifi";
    }

    public String nebulaRequest() {
        JSONObject finalJson = new JSONObject();
        try {
            finalJson.put("func", getNebulaType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return String.valueOf(finalJson);
    }

    @Override
    public boolean nebulaResponse(String result) {
        JSONObject jsonObject = AVIOCTRLDEFs.parseNebulaJson(result);
        if(jsonObject == null)
            return false;
        // The raw string is decoded again by Gson. The parseNebulaJson result is used only to
        // reject unparseable replies.
        GetCurrentWifi getCurrentWifi = new Gson().fromJson(result, GetCurrentWifi.class);

        GetCurrentWifi.ContentBean contentBean = getCurrentWifi.content;
        if(contentBean == null) {
            Log.e(getNebulaType(), "nebulaResponse: content == null");
            return false;
        }

        // A fresh SWifiAp replaces any earlier one, so stale binary values such as mode do not
        // carry over.
        wifiAp=new SWifiAp();
        wifiAp.ssid         = contentBean.ssid;
        wifiAp.signal       = contentBean.signal;

        return true;
    }
}
