/*
 * Reads a channel's recording mode in two ways. The binary path sends request type 786 with the
 * channel and takes channel and recordType from the type 787 reply. The Nebula path sends a
 * getEventRecordingTriggers JSON call and maps the single trigger name in the reply onto the same
 * recordType numbers. The result is read from recordType whichever path is used.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandGetRecordMode extends BaseCommand {
    public int channel;
    public int recordType;
    public String[] triggers;


    @Override
    public int getRequestType() {
        return 786;
    }

    @Override
    public int getResponseType() {
        return 787;
    }

    public byte[] request(int channel) {
        byte[] data = new byte[8];
        byte[] ch = Packet.intToByteArray_Little(channel);
        System.arraycopy(ch, 0, data, 0, ch.length);
        return data;
    }

    @Override
    public boolean response(byte[] data) {
        // recordType comes straight from the int at offset 4, using the same numbering as the
        // Nebula mapping below.
        this.channel    = Packet.byteArrayToInt_Little(data, 0);
        this.recordType = Packet.byteArrayToInt_Little(data, 4);
        return true;
    }

    /*****************NEBULA DEVICE!!!!!!!*********************/
    @Override
    public String getNebulaType() {
        return "getEventRecordingTriggers";
    }

    public String nebulaRequest(int channel) {
        // The channel is stored here because the Nebula reply does not carry it back.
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

        // If a put fails, the JSON built so far is still returned, and the error is only printed.
        return String.valueOf(finalJson);
    }

    @Override
    public boolean nebulaResponse(String result) {
        JSONObject jsonObject = AVIOCTRLDEFs.parseNebulaJson(result);
        if(jsonObject == null)
            return false;
        try {
            // A missing content object or triggers array throws, and the catch below turns that
            // into false.
            JSONArray array = jsonObject.getJSONObject("content").getJSONArray("triggers");
            // 0 = off, 1 = full time, 2 = event only, 3 = manual
            if(array == null)
                recordType = 0;
            else if(array.length() == 1) {
                // Only a one-element array is mapped: for example ["alarm"] gives 2 and
                // ["fullTime"] gives 1. Arrays of other lengths, or an unknown name, leave
                // recordType at its previous value.
                if(array.getString(0).equals("off"))
                    recordType = 0;
                else if(array.getString(0).equals("alarm"))
                    recordType = 2;
                else if(array.getString(0).equals("fullTime"))
                    recordType = 1;
                else if(array.getString(0).equals("manual"))
                    recordType = 3;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure reports false, and recordType keeps whatever value it already had.
            return false;
        }
        return true;
    }
}
