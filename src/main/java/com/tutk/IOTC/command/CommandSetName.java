/*
 * Sets a name, either as a 154-byte binary request that starts with an int dh, or as JSON carrying
 * only the name. result takes the first int of a binary reply, or 0 when a JSON reply parses. A
 * JSON reply that fails to parse leaves result unchanged.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandSetName extends BaseCommand {

    public int result;
    
    @Override
    public int getRequestType() {
        return 0x0736;
    }

    @Override
    public int getResponseType() {
        return 0x0737;
    }

// { "func": "setName", "args": { "name": "iCamera" } }
    @Override
    public String getNebulaType() {
        return "setName";
    }

    public String nebulaRequest(String username) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject argsJson = new JSONObject();
            argsJson.put("name", username);
            jsonObject.put("func", getNebulaType());
            jsonObject.put("args", argsJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public boolean nebulaResponse(String json) {
        JSONObject jsonObject = AVIOCTRLDEFs.parseNebulaJson(json);
        if(jsonObject==null)
            return false;
        
        this.result = 0;
        return true;
    }

    
    public byte[] request(int dh, String name)
    {
        // 154 bytes = 4 for dh plus a 150-byte name field.
        byte[] buf = new byte[154];
        System.arraycopy(Packet.intToByteArray_Little(dh), 0, buf, 0, 4);
        byte[] username = name.getBytes();
        // A name over 150 bytes is cut at 150. A shorter one keeps zero fill after it: a 7-byte
        // name leaves bytes 11–153 zero.
        System.arraycopy(username, 0, buf, 4, Math.min(username.length, 150));
        return buf;
    }

    @Override
    public boolean response(byte[] buf) {
        result = Packet.byteArrayToInt_Little(buf, 0);
        return true;
    }
}
