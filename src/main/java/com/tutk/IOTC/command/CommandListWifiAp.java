/*
 * Scans for nearby Wi-Fi access points and returns them as SWifiAp entries. The binary path sends
 * type 832 and decodes the count and 36-byte records of the type 833 reply. The Nebula path sends
 * queryWifiList, parses the reply with Gson, and fills only ssid and signal for each network. Both
 * paths rebuild number and list from scratch.
 */
package com.tutk.IOTC.command;

import android.util.Log;

import com.google.gson.Gson;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.SWifiAp;
import com.tutk.IOTC.nebula.QueryWifiList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandListWifiAp extends BaseCommand {
    public int number;
    public List<SWifiAp> list;

    @Override
    public int getRequestType() {
        return 832;
    }

    @Override
    public int getResponseType() {
        return 833;
    }

    public byte[] request() {
        return new byte[4];
    }

    @Override
    public boolean response(byte[] data) {
        number = Packet.byteArrayToInt_Little(data, 0);
        // The count is limited to the 36-byte records that fit after the four-byte header. For
        // example, a 76-byte reply claiming 4 keeps (76-4)/36 = 2 access points, and a negative
        // count becomes 0.
        number = Math.max(0, Math.min(number, (data.length - 4) / 36));
        list   = new ArrayList<>();
        SWifiAp ap;
        for(int i = 0; i < number; i++){
            ap      = new SWifiAp();
            // Record i starts at 4+36*i with a 32-byte SSID, followed by one byte each for mode,
            // enctype, signal and status at 36+36*i to 39+36*i.
            ap.ssid = getString(data, 4 + i*36, 32);
            ap.mode    = data[36 + i*36];
            ap.enctype = data[37 + i*36];
            ap.signal  = data[38 + i*36];
            ap.status  = data[39 + i*36];
            list.add(ap);
        }
        return true;
    }

    /**
     * Copies a fixed-width field and converts it with Packet.byteToString. A range past the end of
     * dData makes System.arraycopy throw IndexOutOfBoundsException.
     */
    private String getString(byte[] dData, int start, int count) {
        byte[] d = new byte[count];
        System.arraycopy(dData, start, d, 0, d.length);
        return Packet.byteToString(d);
    }


    /*****************NEBULA DEVICE!!!!!!!*********************/
    @Override
    public String getNebulaType() {
        return "queryWifiList";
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
        if( jsonObject == null)
            return false;
        // Gson decodes the raw string again. The earlier parse is used only to reject unparseable
        // replies.
        QueryWifiList queryWifiList = new Gson().fromJson(result, QueryWifiList.class);

        QueryWifiList.ContentBean contentBean = queryWifiList.content;
        if(contentBean == null) {
            Log.e(getNebulaType(), "nebulaResponse: content == null");
            return false;
        }
        // This local list shadows the field, so the field is reached through this.list below.
        List<QueryWifiList.ContentBean.ListBean> list=contentBean.list;
        if(list == null) {
            Log.e(getNebulaType(), "nebulaResponse: list == null");
            return false;
        }
        number=list.size();
        this.list = new ArrayList<>();
        SWifiAp sWifiAp ;
        for (QueryWifiList.ContentBean.ListBean listBean : list) {
            sWifiAp=new SWifiAp();
            // The Nebula reply supplies only SSID and signal, so mode, enctype and status keep
            // SWifiAp's defaults.
            sWifiAp.ssid=listBean.ssid;
            sWifiAp.signal=listBean.signal;
            this.list.add(sWifiAp);
        }

         return true;
    }
}
