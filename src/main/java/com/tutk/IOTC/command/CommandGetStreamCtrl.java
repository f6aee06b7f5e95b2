/*
 * Reads the video stream quality of a channel. The binary path pairs request type 802 with reply
 * type 803 and fills channel and quality. The Nebula path issues getVideoFormatPreset and stores
 * the reply's content value as a string in value. The two paths fill different fields, so callers
 * read quality or value depending on the device type.
 */
package com.tutk.IOTC.command;

import android.util.Log;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandGetStreamCtrl extends BaseCommand {
    public int channel;
    public int quality;
    public String value;

    @Override
    public int getRequestType() {
        return 802;
    }

    @Override
    public int getResponseType() {
        return 803;
    }

    public byte[] request(int channel) {
        byte[] data = new byte[8];
        byte[] ch = Packet.intToByteArray_Little(channel);
        System.arraycopy(ch, 0, data, 0, ch.length);
        return data;
    }

    @Override
    public boolean response(byte[] data) {
        this.channel       = Packet.byteArrayToInt_Little(data, 0);
        // Quality is the int at offset 4, and anything after offset 8 is ignored.
        this.quality       = Packet.byteArrayToInt_Little(data, 4);

        return true;
    }

    /*****************NEBULA DEVICE!!!!!!!*********************/
    @Override
    public String getNebulaType() {
        return "getVideoFormatPreset";
    }

    public String nebulaRequest(int channel) {
        // The channel is kept locally because nebulaResponse reads only the preset value from the
        // reply.
        this.channel = channel;

        JSONObject finalJson = new JSONObject();
        try {
            JSONObject argJson = new JSONObject();
            argJson.put("channel", channel);

            finalJson.put("func", getNebulaType());
            finalJson.put("arg", argJson);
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
        try{
            // The full parsed reply is logged before the fields are read.
            Log.i("onDevice", "  jsonObject:"+jsonObject.toString());
            // A missing content object throws, and the catch below returns false.
            JSONObject content = jsonObject.getJSONObject("content");
            // optString yields an empty string when the content has no value key, so the call
            // still succeeds with value empty.
            value = content.optString("value");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
