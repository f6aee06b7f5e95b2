/*
 * Controls playback of a recording, either as a 24-byte binary request or as JSON naming the file.
 * The JSON builder also writes its arguments into the public command and result fields, so result
 * holds iotcChannel until a reply overwrites it. response fills command, result, size and respond
 * from the binary reply. nebulaResponse only reports whether the reply parsed.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.STimeDay;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandRecordPlayControl extends BaseCommand {

    
    
    /**
     * Written by nebulaRequest and again by response, which replaces it with the int at offset 0
     * of the reply.
     */
    public int command;
    public int result;
    public int size;
    public int respond;
    
    @Override
    public int getRequestType() {
        return 0x031A;
    }

    @Override
    public int getResponseType() {
        return 0x031B;
    }

    
    @Override
    public String getNebulaType() {
        return "playbackControl";
    }
    // iotcChannel  传递参数使用
    public String nebulaRequest(int iotcChannel, int ctrl_command, String name) {
        this.command = ctrl_command;
        this.result = iotcChannel;
        JSONObject jsonObject = new JSONObject();
        // command 0 -> ctrl 0, command 1 -> ctrl 2, anything else -> ctrl 1
        int ctrl = 1;
        // For example, ctrl_command 1 is sent as ctrl 2, while 5 or -1 is sent as ctrl 1.
        if(ctrl_command == 0)
            ctrl = 0;
        else if(ctrl_command == 1)
            ctrl = 2;
        try {
            JSONObject argsJson=new JSONObject();
            argsJson.put("ctrl", ctrl);
            argsJson.put("fileName", name);
            // The same channel is also kept in result by the assignment at the top of this method.
            argsJson.put("iotcChannel", iotcChannel);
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
        return true;
    }

    public byte[] request(int command, int channel, int num, long timeStamp, int offset, int slot)
    {
        byte buf[] = new byte[24];

        // Layout: command, channel and num as ints at 0, 4 and 8; an 8-byte time at 12; offset and
        // slot as single bytes at 20 and 21. Bytes 22 and 23 stay zero.
        System.arraycopy(Packet.intToByteArray_Little(command), 0, buf, 0, 4); 
        System.arraycopy(Packet.intToByteArray_Little(channel), 0, buf, 4, 4); 
        System.arraycopy(Packet.intToByteArray_Little(num), 0, buf, 8, 4);
        // timeStamp is converted through STimeDay. getTimeBytes must return at least 8 bytes, and
        // only the first 8 are copied.
        System.arraycopy(new STimeDay(timeStamp).getTimeBytes(), 0, buf, 12, 8); 
        buf[20] = (byte)offset;
        buf[21] = (byte)slot;
        return buf;

    }

    @Override
    public boolean response(byte[] buf) {
        command = Packet.byteArrayToInt_Little(buf, 0);
        result = Packet.byteArrayToInt_Little(buf, 4);
        size = Packet.byteArrayToInt_Little(buf, 8);
        // respond takes the single byte at index 11, sign-extended, so 0xFF becomes -1. The reply
        // must hold at least 12 bytes.
        respond = buf[11];
        return true;
    }
}
