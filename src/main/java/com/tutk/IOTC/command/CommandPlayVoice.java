/*
 * Sends a voice id as a four-byte binary request and stores the first int of the reply in result.
 * The JSON path sends no request (nebulaRequest returns null), and a reply that parses only sets
 * result to 0.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;

import org.json.JSONObject;

public class CommandPlayVoice extends BaseCommand {

    public int result;
    
    @Override
    public int getRequestType() {
        return 0x902D;
    }

    @Override
    public int getResponseType() {
        return 0x902E;
    }

    @Override
    public String getNebulaType() {
        return "setName";
    }

    public String nebulaRequest() {
        return null;
    }

    public byte[] request(int voiceId)
    {
        // The whole request body is the four bytes of voiceId, with no padding.
        return Packet.intToByteArray_Little(voiceId);
    }

    @Override
    public boolean response(byte[] buf) {
        result = Packet.byteArrayToInt_Little(buf, 0);
        
        
        return true;
        
    }

    @Override
    public boolean nebulaResponse(String json) {
        JSONObject jsonObject = AVIOCTRLDEFs.parseNebulaJson(json);
        // If the reply fails to parse, result keeps its previous value.
        if(jsonObject==null)
            return false;
        this.result = 0;
        return true;
    }
}
