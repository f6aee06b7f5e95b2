/*
 * Renames a channel, either as a 32-byte binary request or as JSON with channel and name. Both
 * reply paths end in result: the binary path reads the int at offset 0, and the JSON path sets 0
 * once the reply parses.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandSetChannelName extends BaseCommand {

    public int result;
    
    @Override
    public int getRequestType() {
        return 0x05B2;
    }

    @Override
    public int getResponseType() {
        return 0x05B3;
    }

    @Override
    public String getNebulaType() {
        return "setChannelName";
    }

    public String nebulaRequest(int channelID, String channel_name) {
        // For channel 2 and name "Door" this gives
        // {"func":"setChannelName","args":{"channel":2,"name":"Door"}}, with keys in any order.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject argsJson = new JSONObject();
            argsJson.put("channel", channelID);
            argsJson.put("name", channel_name);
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

    public byte[] request(int channelID, String channel_name) {
        // 4 + 4 + 24 bytes: a leading int whose first byte is set below, the channel id at 4–7,
        // then a 24-byte name field at 8–31.
        byte buf[] = new byte[4 + 4 + 24];
        buf[0] = 1; // 设置第一组数据为上传数据
        System.arraycopy(Packet.intToByteArray_Little(channelID), 0, buf, 4, 4);
        byte[] nameBuf = channel_name.getBytes();
        // Names longer than 24 bytes in the default charset are cut, which can split a multi-byte
        // character. Shorter names leave zeros after them.
        System.arraycopy(nameBuf, 0, buf, 8, Math.min(nameBuf.length, 24));
        return buf;
    }

    @Override
    public boolean response(byte[] buf) {
        result = Packet.byteArrayToInt_Little(buf, 0);
        return true;
    }
}
