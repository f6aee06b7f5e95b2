/*
 * Lists the streams or channels a device offers as SStreamDef entries. The binary reply to type
 * 808 holds a count and then fixed eight-byte records. The Nebula getChannelNames reply is parsed
 * with Gson into GetChannelNames and turned into the same list. Both paths replace number and list
 * on success, so callers read those two fields after either response method.
 */
package com.tutk.IOTC.command;

import android.util.Log;

import com.google.gson.Gson;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.SStreamDef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandGetSupportStream extends BaseCommand {
    public int           number;
    public List<SStreamDef> list;

    @Override
    public int getRequestType() {
        return 808;
    }

    @Override
    public int getResponseType() {
        return 809;
    }

    public byte[] request() {
        return new byte[4];
    }

    @Override
    public boolean response(byte[] data) {
        number    = Packet.byteArrayToInt_Little(data, 0);
        // The claimed count is clamped to the records that actually fit and to at least zero. For
        // example, a 20-byte reply claiming 5 keeps (20-4)/8 = 2 entries, and a negative count
        // becomes 0.
        number    = Math.max(0, Math.min(number, (data.length - 4) / 8));
        list      = new ArrayList<>();
        SStreamDef stream;
        for(int i = 0; i < number; i++){
            stream     = new SStreamDef();
            // Each eight-byte record starts at 4+8*i with a short index and then a short channel
            // at 6+8*i. The last four bytes of each record are not read.
            stream.index   = Packet.byteArrayToShort_Little(data, 4 + 8 * i);
            stream.channel = Packet.byteArrayToShort_Little(data, 6 + 8 * i);
            list.add(stream);
        }
        return true;
    }

    /*****************NEBULA DEVICE!!!!!!!*********************/
    @Override
    public String getNebulaType() {
        return "getChannelNames";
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
        // The raw reply string is decoded a second time with Gson. The earlier parse serves only
        // as the null check.
        com.tutk.IOTC.nebula.GetChannelNames getChannelNames = new Gson().fromJson(result, com.tutk.IOTC.nebula.GetChannelNames.class);
        com.tutk.IOTC.nebula.GetChannelNames.ContentBean contentBean = getChannelNames.content;
        // This check must come before the content null check below, otherwise an empty but
        // successful reply would be reported as a failure.
        if(getChannelNames.statusCode==200&&contentBean==null)  // a successful reply without content means no channels
        {
            number=0;
            list=new ArrayList<>();
            return true;
        }
        if(contentBean == null) {
            Log.e(getNebulaType(), "nebulaResponse: content == null");
            return false;
        }
        List<com.tutk.IOTC.nebula.GetChannelNames.ContentBean.NamesBean> names=contentBean.names;
        if(names == null) {
            Log.e(getNebulaType(), "nebulaResponse: list == null");
            return false;
        }
        number=names.size();
        list = new ArrayList<>();
        com.tutk.IOTC.nebula.GetChannelNames.ContentBean.NamesBean namesBean;
        SStreamDef sStreamDef;
        for (Iterator iterator = names.iterator(); iterator.hasNext(); ) {
            namesBean = (com.tutk.IOTC.nebula.GetChannelNames.ContentBean.NamesBean) iterator.next();
            sStreamDef=new SStreamDef();
            // The Nebula reply has no separate stream index, so the channel number fills both
            // index and channel.
            sStreamDef.index=namesBean.channel;
            sStreamDef.channel=namesBean.channel;
            list.add(sStreamDef);
        }

         return true;
    }
}
