/*
 * Asks the device to format storage. The binary request names a storage index in eight bytes, and
 * the reply returns that index plus a one-byte result. The Nebula request always names "sdcard",
 * whatever the storage field holds, and any reply that parses sets result to 0.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandFormatExtStorage extends BaseCommand {

    public int storage;
    public int result;


    @Override
    public int getRequestType() {
        return 896;
    }

    @Override
    public int getResponseType() {
        return 897;
    }

    public byte[] request(int storage) {
        byte[] data = new byte[8];
        System.arraycopy(Packet.intToByteArray_Little(storage), 0, data, 0, 4);
        return data;
    }

    @Override
    public boolean response(byte[] data) {
        storage = Packet.byteArrayToInt_Little(data, 0);
        // Result is the single byte right after the 4-byte index, read as a signed value.
        result = data[4];
        return true;
    }

    @Override
    public String getNebulaType() {
        return "formatStorage";
    }

    public String nebulaRequest() {
        JSONObject root = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            // The Nebula target is fixed, and no argument selects another storage.
            object.put("value", "sdcard");

            root.put("func", getNebulaType());
            root.put("args", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }

    @Override
    public boolean nebulaResponse(String json) {
        JSONObject object = AVIOCTRLDEFs.parseNebulaJson(json);
        if (object == null)
            return false;
        result = 0;
        return true;
    }
}
